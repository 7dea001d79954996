package app.parcel

import android.os.Parcel
import android.os.Parcelable
import android.view.View

/** A view's saved state that keeps only its parent class's state (read by [ParcelCreator] kind 0). */
class ParcelPayload : View.BaseSavedState {
    constructor(superState: Parcelable?) : super(superState)

    constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Any> = ParcelCreator(0)
    }
}
