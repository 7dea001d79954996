package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Lifecycle's coroutine helpers, as the merged callers name them. */
object f0_2 {
    /** The view model's scope. */
    @JvmStatic
    fun h(viewModel: ViewModel) = viewModel.viewModelScope

    /** The owner's lifecycle scope. */
    @JvmStatic
    fun f(owner: LifecycleOwner) = owner.lifecycleScope

    /** Runs the block each time the owner is started, until it is destroyed. */
    @JvmStatic
    fun j(owner: LifecycleOwner, block: suspend CoroutineScope.() -> Unit) =
        owner.lifecycleScope.launch { owner.repeatOnLifecycle(Lifecycle.State.STARTED, block) }
}
