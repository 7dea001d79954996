// Stand-in for androidx.fragment's BackStackRecordState (package-private in the library), under
// the name the app's merged parcel creator (app.parcel.ParcelCreator, kind 7) gives it: a saved
// back-stack transaction, read and written in the library's order.
package androidx.fragment.app

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

/**
 * Unlike the library's BackStackRecordState, which can also be built from a BackStackRecord and
 * can rebuild one, this stub can only be read from a parcel and written back in the same field
 * order.
 */
class b_2(parcel: Parcel) : Parcelable {
    val ops: IntArray? = parcel.createIntArray()
    val fragmentWhos: ArrayList<String>? = parcel.createStringArrayList()
    val oldMaxLifecycleStates: IntArray? = parcel.createIntArray()
    val currentMaxLifecycleStates: IntArray? = parcel.createIntArray()
    val transition = parcel.readInt()
    val name: String? = parcel.readString()
    val index = parcel.readInt()
    val breadCrumbTitleRes = parcel.readInt()
    val breadCrumbTitleText: CharSequence? = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel)
    val breadCrumbShortTitleRes = parcel.readInt()
    val breadCrumbShortTitleText: CharSequence? = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel)
    val sharedElementSourceNames: ArrayList<String>? = parcel.createStringArrayList()
    val sharedElementTargetNames: ArrayList<String>? = parcel.createStringArrayList()
    val reorderingAllowed = parcel.readInt() != 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeIntArray(ops)
        dest.writeStringList(fragmentWhos)
        dest.writeIntArray(oldMaxLifecycleStates)
        dest.writeIntArray(currentMaxLifecycleStates)
        dest.writeInt(transition)
        dest.writeString(name)
        dest.writeInt(index)
        dest.writeInt(breadCrumbTitleRes)
        TextUtils.writeToParcel(breadCrumbTitleText, dest, 0)
        dest.writeInt(breadCrumbShortTitleRes)
        TextUtils.writeToParcel(breadCrumbShortTitleText, dest, 0)
        dest.writeStringList(sharedElementSourceNames)
        dest.writeStringList(sharedElementTargetNames)
        dest.writeInt(if (reorderingAllowed) 1 else 0)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<b_2> {
            override fun createFromParcel(parcel: Parcel) = b_2(parcel)

            override fun newArray(size: Int) = arrayOfNulls<b_2>(size)
        }
    }
}
