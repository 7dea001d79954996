// Stand-in for androidx.fragment's FragmentManagerState (package-private in the library), under the
// name the app's merged parcel creator (app.parcel.ParcelCreator, kind 10) gives it: the active
// [a] and added [b] fragments, the back stack [c] and its index [d], the primary navigation
// fragment [e], the saved back stacks' names [f] and states [g], and the fragments waiting for a
// result [h].
package androidx.fragment.app

import android.os.Parcel
import android.os.Parcelable

class j0_2 : Parcelable {
    @JvmField
    var a: ArrayList<String>? = null

    @JvmField
    var b: ArrayList<String>? = null

    @JvmField
    var c: Array<b_2?>? = null

    @JvmField
    var d = 0

    @JvmField
    var e: String? = null

    @JvmField
    var f: ArrayList<String>? = null

    @JvmField
    var g: ArrayList<c_2>? = null

    @JvmField
    var h: ArrayList<c0_2>? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(a)
        dest.writeStringList(b)
        dest.writeTypedArray(c, flags)
        dest.writeInt(d)
        dest.writeString(e)
        dest.writeStringList(f)
        dest.writeTypedList(g)
        dest.writeTypedList(h)
    }

    override fun describeContents() = 0
}
