// Stand-in for androidx.fragment's BackStackState (package-private in the library), under the name
// the app's merged parcel creator (app.parcel.ParcelCreator, kind 8) gives it: a saved back stack,
// its fragments' ids and its transactions.
package androidx.fragment.app

import android.os.Parcel
import android.os.Parcelable

class c_2(parcel: Parcel) : Parcelable {
    val fragments: ArrayList<String>? = parcel.createStringArrayList()
    val transactions: ArrayList<b_2>? = parcel.createTypedArrayList(b_2.CREATOR)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(fragments)
        dest.writeTypedList(transactions)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<c_2> {
            override fun createFromParcel(parcel: Parcel) = c_2(parcel)

            override fun newArray(size: Int) = arrayOfNulls<c_2>(size)
        }
    }
}
