/*
 * Lets the user pick an age version of a photo chosen on an earlier screen. Activity-scoped view
 * models supply the photo, the gender and any saved state, and the fragment builds a horizontal
 * list of age presets from them. Picking an age shows the original photo or a result already made,
 * or else sends a request through DalriRoViewModel.changeAge. Progress, results and errors come
 * back through resourceState, which onViewCreated observes with a ResourceObserver. Paired flags
 * and bitmaps (childSelected and childBitmap, and so on) record which ages were already asked for,
 * and resetSelection clears the pair for previousIndex. Hilt plumbing is done by hand: a lazily
 * built component manager, and a FragmentContextWrapper that getContext and onGetLayoutInflater
 * hand out.
 */
package com.brilaro.aifaceswap.ui.ixbeno.fragments

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.internal.Preconditions
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.brilaro.aifaceswap.R
import app.ixbeno.adapter.AgeAdapter
import events.IdleEvent
import events.Resource
import androidx.lifecycle.LiveData
import app.ixbeno.imageproc.ActionClickListener
import app.ixbeno.imageproc.AgeChangingFragmentAction
import app.ixbeno.imageproc.AgeChangingCloseClickListener
import app.ixbeno.imageproc.AgeChangingFragmentEntryPoint
import app.ixbeno.imageproc.ResourceObserver
import app.ixbeno.model.AgeItem
import app.ixbeno.model.AgeViewModel
import app.ixbeno.model.GenderViewModel
import app.ads3.AdHelper
import ads.util.AdUtils
import hilt.GeneratedComponentProvider
import app.databinding.FragmentAgeChangingBinding
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import hilt.FragmentContextWrapper
import app.imageprocessing.ProcessingDialog
import app.dalriro.DalriRoViewModel
import common.NativeAdBinding
import app.shimmer.AgeItemClickListener
import app.shimmer.ShimmerSmallBinding
import screen.ScreenState
import app.support.drawableToBitmap
import app.support.setOnClick
import app.toolbar.ToolbarBinding
import eightbitlab.com.blurview.BlurView
import java.util.ArrayList
import java.util.Objects

/**
 * The class implements GeneratedComponentProvider itself, so component creation, injection,
 * context wrapping and the view model factory are all coded in it rather than generated.
 */
