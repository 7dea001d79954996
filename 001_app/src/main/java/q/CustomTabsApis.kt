package q

import android.app.ActivityOptions
import android.os.LocaleList

/** The default locales as language tags, for the Accept-Language header; null when there is none. */
object i {
    @JvmStatic
    fun a(): String? {
        val locales = LocaleList.getAdjustedDefault()
        return if (locales.size() > 0) locales.toLanguageTags() else null
    }
}

/** Plain activity options for launching the Custom Tab. */
object h {
    @JvmStatic
    fun a(): ActivityOptions = ActivityOptions.makeBasic()
}

/** Android 14's switch that shares the app's identity with the launched browser. */
object j_2 {
    @JvmStatic
    fun a(options: ActivityOptions?, enabled: Boolean) {
        options!!.setShareIdentityEnabled(enabled)
    }
}
