package appcompat

typealias ProgressDialog = androidx.appcompat.app.AlertDialog
