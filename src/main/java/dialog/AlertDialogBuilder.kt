package dialog

typealias AlertDialogBuilder = androidx.appcompat.app.AlertDialog.Builder
