/*
 * Gathers the HomeFragment callbacks into one Function0, where the kind fixed at construction
 * picks a single branch of invoke and each call runs only that branch. Kind 0 inflates the home
 * layout and builds a HomeBinding from its child views. Kind 1 starts HomeTask in the background,
 * and kind 3 builds the template category adapter. Kinds 2, 4, 5, 6, 8 and 9 log an event and
 * leave home, kind 7 opens a destination without logging, and any other kind hides the banner
 * shimmer. The fragment is the only shared state: branches read its layout inflater, nav
 * controller, context, analytics handle and binding, so they need it attached and, for the last
 * branch, bound.
 */
package app.home.actions

import ads.util.AdUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.banner.ShimmerBannerBinding
import databinding.HomeBinding
import app.binding.NavigationBinding
import app.flow2.FragmentActions
import app.template.adapter.TemplateCategoryAdapter
import app.shimmer.ShimmerSmallBinding
import app.support.ShareUtils
import app.support.safeNavigateWithDefaults
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.navigation.NavigationView
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.home.HomeFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

// Callbacks of HomeFragment; kind selects which one runs
class HomeActionSupplier(val fragment: HomeFragment, private val kind: Int) : Function0<Any?> {
    /**
     * Dispatches on kind and returns Any? because the branches return different types. Kind 0
     * returns a HomeBinding or throws, and never yields Unit. Kind 3 returns a
     * TemplateCategoryAdapter, and every other branch returns Unit. Any kind outside 0 to 9 falls
     * into the else branch.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                // Inflated with a null parent and attachToParent false, so the root takes no
                // layout params from a container and is not added to any view group. Attaching it
                // is left to whoever receives the binding.
                val root = fragment.layoutInflater.inflate(R.layout.fragment_home, null, false)
                // Id of the view looked up last, reported when it is missing
                var id = R.id.adContainer
                // The lookups form one nested chain in which every view is required. The first
                // lookup that returns null skips all later ones and falls through to the throw
                // after the chain. The order only decides which name is reported when several
                // views are absent.
                val adContainer = ViewBindings.findChildViewById<ConstraintLayout>(root, id)
                if (adContainer != null) {
                    id = R.id.bottomBanner
                    val bottomBanner = ViewBindings.findChildViewById<ConstraintLayout>(root, id)
                    if (bottomBanner != null) {
                        // Each step sets id before its lookup rather than after, so a null result
                        // leaves id pointing at the view that was not found.
                        id = R.id.btnIxbeNo
                        val btnIxbeNo =
                            ViewBindings.findChildViewById<AppCompatImageView>(root, id)
                        if (btnIxbeNo != null) {
                            id = R.id.btnDrawer
                            val btnDrawer = ViewBindings.findChildViewById<AppCompatImageView>(root, id)
                            if (btnDrawer != null) {
                                id = R.id.btnDrasaTro
                                val btnDrasaTro =
                                    ViewBindings.findChildViewById<AppCompatImageView>(root, id)
                                if (btnDrasaTro != null) {
                                    id = R.id.btnDalriRo
                                    val btnDalriRo =
                                        ViewBindings.findChildViewById<AppCompatImageView>(root, id)
                                    if (btnDalriRo != null) {
                                        id = R.id.btnLanguage
                                        val btnLanguage =
                                            ViewBindings.findChildViewById<LottieAnimationView>(root, id)
                                        if (btnLanguage != null) {
                                            id = R.id.btnPro
                                            val btnPro =
                                                ViewBindings.findChildViewById<LottieAnimationView>(root, id)
                                            if (btnPro != null) {
                                                id = R.id.btnTryNow
                                                val btnTryNow =
                                                    ViewBindings.findChildViewById<View>(root, id)
                                                if (btnTryNow != null) {
                                                    // The root is cast rather than looked up. If the
                                                    // root element of fragment_home is not a
                                                    // DrawerLayout, this throws ClassCastException
                                                    // instead of the missing-view error, and only after
                                                    // the eight lookups above have succeeded.
                                                    val drawerLayout = root as DrawerLayout
                                                    id = R.id.frameLayout
                                                    val frameLayout =
                                                        ViewBindings.findChildViewById<FrameLayout>(root, id)
                                                    if (frameLayout != null) {
                                                        id = R.id.frameLayoutBanner
                                                        val frameLayoutBanner =
                                                            ViewBindings.findChildViewById<FrameLayout>(root, id)
                                                        if (frameLayoutBanner != null) {
                                                            id = R.id.imgMainCard
                                                            val imgMainCard =
                                                                ViewBindings.findChildViewById<AppCompatImageView>(
                                                                    root, id
                                                                )
                                                            if (imgMainCard != null) {
                                                                id = R.id.loading_progress
                                                                val loadingProgress =
                                                                    ViewBindings.findChildViewById<ProgressBar>(root, id)
                                                                if (loadingProgress != null) {
                                                                    id = R.id.mainCard
                                                                    val mainCard =
                                                                        ViewBindings.findChildViewById<View>(root, id)
                                                                    if (mainCard != null) {
                                                                        id = R.id.navigation
                                                                        val navigation =
                                                                            ViewBindings.findChildViewById<View>(root, id)
                                                                        if (navigation != null) {
                                                                            // The navigation child is required to exist, and it
                                                                            // is handed to NavigationBinding.bind before the
                                                                            // chain continues.
                                                                            NavigationBinding.bind(
                                                                                navigation
                                                                            )

                                                                            id = R.id.navigationView
                                                                            val navigationView =
                                                                                ViewBindings.findChildViewById<NavigationView>(root, id)
                                                                            if (navigationView != null) {
                                                                                id = R.id.nestingScroll
                                                                                val nestingScroll =
                                                                                    ViewBindings.findChildViewById<NestedScrollView>(root, id)
                                                                                if (nestingScroll != null) {
                                                                                    id = R.id.rvTemplate
                                                                                    val rvTemplate =
                                                                                        ViewBindings.findChildViewById<RecyclerView>(root, id)
                                                                                    if (rvTemplate != null) {
                                                                                        id = R.id.scrollable_layout
                                                                                        val scrollableLayout =
                                                                                            ViewBindings.findChildViewById<ConstraintLayout>(root, id)
                                                                                        if (scrollableLayout != null) {
                                                                                            id = R.id.shimmerLayout
                                                                                            val shimmerLayout =
                                                                                                ViewBindings.findChildViewById<View>(root, id)
                                                                                            if (shimmerLayout != null) {
                                                                                                // Included shimmer layouts are wrapped in their own
                                                                                                // bindings, and HomeBinding receives those bindings
                                                                                                // in place of the raw views.
                                                                                                val bindingShimmer =
                                                                                                    ShimmerSmallBinding.bind(
                                                                                                        shimmerLayout
                                                                                                    )

                                                                                                // Same pattern as the small shimmer: the banner
                                                                                                // shimmer view must exist before it is wrapped by
                                                                                                // ShimmerBannerBinding.
                                                                                                id = R.id.shimmerLayoutBanner
                                                                                                val shimmerLayoutBanner =
                                                                                                    ViewBindings.findChildViewById<View>(root, id)
                                                                                                if (shimmerLayoutBanner != null) {
                                                                                                    val bindingShimmerBanner =
                                                                                                        ShimmerBannerBinding.bind(
                                                                                                            shimmerLayoutBanner
                                                                                                        )


                                                                                                    id = R.id.titleBar
                                                                                                    val titleBar =
                                                                                                        ViewBindings.findChildViewById<View>(root, id)
                                                                                                    // The remaining lookups are text views. Only
                                                                                                    // tvTextBtnTry among them is passed on, but each one
                                                                                                    // must still be present or the chain stops.
                                                                                                    if (titleBar != null) {
                                                                                                        id = R.id.tvAppName
                                                                                                        val tvAppName =
                                                                                                            ViewBindings.findChildViewById<AppCompatTextView>(root, id)
                                                                                                        if (tvAppName != null) {
                                                                                                            id = R.id.tvDalriRo
                                                                                                            val tvDalriRo =
                                                                                                                ViewBindings.findChildViewById<AppCompatTextView>(root, id)
                                                                                                            if (tvDalriRo != null) {
                                                                                                                id = R.id.tvMainCardTitle
                                                                                                                val tvMainCardTitle =
                                                                                                                    ViewBindings.findChildViewById<AppCompatTextView>(root, id)
                                                                                                                if (tvMainCardTitle != null) {
                                                                                                                    id = R.id.tvTextBtnTry
                                                                                                                    val tvTextBtnTry =
                                                                                                                        ViewBindings.findChildViewById<AppCompatTextView>(root, id)
                                                                                                                    if (tvTextBtnTry != null) {
                                                                                                                        // Arguments are positional and must match the
                                                                                                                        // HomeBinding constructor order. The root
                                                                                                                        // DrawerLayout is passed twice: first as the binding
                                                                                                                        // root and again in the tenth position as the
                                                                                                                        // drawer.
                                                                                                                        return HomeBinding(
                                                                                                                            drawerLayout,
                                                                                                                            bottomBanner,
                                                                                                                            btnIxbeNo,
                                                                                                                            btnDrawer,
                                                                                                                            btnDrasaTro,
                                                                                                                            btnDalriRo,
                                                                                                                            btnLanguage,
                                                                                                                            btnPro,
                                                                                                                            btnTryNow,
                                                                                                                            drawerLayout,
                                                                                                                            frameLayout,
                                                                                                                            frameLayoutBanner,
                                                                                                                            loadingProgress,
                                                                                                                            mainCard,
                                                                                                                            navigationView,
                                                                                                                            rvTemplate,
                                                                                                                            bindingShimmer,
                                                                                                                            bindingShimmerBanner,
                                                                                                                            titleBar,
                                                                                                                            tvTextBtnTry
                                                                                                                        )
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when some lookup returned null. getResourceName turns the last id
                // into its full package:id/name form. For example, if btnPro is absent, id still
                // holds R.id.btnPro and the message ends with id/btnPro. The NullPointerException
                // then propagates to whoever invoked kind 0.
                val missingId = root.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: $missingId")
            }

            1 -> {
                // A new scope on Dispatchers.IO runs HomeTask off the main thread, with the
                // fragment and null as its arguments. The Job returned by launch is not kept, so
                // invoke returns Unit at once without waiting for the task.
                CoroutineScope(Dispatchers.IO).launch(block = HomeTask(this.fragment, null))
                Unit
            }

            2 -> {
                // Every logging branch sends its event before any navigation attempt, so the event
                // is recorded whatever the navigation call then does. The name is eventPrefix plus
                // a fixed suffix. For example, with a prefix of p the name here is
                // p_going_from_home_to_face_swap.
                AdUtils.logEvent(
                    fragment.firebaseAnalytics,
                    ShareUtils.eventPrefix + "_going_from_home_to_face_swap"
                )
                // Timber.tag applies only to the next log call made on the current thread, which
                // here is the Timber.d two lines below.
                Timber.tag("event_Track")
                val logBuilder = StringBuilder()
                logBuilder.append(ShareUtils.eventPrefix)
                logBuilder.append(" going_from_home_to_face_swap")
                logBuilder.toString()
                Timber.d("")
                // Passes the action id together with the home destination id to
                // safeNavigateWithDefaults, with no arguments bundle.
                this.fragment.safeNavigateWithDefaults(
                    R.id.action_homeFragment_to_galbeRioFragment,
                    R.id.homeFragment
                )
                Unit
            }

            3 -> {
                // Prefers context and falls back to requireContext. requireContext throws
                // IllegalStateException when the fragment is not attached, so a detached fragment
                // fails here instead of passing null to the adapter.
                val currentContext = this.fragment.context ?: this.fragment.requireContext()
                // The adapter is returned to the caller rather than attached to rvTemplate here.
                // Its two callbacks are a HomeClickHandler with kind 9 and a FragmentActions with
                // kind 1.
                TemplateCategoryAdapter(
                    currentContext,
                    HomeClickHandler(this.fragment, 9),
                    FragmentActions(this.fragment, 1)
                )
            }

            4 -> {
                // Sends eventPrefix followed by _going_from_home_to_language, then opens the
                // language screen through the action below.
                AdUtils.logEvent(
                    fragment.firebaseAnalytics,
                    ShareUtils.eventPrefix + "_going_from_home_to_language"
                )
                Timber.tag("event_Track")
                val logBuilder = StringBuilder()
                logBuilder.append(ShareUtils.eventPrefix)
                logBuilder.append(" going_from_home_to_language")
                logBuilder.toString()
                Timber.d("")
                // Unlike the other navigation branches, this one passes a bundle, carrying
                // is_from_splash_fragment set to false as the destination's arguments.
                this.fragment.safeNavigateWithDefaults(
                    R.id.action_homeFragment_to_languageFragment,
                    R.id.homeFragment,
                    bundleOf("is_from_splash_fragment" to false)
                )
                Unit
            }

            5 -> {
                // Sends eventPrefix followed by _going_from_home_to_age_changer, then follows the
                // action to ixbeNoFragment.
                AdUtils.logEvent(
                    fragment.firebaseAnalytics,
                    ShareUtils.eventPrefix + "_going_from_home_to_age_changer"
                )
                Timber.tag("event_Track")
                val logBuilder = StringBuilder()
                logBuilder.append(ShareUtils.eventPrefix)
                logBuilder.append(" going_from_home_to_age_changer")
                logBuilder.toString()
                Timber.d("")
                this.fragment.safeNavigateWithDefaults(
                    R.id.action_homeFragment_to_ixbeNoFragment,
                    R.id.homeFragment
                )
                Unit
            }

            6 -> {
                // Sends eventPrefix followed by _going_from_home_to_image_swap, then follows the
                // action to dalriRoFragment.
                AdUtils.logEvent(
                    fragment.firebaseAnalytics,
                    ShareUtils.eventPrefix + "_going_from_home_to_image_swap"
                )
                Timber.tag("event_Track")
                val logBuilder = StringBuilder()
                logBuilder.append(ShareUtils.eventPrefix)
                logBuilder.append(" going_from_home_to_face_swap")
                logBuilder.toString()
                Timber.d("")
                this.fragment.safeNavigateWithDefaults(
                    R.id.action_homeFragment_to_dalriRoFragment,
                    R.id.homeFragment
                )
                Unit
            }

            7 -> {
                // findNavController throws IllegalStateException if the fragment is not hosted in
                // a navigation graph.
                val currentDestination =
                    this.fragment.findNavController().currentDestination
                // Navigates only while home is the current destination, so an invocation arriving
                // after another screen has been shown does nothing. It targets
                // drasaTroHomeFragment by destination id rather than by action, with no arguments
                // and no NavOptions, and logs no event.
                if (currentDestination != null && currentDestination.id == R.id.homeFragment) {
                    this.fragment.findNavController().navigate(
                        R.id.drasaTroHomeFragment,
                        null,
                        null
                    )
                }
                Unit
            }

            8 -> {
                // Sends eventPrefix followed by _going_from_home_to_exit, then follows the action
                // to exitFragment.
                AdUtils.logEvent(
                    fragment.firebaseAnalytics,
                    ShareUtils.eventPrefix + "_going_from_home_to_exit"
                )
                Timber.tag("event_Track")
                val logBuilder = StringBuilder()
                logBuilder.append(ShareUtils.eventPrefix)
                logBuilder.append(" going_from_home_to_exit")
                logBuilder.toString()
                Timber.d("")
                this.fragment.safeNavigateWithDefaults(
                    R.id.action_homeFragment_to_exitFragment,
                    R.id.homeFragment
                )
                Unit
            }

            9 -> {
                // Closes any open drawer first. The safe calls make this a no-op when the
                // fragment's binding is null, and the event and navigation below still run.
                fragment.binding?.drawerLayout?.closeDrawers()
                AdUtils.logEvent(
                    fragment.firebaseAnalytics,
                    ShareUtils.eventPrefix + "_going_from_home_to_my_creation"
                )
                Timber.tag("event_Track")
                val logBuilder = StringBuilder()
                logBuilder.append(ShareUtils.eventPrefix)
                logBuilder.append(" going_from_home_to_my_creation")
                logBuilder.toString()
                Timber.d("")
                this.fragment.safeNavigateWithDefaults(
                    R.id.action_homeFragment_to_myCreationsFragment,
                    R.id.homeFragment
                )
                Unit
            }

            else -> {
                // Every kind other than 0 to 9 lands here. binding!! throws NullPointerException
                // when the fragment's binding is null, so this branch only works while the view is
                // bound. It passes the banner shimmer's root view to ViewUtils.hide.
                o1.ViewUtils.hide(this.fragment.binding!!.shimmerLayoutBanner.root)
                Unit
            }
        }
    }
}
