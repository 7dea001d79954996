package tasks

import com.android.billingclient.api.ProductDetails
import com.brilaro.aifaceswap.ui.premium.PremiumFragment

/** A task PremiumFragment posts to the UI thread, chosen by kind. */
class TaskRunnable2(
    private val kind: Int,
    private val target: Any?,
    private val argument: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            // Shows the subscriptions the billing helper already holds; a null list shows nothing.
            20 -> {
                @Suppress("UNCHECKED_CAST")
                val products = argument as ArrayList<ProductDetails>? ?: return
                (target as PremiumFragment).showProducts(products)
            }
        }
    }
}
