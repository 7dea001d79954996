package app.ads;

import okhttp3.ConnectionSpec;

/** Calls okhttp3.ConnectionSpec's constructor, which OkHttp keeps internal to Kotlin callers. */
final class ConnectionSpecFactory {
    private ConnectionSpecFactory() {
    }

    static ConnectionSpec create(boolean isTls, boolean supportsTlsExtensions, String[] cipherSuitesAsString,
            String[] tlsVersionsAsString) {
        return new ConnectionSpec(isTls, supportsTlsExtensions, cipherSuitesAsString, tlsVersionsAsString);
    }
}
