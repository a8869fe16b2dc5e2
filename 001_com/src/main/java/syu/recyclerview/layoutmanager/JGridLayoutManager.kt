/*
 * A GridLayoutManager with the given span count and the default vertical orientation; it adds no
 * behaviour of its own.
 */
package syu.recyclerview.layoutmanager

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

class JGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount)
