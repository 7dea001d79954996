/*
 * Binds fragment_premium. inflate creates the tree unattached and can add it to the parent; bind
 * then finds twelve child views by id and passes them, with the root, to the private constructor.
 * The @JvmField fields let Java callers read the views as plain fields without getters. Lookups
 * run in a fixed order and stop at the first absent view, and that view's resource name goes into
 * the thrown exception.
 */
package com.brilaro.aifaceswap.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.brilaro.aifaceswap.R
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textview.MaterialTextView

/** View binding of R.layout.fragment_premium (PremiumFragment). */
class FragmentPremiumBinding private constructor(
    private val rootView: ConstraintLayout,
    @JvmField val btnManage: TextView,
    @JvmField val closeBtn: ShapeableImageView,
    @JvmField val monthlyPrice: TextView,
    @JvmField val monthlyView: View,
    @JvmField val premiumBtn: MaterialTextView,
    @JvmField val privacyPolicy: MaterialTextView,
    @JvmField val subscriptionPlan: MaterialTextView,
    @JvmField val termOfCondition: MaterialTextView,
    @JvmField val weeklyPrice: TextView,
    @JvmField val weeklyView: View,
    @JvmField val yearlyPrice: TextView,
    @JvmField val yearlyView: View,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentPremiumBinding {
            val root = inflater.inflate(R.layout.fragment_premium, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): FragmentPremiumBinding {
            // id always holds the id being looked up, so after a failed lookup it still names the
            // missing view for the message below.
            var id = R.id.btnManage
            // The labelled run block works as a jump: a null lookup returns from the block only
            // and falls through to the throw, while success returns from bind itself inside the
            // block.
            run missing@{
                val btnManage = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@missing
                id = R.id.close_btn
                val closeBtn = ViewBindings.findChildViewById<ShapeableImageView>(rootView, id) ?: return@missing
                id = R.id.monthlyPrice
                val monthlyPrice = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@missing
                id = R.id.monthlyView
                val monthlyView = ViewBindings.findChildViewById<View>(rootView, id) ?: return@missing
                id = R.id.premium_btn
                val premiumBtn = ViewBindings.findChildViewById<MaterialTextView>(rootView, id) ?: return@missing
                id = R.id.privacyPolicy
                val privacyPolicy = ViewBindings.findChildViewById<MaterialTextView>(rootView, id) ?: return@missing
                id = R.id.subscriptionPlan
                val subscriptionPlan = ViewBindings.findChildViewById<MaterialTextView>(rootView, id) ?: return@missing
                id = R.id.termOfCondition
                val termOfCondition = ViewBindings.findChildViewById<MaterialTextView>(rootView, id) ?: return@missing
                id = R.id.weeklyPrice
                val weeklyPrice = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@missing
                id = R.id.weeklyView
                val weeklyView = ViewBindings.findChildViewById<View>(rootView, id) ?: return@missing
                id = R.id.yearlyPrice
                val yearlyPrice = ViewBindings.findChildViewById<TextView>(rootView, id) ?: return@missing
                id = R.id.yearlyView
                val yearlyView = ViewBindings.findChildViewById<View>(rootView, id) ?: return@missing
                // Reached only when all twelve lookups succeeded; the cast fails with
                // ClassCastException if the layout root is not a ConstraintLayout.
                return FragmentPremiumBinding(
                    rootView as ConstraintLayout, btnManage, closeBtn, monthlyPrice, monthlyView, premiumBtn,
                    privacyPolicy, subscriptionPlan, termOfCondition, weeklyPrice, weeklyView, yearlyPrice, yearlyView,
                )
            }
            // Reached only after an early return@missing. For example, if privacyPolicy is absent,
            // id equals R.id.privacyPolicy here and its full resource name is reported.
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        }
    }
}
