package ads.config

/**
 * The build settings the ads module reads (the role of BuildConfig): build type "debug" or
 * "release" and flavor "appDev" or "appProd". Unset, the ads module runs in test mode.
 */
object AppFlags {
    @JvmField var buildType: String? = null
    @JvmField var flavor: String? = null
}
