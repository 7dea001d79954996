// Stand-in for androidx.fragment's FragmentManager.LaunchedFragmentInfo (package-private in the
// library), under the name the app's merged parcel creator (app.parcel.ParcelCreator, kind 9)
// gives it: the fragment [who] that launched a request for a result, and its [requestCode].
package androidx.fragment.app

import android.os.Parcel
import android.os.Parcelable

class c0_2 : Parcelable {
    @JvmField
    var who: String? = null

    @JvmField
    var requestCode = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(who)
        dest.writeInt(requestCode)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<c0_2> {
            override fun createFromParcel(parcel: Parcel) = c0_2().apply {
                who = parcel.readString()
                requestCode = parcel.readInt()
            }

            override fun newArray(size: Int) = arrayOfNulls<c0_2>(size)
        }
    }
}
