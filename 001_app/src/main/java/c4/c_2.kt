package c4

import com.google.android.datatransport.Transport

/** Crashlytics' queue of reports to send (ReportQueue, package-private): its [h] transport. */
interface c_2 {
    val h: Transport<*>
}
