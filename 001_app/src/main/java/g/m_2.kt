package g

/** A library executor that runs its tasks one after another; [a] starts the next one. */
interface m_2 {
    fun a()
}
