// Stand-in for Meta Audience Network's WrappedParcelable, which is not served here: a Parcelable
// that carries the marshalled bytes of another one through a Parcel.
package com.facebook.ads.internal.util.parcelable

import android.os.Parcel
import android.os.Parcelable

class WrappedParcelable(parcel: Parcel) : Parcelable {

    private val bytes: ByteArray? = parcel.createByteArray()

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeByteArray(bytes)
    }
}
