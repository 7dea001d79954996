package testutil

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.request.target.DrawableImageViewTarget
import java.io.File

/** Photos, connectivity and shown images for the gender changer and my creations tests. */
object GenderSupport {
    /**
     * A 200 x 200 PNG in the app's cache: white, with a dark 80 x 80 "face" in the lower half unless
     * [face] is false (one colour: the face detector finds nothing; a brighter top half keeps the
     * NSFW classifier at "SFW").
     */
    fun photo(name: String, face: Boolean = true): Uri {
        val pixels = IntArray(200 * 200) { i ->
            if (face && i / 200 in 110 until 190 && i % 200 in 60 until 140) Color.rgb(90, 60, 40) else Color.WHITE
        }
        val file = File(AppRun.app.cacheDir, "$name.png")
        file.outputStream().use { Bitmap.createBitmap(pixels, 200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    /** What Glide last loaded into [view] (its request's model, as text), once loaded; else null. */
    fun shown(view: ImageView): String? =
        DrawableImageViewTarget(view).request?.takeIf { it.isComplete }?.toString()?.substringAfter("model=")?.substringBefore(", ")
}
