/*
 * A dialog button listener that cancels the dialog, whichever button was pressed.
 */
package com.eltato.New

import android.content.DialogInterface

private object TicketCommentsCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.cancel()
    }
}
