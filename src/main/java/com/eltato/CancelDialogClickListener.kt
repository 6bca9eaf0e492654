/*
 * Dialog click handler that cancels whichever dialog was clicked.
 */
package com.eltato

import android.content.DialogInterface

internal object CancelDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.cancel()
    }
}
