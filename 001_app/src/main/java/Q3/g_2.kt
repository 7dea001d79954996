package Q3

/** Firebase's scheduled future (DelegatingScheduledFuture, package-private in firebase-common). */
interface g_2 : u.g_2
