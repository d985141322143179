package material

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import appcompat.AlertParams
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Builds a material dialog from its params.
 */
class AlertDialogBuilder(context: Context) {
    val params = AlertParams(context)

    fun setPositiveButton(textId: Int, listener: DialogInterface.OnClickListener): AlertDialogBuilder {
        params.positiveButtonText = params.context.getText(textId)
        params.positiveButtonListener = listener
        return this
    }

    fun create(): AlertDialog = MaterialAlertDialogBuilder(params.context)
        .setTitle(params.title)
        .setMessage(params.message)
        .setPositiveButton(params.positiveButtonText, params.positiveButtonListener)
        .setNegativeButton(params.negativeButtonText, params.negativeButtonListener)
        .setOnDismissListener(params.onDismissListener)
        .create()
}
