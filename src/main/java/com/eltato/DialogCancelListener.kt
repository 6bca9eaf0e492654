/*
 * Dialog button listener that cancels the dialog that was clicked.
 */
package com.eltato

import android.content.DialogInterface

object DialogCancelListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, position: Int) {
        di.cancel()
    }
}
