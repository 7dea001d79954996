/*
 * Shows a category's templates as a horizontal strip of at most six tiles, each with a thumbnail,
 * a premium badge and a tap callback. submitList trims the incoming list and keeps the trimmed
 * copy, and the item count and binding read that copy rather than the base adapter's list.
 * Thumbnails come from a bundled drawable or from a remote path behind a shimmer, and a tap goes
 * through only once its thumbnail has been set.
 */
package app.template.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import app.ads3.AdHelper
import app.support.getDrawableResId
import app.support.loadImageWithShimmer
import app.support.setOnClick
import app.util.buildThumbnailUrl
import coil.load
import com.brilaro.aifaceswap.AppController
import com.brilaro.aifaceswap.databinding.ItemTemplateCategoryBinding
import com.brilaro.aifaceswap.ui.home.model.Template
import timber.log.Timber

class TemplateAdapter(
    val context: Context,
    val onItemClick: (Template) -> Unit
) : ListAdapter<Template, TemplateViewHolder>(
    TemplateDiffCallback(
        areItemsTheSameBlock = { old, new -> old.id == new.id },
        areContentsTheSameBlock = { old, new -> old == new }
    )
) {

    private val maxItems = 6

    private var items: List<Template> = emptyList()

    override fun getItemCount(): Int = items.size

    override fun submitList(list: List<Template>?) {
        // Only the first few templates of a category are shown
        items = if (list != null && list.size > maxItems) list.take(maxItems) else list ?: emptyList()
        super.submitList(items)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TemplateViewHolder {
        val binding = ItemTemplateCategoryBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return TemplateViewHolder(binding)
    }


    override fun onBindViewHolder(holder: TemplateViewHolder, position: Int) {
        val item = items[position]
        // The click handler reads this flag, and it turns true only after the thumbnail is set, so
        // taps made before that do nothing.
        var imageLoaded = false

        holder.binding.diagonalImg.isVisible = item.premium && !AppController.isPremiumUser

        holder.binding.root.setOnClick {
            if (imageLoaded) onItemClick(item)
        }

        val imageView = holder.binding.ivTemplate
        val shimmerLayout = holder.binding.shimmerContainer

        if (item.isResource) {
            Timber.i("${item.resId}")
            val resourceId = context.getDrawableResId(item.resId)

            // The bundled drawable is set at once, so taps work right away; the return skips
            // everything after the if.
            imageView.load(resourceId)
            imageLoaded = true
            return
        } else {
            Timber.i("${item.thumbnail_path}")
            // A server address is built only when both the URL and the port are non-empty;
            // otherwise the fixed host and port below serve the thumbnail path.
            if(AdHelper.templateServerUrl.isNotEmpty() && AdHelper.templateServerPort.isNotEmpty()){
                imageView.loadImageWithShimmer(buildThumbnailUrl(
                    AdHelper.templateServerUrl,
                    AdHelper.templateServerPort, item.thumbnail_path), shimmerLayout) {
                    imageLoaded = true
                }
            }else{
                imageView.loadImageWithShimmer("http://media.example:8013/${item.thumbnail_path}", shimmerLayout) {
                    imageLoaded = true
                }
            }

        }
    }
}
