/*
 * Feeds a pager of intro pages and ad pages from a list of IntroView items; each item's viewType
 * picks both the layout built in onCreateViewHolder and the path taken in onBindViewHolder. An
 * intro page gets a dot row with the current dot drawn as a line, an image, a heading, and Skip
 * and Next or Start buttons. Their clicks go through IntroClickListener to the PagerItemListener.
 * An ad page inflates a full-screen native ad layout and starts a NativeAdLoader, which updates
 * the page through AdVisibilityAction callbacks. Its cross image also moves the pager on.
 */
package intro

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ads3.AdHelper
import utils.ViewAnimator
import app.bindings.IntroContentBinding
import app.callbacks.NoOpCallback
import app.holder.ItemIntroBinding
import app.pager.PagerItemListener
import app.support.setOnClick
import app.support.show
import utils.ViewAnimator as Utility
import ads.nativead.NativeAdLoader
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.button.MaterialButton
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textview.MaterialTextView
import com.brilaro.aifaceswap.AppController
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.intro.models.IntroView

class IntroPagerAdapter(context: FragmentActivity, introViewsData: ArrayList<IntroView>, pagerItemListener: PagerItemListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val context: FragmentActivity

    val introViews: ArrayList<IntroView>

    val listener: PagerItemListener

    init {
        this.context = context
        this.introViews = introViewsData
        this.listener = pagerItemListener
    }

    /**
     * Rebuilt on every intro-page bind with one entry per list item, ad items included, so the dot
     * row has one dot per page.
     */
    lateinit var dots: Array<ImageView?>

    override fun getItemCount(): Int {
        val introViews: ArrayList<IntroView> = this.introViews
        return introViews.size
    }

    /**
     * Returns the type's value rather than its ordinal, because onCreateViewHolder expects 1 for
     * an intro page and 2 for an ad page.
     */
    override fun getItemViewType(position: Int): Int {
        val introViews: ArrayList<IntroView> = this.introViews
        val viewType = introViews[position].viewType
        return viewType.value
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val introViews: ArrayList<IntroView> = this.introViews
        // ordinal 0 is an intro page, 1 an ad page
        val vt = introViews[position].viewType.ordinal
        val context: FragmentActivity = this.context
        // Ordinal 0 falls through to the intro-page code at the end, ordinal 1 takes the ad
        // branch, and any other ordinal throws NoWhenBranchMatchedException.
        if (vt != 0) {
            if (vt != 1) {
                throw NoWhenBranchMatchedException()
            }
            // The ad page is bound only when the flag is set and the holder is an AdViewHolder;
            // otherwise the method returns without touching the page.
            if (Utility.adFlag && holder is AdViewHolder) {
                val binding: IntroAdPageBinding = holder.binding
                (binding.frameLayout as FrameLayout).childCount
                val adFlag: Boolean = Utility.adFlag
                val frameLayout: FrameLayout = binding.frameLayout as FrameLayout
                // The container and placeholder are shown only for non-premium users, but the
                // inflation and the load below run either way.
                if (adFlag && !AppController.isPremium) {
                    show(frameLayout)
                    show(binding.adsSpace as AppCompatTextView)
                }
                // bind the full-screen native ad layout; a missing view fails like a generated binding
                val view: View = LayoutInflater.from(context).inflate(R.layout.native_ad_fullscreen, null, false)
                // missingId always holds the ID being looked up, so a null result drops straight
                // to the throw with that ID's resource name. For example, a missing ad_headline
                // stops the chain before ad_media is checked.
                var missingId: Int = R.id.ad_app_icon
                val adAppIcon = ViewBindings.findChildViewById<ShapeableImageView>(view, missingId)
                if (adAppIcon != null) {
                    missingId = R.id.ad_body
                    val adBody = ViewBindings.findChildViewById<TextView>(view, missingId)
                    if (adBody != null) {
                        missingId = R.id.ad_call_to_action
                        val adCallToAction = ViewBindings.findChildViewById<MaterialButton>(view, missingId)
                        if (adCallToAction != null) {
                            missingId = R.id.ad_headline
                            val adHeadline = ViewBindings.findChildViewById<TextView>(view, missingId)
                            if (adHeadline != null) {
                                missingId = R.id.ad_media
                                val adMedia = ViewBindings.findChildViewById<MediaView>(view, missingId)
                                if (adMedia != null) {
                                    missingId = R.id.ads
                                    // The ads, bottomView and separator views are only checked for
                                    // presence; they are not passed on.
                                    if (ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) != null) {
                                        missingId = R.id.bottomView
                                        if (ViewBindings.findChildViewById<ConstraintLayout>(view, missingId) != null) {
                                            missingId = R.id.separator
                                            if (ViewBindings.findChildViewById<View>(view, missingId) != null) {
                                                // The cast throws ClassCastException if the inflated
                                                // layout's root is not a NativeAdView.
                                                val nativeAdView: NativeAdView = view as NativeAdView
                                                val application = context.application
                                                if (application != null) {
                                                    val adUnitId: String = context.getString(R.string.intro_screen_fullscreen_native)
                                                    val nativeIntroFullscreenEnabled: Boolean = AdHelper.nativeIntroFullscreenEnabled
                                                    // Passes the icon, headline, body, call-to-action
                                                    // and media views for the loader to fill. It then
                                                    // passes AdVisibilityAction kinds 0, 1 and 2, a
                                                    // NoOpCallback and kind 3; NativeAdLoader decides
                                                    // which event runs which callback.
                                                    NativeAdLoader("IntroFragment", application, nativeAdView, adUnitId, nativeIntroFullscreenEnabled, frameLayout)
                                                        .loadAd(adAppIcon, adHeadline, adBody, adCallToAction, adMedia, AdVisibilityAction(binding, 0), AdVisibilityAction(binding, 1), AdVisibilityAction(binding, 2), NoOpCallback(9), AdVisibilityAction(binding, 3))
                                                }
                                                // The cross image uses kind 2, which calls moveNext,
                                                // and it is wired even when the application is null
                                                // and no ad is requested.
                                                setOnClick(binding.crossImg as View, IntroClickListener(this, position, 2))
                                                // Returning here skips the missing-view exception
                                                // below.
                                                return
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when one of the lookups above returned null.
                val resourceName: String = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            return
        }
        // The cast throws ClassCastException if an intro item is given a holder that is not an
        // IntroViewHolder.
        val binding: ItemIntroBinding = (holder as IntroViewHolder).binding
        (binding.dotsLayout as LinearLayout).removeAllViews()
        val size: Int = introViews.size
        // The array is replaced on every bind, so dots refers only to the views of the page bound
        // last.
        this.dots = arrayOfNulls(size)
        var childCount = 0
        while (childCount < size) {
            dots[childCount] = ImageView(context)
            // Padding is in pixels: 5 on the left and right, 0 on top and 4 at the bottom.
            dots[childCount]?.setPadding(5, 0, 5, 4)
            dots[childCount]?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.dot_intro))
            (binding.dotsLayout as LinearLayout).addView(dots[childCount])
            childCount = childCount + 1
        }
        if (dots.size != 0) {
            // Only the current page's dot gets the line drawable; for position 2 of 4 the row
            // reads dot, dot, line, dot.
            dots[position]?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.line_intro))
        }
        val content: IntroContentBinding = binding.content as IntroContentBinding
        (content.image as AppCompatImageView).setImageResource(introViews[position].drawable)
        (content.heading as AppCompatTextView).setText(introViews[position].heading)
        val skipButton: AppCompatTextView = binding.skipButton as AppCompatTextView
        val actionText: String
        // The first-page check comes first, so a single-page list shows Next, not Start.
        if (position == 0) {
            show(skipButton)
            actionText = context.getString(R.string.next)
        } else if (position == introViews.size - 1) {
            ViewAnimator.hide(skipButton)
            actionText = context.getString(R.string.start)
        } else {
            show(skipButton)
            actionText = context.getString(R.string.next)
        }
        val nextButton: TextView = binding.nextButton as AppCompatTextView
        nextButton.text = actionText
        // Skip uses kind 0 to run skipIntro, and Next uses kind 1 to call moveNext, including when
        // it reads Start on the last page.
        setOnClick(skipButton, IntroClickListener(this))
        setOnClick(nextButton, IntroClickListener(this, position, 1))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context: FragmentActivity = this.context
        // viewType is the value from getItemViewType: 1 builds an intro page, 2 an ad page, and
        // any other value also falls back to an intro page.
        if (viewType == 1) {
            val inflate: ItemIntroBinding = ItemIntroBinding.inflate(LayoutInflater.from(context), parent)
            return IntroViewHolder(inflate)
        }
        if (viewType == 2) {
            val r0: View = LayoutInflater.from(context).inflate(R.layout.item_intro_ad_layout, parent, false)
            // adsSpace is reused to hold the ID being looked up, so the throw below names the
            // first view that is missing.
            var adsSpace: Int = R.id.adsSpace
            val adsSpaceView = ViewBindings.findChildViewById<AppCompatTextView>(r0, adsSpace)
            if (adsSpaceView != null) {
                adsSpace = R.id.crossImg
                val cross = ViewBindings.findChildViewById<View>(r0, adsSpace)
                if (cross != null) {
                    adsSpace = R.id.frameLayout
                    val frameLayout = ViewBindings.findChildViewById<FrameLayout>(r0, adsSpace)
                    if (frameLayout != null) {
                        adsSpace = R.id.leftArrow
                        // leftArrow, rightArrow and swipeMessage must exist, but they are not
                        // stored in the binding.
                        if (ViewBindings.findChildViewById<ShapeableImageView>(r0, adsSpace) != null) {
                            adsSpace = R.id.rightArrow
                            if (ViewBindings.findChildViewById<ShapeableImageView>(r0, adsSpace) != null) {
                                adsSpace = R.id.swipeMessage
                                if (ViewBindings.findChildViewById<MaterialTextView>(r0, adsSpace) != null) {
                                    val binding = IntroAdPageBinding(r0 as ConstraintLayout, adsSpaceView, cross, frameLayout, 15)
                                    return AdViewHolder(binding)
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when a lookup returned null; the NullPointerException carries that
            // view's resource name.
            val name: String = r0.resources.getResourceName(adsSpace)
            throw NullPointerException("Missing required view with ID: " + name)
        }
        val inflate2: ItemIntroBinding = ItemIntroBinding.inflate(LayoutInflater.from(context), parent)
        return IntroViewHolder(inflate2)
    }
}
