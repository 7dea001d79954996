/*
 * Pairs a reviewer's name with the review text, both plain strings.
 */
package app.gallery

data class PremiumReviewModel(
    val reviewerName: String,
    val review: String
)
