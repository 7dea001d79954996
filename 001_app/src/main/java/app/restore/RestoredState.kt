package app.restore

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import app.parcel.ParcelCreator

/** A view's saved state that keeps only its parent class's state (read by ParcelCreator kind 2). */
class RestoredState : View.BaseSavedState {
    constructor(superState: Parcelable?) : super(superState)

    constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Any> = ParcelCreator(2)
    }
}
