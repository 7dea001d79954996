package app.pending

import android.app.PendingIntent
import android.os.Parcelable

/** A parcelable holding a pending intent. */
abstract class PendingIntentHolder(val pendingIntent: PendingIntent?) : Parcelable
