package appcompat

import android.content.Context
import android.content.DialogInterface

/**
 * What a dialog will show, filled in before it is built.
 */
class AlertParams(val context: Context) {
    var title: CharSequence? = null
    var message: CharSequence? = null
    var positiveButtonText: CharSequence? = null
    var positiveButtonListener: DialogInterface.OnClickListener? = null
    var negativeButtonText: CharSequence? = null
    var negativeButtonListener: DialogInterface.OnClickListener? = null
    var onDismissListener: DialogInterface.OnDismissListener? = null
}
