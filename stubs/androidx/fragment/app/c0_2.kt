// Stand-in for androidx.fragment's FragmentManager.LaunchedFragmentInfo (package-private in the
// library), under the name the app's merged parcel creator (app.parcel.ParcelCreator, kind 9)
// gives it: the fragment [a] that launched a request for a result, and its request code [b].
package androidx.fragment.app

import android.os.Parcel
import android.os.Parcelable

class c0_2 : Parcelable {
    @JvmField
    var a: String? = null

    @JvmField
    var b = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(a)
        dest.writeInt(b)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<c0_2> {
            override fun createFromParcel(parcel: Parcel) = c0_2().apply {
                a = parcel.readString()
                b = parcel.readInt()
            }

            override fun newArray(size: Int) = arrayOfNulls<c0_2>(size)
        }
    }
}
