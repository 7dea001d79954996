/*
 * Binds templates into tiles that each show a thumbnail and a premium badge, and passes taps to
 * the handler. A thumbnail is either a bundled drawable found by the template's resId or a remote
 * path loaded behind a shimmer. A tap goes through only after that tile's image has been set,
 * which a per-bind flag tracks.
 */
package app.template.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ListAdapter
import app.support.getDrawableResId
import app.support.loadImageWithShimmer
import app.support.setOnClick
import app.ads3.AdHelper
import app.template.TemplateFragmentHandler
import app.util.buildThumbnailUrl
import coil.load
import com.brilaro.aifaceswap.AppController
import com.brilaro.aifaceswap.databinding.ItemTemplateCategoryInnerBinding
import com.brilaro.aifaceswap.ui.home.model.Template

/**
 * Rows are matched by id and rebound only when the templates differ under ==, so resubmitting an
 * unchanged list causes no rebinding.
 */
class InnerTemplateAdapter(
    val context: FragmentActivity?,
    val onTemplateClick: TemplateFragmentHandler
) : ListAdapter<Template, InnerTemplateViewHolder>(
    TemplateDiffCallback(
        areItemsTheSameBlock = { old, new -> old.id == new.id },
        areContentsTheSameBlock = { old, new -> old == new }
    )
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerTemplateViewHolder {
        val binding = ItemTemplateCategoryInnerBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return InnerTemplateViewHolder(binding)
    }

    override fun onBindViewHolder(holder: InnerTemplateViewHolder, position: Int) {
        val template = getItem(position)
        // A new flag is made on each bind and captured by the click and load lambdas, so a
        // recycled holder never keeps the previous template's loaded state.
        var imageLoaded = false


        holder.binding.diagonalImg.isVisible = (template.premium && !AppController.isPremiumUser)

        holder.binding.root.setOnClick {
            if (imageLoaded) onTemplateClick(template)
        }

        val imageView = holder.binding.ivTemplate
        val shimmerLayout = holder.binding.shimmerContainer

        if (template.isResource) {
            // With no activity, or when the lookup yields null, binding stops here: imageLoaded
            // stays false, so taps on this tile do nothing.
            val resourceId = context?.getDrawableResId(template.resId)?:return
            shimmerLayout.stopShimmer()
            shimmerLayout.isVisible = false

            imageView.load(resourceId)
            imageLoaded = true
        } else {
            // The configured server URL and port are used only when both are non-empty; otherwise
            // the fixed host below serves the same thumbnail path.
            if(AdHelper.templateServerUrl.isNotEmpty() && AdHelper.templateServerPort.isNotEmpty()){
                imageView.loadImageWithShimmer(buildThumbnailUrl(
                    AdHelper.templateServerUrl,
                    AdHelper.templateServerPort, template.thumbnail_path), shimmerLayout) {
                    imageLoaded = true
                }
            }else{
                imageView.loadImageWithShimmer("http://media.example:8013/${template.thumbnail_path}", shimmerLayout) {
                    imageLoaded = true
                }
            }

        }
    }
}
