/*
 * Parcels a pending intent together with a boolean flag, writing the intent first and then the
 * flag, so whatever reads the parcel must take them in that order.
 */
package app.pending

import android.app.PendingIntent
import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelCreator

/** A pending intent and a flag (read by ParcelCreator kind 22). */
class PendingIntentFlagHolder(pendingIntent: PendingIntent?, val flag: Boolean) : PendingIntentHolder(pendingIntent) {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(pendingIntent, flags)
        // The flag goes in as an int: true writes 1, false writes 0.
        dest.writeInt(if (flag) 1 else 0)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Any> = ParcelCreator(22)
    }
}
