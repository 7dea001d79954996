package typefaces

import android.content.Context
import android.graphics.Typeface
import androidx.core.graphics.TypefaceCompat
import androidx.core.provider.FontsContractCompat

/** androidx.core's typeface factory (TypefaceCompat's platform implementation). */
object TypefaceLoader {
    @JvmField
    val impl = Impl()

    class Impl {
        /** A typeface from downloaded fonts, in the given style. */
        fun buildTypeface(context: Context, fonts: Array<FontsContractCompat.FontInfo>, style: Int): Typeface? =
            TypefaceCompat.createFromFontInfo(context, null, fonts, style)
    }
}
