/*
 * Shows the picked gallery photos as a row of images decoded from their stored bytes. Tapping an
 * image hands its photo to onPick, and submit replaces the whole list.
 */
package app.adapters

import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.gallery.PickedGalleryPhoto
import app.support.setOnClick
import com.brilaro.aifaceswap.R

/** The faces picked in the photo sheet, in a row; a tap hands the face to [onPick]. */
class PickedPhotosAdapter(private val onPick: (Any?) -> Unit) : RecyclerView.Adapter<PickedPhotosAdapter.Holder>() {
    private var photos: List<PickedGalleryPhoto> = emptyList()

    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

    /** Shows [list]. */
    fun submit(list: List<PickedGalleryPhoto>) {
        photos = list
        // The list is swapped whole, so every row is rebound and no differences are worked out.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_picked_photo, parent, false) as ImageView)

    override fun getItemCount(): Int = photos.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val photo = photos[position]
        // The bytes are decoded afresh on each bind, on the binding thread, and the bitmap is not
        // kept.
        holder.image.setImageBitmap(BitmapFactory.decodeByteArray(photo.byteArray, 0, photo.byteArray.size))
        holder.image.setOnClick { onPick(photo) }
    }
}
