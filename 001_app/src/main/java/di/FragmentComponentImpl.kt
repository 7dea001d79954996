/*
 * Exposes singleton-scoped dependencies to fragment code through a Hilt entry point: the fragment
 * component supplies SingletonBindings, which Hilt builds through its injectable constructor from
 * the application context holder and the providers.
 */
package di

import android.content.Context
import app.support.AppPreferences
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Provider

/**
 * What the hand-written fragment injection reads from the fragment component: the singleton
 * bindings, as providers.
 */
@EntryPoint
@InstallIn(FragmentComponent::class)
interface FragmentComponentImpl {
    val singletonComponent: SingletonBindings
}

/**
 * Both preference fields are providers of the same unqualified AppPreferences binding; a value is
 * obtained only when get() is called.
 */
class SingletonBindings @Inject constructor(
    val applicationContextModule: ApplicationContextHolder,
    val preferencesProvider: Provider<AppPreferences>,
    val appPreferencesProvider: Provider<AppPreferences>,
    val firebaseAnalyticsProvider: Provider<FirebaseAnalytics>,
)

class ApplicationContextHolder @Inject constructor(@ApplicationContext val applicationContext: Context)
