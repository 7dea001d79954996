package G8

/** kotlinx-coroutines' mutex. */
typealias e_2 = kotlinx.coroutines.sync.Mutex
