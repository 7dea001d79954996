package testutil

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import java.io.File

/**
 * Photos for the screens that pick one, as JPEG files in the app's cache. The face-detection
 * stand-in finds no face in a one-colour photo and one face around anything else; the NSFW
 * stand-in flags a photo whose bottom half is brighter than its top half.
 */
object Photos {
    /** A [background] photo with a [face]-coloured square, brighter than the background, in its upper middle. */
    fun face(name: String, background: Int, face: Int): Uri = write(name, 200, 200) {
        drawColor(background)
        clipRect(50, 40, 150, 110)
        drawColor(face)
    }

    /** A one-colour photo. */
    fun blank(name: String, colour: Int = Color.GRAY): Uri = write(name, 200, 200) { drawColor(colour) }

    /** A [width] x [height] photo drawn by [draw]. */
    fun write(name: String, width: Int, height: Int, draw: Canvas.() -> Unit): Uri {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).draw()
        val file = File(AppRun.app.cacheDir, "$name.jpg")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        return Uri.fromFile(file)
    }
}
