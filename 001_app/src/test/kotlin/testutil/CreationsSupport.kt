package testutil

import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.FileProvider
import app.support.saveBitmapToGallery
import com.android.providers.media.MediaProvider
import com.brilaro.aifaceswap.R
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import org.robolectric.Robolectric
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowImageDecoder
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream

/** My creations under Robolectric: the MediaStore stand-in, storage laid out as on a device, saved images. */
object Creations {
    /** Call in @Before: registers the MediaStore stand-in; the public folders go inside external storage. */
    fun setUp() {
        Robolectric.setupContentProvider(MediaProvider::class.java, MediaStore.AUTHORITY)
        // On a device Pictures lies in external storage, where the FileProvider's external-path
        // and the media index look; Robolectric keeps the two apart.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        // FileProvider keeps its paths for the process, which outlives each test's storage folders.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** Saves a one-colour image as the app saves its results, through the screen on show; its file. */
    fun save(colour: Int): File {
        val bitmap = Bitmap.createBitmap(IntArray(100 * 100) { colour }, 100, 100, Bitmap.Config.ARGB_8888)
        Thread.sleep(2) // names are millisecond times
        return File(saveBitmapToGallery(AppRun.fragment!!.requireContext() as FragmentContextWrapper, bitmap)!!.path!!)
    }

    /** Opens My creations and lets it list. */
    fun open() {
        AppRun.nav.navigate(R.id.myCreationsFragment)
        AppRun.run(1.0)
    }

    val grid: RecyclerView get() = AppRun.activity.findViewById(R.id.images_container)
    val emptyView: View get() = AppRun.activity.findViewById(R.id.tvEmptyContainer)
}

/**
 * Robolectric's image decoder, which lacks the file-descriptor source of API 35 (an image file
 * shown by ImageView.setImageURI): decodes it as a stream. Tests take it with @Config(shadows = ...).
 */
@Implements(ImageDecoder::class)
class FileImageDecoder : ShadowImageDecoder() {
    companion object {
        @JvmStatic
        @Implementation
        fun nCreate(fd: FileDescriptor, length: Long, preferAnimation: Boolean, source: ImageDecoder.Source): ImageDecoder =
            ImageDecoder_nCreateInputStream(FileInputStream(fd), ByteArray(16384), source)
    }
}
