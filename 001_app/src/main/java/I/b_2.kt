package I

/** androidx.core's font callback. */
typealias b_2 = androidx.core.content.res.ResourcesCompat.FontCallback
