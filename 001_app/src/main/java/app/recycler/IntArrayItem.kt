package app.recycler

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelCreator

/**
 * A saved item spanning several columns: its [first] position, [second] gap direction, whether it
 * wants no gap after it [flag], and the gap per column [values] (read by ParcelCreator kind 24).
 */
class IntArrayItem : Parcelable {
    var first = 0
    var second = 0
    var flag = false
    var values: IntArray? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(first)
        dest.writeInt(second)
        dest.writeInt(if (flag) 1 else 0)
        val values = values
        if (values != null && values.isNotEmpty()) {
            dest.writeInt(values.size)
            dest.writeIntArray(values)
        } else {
            dest.writeInt(0)
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Any> = ParcelCreator(24)
    }
}
