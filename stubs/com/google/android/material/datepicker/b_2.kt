// Stand-in for Material's CalendarConstraints (its constructor private in the library), under the
// name the app's merged parcel creator (app.parcel.ParcelCreator, kind 12) gives it: the first and
// last selectable months, the date validator, the month shown first and the first day of the week.
package com.google.android.material.datepicker

import android.os.Parcel
import android.os.Parcelable

class b_2(
    val start: m_2?,
    val end: m_2?,
    val validator: CalendarConstraints.DateValidator?,
    val openAt: m_2?,
    val firstDayOfWeek: Int,
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(start, 0)
        dest.writeParcelable(end, 0)
        dest.writeParcelable(openAt, 0)
        dest.writeParcelable(validator, 0)
        dest.writeInt(firstDayOfWeek)
    }

    override fun describeContents() = 0
}
