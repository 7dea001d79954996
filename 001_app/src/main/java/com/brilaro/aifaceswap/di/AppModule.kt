/*
 * A Hilt module in the singleton component. The preferences and the analytics instance are each
 * created once per application from the application context and shared by all who inject them.
 */
package com.brilaro.aifaceswap.di

import android.content.Context
import android.net.ConnectivityManager
import app.support.AppPreferences
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/** The app-wide objects the screens inject. */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {
    @Provides
    @Singleton
    fun appPreferences(@ApplicationContext context: Context) = AppPreferences(context)

    @Provides
    @Singleton
    fun firebaseAnalytics(@ApplicationContext context: Context): FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    /**
     * Not scoped, so each injection calls getSystemService again; the non-null cast fails if that
     * call returns null.
     */
    @Provides
    fun connectivityManager(@ApplicationContext context: Context) =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
}
