/*
 * A function object that resolves the lazy owner on each call and returns either its
 * ViewModelStore or its default CreationExtras, depending on type.
 */
package splash

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * 根据 type 提供 owner 的 ViewModelStore（0）或默认的 CreationExtras
 */
internal class ViewModelStoreProvider(
    private val type: Int,
    private val ownerProducer: Lazy<*>
) : () -> Any {
    /**
     * Any nonzero type takes the extras path, and an owner without a default factory yields
     * CreationExtras.Empty; a value that is not a ViewModelStoreOwner throws ClassCastException.
     */
    override fun invoke(): Any =
        when (type) {
            0 -> (ownerProducer.value as ViewModelStoreOwner).viewModelStore
            else -> ((ownerProducer.value as ViewModelStoreOwner) as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty
        }
}
