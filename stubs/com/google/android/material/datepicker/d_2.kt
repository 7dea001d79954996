// Stand-in for Material's DateValidatorPointForward (its constructor private in the library),
// under the name the app's merged parcel creator (app.parcel.ParcelCreator, kind 13) gives it:
// dates from [point] (milliseconds, UTC) on are valid.
package com.google.android.material.datepicker

import android.os.Parcel
import android.os.Parcelable

class d_2(val point: Long) : CalendarConstraints.DateValidator {
    override fun isValid(date: Long) = date >= point

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(point)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<d_2> {
            override fun createFromParcel(parcel: Parcel) = d_2(parcel.readLong())

            override fun newArray(size: Int) = arrayOfNulls<d_2>(size)
        }
    }
}
