// Stand-in for androidx.fragment's FragmentManagerState (package-private in the library), under the
// name the app's merged parcel creator (app.parcel.ParcelCreator, kind 10) gives it: the [active]
// and [added] fragments, the [backStack] and its [backStackIndex], the primary navigation
// fragment [primaryNavActiveWho], the saved back stacks' names [backStackStateKeys] and states
// [backStackStates], and the fragments waiting for a result [launchedFragments].
package androidx.fragment.app

import android.os.Parcel
import android.os.Parcelable

class j0_2 : Parcelable {
    @JvmField
    var active: ArrayList<String>? = null

    @JvmField
    var added: ArrayList<String>? = null

    @JvmField
    var backStack: Array<b_2?>? = null

    @JvmField
    var backStackIndex = 0

    @JvmField
    var primaryNavActiveWho: String? = null

    @JvmField
    var backStackStateKeys: ArrayList<String>? = null

    @JvmField
    var backStackStates: ArrayList<c_2>? = null

    @JvmField
    var launchedFragments: ArrayList<c0_2>? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(active)
        dest.writeStringList(added)
        dest.writeTypedArray(backStack, flags)
        dest.writeInt(backStackIndex)
        dest.writeString(primaryNavActiveWho)
        dest.writeStringList(backStackStateKeys)
        dest.writeTypedList(backStackStates)
        dest.writeTypedList(launchedFragments)
    }

    override fun describeContents() = 0
}
