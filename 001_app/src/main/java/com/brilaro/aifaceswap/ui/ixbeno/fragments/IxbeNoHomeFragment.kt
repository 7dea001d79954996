/*
 * Shows the age changer category screen. It inflates its layout through BillingManager.inflate and
 * wires the back and use-template buttons to IxbeNoHomeClickListener. When the fragment is
 * attached to an activity, it also loads a native ad into the layout's frame, with a shimmer
 * placeholder.
 */
package com.brilaro.aifaceswap.ui.ixbeno.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ads3.AdHelper
import app.ixbeno.imageproc.IxbeNoHomeClickListener
import app.billing2.BillingManager
import common.NativeAdBinding
import app.support.setOnClick
import com.brilaro.aifaceswap.R

class IxbeNoHomeFragment : Fragment() {
    /**
     * This is assigned in onCreateView, so touching it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: BillingManager
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The container is passed for layout parameters, and the binding root becomes the
        // fragment's view.
        binding = BillingManager.inflate(layoutInflater,container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both buttons use the same listener type, told apart only by the integer argument: 0 here
        // and 1 for btnUseTemplate.
        binding.btnBack.setOnClick(IxbeNoHomeClickListener(this, 0))
        binding.tvCategoryName.text=getString(R.string.age_changer)
        binding.btnUseTemplate.setOnClick(IxbeNoHomeClickListener(this@IxbeNoHomeFragment, 1))
        val activity = activity
        if (activity != null){
            // The ad view is inflated with no parent; AdHelper receives the frame and the shimmer
            // view to place it.
            val adView = NativeAdBinding.inflate(LayoutInflater.from(context)).root
            // The ad is only requested when a context is available to resolve the ad unit id
            val adUnitId = context?.getString(R.string.native_inside)
            if (adUnitId != null) {
                AdHelper.showDefaultNativeAd(activity,
                    adView, binding.frameLayout,
                    binding.shimmerLayout.root,adUnitId,
                    AdHelper.nativeChooseImageEnabled,)
            }
        }
    }
}
