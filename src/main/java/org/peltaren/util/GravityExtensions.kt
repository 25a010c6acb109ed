package org.peltaren.util

import android.view.Gravity
import android.view.View

/** This gravity with START/END resolved to LEFT/RIGHT for the default (left-to-right) layout direction. */
fun Int.absolute(): Int = Gravity.getAbsoluteGravity(this, View.LAYOUT_DIRECTION_LTR)
