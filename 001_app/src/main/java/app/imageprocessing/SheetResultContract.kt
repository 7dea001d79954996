package app.imageprocessing

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts

/**
 * The photo sheet's activity-result contracts, by [kind]: 2 asks for several permissions (input
 * the permission names, result the grant map), any other kind starts an activity for its result
 * (input the Intent, result the ActivityResult).
 */
class SheetResultContract(kind: Int) : ActivityResultContract<Any?, Any?>() {
    @Suppress("UNCHECKED_CAST")
    private val contract = (
        if (kind == 2) ActivityResultContracts.RequestMultiplePermissions()
        else ActivityResultContracts.StartActivityForResult()
    ) as ActivityResultContract<Any?, Any?>

    override fun createIntent(context: Context, input: Any?): Intent = contract.createIntent(context, input)

    override fun parseResult(resultCode: Int, intent: Intent?): Any? = contract.parseResult(resultCode, intent)

    override fun getSynchronousResult(context: Context, input: Any?): SynchronousResult<Any?>? =
        contract.getSynchronousResult(context, input)
}
