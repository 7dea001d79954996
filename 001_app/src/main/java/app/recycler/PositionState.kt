package app.recycler

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelCreator

/**
 * A list's saved scroll anchor: the [first] position, the [second] offset and whether the layout
 * runs from the end [flag] (read by ParcelCreator kind 23).
 */
class PositionState : Parcelable {
    var first = 0
    var second = 0
    var flag = false

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(first)
        dest.writeInt(second)
        dest.writeInt(if (flag) 1 else 0)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Any> = ParcelCreator(23)
    }
}
