/*
 * Shows each saved creation as an image in a RecyclerView. The list is fixed at construction, each
 * row's image is loaded from the item's uri, and a tap reports that item.
 */
package a7

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brilaro.aifaceswap.R
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import e7.MediaItem

/** The grid of saved creations; a tap hands the item to [onItemClick]. */
class CreationsAdapter(
    private val items: List<MediaItem>,
    private val onItemClick: (MediaItem) -> Unit,
) : RecyclerView.Adapter<CreationsAdapter.CreationViewHolder>() {

    class CreationViewHolder(val image: ShapeableImageView) : RecyclerView.ViewHolder(image)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CreationViewHolder {
        /**
         * The item_creation layout's root must be a ShapeableImageView, or this cast throws.
         */
        val image = LayoutInflater.from(parent.context).inflate(R.layout.item_creation, parent, false) as ShapeableImageView
        return CreationViewHolder(image)
    }

    override fun onBindViewHolder(holder: CreationViewHolder, position: Int) {
        val item = items[position]
        Glide.with(holder.image).load(item.uri).centerCrop().into(holder.image)
        // The listener is set again on every bind, so a recycled view reports the item it shows
        // now, not one it showed before.
        holder.image.setOnClickListener { onItemClick(item) }
    }

    override fun getItemCount() = items.size
}
