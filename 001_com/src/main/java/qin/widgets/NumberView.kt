/*
 * Picks its image from a drawable resource looked up by name at runtime, from the XML attributes
 * or through setNumberDrawable.
 */
package qin.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * Shows one number as a drawable found by name: number_prefix followed by the number, e.g.
 * "radio_number_" and 7 show drawable radio_number_7. A number without a drawable shows nothing.
 */
class NumberView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    var prefix = ""

    init {
        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.NumberView, defStyleAttr, 0)
        prefix = array.getString(R.styleable.NumberView_number_prefix) ?: ""
        // -1 marks that no number was given, so any negative value leaves the image unset.
        val number = array.getInt(R.styleable.NumberView_number, -1)
        array.recycle()
        if (number >= 0) setNumberDrawable(number)
    }

    fun setNumberDrawable(number: Int) {
        // getIdentifier returns 0 for an unknown name, and setImageResource(0) clears the image;
        // changing prefix does not redraw until this is called again.
        setImageResource(resources.getIdentifier("$prefix$number", "drawable", context.packageName))
    }
}
