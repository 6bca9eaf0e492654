package com.eltato

import android.view.View

// Item click in the ticket message list does nothing.
object BindItemsClickListener: View.OnClickListener {
    /**
     * Left empty so tapping a message row has no effect.
     */
    override fun onClick(v: View?) {
    }
}
