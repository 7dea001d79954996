package app.imageprocessing

import android.widget.EditText
import androidx.fragment.app.FragmentActivity

/** A feedback form: name, subject and feedback, with send and close. */
interface FeedbackHost {
    val activity: FragmentActivity

    /** The form's fields. */
    fun binding(): Fields

    fun dismiss()
    fun onDismissed()
    fun onSend()

    class Fields(val nameInput: EditText, val subjectInput: EditText, val feedbackInput: EditText)
}
