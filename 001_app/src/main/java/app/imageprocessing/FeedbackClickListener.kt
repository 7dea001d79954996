package app.imageprocessing

import android.view.View
import android.widget.Toast
import com.brilaro.aifaceswap.R
import app.support.sendFeedbackEmail

/**
 * Kind 0 closes the host and then notifies it. Any other kind validates name, subject and feedback
 * in that order before sending.
 */
class FeedbackClickListener(val owner: app.imageprocessing.FeedbackHost, val kind: Int) :
    (View) -> Unit {
    override fun invoke(view: View){
        when (kind) {
            0 -> {
                owner.dismiss()
                owner.onDismissed()
            }
            else -> {
                // Checks that all fields are filled. If they are, the feedback email is sent.
                if (owner.binding().nameInput.text.toString().length == 0) {
                    // If not filled then it will show the error and notify the user.
                    owner.binding().nameInput.error = owner.activity.getString(R.string.type_name)
                    // Only the first empty field is flagged per click. A whitespace-only value
                    // passes, because only length 0 counts as empty.
                    Toast.makeText(
                        owner.activity,
                        owner.activity.getString(R.string.write_your_name),
                        Toast.LENGTH_SHORT
                    ).show()
                } else if (owner.binding().subjectInput.text.toString().length == 0) {
                    // If not filled then it will show the error and notify the user.
                    owner.binding().subjectInput.error = owner.activity.getString(R.string.type_subject)
                    Toast.makeText(
                        owner.activity,
                        owner.activity.getString(R.string.write_your_subject),
                        Toast.LENGTH_SHORT
                    ).show()
                } else if (owner.binding().feedbackInput.text.toString().length == 0) {
                    // If not filled then it will show the error and notify the user.
                    owner.binding().feedbackInput.error = owner.activity.getString(R.string.type_feedback)
                    Toast.makeText(
                        owner.activity,
                        owner.activity.getString(R.string.write_your_feedback),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // If filled then it will dismiss the dialog.
                    owner.dismiss()
                    // Then the feedback email will be sent.
                    owner.onSend()
                    // The three inputs are read here, after dismiss and onSend, rather than
                    // captured beforehand.
                    sendFeedbackEmail(
                        owner.activity,
                        owner.binding().nameInput.text.toString(),
                        owner.binding().subjectInput.text.toString(),
                        owner.binding().feedbackInput.text.toString()
                    )
                }
            }
        }
    }
}
