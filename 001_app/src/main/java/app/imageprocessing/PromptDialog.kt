/*
 * Builds and shows several dialog variants from one Dialog subclass, with the variant chosen by
 * kind. The constructor that is used decides kind, data and binding, and onCreate then branches on
 * kind to build the matching content view and window settings. Kinds 1 to 6 inflate an update
 * layout, check that each required child view exists, fill in the title, body and image from
 * UpdateDialogData, and attach click listeners. Kind 0 is a full-screen, non-cancelable overlay
 * whose binding is created lazily and shared between showBlurred and onCreate. Kind 7 inflates its
 * subscription layout in the constructor, so onCreate only installs it and wires the listeners.
 */
package app.imageprocessing

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBindings
import app.binding.AnalyzingDialogBinding
import app.binding.SubscriptionDialogBinding
import app.dialogevents.DialogShowListener
import app.ixbeno.imageproc.ActionClickListener
import app.holders.UpdateDialogBinding
import app.layouts.TextViewsHolder
import app.lazyinit.BindingInitializer
import app.support.setOnClick
import app.update.UpdateDialogData
import app.dialog2.UpdateDialogClickListener
import app.widgets.ButtonTextHolder
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textview.MaterialTextView
import com.brilaro.aifaceswap.R
import com.testads.sdk.R as SdkR

/** kind 0 = blurred overlay, 1 to 6 = app update layouts, 7 = subscription dialog. */
class PromptDialog : Dialog {
    /**
     * Fixed by the constructor: 0 for the overlay, 7 for the subscription dialog, and the caller's
     * value for update dialogs. onCreate reads it to pick its branch.
     */
    val kind: Int
    /**
     * Holds something different for each kind: the result callback for kind 7, the
     * FragmentActivity for kind 0, and UpdateDialogData for the update kinds. Each reader casts it
     * to the type its kind expects.
     */
    val data: Any?
    var binding: Any? = null

