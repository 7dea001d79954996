/*
 * Glide listener that receives the outcome of an image load, with a type code set by the caller
 * (ProcessingDialog passes 0 for URL loads and 1 for resource-id loads).
 */
package app.imageprocessing

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ImageLoadListener(private val type: Int) : RequestListener<Drawable> {

    /**
     * Returning false lets Glide go on with its normal failure handling, such as showing an error
     * drawable, instead of treating the failure as consumed.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {

        when (type) {

            0 -> {}

            1 -> {}

            2 -> {}

            else -> {}

        }

        return false
    }

    /**
     * Returning false lets Glide still set the loaded drawable on the target itself.
     */
    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {

        when (type) {

            0 -> {}

            1 -> {}

            2 -> {}

            else -> {}

        }

        return false
    }

}
