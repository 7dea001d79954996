package emoji

import android.content.Context
import androidx.core.provider.FontRequest
import androidx.core.provider.FontsContractCompat
import androidx.emoji2.text.EmojiCompat

/**
 * emoji2's loader of the emoji font from a font provider (FontRequestEmojiCompatConfig's
 * FontRequestMetadataLoader, private in the library): it fetches the font for [request] and
 * reports the result to [callback]; [lock] guards the callback.
 */
class FontRequestTask(context: Context, private val request: FontRequest) {
    val context: Context = context.applicationContext

    val lock = Any()

    var callback: EmojiCompat.MetadataRepoLoaderCallback? = null

    /** The font found for the request; throws when the provider gives none. */
    fun retrieveFontInfo(): FontsContractCompat.FontInfo {
        val result = FontsContractCompat.fetchFonts(context, null, request)
        if (result.statusCode != FontsContractCompat.FontFamilyResult.STATUS_OK) {
            throw RuntimeException("fetchFonts failed (${result.statusCode})")
        }
        val fonts = result.fonts
        if (fonts.isEmpty()) {
            throw RuntimeException("fetchFonts failed (empty result)")
        }
        return fonts[0]
    }

    /** Drops the callback once loading has finished. */
    fun cleanUp() {
        synchronized(lock) {
            callback = null
        }
    }
}
