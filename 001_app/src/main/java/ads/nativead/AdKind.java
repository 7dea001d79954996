/*
 * Three constants distinguishing default, pre-cache and exit-screen native ads.
 */
package ads.nativead;

public enum AdKind {
    DEFAULT_AD,
    PRE_CACHE_AD,
    EXIT_SCREEN_AD,
}
