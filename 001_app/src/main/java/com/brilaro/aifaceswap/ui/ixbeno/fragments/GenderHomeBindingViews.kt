package com.brilaro.aifaceswap.ui.ixbeno.fragments

import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import app.billing2.BillingManager
import databinding.ShimmerBinding

/*
 * The views of R.layout.fragment_gender_changer_home as IxbeNoHomeFragment reads them from the
 * binding that BillingManager.inflate returns. The merged BillingManager names its slots by the
 * billing role elsewhere, so these names are given here, typed for the view role.
 */

/** The back button. */
internal val BillingManager.btnBack: android.view.View
    get() = backButtonOrContentUrlOrHost as android.view.View

/** The use-template button. */
internal val BillingManager.btnUseTemplate: android.view.View
    get() = useTemplateButtonOrPartnerOrBillingClient as android.view.View

/** The ad slot. */
internal val BillingManager.frameLayout: FrameLayout
    get() = frameLayoutOrWebViewOrProductDetails as FrameLayout

/** The shimmer shown while the ad loads. */
internal val BillingManager.shimmerLayout: ShimmerBinding
    get() = shimmerOrInjectedResourcesOrSubscriptionDetails as ShimmerBinding

/** The title text. */
internal val BillingManager.tvCategoryName: AppCompatTextView
    get() = categoryNameOrContextTypeOrHandler as AppCompatTextView
