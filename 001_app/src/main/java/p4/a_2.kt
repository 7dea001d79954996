package p4

/** Firebase's handler waiting for a deferred dependency (Deferred.DeferredHandler); [d] hands it the provider. */
interface a_2 {
    fun d(provider: b_2)
}
