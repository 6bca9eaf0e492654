/*
 * Dialog button listener that cancels the dialog it belongs to.
 */
package com.eltato

import android.content.DialogInterface

object DeleteDialogCancelListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, position: Int) {
        di.cancel()
    }
}
