package app.viewstate

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelCreator

/** A saved state holding one int (read by ParcelCreator kind 18). */
class IntState : Parcelable {
    var value = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(value)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Any> = ParcelCreator(18)
    }
}
