// Stand-in for Material's datepicker Month (package-private in the library), under the name the
// app's merged parcel creator (app.parcel.ParcelCreator, kinds 12 and 14) gives it: a calendar
// month, [create] makes one from a year and a zero-based month.
package com.google.android.material.datepicker

import android.os.Parcel
import android.os.Parcelable

class m_2 private constructor(val year: Int, val month: Int) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(year)
        dest.writeInt(month)
    }

    override fun describeContents() = 0

    companion object {
        @JvmStatic
        fun create(year: Int, month: Int) = m_2(year, month)

        @JvmField
        val CREATOR = object : Parcelable.Creator<m_2> {
            override fun createFromParcel(parcel: Parcel) = create(parcel.readInt(), parcel.readInt())

            override fun newArray(size: Int) = arrayOfNulls<m_2>(size)
        }
    }
}
