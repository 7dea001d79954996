package Q0

/** ViewPager2's CompositePageTransformer, under the name PremiumFragmentNew uses. */
typealias c_2 = androidx.viewpager2.widget.CompositePageTransformer

/** ViewPager2's MarginPageTransformer, under the name PremiumFragmentNew uses. */
typealias d_2 = androidx.viewpager2.widget.MarginPageTransformer
