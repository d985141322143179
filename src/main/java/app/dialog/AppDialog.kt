package app.dialog

typealias AppDialog = androidx.appcompat.app.AlertDialog
