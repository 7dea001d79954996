package app.listeners

import android.graphics.Bitmap
import app.ixbeno.imageproc.FaceDetectionCallback
import app.support.FaceResult
import app.ui.callbacks.DispatchCallback
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.mlkit.vision.face.Face

/**
 * The listeners of the age intro screen's face detection. Kind 2 hands the found faces to its
 * DispatchCallback; kind 3 reports a failed detection to its FaceDetectionCallback as ERROR.
 */
class RequestHandler(private val target: Any, private val kind: Int) :
    OnSuccessListener<List<Face>>, OnFailureListener {

    override fun onSuccess(faces: List<Face>) {
        if (kind == 2) {
            (target as DispatchCallback).invoke(faces)
        }
    }

    override fun onFailure(e: Exception) {
        if (kind == 3) {
            (target as FaceDetectionCallback).invoke(FaceResult.ERROR, null as Bitmap?)
        }
    }
}