    /**
     * Creates the subscription dialog (kind 7). The view is inflated and checked here, before
     * onCreate runs, and onCreate's else branch depends on binding already holding a
     * SubscriptionDialogBinding.
     */
    constructor(activity: FragmentActivity, onResult: Function1<*, *>) : super(activity) {
        kind = 7
        data = onResult
        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.subscription_dialog_layout, null, false)
        // id is updated before each lookup, so if a check fails it still names the view that was
        // missing. For example, if close_btn and subscription_txt_1 are found but
        // subscription_txt_2 is not, the exception names subscription_txt_2.
        var id = R.id.close_btn
        val closeBtn = ViewBindings.findChildViewById<ShapeableImageView>(view, id)
        if (closeBtn != null) {
            id = R.id.subscription_txt_1
            if (ViewBindings.findChildViewById<MaterialTextView>(view, id) != null) {
                id = R.id.subscription_txt_2
                if (ViewBindings.findChildViewById<MaterialTextView>(view, id) != null) {
                    id = R.id.subscription_txt_3
                    if (ViewBindings.findChildViewById<MaterialTextView>(view, id) != null) {
                        id = R.id.subscription_txt_4
                        if (ViewBindings.findChildViewById<MaterialTextView>(view, id) != null) {
                            id = R.id.subscription_txt_5
                            if (ViewBindings.findChildViewById<MaterialTextView>(view, id) != null) {
                                // Only the root and the close button are kept. The five text views
                                // are checked for presence but not stored.
                                binding = SubscriptionDialogBinding(view as ConstraintLayout, closeBtn)
                                return
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null. getResourceName turns the
        // failing id into its full resource name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * Creates the blurred overlay (kind 0). binding is a Kotlin Lazy, so the BindingInitializer
     * runs on first access and later accesses return the same cached value.
     */
    constructor(activity: FragmentActivity) : super(activity) {
        kind = 0
        data = activity
        binding = lazy(BindingInitializer(this, 2))
    }

    /**
     * Creates an update dialog with the full-screen style. binding stays null until onCreate
     * inflates the layout for the given kind, which must be 1 to 6 because any other value reaches
     * the else branch and its SubscriptionDialogBinding cast.
     */
    constructor(activity: FragmentActivity, data: UpdateDialogData, kind: Int) :
        super(activity, SdkR.style.full_screen_dialog) {
        this.kind = kind
        this.data = data
    }

    /**
     * Intended for kind 0 only: it casts data to FragmentActivity and binding to Lazy. It sets up
     * the blur before calling show, and show then triggers onCreate, which reads the same lazy
     * binding.
     */
    fun showBlurred() {
        // The guard stops the blur from being set up again, and show from being called again,
        // while the dialog is visible.
        if (!isShowing) {
            val activity = data as FragmentActivity
            // Find the root view of the activity
            val root = activity.window.decorView
            val viewGroup = root.findViewById<ViewGroup>(android.R.id.content)
            val background = root.background

            // Reading .value here may be the first access, which creates the
            // AnalyzingDialogBinding. The blur is built over the activity's content view group.
            val blur = ((binding as Lazy<*>).value as AnalyzingDialogBinding).analyzer.createBlur(viewGroup)
            blur.background = background
            // The blur view also gets the decor view's background, so the area it shows has the
            // same backing as the screen.
            blur.radius = 20f
            show()
        }
    }

    /**
     * Every branch calls super.onCreate before touching the content view. In kind 4, data is cast
     * first. Each update branch sets a transparent window background, full width with
     * content-wrapped height, and centered gravity. Cancelability comes from
     * UpdateDialogData.cancelable.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        when (kind) {
            0 -> {
                super.onCreate(savedInstanceState)
                // ColorDrawable(0) is a fully transparent colour, so only the overlay's own
                // content is drawn over the activity.
                window?.setBackgroundDrawable(ColorDrawable(0))
                ((binding as Lazy<*>).value as AnalyzingDialogBinding?)?.let { b ->
                    b.root?.let {
                        setContentView(it)
                        window?.setLayout(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        // The overlay can't be closed with back or an outside touch, so it stays
                        // until code dismisses it.
                        setCancelable(false)
                        setCanceledOnTouchOutside(false)
                    }
                }
                return
            }
            // Kind 1 has two buttons and an image. In this branch, fifth is used as the title,
            // fourth as the body, third as the image, first as the later button and second as the
            // update button.
            1 -> {
                super.onCreate(savedInstanceState)
                val view = layoutInflater.inflate(SdkR.layout.app_update_dialog_eight, null, false)
                var id = SdkR.id.btnLater
                val btnLater = ViewBindings.findChildViewById<TextView>(view, id)
                if (btnLater != null) {
                    id = SdkR.id.btnUpdate
                    val btnUpdate = ViewBindings.findChildViewById<TextView>(view, id)
                    if (btnUpdate != null) {
                        id = SdkR.id.infoIcon
                        val infoIcon = ViewBindings.findChildViewById<ImageView>(view, id)
                        if (infoIcon != null) {
                            id = SdkR.id.tvBody
                            val tvBody = ViewBindings.findChildViewById<TextView>(view, id)
                            if (tvBody != null) {
                                id = SdkR.id.tvTitle
                                val tvTitle = ViewBindings.findChildViewById<TextView>(view, id)
                                if (tvTitle != null) {
                                    val root = view as ConstraintLayout
                                    // The holder is built only after all five lookups succeed, so
                                    // every slot read below is non-null.
                                    binding = UpdateDialogBinding(root, btnLater, btnUpdate, infoIcon, tvBody, tvTitle)
                                    setContentView(root)
                                    val info = data as UpdateDialogData
                                    val cancelable = info.cancelable
                                    window?.setBackgroundDrawableResource(android.R.color.transparent)
                                    window?.setLayout(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                    )
                                    window?.setGravity(Gravity.CENTER)
                                    setCancelable(cancelable)

                                    (binding as UpdateDialogBinding?)?.let { holder ->
                                        if (info.title.isNotEmpty()) {
                                            (holder.fifth as TextView).text = info.title
                                        }
                                        // Title and body are replaced only when the data strings
                                        // are non-empty. An empty string leaves the text the
                                        // layout already has.
                                        if (info.body.isNotEmpty()) {
                                            (holder.fourth as TextView).text = info.body
                                        }
                                        // clipToOutline makes the image follow the view's outline
                                        // shape. Glide then loads imageUrl with centerCrop into
                                        // that view.
                                        val icon = holder.third as ImageView
                                        icon.clipToOutline = true
                                        Glide.with(icon).load(info.imageUrl).centerCrop().into(icon)
                                    }

                                    (binding as UpdateDialogBinding?)?.let { holder ->
                                        (holder.first as TextView).setOnClickListener(UpdateDialogClickListener(this, 0))
                                    }

                                    (binding as UpdateDialogBinding?)?.let { holder ->
                                        (holder.second as TextView).setOnClickListener(UpdateDialogClickListener(this, 1))
                                    }
                                    return
                                }
                            }
                        }
                    }
                }
                // Names the first view whose lookup failed. For example, if btnLater and btnUpdate
                // exist but infoIcon does not, id is SdkR.id.infoIcon at this point.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            // Kind 2 has only text and a single update button, handled by ActionClickListener kind
            // 5.
            2 -> {
                super.onCreate(savedInstanceState)
                val view = layoutInflater.inflate(SdkR.layout.app_update_dialog_five, null, false)
                var id = SdkR.id.btnUpdate
                val btnUpdate = ViewBindings.findChildViewById<TextView>(view, id)
                if (btnUpdate != null) {
                    id = SdkR.id.tvBody
                    val tvBody = ViewBindings.findChildViewById<TextView>(view, id)
                    if (tvBody != null) {
                        id = SdkR.id.tvTitle
                        val tvTitle = ViewBindings.findChildViewById<TextView>(view, id)
                        if (tvTitle != null) {
                            val root = view as ConstraintLayout
                            // This layout has no image, so imageUrl is not used.
                            binding = TextViewsHolder(root, btnUpdate, tvBody, tvTitle)
                            setContentView(root)
                            val info = data as UpdateDialogData
                            val cancelable = info.cancelable
                            window?.setBackgroundDrawableResource(android.R.color.transparent)
                            window?.setLayout(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                            window?.setGravity(Gravity.CENTER)
                            setCancelable(cancelable)

                            (binding as TextViewsHolder?)?.let { holder ->
                                if (info.title.isNotEmpty()) {
                                    (holder.tvTitle as TextView).text = info.title
                                }
                                if (info.body.isNotEmpty()) {
                                    (holder.tvBody as TextView).text = info.body
                                }
                            }

                            (binding as TextViewsHolder?)?.let { holder ->
                                (holder.btnUpdate as TextView).setOnClickListener(ActionClickListener(this, 5))
                            }
                            // Returning here skips the throw below, which is reached only when a
                            // lookup fails.
                            return
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            // Kind 3 has an icon, a MaterialButton and two text views, stored in the holder in
            // that order after root. The button gets ActionClickListener kind 6.
            3 -> {
                super.onCreate(savedInstanceState)
                val view = layoutInflater.inflate(SdkR.layout.app_update_dialog_four, null, false)
                var id = SdkR.id.appIcon
                val appIcon = ViewBindings.findChildViewById<ImageView>(view, id)
                if (appIcon != null) {
                    id = SdkR.id.btnUpdate
                    val btnUpdate = ViewBindings.findChildViewById<MaterialButton>(view, id)
                    if (btnUpdate != null) {
                        id = SdkR.id.tvBody
                        val tvBody = ViewBindings.findChildViewById<TextView>(view, id)
                        if (tvBody != null) {
                            id = SdkR.id.tvTitle
                            val tvTitle = ViewBindings.findChildViewById<TextView>(view, id)
                            if (tvTitle != null) {
                                val root = view as ConstraintLayout
                                binding = com.google.firebase.messaging.ViewSlotHolder(root, appIcon, btnUpdate, tvBody, tvTitle)
                                setContentView(root)
                                val info = data as UpdateDialogData
                                val cancelable = info.cancelable
                                window?.setBackgroundDrawableResource(android.R.color.transparent)
                                window?.setLayout(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                )
                                window?.setGravity(Gravity.CENTER)
                                setCancelable(cancelable)

                                (binding as com.google.firebase.messaging.ViewSlotHolder?)?.let { holder ->
                                    if (info.title.isNotEmpty()) {
                                        (holder.e as TextView).text = info.title
                                    }
                                    if (info.body.isNotEmpty()) {
                                        (holder.d as TextView).text = info.body
                                    }
                                    val icon = holder.b as ImageView
                                    icon.clipToOutline = true
                                    Glide.with(icon).load(info.imageUrl).centerCrop().into(icon)
                                }

                                (binding as com.google.firebase.messaging.ViewSlotHolder?)?.let { holder ->
                                    (holder.c as MaterialButton).setOnClickListener(ActionClickListener(this, 6))
                                }
                                return
                            }
                        }
                    }
                }
                // Same failure path as the other branches: id still holds the last id that was
                // looked up.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            // Kind 4 uses UpdateDialogBinding.inflate instead of manual lookups. first is
            // installed as the content view, second receives the image, and third gets
            // ActionClickListener kind 7.
            4 -> {
                // The cast happens before super.onCreate and outside the try, so a wrong data type
                // throws here and is not caught below.
                val info = data as UpdateDialogData
                super.onCreate(savedInstanceState)
                // Any exception thrown while inflating or setting up the views is caught and
                // ignored, so onCreate still returns normally.
                try {
                    val holder = UpdateDialogBinding.inflate(layoutInflater)
                    binding = holder
                    (holder.first as ConstraintLayout?)?.let { setContentView(it) }
                    val cancelable = info.cancelable
                    window?.setBackgroundDrawableResource(android.R.color.transparent)
                    window?.setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    window?.setGravity(Gravity.CENTER)
                    setCancelable(cancelable)
                    (binding as UpdateDialogBinding?)?.let { current ->
                        val icon = current.second as ImageView
                        if (info.title.isNotEmpty()) {
                            (current.fifth as TextView).text = info.title
                        }
                        if (info.body.isNotEmpty()) {
                            (current.fourth as TextView).text = info.body
                        }
                        icon.clipToOutline = true
                        Glide.with(icon).load(info.imageUrl).centerCrop().into(icon)
                    }
                    (binding as UpdateDialogBinding?)?.let { current ->
                        (current.third as MaterialButton).setOnClickListener(ActionClickListener(this, 7))
                    }
                } catch (_: Exception) {
                }
                return
            }
            // Kind 5 has cancel and update buttons wired like kind 1: UpdateDialogClickListener
            // kind 0 for cancel and kind 1 for update.
            5 -> {
                super.onCreate(savedInstanceState)
                val view = layoutInflater.inflate(SdkR.layout.app_update_dialog_seven, null, false)
                var id = SdkR.id.btnCancel
                val btnCancel = ViewBindings.findChildViewById<TextView>(view, id)
                if (btnCancel != null) {
                    id = SdkR.id.btnUpdate
                    val btnUpdate = ViewBindings.findChildViewById<TextView>(view, id)
                    if (btnUpdate != null) {
                        id = SdkR.id.infoIcon
                        // infoIcon must exist in the layout, but it is not passed to
                        // ButtonTextHolder, and no image is loaded for this kind.
                        if (ViewBindings.findChildViewById<ImageView>(view, id) != null) {
                            id = SdkR.id.tvBody
                            val tvBody = ViewBindings.findChildViewById<TextView>(view, id)
                            if (tvBody != null) {
                                id = SdkR.id.tvTitle
                                val tvTitle = ViewBindings.findChildViewById<TextView>(view, id)
                                if (tvTitle != null) {
                                    val root = view as ConstraintLayout
                                    // Here the holder slots are used as: third for the body,
                                    // fourth for the title, first for cancel and second for
                                    // update.
                                    binding = ButtonTextHolder(root, btnCancel, btnUpdate, tvBody, tvTitle)
                                    setContentView(root)
                                    val info = data as UpdateDialogData
                                    val cancelable = info.cancelable
                                    window?.setBackgroundDrawableResource(android.R.color.transparent)
                                    window?.setLayout(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                    )
                                    window?.setGravity(Gravity.CENTER)
                                    setCancelable(cancelable)

                                    (binding as ButtonTextHolder?)?.let { holder ->
                                        if (info.title.isNotEmpty()) {
                                            (holder.fourth as TextView).text = info.title
                                        }
                                        if (info.body.isNotEmpty()) {
                                            (holder.third as TextView).text = info.body
                                        }
                                    }

                                    (binding as ButtonTextHolder?)?.let { holder ->
                                        (holder.first as TextView).setOnClickListener(UpdateDialogClickListener(this, 0))
                                    }

                                    (binding as ButtonTextHolder?)?.let { holder ->
                                        (holder.second as TextView).setOnClickListener(UpdateDialogClickListener(this, 1))
                                    }
                                    return
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            // Kind 6 uses a remind-later text view instead of a later button. It gets
            // UpdateDialogClickListener kind 0, and the MaterialButton gets kind 1.
            6 -> {
                super.onCreate(savedInstanceState)
                val view = layoutInflater.inflate(SdkR.layout.app_update_dialog_two, null, false)
                var id = SdkR.id.appIcon
                val appIcon = ViewBindings.findChildViewById<ImageView>(view, id)
                if (appIcon != null) {
                    id = SdkR.id.btnUpdate
                    val btnUpdate = ViewBindings.findChildViewById<MaterialButton>(view, id)
                    if (btnUpdate != null) {
                        id = SdkR.id.tvBody
                        val tvBody = ViewBindings.findChildViewById<TextView>(view, id)
                        if (tvBody != null) {
                            id = SdkR.id.tvRemindLater
                            val tvRemindLater = ViewBindings.findChildViewById<TextView>(view, id)
                            if (tvRemindLater != null) {
                                id = SdkR.id.tvTitle
                                val tvTitle = ViewBindings.findChildViewById<TextView>(view, id)
                                if (tvTitle != null) {
                                    val root = view as ConstraintLayout
                                    // In this branch, first is used as the image, third as the
                                    // body, fifth as the title, fourth as remind-later and second
                                    // as the update button.
                                    binding = UpdateDialogBinding(root, appIcon, btnUpdate, tvBody, tvRemindLater, tvTitle)
                                    setContentView(root)
                                    val info = data as UpdateDialogData
                                    val cancelable = info.cancelable
                                    window?.setBackgroundDrawableResource(android.R.color.transparent)
                                    window?.setLayout(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                    )
                                    window?.setGravity(Gravity.CENTER)
                                    setCancelable(cancelable)

                                    (binding as UpdateDialogBinding?)?.let { holder ->
                                        if (info.title.isNotEmpty()) {
                                            (holder.fifth as TextView).text = info.title
                                        }
                                        if (info.body.isNotEmpty()) {
                                            (holder.third as TextView).text = info.body
                                        }
                                        val icon = holder.first as ImageView
                                        icon.clipToOutline = true
                                        Glide.with(icon).load(info.imageUrl).centerCrop().into(icon)
                                    }

                                    (binding as UpdateDialogBinding?)?.let { holder ->
                                        (holder.fourth as TextView).setOnClickListener(UpdateDialogClickListener(this, 0))
                                    }

                                    (binding as UpdateDialogBinding?)?.let { holder ->
                                        (holder.second as MaterialButton).setOnClickListener(UpdateDialogClickListener(this, 1))
                                    }
                                    return
                                }
                            }
                        }
                    }
                }
                // Reached only when one of the five lookups returned null, and reports that view's
                // resource name.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            else -> {
                // The else branch serves kind 7 and expects binding to have been set by the
                // subscription constructor.
                super.onCreate(savedInstanceState)
                val b = binding as SubscriptionDialogBinding
                setContentView(b.root)
                // Transparent window background, full width and content-wrapped height, matching
                // the subscription layout.
                window?.setBackgroundDrawable(ColorDrawable(0))
                window?.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Back can close the dialog, but a touch outside it cannot, so the close button
                // and back are the ways out.
                setCancelable(true)
                setCanceledOnTouchOutside(false)
                // DialogViewAction kind 15 is attached to the close button through the setOnClick
                // helper.
                b.closeBtn.setOnClick(DialogViewAction(this, 15))

                // The dismiss and show listeners are registered here, after the content view is
                // set. They are only added for kind 7.
                setOnDismissListener(com.vungle.ads.internal.presenter.SubscriptionDialogDismissListener(this, 2))
                setOnShowListener(DialogShowListener(this, 1))
                return
            }
        }
    }
}
