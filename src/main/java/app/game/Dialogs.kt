package app.game

import android.app.Dialog
import androidx.appcompat.app.AlertDialog

/** The screens that keep an open dialog, which its listeners clear. */
interface DialogHost {
    var _dialog: AlertDialog?
}

/** Closes a dialog the screens keep. */
fun Dialog.close() = dismiss()
