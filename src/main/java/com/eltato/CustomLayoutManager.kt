package com.eltato

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * The message lists' layout manager: a linear list in the given orientation, first item at the top.
 */
class CustomLayoutManager(context: Context, orientation: Int) : LinearLayoutManager(context, orientation, false)
