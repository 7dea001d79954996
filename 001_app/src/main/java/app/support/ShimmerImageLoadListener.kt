/*
 * Glide listener that swaps a shimmer placeholder for the loaded image. On success it stops and
 * hides the shimmer, shows the image view, then runs onLoaded.
 */
package app.support

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.facebook.shimmer.ShimmerFrameLayout

internal class ShimmerImageLoadListener(private val shimmer: ShimmerFrameLayout,private val imageView: ImageView,private val onLoaded:()->(Unit)): RequestListener<Drawable> {
    /**
     * On failure the shimmer keeps running and the image view stays as it was. Returning false
     * leaves Glide's normal failure handling in place.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        return false
    }
    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        shimmer.stopShimmer()
        shimmer.setVisibility(View.GONE)
        imageView.setVisibility(View.VISIBLE)
        onLoaded()
        return false
    }
}
