/*
 * Pairs a name with a price, the price kept as a String.
 */
package app.gallery

data class PremiumPagerModel(
    val name: String,
    val price: String
)
