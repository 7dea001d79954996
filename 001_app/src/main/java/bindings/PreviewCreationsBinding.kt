package bindings

import android.view.View

/** The views of the full-screen creation screen (R.layout.fragment_preview_creations), set by the fragment. */
class PreviewCreationsBinding {
    var adContainer: View? = null
    var backBtn: View? = null
    var deleteView: View? = null
    var facebookView: View? = null
    var imagePreview: View? = null
    var moreView: View? = null
    var topView: View? = null
    var twitterView: View? = null
    var whatsappView: View? = null
}
