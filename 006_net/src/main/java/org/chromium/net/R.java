package org.chromium.net;

/**
 * Resource identifiers for this package.
 */
public final class R {
    private R() {
    }

    /**
     * Raw resource identifiers.
     */
    public static final class raw {
        private raw() {
        }

        public static int keep_cronet_api = 0x80010000;
    }
}
