/*
 * A LinearLayoutManager with the default vertical, non-reversed layout; it adds no behaviour of
 * its own.
 */
package syu.recyclerview.layoutmanager

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class JLinearLayoutManager(context: Context) : LinearLayoutManager(context)
