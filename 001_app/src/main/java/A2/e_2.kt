package A2

/** Google data-transport's event priority. */
typealias e_2 = com.google.android.datatransport.Priority
