// Stand-in access to androidx.browser: CustomTabsIntent's constructor is package-private, so this
// function, in the library's package, makes one for an intent built by the app's copy of the
// Custom Tabs builder (app.storage.EditorHolder, kind 9).
package androidx.browser.customtabs

import android.content.Intent
import android.os.Bundle

/** A CustomTabsIntent for an intent and start-animation bundle built elsewhere. */
fun customTabsIntent(intent: Intent, startAnimationBundle: Bundle?): CustomTabsIntent =
    CustomTabsIntent(intent, startAnimationBundle)
