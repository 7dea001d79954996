package transformers

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/** Shrinks the pager's side pages, so the page in the middle stands out. */
class PageScaleTransformer : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        // The centred page (position 0) keeps its full height; a page one step away is 85 % high.
        page.scaleY = 1f - 0.15f * abs(position).coerceAtMost(1f)
    }
}
