package app.valuestate

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import app.parcel.ParcelCreator

/**
 * A view's saved state with one optional int after its parent class's state (read by
 * ParcelCreator kind 6).
 */
class ParcelableWithValue : View.BaseSavedState {
    var savedValue: Int? = null

    constructor(superState: Parcelable?) : super(superState)

    constructor(parcel: Parcel) : super(parcel)

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeValue(savedValue)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Any> = ParcelCreator(6)
    }
}
