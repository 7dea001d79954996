package p4

/** Firebase's provider of a dependency. */
typealias b_2 = com.google.firebase.inject.Provider<Any?>
