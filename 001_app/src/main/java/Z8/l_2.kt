package Z8

/** The Open Measurement SDK's argument check, under the name the merged BillingManager uses. */
object l_2 {
    /** Throws IllegalArgumentException with message when value is null. */
    @JvmStatic
    fun d(value: Any?, message: String) {
        if (value == null) throw IllegalArgumentException(message)
    }
}
