package com.bumptech.glide

import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

/** Statics of several libraries merged under the one name the app's code uses. */
object d_2 {
    // The in-app update and app transfer settings the update and transfer dialogs read: a
    // flexible update, the update dialog design (0 is the store's own), whether the transfer
    // dialog is on, the transfer app's store link, the transfer dialog's mode and its design.
    @JvmField var flexibleUpdate = false
    @JvmField var updateDialogDesign = 0L
    @JvmField var transferEnabled = false
    @JvmField var transferLink = ""
    @JvmField var transferDialogMode = 0L
    @JvmField var transferDialogDesign = 0L

    /** The fragment's view-model lazy from its store, extras and factory producers. */
    @JvmStatic
    fun <VM : ViewModel> viewModelLazy(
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
}
