package app.textstate

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import app.parcel.ParcelCreator

/**
 * An animation view's saved state after its parent class's state: the animation name
 * [animationName], its [progress], whether it was playing [isPlaying], the images folder
 * [imageAssetsFolder], and the [repeatMode] and [repeatCount] (read by ParcelCreator
 * for any kind above 25).
 */
class TextState : View.BaseSavedState {
    var animationName: String? = null
    var progress = 0f
    var isPlaying = false
    var imageAssetsFolder: String? = null
    var repeatMode = 0
    var repeatCount = 0

    constructor(superState: Parcelable?) : super(superState)

    constructor(parcel: Parcel) : super(parcel)

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeString(animationName)
        out.writeFloat(progress)
        out.writeInt(if (isPlaying) 1 else 0)
        out.writeString(imageAssetsFolder)
        out.writeInt(repeatMode)
        out.writeInt(repeatCount)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Any> = ParcelCreator(26)
    }
}
