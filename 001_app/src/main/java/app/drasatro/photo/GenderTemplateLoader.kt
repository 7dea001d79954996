/*
 * Opens the processing dialog for the chosen image, using a male or female picture picked by
 * isMale. It stores the dialog in the fragment's loadingDialog before showing it.
 */
package app.drasatro.photo

import android.net.Uri
import app.dialogs.ProcessingDialogFactory
import app.tasks.TaskRunner
import com.brilaro.aifaceswap.R
import com.brilaro.aifaceswap.ui.drasaTro.DrasaTroFragment

class GenderTemplateLoader(private val fragment: DrasaTroFragment, private val uri: Uri) {
    suspend fun load() {
        // Nothing is shown when the fragment is detached, when its binding is null, or when
        // activity is null.
        if (!fragment.isAdded || fragment.binding == null) return
        fragment.activity?.let { activity ->
            val imageRes = if (fragment.isMale) R.drawable.gender_male else R.drawable.gender_female
            val emptyUri = Uri.EMPTY
            // Only the Uri passed as the fifth argument carries the chosen image, and TaskRunner
            // gets index 7 with this fragment.
            val dialog = ProcessingDialogFactory.create(imageRes, null, emptyUri, emptyUri, uri, fragment, activity, "", TaskRunner(fragment, 7))
            fragment.loadingDialog = dialog
            dialog.show()
        }
    }
}
