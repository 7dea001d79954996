package C2

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import z3.ShimmerLayoutBinding

/**
 * Binding of fragment_intro. IntroFragment finds the views itself and fills these fields, so the
 * binding starts empty.
 */
class FragmentIntroBinding : ViewBinding {
    lateinit var root: ConstraintLayout
    lateinit var btnNext: AppCompatTextView
    lateinit var btnStart: AppCompatTextView
    lateinit var dots: LinearLayout
    lateinit var frameLayout: FrameLayout
    lateinit var separator: View
    lateinit var shimmerLayout: ShimmerLayoutBinding
    lateinit var txtSkip: AppCompatTextView
    lateinit var viewPager: ViewPager2

    override fun getRoot(): View = root
}
