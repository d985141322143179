// Stand-in for the UMP consent service's error.
package com.google.android.ump

class FormError(val errorCode: Int, val message: String)
