// Stand-in for androidx.fragment's FragmentState (package-private in the library), under the name
// the app's merged parcel creator (app.parcel.ParcelCreator, kind 11) gives it: a saved fragment,
// read and written in the library's order.
package androidx.fragment.app

import android.os.Parcel
import android.os.Parcelable

/**
 * Unlike the library's FragmentState, which can also be built from a Fragment and can create one
 * again, this stub can only be read from a parcel and written back in the same field order.
 */
class o0_2(parcel: Parcel) : Parcelable {
    val className: String? = parcel.readString()
    val who: String? = parcel.readString()
    val fromLayout = parcel.readInt() != 0
    val inDynamicContainer = parcel.readInt() != 0
    val fragmentId = parcel.readInt()
    val containerId = parcel.readInt()
    val tag: String? = parcel.readString()
    val retainInstance = parcel.readInt() != 0
    val removing = parcel.readInt() != 0
    val detached = parcel.readInt() != 0
    val hidden = parcel.readInt() != 0
    val maxLifecycleState = parcel.readInt()
    val targetWho: String? = parcel.readString()
    val targetRequestCode = parcel.readInt()
    val userVisibleHint = parcel.readInt() != 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(className)
        dest.writeString(who)
        dest.writeInt(if (fromLayout) 1 else 0)
        dest.writeInt(if (inDynamicContainer) 1 else 0)
        dest.writeInt(fragmentId)
        dest.writeInt(containerId)
        dest.writeString(tag)
        dest.writeInt(if (retainInstance) 1 else 0)
        dest.writeInt(if (removing) 1 else 0)
        dest.writeInt(if (detached) 1 else 0)
        dest.writeInt(if (hidden) 1 else 0)
        dest.writeInt(maxLifecycleState)
        dest.writeString(targetWho)
        dest.writeInt(targetRequestCode)
        dest.writeInt(if (userVisibleHint) 1 else 0)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<o0_2> {
            override fun createFromParcel(parcel: Parcel) = o0_2(parcel)

            override fun newArray(size: Int) = arrayOfNulls<o0_2>(size)
        }
    }
}
