/*
 * Dialog button listener that cancels the dialog and does nothing else.
 */
package com.eltato

import android.content.DialogInterface

internal object InstallTweeterDialogCancel : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        di.cancel()
    }
}
