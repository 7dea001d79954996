package app.flow

/**
 * Result callbacks whose result the caller does not use further, picked by kind: 1 the premium
 * screen's subscription dialog and purchase restore, 2 the home screen's first-launch ads check,
 * 4 the language list loader, 26 SwitchTaskHandler. Each kind takes the result and drops it.
 */
class DebounceOperators(private val kind: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {}
}
