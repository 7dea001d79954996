package ads.settings

/** Which class last turned ads on or off, for the app-open logs. */
class AdSettings {
    companion object {
        @JvmStatic var toggleSource = ""
    }
}
