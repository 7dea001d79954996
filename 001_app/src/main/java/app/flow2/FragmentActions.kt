/*
 * Implements several two-argument callbacks chosen by index, each casting owner to the type its
 * branch needs. Index 0 is a fold step that checks a flow emission against the collector's own
 * context. Indices 1 and 2 send a tapped template either to a paywall or on to the template
 * screens, depending on purchase state. Indices 3 to 5 handle reward and download results, and 6
 * and the last branch find the next delimiter in a character sequence. A mismatch between owner or
 * arguments and the index throws ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow2

import actions.TemplateOpenAction
import android.net.Uri
import android.os.Bundle
import callbacks.RewardResultCallback
import com.brilaro.aifaceswap.AppController
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.home.HomeFragment
import com.brilaro.aifaceswap.ui.home.model.Template
import com.brilaro.aifaceswap.ui.dalriro.DalriRoFragment
import com.brilaro.aifaceswap.ui.preview.PreviewFragment
import com.brilaro.aifaceswap.ui.subTemplate.SubTemplateFragment
import common.Constants
import app.support.safeNavigate
import common.showMessage
import config.PremiumFlags
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.launch
import screen.ScreenState
import tasks.DownloadedImageTask
import timber.log.Timber
import ads.util.AdUtils

/** Two-argument callbacks bound to [owner], chosen by [index]. */
class FragmentActions(@JvmField val owner: Any?, @JvmField val index: Int) : (Any?, Any?) -> Any? {
    override fun invoke(o: Any?, o2: Any?): Any? {
        return when (index) {
            0 -> {
                // count accumulates matched elements across the fold, and Int.MIN_VALUE marks a
                // mismatch.
                val count = o as Int
                val e = o2 as CoroutineContext.Element
                val key = e.key

                // This is the element stored under the same key in the collector's own context, or
                // null if that context lacks the key.
                val reference = (owner as SafeCollector<*>).collectContext[key]
                if (key === Job) {
                    // Find the job that emits, skipping scope coroutines
                    val collectJob = reference as Job?
                    var current: Job? = e as Job?
                    var actual: Job? = null
                    // Climbs through parents past ScopeCoroutine wrappers, stopping at the
                    // collecting job or at the first job that is not a ScopeCoroutine.
                    while (current != null) {
                        if (current === collectJob || current !is ScopeCoroutine<*>) {
                            actual = current
                            break
                        }
                        current = current.parent
                    }
                    // If the emitting job does not lead back to collectJob, error throws
                    // IllegalStateException with this message.
                    if (actual !== collectJob) {
                        error(
                            "Flow invariant is violated:\n" +
                                    "\t\tEmission from another coroutine is detected.\n" +
                                    "\t\tChild of $actual, expected child of $collectJob.\n" +
                                    "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" +
                                    "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                        )
                    }
                    // The Job counts only when the collector's context has one; with no Job on
                    // either side, count is unchanged.
                    if (collectJob != null) count + 1 else count
                } else {
                    // Any other element must be the very same instance. Otherwise MIN_VALUE is
                    // returned, and later +1 steps keep the total far below any real element
                    // count.
                    if (e !== reference) Int.MIN_VALUE else count + 1
                }

            }
            1 -> {
                val template = o as Template
                val categoryName = o2 as String
                val premium = template.premium
                val fragment = owner as HomeFragment
                // Only premium templates without a purchase go to a paywall; all others open
                // directly.
                if (premium && !AppController.isPurchased) {

                    // The lifetime screen takes priority over the new premium screen, which takes
                    // priority over the default one. Each branch logs an analytics event, calls
                    // ScreenState.beforePremiumScreen, then navigates away from homeFragment.
                    if (PremiumFlags.showLifetimeScreen) {
                        AdUtils.logEvent(
                            fragment.firebaseAnalytics,
                            Constants.eventPrefix + "_going_from_home_to_lifetime"
                        )
                        Timber.tag("event_Track")
                        Constants.eventPrefix + " going_from_home_to_lifetime"
                        ScreenState.beforePremiumScreen()
                        fragment.safeNavigate(R.id.action_homeFragment_to_lifetimePremiumFragment, R.id.homeFragment)
                    } else if (PremiumFlags.showNewPremiumScreen) {
                        AdUtils.logEvent(
                            fragment.firebaseAnalytics,
                            Constants.eventPrefix + "_going_from_home_to_premium"
                        )
                        Timber.tag("event_Track")
                        Constants.eventPrefix + " going_from_home_to_premium_new"
                        ScreenState.beforePremiumScreen()
                        fragment.safeNavigate(R.id.action_homeFragment_to_premiumFragmentNew, R.id.homeFragment)
                    } else {
                        AdUtils.logEvent(
                            fragment.firebaseAnalytics,
                            Constants.eventPrefix + "_going_from_home_to_premium"
                        )
                        Timber.tag("event_Track")
                        Constants.eventPrefix + " going_from_home_to_premium"
                        ScreenState.beforePremiumScreen()
                        fragment.safeNavigate(R.id.action_homeFragment_to_premiumFragment, R.id.homeFragment)
                    }
                } else {
                    // A free template, or any template once purchased, opens through a
                    // TemplateOpenAction carrying the category name and 0.
                    fragment.runAction(
                        TemplateOpenAction(
                            fragment,
                            template,
                            categoryName,
                            0
                        )
                    )
                }
                Unit
            }
            2 -> {
                val templateC: Template = o as Template
                val templateCategory = o2 as String
                val fragment = owner as DalriRoFragment
                // Free templates, and premium ones after purchase, go to the same path: the
                // template is stored in sharedViewModel.selectedTemplate before navigating, and
                // the category travels under the key category_name.
                if (templateC.premium) {
                    if (AppController.isPurchased) {
                        fragment.sharedViewModel.selectedTemplate.value = templateC
                        val bundle = Bundle().apply {
                            putString("category_name", templateCategory)

                        }

                        fragment.safeNavigate(R.id.action_dalriRoFragment_to_subTemplateFragment, R.id.dalriRoFragment, bundle)
                    } else {
                        // The paywall choice follows the same order as index 1, but this branch
                        // logs no event and makes no ScreenState call.
                        if (PremiumFlags.showLifetimeScreen) {
                            fragment.safeNavigate(R.id.action_dalriRoFragment_to_lifetimePremiumFragment, R.id.dalriRoFragment)
                        } else if (PremiumFlags.showNewPremiumScreen) {
                            fragment.safeNavigate(R.id.action_dalriRoFragment_to_premiumFragmentNew, R.id.dalriRoFragment)
                        } else fragment.safeNavigate(R.id.action_dalriRoFragment_to_premiumFragment, R.id.dalriRoFragment)
                    }
                } else {
                    fragment.sharedViewModel.selectedTemplate.value = templateC
                    val bundle = Bundle().apply {
                        putString("category_name", templateCategory)

                    }

                    fragment.safeNavigate(R.id.action_dalriRoFragment_to_subTemplateFragment, R.id.dalriRoFragment, bundle)
                }
                Unit
            }
            3 -> {
                val first = o as Boolean
                val second = o2 as Boolean
                (owner as RewardResultCallback).invoke(first, second)
                Unit
            }
            4 -> {
                val success = o as Boolean
                val imageUri = o2 as Uri?
                val fragment = owner as PreviewFragment
                // On success, DownloadedImageTask runs in a new CoroutineScope on
                // Dispatchers.Main, with the fragment and the image Uri.
                if (success) {
                    CoroutineScope(Dispatchers.Main).launch(
                        block = DownloadedImageTask(fragment, imageUri, null)
                    )
                } else {
                    // On failure, the message is shown only when the fragment still has an
                    // activity; otherwise nothing happens.
                    fragment.activity?.let {
                        it.showMessage(
                            fragment.getString(R.string.something_went_wrong_in_downloading_your_image)
                        )
                    }
                }
                Unit
            }
            5 -> {
                val isLoadedTemp = o as Boolean
                val isError = o2 as Boolean
                val fragment = owner as SubTemplateFragment
                // Logs a rewarded-failure event, then continues with the template through the
                // static helper.
                AdUtils.logEvent(fragment.firebaseAnalytics, "image_swap_rewarded_failed")
                SubTemplateFragment.continueWithTemplate(fragment)
                Unit
            }
            6 -> {
                val sequence = o as CharSequence
                val startIndex = o2 as Int
                // Returns the position of the first owner character at or after startIndex, with
                // length 1, or null; for example, "a,b" with ',' from 0 gives (1, 1).
                val found = sequence.indexOfAny(owner as CharArray, startIndex, false)
                if (found >= 0) Pair(found, 1) else null
            }
            else -> {
                // owner is the list of delimiters. The result is (position, length) of the
                // earliest match at or after startIndex, and at a given position the first string
                // in list order wins.
                val sequence = o as CharSequence
                val startIndex = o2 as Int
                @Suppress("UNCHECKED_CAST")
                val strings = owner as List<String>
                // First delimiter found at or after startIndex, with its position
                var match: Pair<Int, String>? = null
                // With a single delimiter, a plain indexOf search is enough.
                if (strings.size == 1) {
                    val single = strings.single()
                    val found = sequence.indexOf(single, startIndex)
                    match = if (found >= 0) Pair(found, single) else null
                } else if (sequence is String) {
                    // A negative startIndex is clamped to 0. The range includes sequence.length,
                    // so an empty delimiter can match at the very end. For example, "a--b" with
                    // ["-", "--"] from 0 matches "-" at 1 and gives (1, 1).
                    for (position in startIndex.coerceAtLeast(0)..sequence.length) {
                        val matching = strings.firstOrNull {
                            it.regionMatches(0, sequence, position, it.length, false)
                        }
                        if (matching != null) {
                            match = Pair(position, matching)
                            break
                        }
                    }
                } else {
                    // Runs the same position-by-position scan for sequences that are not Strings.
                    for (position in startIndex.coerceAtLeast(0)..sequence.length) {
                        val matching = strings.firstOrNull {
                            it.regionMatches(0, sequence, position, it.length, false)
                        }
                        if (matching != null) {
                            match = Pair(position, matching)
                            break
                        }
                    }
                }
                // Turns the matched delimiter into its length, so callers get (position, length).
                if (match != null) Pair(match.first, match.second.length) else null
            }

        }
    }

}