class AgeChangingFragment : Fragment(), GeneratedComponentProvider {
    /**
     * Set only on the first onCreateView; views built later by the same instance do not replace
     * it.
     */
    private var rootLayout:FrameLayout?=null
    /**
     * True once an "old" request was started or restored; onAgeItemClicked then shows oldBitmap
     * instead of sending the request again.
     */
    internal var  oldSelected = false
    /**
     * In AndroidX, super.onAttach(context) also calls the deprecated onAttach(activity) overload
     * when the host is an activity, so both overloads run. The injected flag lets only the first
     * one fetch the component.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        this.ensureContextInitialized()
        if (!this.injected) {
            this.injected = true
            // The cast throws ClassCastException if the component does not implement
            // AgeChangingFragmentEntryPoint; requireNonNull is the only use made of the entry
            // point.
            val entryPoint = this.generatedComponent() as AgeChangingFragmentEntryPoint
            Objects.requireNonNull(entryPoint)
        }
    }
    @Deprecated("Deprecated in Java")
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapperContext = this.contextWrapper
        // A fragment attached again to a different activity would keep a wrapper built on the old
        // activity's context, so checkState throws IllegalStateException with this message
        // instead.
        Preconditions.checkState(
            wrapperContext == null || FragmentComponentManager.findActivity(wrapperContext) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        this.ensureContextInitialized()
        if (!this.injected) {
            this.injected = true
            val entryPoint = this.generatedComponent() as AgeChangingFragmentEntryPoint
            Objects.requireNonNull(entryPoint)
        }
    }
    override fun generatedComponent(): Any {
        if (this.componentManager == null) {
            val lockObject = this.lock
            synchronized(lockObject) {
                if (this.componentManager == null) {
                    this.componentManager = FragmentComponentManager(this)
                }
            }
        }
        return this.componentManager!!.generatedComponent()
    }
    override fun getContext(): Context? {
        // Before attachment this returns null unless disableGetContextFix was set; otherwise callers
        // always get the FragmentContextWrapper, never the raw base context.
        return if (super.getContext() == null && !this.disableGetContextFix) {
            null
        } else {
            this.ensureContextInitialized()
            this.contextWrapper
        }
    }
    /**
     * Wraps the default factory in Hilt's factory for view models scoped to this fragment. The
     * activityViewModels delegates below use the activity's factory instead.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }
    /**
     * Builds the wrapper once, from the base context present at the first call, and reads the
     * get-context flag at the same moment; later calls change nothing.
     */
    private fun ensureContextInitialized() {
        if (this.contextWrapper == null) {
            val contextSuper = super.getContext()
            this.contextWrapper = FragmentContextWrapper(contextSuper, this)
            this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }
    /**
     * Last age position picked other than the original, or -1; resetSelection uses it to choose
     * which flag and bitmap to clear.
     */
    internal var previousIndex = -1
    /**
     * Position of the last click in the list, -1 until the first click; resetSelection marks the
     * list again from it.
     */
    private var selectedIndex = -1
    /**
     * Label of the age just requested ("baby", "teen", "adult", "cool_old" or "old");
     * resetSelection empties it.
     */
    internal var selectedAgeLabel = ""
    private val genderViewModel: GenderViewModel by activityViewModels()
    /**
     * Set in onCreateView and set to null in onDestroyView; every use goes through ?., so calls
     * made after the view is gone do nothing.
     */
    var binding: FragmentAgeChangingBinding? = null
    internal val photoViewModel: DalriRoViewModel by activityViewModels()
    internal val ageViewModel: AgeViewModel by activityViewModels()
    private var viewListener: ResourceObserver? = null
    /**
     * One list instance shared with the adapter built on the next line. Clearing and refilling it,
     * then calling notifyDataSetChanged, is how the list on screen changes.
     */
    internal val ageItems by lazy { ArrayList<AgeItem>() }
    internal val ageAdapter by lazy { AgeAdapter(ageItems) }
    internal var progressDialog: ProcessingDialog? = null
    /**
     * Each age bitmap starts as a preview picture from resources and may later hold that age's
     * result; resetSelection sets it back to null.
     */
    internal var childBitmap: Bitmap? = null
    internal var teenBitmap: Bitmap? = null
    internal var adultBitmap: Bitmap? = null
    internal var oldBitmap: Bitmap? = null
    internal var coolOldBitmap: Bitmap? = null
    internal var originalBitmap: Bitmap? = null
    /**
     * Taken from GenderViewModel. Only a case-sensitive contains("Male") test reads it: "Female"
     * does not match, because its "male" is lower case.
     */
    internal var gender: String? = null
    /**
     * Set to false when a request is sent and to true by resetSelection.
     */
    internal var shouldReload = false
    /**
     * Each flag means its age was already requested. In onAgeItemClicked, a true flag with a
     * non-null bitmap shows that bitmap and skips the request.
     */
    internal var  childSelected = false
    internal var teenSelected = false
    internal var adultSelected = false
    internal var coolOldSelected = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A new age screen starts with no request: a result another screen left is not shown.
        photoViewModel.resourceState.value = IdleEvent()
    }
    /**
     * Inflates the layout and looks up every required view by id. The first missing one throws a
     * NullPointerException naming its resource, then FragmentAgeChangingBinding is built by hand
     * from the results.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.fragment_age_changing, container, false)
        var rv: RecyclerView? = null
        var blurImage: ImageView? = null
        var blurOverlay: ConstraintLayout? = null
        var blurView: BlurView? = null
        var closeProcessing: ImageView? = null
        var frameLayout: FrameLayout? = null
        var linearLayout3: LinearLayout? = null
        var mainCard: MaterialCardView? = null
        var mainContent: ConstraintLayout? = null
        var materialCardView: MaterialCardView? = null
        var progressBar: LinearProgressIndicator? = null
        rv = view.findViewById(R.id.age_changing_rv)
        if (rv == null) {
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.age_changing_rv)))
        }
        blurImage = view.findViewById(R.id.blur_image)
        if (blurImage == null) {
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.blur_image)))
        }
        blurOverlay = view.findViewById(R.id.blur_overlay)
        if (blurOverlay == null) {
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.blur_overlay)))
        }
        blurView = view.findViewById(R.id.blurView)
        if (blurView == null) {
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.blurView)))
        }
        closeProcessing = view.findViewById(R.id.close_processing)
        if (closeProcessing == null) {
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.close_processing)))
        }
        frameLayout = view.findViewById(R.id.frameLayout)
        if (frameLayout == null) {
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.frameLayout)))
        }
        linearLayout3 = view.findViewById(R.id.linearLayout3)
        if (linearLayout3 == null) {
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.linearLayout3)))
        }
        mainCard = view.findViewById(R.id.main_card)
        if (mainCard == null) {
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.main_card)))
        }
        mainContent = view.findViewById(R.id.main_content)
        if (mainContent == null) {
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.main_content)))
        }
        materialCardView = view.findViewById(R.id.materialCardView2)
        if (materialCardView == null) {
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.materialCardView2)))
        }
        progressBar = view.findViewById(R.id.progressBar)
        if (progressBar == null) {
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.progressBar)))
        }
        var selectImg: ImageView? = view.findViewById(R.id.select_img)
        if (selectImg == null) {
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.select_img)))
        }
        val shimmerView = view.findViewById<View>(R.id.shimmerLayout)
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.shimmerLayout)))
        // The shimmer and the toolbar are included layouts, so each is bound with its own binding
        // class.
        val shimmerBinding = ShimmerSmallBinding.bind(shimmerView)
        var templateImg: ImageView? = view.findViewById(R.id.template_img)
        if (templateImg == null) {
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.template_img)))
        }
        val toolbarView = view.findViewById<View>(R.id.toolbar)
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.toolbar)))
        val toolbarBinding = ToolbarBinding.bind(toolbarView)
        val updatedSelectImg: ImageView? = view.findViewById(R.id.updated_select_img)
        if (updatedSelectImg == null) {
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.updated_select_img)))
        }
        val userImg: ImageView? = view.findViewById(R.id.user_img)
        if (userImg == null) {
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.user_img)))
        }
        val binding: FragmentAgeChangingBinding
        // The arguments are positional. The root is cast to FrameLayout, which throws
        // ClassCastException if the layout's root is of another type.
        binding = FragmentAgeChangingBinding(
            view as FrameLayout,
            rv,
            closeProcessing,
            frameLayout,
            view,
            selectImg,
            shimmerBinding,
            templateImg,
            toolbarBinding,
            userImg
        )
        this.binding = binding
        if (rootLayout == null){
            rootLayout = view
        }
        return view

    }
    /**
     * Runs in this order: load the preset pictures, build the list for the gender and put the
     * original first, restore state from AgeViewModel, then wire the toolbar, close button, list,
     * result observer and native ad.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.d("VGRTE","current gender is ${genderViewModel.gender}")
        // Clears any image the layout sets on the main view before the original or a restored
        // result is shown.
        binding?.selectImg?.setImageBitmap(null)
        context?.let { ctx ->
            childBitmap = drawableToBitmap(ContextCompat.getDrawable(ctx, R.drawable.girl_baby_img)!!)
            teenBitmap = drawableToBitmap(ContextCompat.getDrawable(ctx, R.drawable.teen_girl_img)!!)
            adultBitmap= drawableToBitmap(ContextCompat.getDrawable(ctx, R.drawable.adult_girl_img)!!)
            oldBitmap = drawableToBitmap(ContextCompat.getDrawable(ctx, R.drawable.old_girl_img)!!)
            coolOldBitmap = drawableToBitmap(ContextCompat.getDrawable(ctx, R.drawable.old_girl_img)!!)
            // The male branch below uses originalBitmap!!, so a male gender with no original
            // bitmap throws NullPointerException there.
            originalBitmap = genderViewModel.originalBitmap
        gender = genderViewModel.gender
        if (gender?.contains("Male") == true) {
            ageItems.clear()
            ageItems.add(AgeItem(originalBitmap!!, getString(R.string.original), -1, true))
            childBitmap = drawableToBitmap(ContextCompat.getDrawable(ctx, R.drawable.child_man_img)!!)
            teenBitmap = drawableToBitmap(ContextCompat.getDrawable(ctx, R.drawable.teen_man_img)!!)
            adultBitmap = drawableToBitmap(ContextCompat.getDrawable(ctx, R.drawable.young_man_img)!!)
            coolOldBitmap = drawableToBitmap(ContextCompat.getDrawable(ctx, R.drawable.cool_old_man_img)!!)
            oldBitmap = drawableToBitmap(ContextCompat.getDrawable(ctx, R.drawable.old_man_img)!!)

            // The male list has six entries: original (-1, selected), child 12, teen 18, adult 26,
            // cool old 40 and old 56. Positions 1 to 5 match the labels in onAgeItemClicked, with
            // 4 as cool_old and 5 as old.
            ageItems.add(AgeItem(childBitmap!!, getString(R.string.child), 12, false))
            ageItems.add(AgeItem(teenBitmap!!, getString(R.string.teen), 18, false))
            ageItems.add(AgeItem(adultBitmap!!, getString(R.string.adult), 26, false))
            ageItems.add(AgeItem(coolOldBitmap!!, getString(R.string.cool_old),40, false))
            ageItems.add(AgeItem(oldBitmap!!, getString(R.string.old), 56, false))

        }
        // Any other gender gets the list of AgeChangingFragmentAction kind 0, built from the girl
        // pictures set above: original, baby face 8, teen 16, adult 30 and old 60.
        if (gender?.contains("Male") != true) {
            ageItems.clear()
            @Suppress("UNCHECKED_CAST")
            ageItems.addAll(AgeChangingFragmentAction(this, 0).invoke() as ArrayList<AgeItem>)
        }
        // Replaces the first entry's picture with the original and shows it. This needs a
        // non-empty list, or ageItems[0] throws IndexOutOfBoundsException.
        originalBitmap?.let {
            Log.d("Age_Changing","setting bitmap selected ")

            ageItems[0].bitmap = it
            binding?.selectImg?.setImageBitmap(it)
        }
    }
        // AgeViewModel is scoped to the activity, so the picked age, flags and result bitmaps
        // outlive this fragment's view and instance.
        val ageState = ageViewModel
        val savedBitmap = ageState.selectedBitmap
        val savedGender = ageState.gender
        val savedIndex = ageState.selectedIndex
        val savedChildSelected = ageState.childSelected
        val savedTeenSelected = ageState.teenSelected
        val savedAdultSelected = ageState.adultSelected
        val savedCoolOldSelected = ageState.coolOldSelected
        val savedOldSelected = ageState.oldSelected
        val savedList = ageState.agesList
        val savedChildBitmap = ageState.childBitmap
        val savedTeenBitmap = ageState.teenBitmap
        val savedAdultBitmap = ageState.adultBitmap
        val savedOldBitmap = ageState.oldBitmap
        val savedCoolOldBitmap = ageState.coolOldBitmap

        // A saved index of -1 means no age was picked, so only the saved bitmap, if any, is shown.
        // Otherwise the toolbar action appears and saved results replace the local bitmaps, but
        // only where they are non-null.
        if (savedIndex == -1) {
            savedBitmap?.let {
                binding?.selectImg?.setImageBitmap(it)
            }
        } else {
            binding?.toolbar?.actionText?.visibility = View.VISIBLE

            if (savedChildBitmap != null) childBitmap = savedChildBitmap
            if (savedTeenBitmap != null) teenBitmap = savedTeenBitmap
            if (savedChildBitmap != null) childBitmap = savedChildBitmap
            if (savedAdultBitmap != null) adultBitmap  = savedAdultBitmap
            if(savedCoolOldBitmap != null) coolOldBitmap = savedCoolOldBitmap
            if (savedOldBitmap != null) oldBitmap  =   savedOldBitmap

            binding?.toolbar?.actionText?.setOnClickListener(ActionClickListener(this, 0))
            // Example: savedIndex 4 with savedGender "Male" shows savedCoolOldBitmap, and with
            // "Female" it shows savedOldBitmap. savedIndex 0 matches no branch and leaves the
            // original set earlier.
            when (savedIndex) {
                1 -> savedChildBitmap?.let { childBitmap = it; binding?.selectImg?.setImageBitmap(it) }
                2 -> savedTeenBitmap?.let { binding?.selectImg?.setImageBitmap(it) }
                3 -> savedAdultBitmap?.let { binding?.selectImg?.setImageBitmap(it) }
                4 -> if (savedGender?.contains("Male") == true) {
                    savedCoolOldBitmap?.let { coolOldBitmap = it; binding?.selectImg?.setImageBitmap(it) }
                } else {
                    savedOldBitmap?.let { binding?.selectImg?.setImageBitmap(it) }
                }
                5 -> savedOldBitmap?.let { binding?.selectImg?.setImageBitmap(it) }
            }
        }

        // Exactly one entry is marked selected, the one at savedIndex, and none when that index is
        // -1.
        savedList.forEachIndexed { index, item -> item.selected = index == savedIndex }
        ageAdapter.notifyDataSetChanged()

        // Restoring the flags makes clicks on ages already made show their stored bitmaps instead
        // of sending new requests.
        this.childSelected   = savedChildSelected
        this.teenSelected  = savedTeenSelected
        this.adultSelected= savedAdultSelected
        this.coolOldSelected = savedCoolOldSelected
        this.oldSelected  = savedOldSelected

        binding?.toolbar?.titleText?.text = getString(R.string.age_changer)
        // Listener kind 0 handles the toolbar back button and kind 1 handles the processing
        // overlay's close button.
        binding?.toolbar?.backButton?.setOnClick(AgeChangingCloseClickListener(this, 0))
        binding?.closeProcessing?.setOnClick(AgeChangingCloseClickListener(this, 1))
        // Without a context the list setup (layout manager, adapter, click handler) is skipped
        run {
            binding?.ageChangingRv?.let { recyclerView ->
                val ctx = context ?: return@run
                recyclerView.layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false)
            }
            binding?.ageChangingRv?.adapter = ageAdapter
            // Kind 3 of AgeItemClickListener is the list's click handler; onAgeItemClicked handles
            // a picked position.
            ageAdapter.onItemClick = AgeItemClickListener(this, 3)
        }

        // The observer is bound to viewLifecycleOwner, so it stops when this view is destroyed and
        // each new view registers its own. The LiveData cast throws if resourceState is of another
        // type.
        viewListener = ResourceObserver(this, 0)
        // The age requests' progress, results and errors reach the screen through this observer.
        @Suppress("UNCHECKED_CAST")
        (photoViewModel.resourceState as LiveData<Resource>).observe(viewLifecycleOwner, viewListener!!)
        // Fills frameLayout with a native ad, using the shimmer as a placeholder. It is skipped
        // when there is no activity or the placement string cannot be read, and the cast throws if
        // the inflated root is not a NativeAdView.
        activity?.let {
            val adView = NativeAdBinding.inflate(
                LayoutInflater.from(
                    context
                )
            ).root


            binding?.apply {
                val nativeEnabled = AdHelper.nativeAgeChangerFilterEnabled
                val placement = getContext()?.getString(R.string.native_inside)
                if (placement != null) {
                    AdHelper.showDefaultNativeAd(
                        act = it,
                        replaceWith = this.frameLayout,
                        replaceWithShimmer = this.shimmerLayout.shimmerContainer,
                        layout = adView as NativeAdView,
                        placement = placement,
                        enabled = nativeEnabled
                    )
                }
            }
        }
    }
    /**
     * Destroying the fragment clears the age in progress and dismisses any open processing dialog
     * through resetSelection.
     */
    override fun onDestroy() {
        super.onDestroy()
        resetSelection()
    }
    /**
     * Sets two global values on the way out, then empties the root and drops the binding before
     * the base class tears the view down.
     */
    override fun onDestroyView() {
        ScreenState.currentScreen ="age_changing"
        AdUtils.adsEnabled = true
        binding?.root?.removeAllViews()
        binding = null
        super.onDestroyView()

    }
    /**
     * Inflates this fragment's views with the Hilt context wrapper, so they get it as their
     * context.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val original = super.onGetLayoutInflater(savedInstanceState)
        val wrapper = FragmentContextWrapper(original, this)
        return original.cloneInContext(wrapper)
    }
    /**
     * Clears the flag and bitmap for previousIndex, so the next click on that age sends a new
     * request. Example: 4 clears cool-old for a "Male" gender and old otherwise, and 5 clears old
     * in either case. The dialog is dismissed and its reference dropped only while it is showing.
     */
    fun resetSelection(){
        if (selectedIndex != -1) {
            ageItems.forEachIndexed { index, item -> item.selected = index == selectedIndex }
            ageAdapter.notifyDataSetChanged()
        }
        when (previousIndex) {
            1 -> { // Child
                childSelected = false
                childBitmap = null

            }
            2 -> { // Teen
                teenSelected = false
                teenBitmap = null

            }
            3 -> { // Adult
                adultSelected = false
                adultBitmap = null

            }
            4 -> { // Old
                if(gender?.contains("Male") == true){
                    coolOldSelected = false
                    coolOldBitmap   = null

                }
                else {
                    oldSelected = false
                    oldBitmap = null
                }
            }
            5 -> {
                oldSelected = false
                oldBitmap = null
            }
        }
        selectedAgeLabel = ""
        shouldReload = true
        if (progressDialog?.isShowing == true) {
            progressDialog?.dismiss()
            progressDialog = null
        }
    }
    /** The picked photo's state (its Uri among it), as the result observer reads it. */
    internal val args = activityViewModels<GenderViewModel>()

