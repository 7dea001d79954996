/*
 * Shows one of several download-prompt layouts, or a loading screen, from a single Dialog
 * subclass, chosen by an integer type fixed at construction. The prompt constructor keeps the
 * owning activity as host and takes the type from the caller. The four-argument constructor always
 * sets type 4, which falls to the loading branch, and stores an optional custom root layout and
 * text. onCreate inflates the layout for the type, checks that each required child view exists,
 * stores a binding object, sets up the content view and window, and wires click listeners. If a
 * required view is missing, creation stops with a NullPointerException that names that view's
 * resource.
 */
package app.dialog

import ads.util.DensityUtils
import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import android.graphics.drawable.ColorDrawable
import androidx.fragment.app.FragmentActivity
import app.ixbeno.imageproc.ActionClickListener
import app.databinding.AppTransferDialogFourBinding
import app.imageprocessing.CallbackDispatcher
import app.zalneren.DismissListener
import app.zalneren.ShowListener
import analytics.AnalyticsLogger
import androidx.viewbinding.ViewBindings
import com.testads.sdk.R

class AppTransferDialog : Dialog {
    /**
     * Holds an AppTransferDialogFourBinding for types 0 and 2 and an AppTransferHolder for types 1
     * and 3. It stays null for the loading type, and stays null until onCreate succeeds, so
     * readers must cast to the class that matches type.
     */
    var binding: Any? = null
    /**
     * Only the loading constructor sets this; when it is null, the loading layout keeps its own
     * top text.
     */
    private var content: String? = null
    // The owning activity, or the custom root layout of the loading dialog
    private val host: KeyEvent.Callback?

    /** The owning activity (the second constructor), or the custom root layout. */
    val hostActivity: KeyEvent.Callback?
        get() = host
    /**
     * Selects the onCreate branch. Values 0 to 3 pick a prompt layout; any other value, including
     * the 4 set by the loading constructor, shows the loading layout.
     */
    private val type: Int
    /**
     * For the prompt types this goes straight to setCancelable. In the loading branch it only
     * chooses between a full-screen and a wrap-content window, and the dialog is made
     * non-cancelable either way.
     */
    private val isCancelable: Boolean


     /**
      * Loading-dialog constructor. The activity must be non-null, because the !! throws before any
      * field is set, but it is not kept. Instead, host holds the optional custom root view. This
      * constructor uses the default dialog theme, unlike the prompt constructor.
      */
     constructor(activity: FragmentActivity?, view: ConstraintLayout?, isCancelable: Boolean,content:String?) : super(activity!!) {
          type = 4
          host = view
          this.isCancelable = isCancelable
          this.content = content
      }

