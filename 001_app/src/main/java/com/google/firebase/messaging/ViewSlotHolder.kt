package com.google.firebase.messaging

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.brilaro.aifaceswap.R

/**
 * One holder under one name for several screens: the views of a layout in the slots [a] to [e],
 * or a context kept by a screen.
 * - `ViewSlotHolder(a, b, c, d, e)`: the update dialog of design four (root, icon, button, body, title);
 * - `ViewSlotHolder(b, c, d, e, kind)`: a list row (root, topView, tvPrice, tvTitle for the plan row);
 * - [inflatePermissionDialog]: permission_dialog (root, btn_allow, btn_decline, close_ic in [b] to [e]);
 * - `ViewSlotHolder(context)`: the context in [a].
 */
class ViewSlotHolder {
    @JvmField val a: Any?
    @JvmField val b: Any?
    @JvmField val c: Any?
    @JvmField val d: Any?
    @JvmField val e: Any?

    constructor(context: Context) : this(context, null, null, null, null)

    constructor(a: Any?, b: Any?, c: Any?, d: Any?, e: Any?) {
        this.a = a
        this.b = b
        this.c = c
        this.d = d
        this.e = e
    }

    /** [kind] names the layout the views come from; only the views are kept. */
    constructor(b: Any?, c: Any?, d: Any?, e: Any?, @Suppress("UNUSED_PARAMETER") kind: Int) :
        this(null, b, c, d, e)

    companion object {
        /**
         * Inflates permission_dialog unattached. Every view of the layout must be present, otherwise
         * the id of the first missing one is reported.
         */
        @JvmStatic
        fun inflatePermissionDialog(inflater: LayoutInflater): ViewSlotHolder {
            val view = inflater.inflate(R.layout.permission_dialog, null, false)
            var id = R.id.btn_allow
            val allow = ViewBindings.findChildViewById<RelativeLayout>(view, id)
            if (allow != null) {
                id = R.id.btn_decline
                val decline = ViewBindings.findChildViewById<RelativeLayout>(view, id)
                if (decline != null) {
                    id = R.id.close_ic
                    val close = ViewBindings.findChildViewById<ImageView>(view, id)
                    if (close != null) {
                        id = R.id.linearLayout4
                        if (ViewBindings.findChildViewById<LinearLayout>(view, id) != null) {
                            id = R.id.main_ic
                            if (ViewBindings.findChildViewById<ImageView>(view, id) != null) {
                                id = R.id.tvMessage
                                if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                                    id = R.id.tvTitle
                                    if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                                        return ViewSlotHolder(null, view as ConstraintLayout, allow, decline, close)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
    }
}
