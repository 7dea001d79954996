package helpers

/** Short keys for ad unit ids in analytics event names (letters, digits and underscores). */
object AdIdHelper {
    /** The unit part of the id (after the slash). */
    @JvmStatic
    fun toEventKey(adUnitId: String) = adUnitId.substringAfterLast('/').filter { it.isLetterOrDigit() || it == '_' }

    @JvmStatic
    fun formatAdId(adUnitId: String) = toEventKey(adUnitId)

    /** A stable number for the id. */
    @JvmStatic
    fun hashId(adUnitId: String) = (adUnitId.hashCode() and Int.MAX_VALUE).toString()
}
