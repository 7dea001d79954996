package com.bumptech.glide

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

/** R8-merged statics named by the fragments with hand-written Hilt code. */
object c_2 {
    /** Hilt's view-model factory for a fragment. */
    @JvmStatic
    fun k(fragment: Fragment, delegate: ViewModelProvider.Factory): ViewModelProvider.Factory =
        DefaultViewModelFactories.getFragmentFactory(fragment, delegate)
}