    /**
     * Prompt constructor, using the AppTransferDialog style. The activity becomes host, which
     * types 2 and 3 later cast to FragmentActivity; content stays null.
     */
    constructor(context: FragmentActivity?, isCancelable: Boolean, type: Int) : super(
        context!!,
        R.style.AppTransferDialog
    ) {
        this.type = type
        host = context
        this.isCancelable = isCancelable
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Each branch calls super.onCreate first, then checks views in a fixed order. It reassigns
        // id before each lookup, so when a lookup fails, id still names that view for the
        // exception at the end of the branch.
        when (type) {
            0 -> {
                super.onCreate(savedInstanceState)
                // Inflated with a null parent so the layout's own root becomes the content view.
                // That root must be a ConstraintLayout, or the cast in the binding call throws
                // ClassCastException.
                val inflate = layoutInflater.inflate(R.layout.app_transfer_dialog_four, null, false)
                var id = R.id.btnClose
                val image = ViewBindings.findChildViewById(inflate, id) as ImageView?
                if (image != null) {
                    id = R.id.btnDownload
                    val downloadButton =
                        ViewBindings.findChildViewById(inflate, id) as Button?
                    if (downloadButton != null) {
                        id = R.id.infoIcon
                        val image2 = ViewBindings.findChildViewById(inflate, id) as ImageView?
                        if (image2 != null) {
                            id = R.id.tvBody
                            val view =
                                ViewBindings.findChildViewById(inflate, id) as TextView?
                            if (view != null) {
                                id = R.id.tvTitle
                                // tvTitle, tvBody and infoIcon are only checked for presence. The
                                // binding keeps just the root, the close image and the download
                                // button.
                                if ((ViewBindings.findChildViewById(
                                        inflate,
                                        id
                                    ) as TextView?) != null
                                ) {
                                    binding = AppTransferDialogFourBinding(
                                        inflate as ConstraintLayout,
                                        image,
                                        downloadButton
                                    )
                                    setContentView(inflate)
                                    // setLayout(-1, -2) means MATCH_PARENT width and WRAP_CONTENT
                                    // height, and ColorDrawable(0) is a transparent background.
                                    // Each window step is skipped if getWindow returns null.
                                    if (getWindow() != null) {
                                        getWindow()!!.setLayout(-1, -2)
                                    }
                                    if (getWindow() != null) {
                                        getWindow()!!.setBackgroundDrawable(ColorDrawable(0))
                                    }
                                    setCancelable(isCancelable)
                                    // The download button gets click code 0 and the close image
                                    // gets code 1; both listeners receive this dialog.
                                    val binding1 = binding as AppTransferDialogFourBinding?
                                    binding1?.btnDownload?.setOnClickListener(
                                        AppTransferClickListener(
                                            this,
                                            0
                                        )
                                    )
                                    val binding2 = binding as AppTransferDialogFourBinding?
                                    binding2?.btnClose?.setOnClickListener(
                                        AppTransferClickListener(
                                            this,
                                            1
                                        )
                                    )
                                    // Returning here skips the throw below, so any fall-through
                                    // means a required view was absent.
                                    return
                                }
                            }
                        }
                    }
                }
                // The message uses the resource name of the id where the nested checks stopped.
                // For example, if the close image was found but the button was not, it names
                // btnDownload.
                throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(
                    id
                ))
            }

            1 -> {
                super.onCreate(savedInstanceState)
                val inflate2 = layoutInflater.inflate(R.layout.app_transfer_dialog_one, null, false)
                // Type 1 requires appIcon, btnDownload, tvBody, tvRemindLater and tvTitle, but
                // keeps only the button and the remind-later text.
                var id = R.id.appIcon
                if ((ViewBindings.findChildViewById(
                        inflate2,
                        id
                    ) as ImageView?) != null
                ) {
                    id = R.id.btnDownload
                    val button =
                        ViewBindings.findChildViewById(inflate2, id) as Button?
                    if (button != null) {
                        id = R.id.tvBody
                        if ((ViewBindings.findChildViewById(inflate2, id) as TextView?) != null) {
                            id = R.id.tvRemindLater
                            val textView =
                                ViewBindings.findChildViewById(inflate2, id) as TextView?
                            if (textView != null) {
                                id = R.id.tvTitle
                                if ((ViewBindings.findChildViewById(
                                        inflate2,
                                        id
                                    ) as TextView?) != null
                                ) {
                                    // first is the download Button and second is the remind-later
                                    // TextView; the listener code below casts them back to those
                                    // classes.
                                    binding = AppTransferHolder(
                                        inflate2 as ConstraintLayout,
                                        button,
                                        textView,
                                        26
                                    )
                                    setContentView(inflate2)
                                    if (getWindow() != null) {
                                        getWindow()!!.setLayout(-1, -2)
                                    }
                                    if (getWindow() != null) {
                                        getWindow()!!.setBackgroundDrawable(ColorDrawable(0))
                                    }
                                    setCancelable(isCancelable)
                                    // Mirrors type 0: the download button gets code 0 and the
                                    // remind-later text gets code 1.
                                    val binding3 = binding as AppTransferHolder?
                                    if (binding3 != null) {
                                        (binding3.first as Button).setOnClickListener(AppTransferClickListener(this, 0))
                                    }
                                    val remindBinding = binding as AppTransferHolder?
                                    if (remindBinding != null) {
                                        (remindBinding.second as TextView).setOnClickListener(AppTransferClickListener(this, 1))
                                    }

                                    return
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + inflate2.resources.getResourceName(
                    id
                ))
            }

            2 -> {
                super.onCreate(savedInstanceState)
                val inflate3 =
                    layoutInflater.inflate(R.layout.app_transfer_dialog_three, null, false)
                // Type 2 builds the same binding class as type 0, but passes the app icon where
                // type 0 passes the close image.
                var id = R.id.appIcon
                val image3 = ViewBindings.findChildViewById(inflate3, id) as ImageView?
                if (image3 != null) {
                    id = R.id.btnDownload
                    val downloadButton =
                        ViewBindings.findChildViewById(inflate3, id) as Button?
                    if (downloadButton != null) {
                        id = R.id.tvBody
                        if ((ViewBindings.findChildViewById(
                                inflate3,
                                id
                            ) as TextView?) != null
                        ) {
                            id = R.id.tvTitle
                            if ((ViewBindings.findChildViewById(
                                    inflate3,
                                    id
                                ) as TextView?) != null
                            ) {
                                binding = AppTransferDialogFourBinding(
                                    inflate3 as ConstraintLayout,
                                    image3,
                                    downloadButton
                                )
                                setContentView(inflate3)
                                if (getWindow() != null) {
                                    getWindow()!!.setLayout(-1, -2)
                                }
                                if (getWindow() != null) {
                                    getWindow()!!.setBackgroundDrawable(ColorDrawable(0))
                                }
                                setCancelable(isCancelable)
                                // host is cast to FragmentActivity without a check, so this branch
                                // depends on the prompt constructor having been used. The
                                // dispatcher receives this dialog and code 2.
                                DensityUtils.attachCallback(
                                    host as FragmentActivity, CallbackDispatcher(this, 2)
                                )
                                val binding4 = binding as AppTransferDialogFourBinding?
                                binding4?.btnDownload?.setOnClickListener(ActionClickListener(this, 1))
                                return
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + inflate3.resources.getResourceName(
                    id
                ))
            }

            3 -> {
                super.onCreate(savedInstanceState)
                // btnDownload is looked up as a TextView in this layout. The cast also accepts a
                // Button, since Button extends TextView.
                val inflate4 = layoutInflater.inflate(R.layout.app_transfer_dialog_two, null, false)
                var id = R.id.appIcon
                val image4 = ViewBindings.findChildViewById(inflate4, id) as ImageView?
                if (image4 != null) {
                    id = R.id.btnDownload
                    val textView2 =
                        ViewBindings.findChildViewById(inflate4, id) as TextView?
                    if (textView2 != null) {
                        id = R.id.tvBody
                        if ((ViewBindings.findChildViewById(
                                inflate4,
                                id
                            ) as TextView?) != null
                        ) {
                            id = R.id.tvTitle
                            if ((ViewBindings.findChildViewById(
                                    inflate4,
                                    id
                                ) as TextView?) != null
                            ) {
                                // first is the app icon and second is the download text, which the
                                // listener block below casts to TextView.
                                binding = AppTransferHolder(
                                    inflate4 as ConstraintLayout,
                                    image4,
                                    textView2,
                                    27
                                )
                                setContentView(inflate4)
                                if (getWindow() != null) {
                                    getWindow()!!.setLayout(-1, -2)
                                }
                                if (getWindow() != null) {
                                    getWindow()!!.setBackgroundDrawable(ColorDrawable(0))
                                }
                                setCancelable(isCancelable)
                                // Same unchecked host cast as type 2, with dispatcher code 3.
                                DensityUtils.attachCallback(
                                    host as FragmentActivity, CallbackDispatcher(this, 3)
                                )
                                // The download text gets ActionClickListener code 2, which is not
                                // the code type 2 uses for its button.
                                val binding5 = binding as AppTransferHolder?
                                if (binding5 != null) {
                                    // Underline the download text
                                    (binding5.second as TextView).paintFlags =
                                        (binding5.second as TextView).paintFlags or 8
                                    (binding5.second as TextView).setOnClickListener(ActionClickListener(this, 2))
                                }
                                return
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + inflate4.resources.getResourceName(
                    id
                ))
            }

            else -> {
                super.onCreate(savedInstanceState)
                val inflate5 = layoutInflater.inflate(R.layout.loading_ads_dialog_sdk, null, false)
                // Loading branch: progressBar2, root_view and topText must all exist in the
                // inflated layout, even when a custom host layout replaces it as the content view.
                var id = R.id.progressBar2
                if ((ViewBindings.findChildViewById(
                        inflate5,
                        id
                    ) as ProgressBar?) != null
                ) {
                    id = R.id.root_view
                    if ((ViewBindings.findChildViewById(
                            inflate5,
                            id
                        ) as ConstraintLayout?) != null
                    ) {
                        id = R.id.topText
                        val textView3 =
                            ViewBindings.findChildViewById(inflate5, id) as TextView?
                        if (textView3 != null) {
                            // A custom root layout replaces the inflated one when given
                            val viewGroup =
                                host as? ConstraintLayout ?: inflate5 as ConstraintLayout
                            setContentView(viewGroup)
                            // The text lookup runs against whichever root was chosen, so a custom
                            // host needs its own topText child. The safe call skips the update if
                            // none is found.
                            if (content != null) {
                                viewGroup.findViewById<TextView>(R.id.topText)?.setText(content)
                            }
                            AnalyticsLogger.log(
                                "LoadingDialogOnCreate",
                                "LoadingDialogOnCreate-->Called"
                            )
                            if (getWindow() != null) {
                                getWindow()!!.setBackgroundDrawable(ColorDrawable(0))
                            }
                            // Here isCancelable only sets the size: true gives a full-screen
                            // window (-1, -1), false a wrap-content window (-2, -2).
                            if (isCancelable) {
                                if (getWindow() != null) {
                                    getWindow()!!.setLayout(-1, -1)
                                }
                            } else {
                                if (getWindow() != null) {
                                    getWindow()!!.setLayout(-2, -2)
                                }
                            }
                            // Whatever isCancelable was, neither the back key nor a touch outside
                            // the window closes the loading dialog.
                            setCancelable(false)
                            setCanceledOnTouchOutside(false)
                            // Both listeners are constructed with code 1 and registered while
                            // onCreate runs, before this showing completes.
                            setOnDismissListener(DismissListener(1))
                            setOnShowListener(ShowListener(1))
                            return
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + inflate5.resources.getResourceName(
                    id
                ))
            }
        }
    }
}
