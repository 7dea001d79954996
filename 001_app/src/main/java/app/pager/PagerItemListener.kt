package app.pager

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.brilaro.aifaceswap.R

/** What an intro page's buttons act on: the fragment hosting the pager. */
class PagerItemListener(val host: Fragment) {

    /** Shows the next page; on the last page it stays there. */
    fun moveNext() {
        val pager = host.view?.findViewById<ViewPager2>(R.id.viewPager) ?: return
        val count = pager.adapter?.itemCount ?: 0
        if (pager.currentItem < count - 1) {
            pager.currentItem = pager.currentItem + 1
        }
    }
}
