/*
 * A click listener that ignores every click it receives.
 */
package com.eltato.New

import android.view.View

private object TicketCommentsBindItemsListener : View.OnClickListener {
    override fun onClick(view: View?) {
    }
}
