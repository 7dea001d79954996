package d1

/** The error a Crashlytics non-fatal report is made for. */
typealias b_2 = Throwable
