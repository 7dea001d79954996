package scheduling

import com.google.android.datatransport.TransportScheduleCallback

/**
 * The schedule callback FCM passes with its delivery-metrics event; a failure to schedule is
 * ignored. [kind] is the selector of the merged class (1 here).
 */
class ScheduleCallback(@JvmField val kind: Int) : TransportScheduleCallback {
    override fun onSchedule(error: Exception?) {
    }
}
