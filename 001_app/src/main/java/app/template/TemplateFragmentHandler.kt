/*
 * Handles events for the template screen in three modes chosen by branch. A template click sends a
 * premium template for a non-premium user to one of three premium screens, picked by AdHelper
 * flags. Any other click runs TemplateInterstitialRunner with a ClickAction. Branch 1 pops the
 * back stack. Any other branch renders a Resource into the fragment's adapter, toggling a progress
 * bar reached through billingManager.billingClient and falling back to local templates when the
 * result is empty or fails. Every branch returns Unit.
 */
package app.template

import android.util.Log
import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.brilaro.aifaceswap.AppController
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.home.model.Template
import com.brilaro.aifaceswap.ui.home.model.TemplateCategory
import com.brilaro.aifaceswap.ui.template.TemplateFragment
import app.ads3.AdHelper
import events.Resource
import events.ErrorEvent
import events.IdleEvent
import events.LoadingEvent
import events.ResultEvent
import app.drasatro.photo.ClickAction
import logging.AdsHelper
import app.support.ShareUtils
import app.support.safeNavigateWithDefaults
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * One class serves three callbacks chosen by branch: 0 takes a Template, 1 ignores value, and any
 * other value takes a Resource.
 */
class TemplateFragmentHandler(
    private val templateFragment: TemplateFragment,
    private val branch: Int
) : Function1<Any?, Any?> {
    override fun invoke(
        value: Any?
    ): Any? {
        return when (branch) {
            0 -> {
                // The unchecked cast throws if value is null or is not a Template.
                val template = value as Template
                if (template.premium && !AppController.isPremium) {
                    // The order sets priority. With nativeLoaded and splashLoaded both true, the
                    // lifetime premium screen wins. The plain premium screen is used only when
                    // neither flag is set.
                    if (AdHelper.nativeLoaded) {
                        templateFragment.safeNavigateWithDefaults(
                            actionId = R.id.action_templateFragment_to_lifetimePremiumFragment,
                            currentDestinationId = R.id.templateFragment
                        )
                    } else if (AdHelper.splashLoaded) {
                        templateFragment.safeNavigateWithDefaults(
                            actionId =R.id.action_templateFragment_to_premiumFragmentNew,
                            currentDestinationId = R.id.templateFragment
                        )
                    } else {
                        templateFragment.safeNavigateWithDefaults(
                            actionId = R.id.action_templateFragment_to_premiumFragment,
                            currentDestinationId = R.id.templateFragment
                        )
                    }
                } else {
                    // This is the action TemplateInterstitialRunner runs, either at once or after
                    // the ad flow.
                    val onAdCompleted = ClickAction(
                        6, templateFragment, template
                    )
                    // Launched in the fragment's lifecycleScope, so it is cancelled when that
                    // lifecycle ends.
                    templateFragment.lifecycleScope.launch {
                        TemplateInterstitialRunner(templateFragment, onAdCompleted).run()
                    }
                }
                Unit
            }
            1 -> {
                templateFragment.findNavController().popBackStack()
                Unit
            }
            else -> {
                // Any other branch expects a Resource; a value of another type throws on the cast.
                val dataEvent = value as Resource
                when (dataEvent) {
                    is LoadingEvent -> {
                        Timber.tag("Template_Data")
                        AdsHelper.logEvent()
                        // The progress bar is reached by casting billingManager.billingClient to
                        // ProgressBar. If billingManager is null, the view is left untouched.
                        templateFragment.billingManager?.let {
                            (it.billingClient as ProgressBar).visibility = View.VISIBLE
                        }
                    }
                    is ResultEvent -> {
                        Timber.tag("Template_Data")
                        AdsHelper.logEvent()
                        // A null category and a null template list both become an empty list. For
                        // example, a category with 0 templates falls through to the fallback.
                        val categoryOrNull = dataEvent.value as TemplateCategory?
                        val templates = categoryOrNull?.templates.orEmpty()
                        if (templates.isNotEmpty()) {
                            templateFragment.billingManager?.let {
                                (it.billingClient as ProgressBar).visibility = View.GONE
                            }
                            templateFragment.adapter?.submitList(templates)
                        } else {
                            // The fallback is looked up by categoryName in
                            // ShareUtils.templateCategories. A null categoryName throws here.
                            val fallbackTemplates = TemplateFragment.loadFallbackTemplates(
                                templateFragment.categoryName!!,
                                ShareUtils.templateCategories
                            )
                            templateFragment.billingManager?.let {
                                (it.billingClient as ProgressBar).visibility = View.GONE
                            }
                            templateFragment.adapter?.submitList(fallbackTemplates)
                        }
                    }
                    is ErrorEvent -> {
                        Timber.tag("Template_Data")
                        AdsHelper.logEvent()
                        templateFragment.billingManager?.let {
                            (it.billingClient as ProgressBar).visibility = View.GONE
                        }
                        // The error message is logged under the fragment's logTag before the
                        // fallback list is shown, so the screen still gets content.
                        Log.e(templateFragment.logTag, "Error: " + dataEvent.message)
                        val templates = TemplateFragment.loadFallbackTemplates(
                            templateFragment.categoryName!!,
                            ShareUtils.templateCategories
                        )
                        templateFragment.billingManager?.let {
                            (it.billingClient as ProgressBar).visibility = View.GONE
                        }
                        templateFragment.adapter?.submitList(templates)
                    }
                    is IdleEvent -> {}
                }
                Unit
            }
        }
    }
}
