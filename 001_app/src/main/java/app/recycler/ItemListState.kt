package app.recycler

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelCreator

/**
 * A staggered list's saved state: anchor [first] and visible anchor [second] positions, the
 * column offsets and the item-to-column lookup (each with its count), three layout flags and the
 * items spanning several columns (read by ParcelCreator kind 25).
 */
class ItemListState : Parcelable {
    var first = 0
    var second = 0
    var firstCount = 0
    var firstValues: IntArray? = null
    var secondCount = 0
    var secondValues: IntArray? = null
    var firstFlag = false
    var secondFlag = false
    var thirdFlag = false
    var items: List<*>? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(first)
        dest.writeInt(second)
        dest.writeInt(firstCount)
        if (firstCount > 0) {
            dest.writeIntArray(firstValues)
        }
        dest.writeInt(secondCount)
        if (secondCount > 0) {
            dest.writeIntArray(secondValues)
        }
        dest.writeInt(if (firstFlag) 1 else 0)
        dest.writeInt(if (secondFlag) 1 else 0)
        dest.writeInt(if (thirdFlag) 1 else 0)
        dest.writeList(items)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Any> = ParcelCreator(25)
    }
}
