package app.ads

import okhttp3.ConnectionSpec

/**
 * okhttp3.ConnectionSpec's constructor under its own name for [ConnectionSpecBuilder.build]; the
 * constructor is internal to Kotlin callers, so the call goes through [ConnectionSpecFactory].
 */
internal fun ConnectionSpec(
    isTls: Boolean,
    supportsTlsExtensions: Boolean,
    cipherSuitesAsString: Array<String>?,
    tlsVersionsAsString: Array<String>?,
): ConnectionSpec =
    ConnectionSpecFactory.create(isTls, supportsTlsExtensions, cipherSuitesAsString, tlsVersionsAsString)