    /** The age list, as the preview action stores it. */
    internal val ages: List<AgeItem> get() = ageItems

    /** The view model the preview reads its bitmap from. */
    internal val imageViewModel: DalriRoViewModel get() = photoViewModel

    /**
     * Stops the running age request and puts the screen back on the original photo
     * (AgeChangingFragmentAction kind 3).
     */
    fun cancelProcessing() {
        AgeChangingFragmentAction(this, 3).invoke()
    }

    /** The close dialog's confirmation: the same as [cancelProcessing]. */
    fun onDialogConfirmed() = cancelProcessing()

    /**
     * An age picked in the list. The original photo and ages already made are shown at once; any
     * other age is asked of the server with the original photo (baby, teen, adult, cool_old or
     * old), and the result observer shows the answer.
     */
    fun onAgeItemClicked(position: Int) {
        // Positions outside the list, such as -1, are ignored before any state changes.
        if (position !in ageItems.indices) return
        ageItems.forEachIndexed { index, item -> item.selected = index == position }
        ageAdapter.notifyDataSetChanged()
        selectedIndex = position
        // Position 0 is the original photo. Setting previousIndex to -1 makes resetSelection clear
        // nothing for it.
        if (position == 0) {
            previousIndex = -1
            originalBitmap?.let { binding?.selectImg?.setImageBitmap(it) }
            return
        }
        previousIndex = position
        // Index 4 is cool-old for a male gender and old otherwise, as in resetSelection.
        val male = gender?.contains("Male") == true
        // Any position above 4 maps to "old", the sixth entry in the list.
        val label = when (position) {
            1 -> "baby"
            2 -> "teen"
            3 -> "adult"
            4 -> if (male) "cool_old" else "old"
            else -> "old"
        }
        // Example: the first click on teen finds teenSelected false, so madeBitmap is null and a
        // request goes out. A later click finds teenSelected true with a non-null teenBitmap and
        // shows that bitmap directly.
        val madeBitmap = when (label) {
            "baby" -> childBitmap.takeIf { childSelected }
            "teen" -> teenBitmap.takeIf { teenSelected }
            "adult" -> adultBitmap.takeIf { adultSelected }
            "cool_old" -> coolOldBitmap.takeIf { coolOldSelected }
            else -> oldBitmap.takeIf { oldSelected }
        }
        if (madeBitmap != null) {
            binding?.selectImg?.setImageBitmap(madeBitmap)
            return
        }
        // The flag is set before the request is sent, so a second click while it runs does not
        // send it again.
        when (label) {
            "baby" -> childSelected = true
            "teen" -> teenSelected = true
            "adult" -> adultSelected = true
            "cool_old" -> coolOldSelected = true
            else -> oldSelected = true
        }
        selectedAgeLabel = label
        // From here on the request runs with the label just stored.
        shouldReload = false
        val activity = activity ?: return
        val original = originalBitmap ?: return
        // The request is sent with the untouched original bitmap, not the image shown. Its result
        // arrives through the resourceState observer set up in onViewCreated.
        photoViewModel.changeAge(activity, original, label)
    }

    /**
     * Built once by ensureContextInitialized, and returned by getContext after attachment.
     */
    private var contextWrapper: FragmentContextWrapper? = null
    private var disableGetContextFix = false
    /**
     * Volatile so the double-checked locking in generatedComponent publishes the manager to other
     * threads.
     */
    @Volatile
    private var componentManager: FragmentComponentManager? = null
    private val lock = Any()
    /**
     * Guards the one-time entry point lookup shared by both onAttach overloads.
     */
    private var injected = false
}
