package com.bumptech.glide

import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetector
import com.google.mlkit.vision.face.FaceDetectorOptions
import okhttp3.Cache
import okhttp3.HttpUrl
import kotlin.reflect.KClass

/** R8-merged statics of several libraries, under the one name the app's code uses. */
object d_2 {
    // The in-app update and app transfer settings the update and transfer dialogs read: b a
    // flexible update, c the update dialog design (0 is the store's own), d a forced update,
    // e the transfer app's store link, f the transfer dialog's mode, g its design.
    @JvmField var b = false
    @JvmField var c = 0L
    @JvmField var d = false
    @JvmField var e = ""
    @JvmField var f = 0L
    @JvmField var g = 0L

    /** Preconditions.checkState. */
    @JvmStatic
    fun f(expression: Boolean, message: String) = check(expression) { message }

    /** The fragment's view-model lazy from its store, extras and factory producers. */
    @JvmStatic
    fun <VM : ViewModel> n(
        fragment: Fragment,
        viewModelClass: KClass<VM>,
        storeProducer: () -> Any,
        extrasProducer: () -> Any,
        factoryProducer: () -> Any,
    ): Lazy<VM> = fragment.createViewModelLazy(
        viewModelClass,
        { storeProducer() as ViewModelStore },
        { extrasProducer() as CreationExtras },
        { factoryProducer() as ViewModelProvider.Factory },
    )

    /** ML Kit's face detector for the options. */
    @JvmStatic
    fun r(options: FaceDetectorOptions): FaceDetector = FaceDetection.getClient(options)

    /** OkHttp's cache key of a URL. */
    @JvmStatic
    fun v(url: HttpUrl): String = Cache.key(url)
}
