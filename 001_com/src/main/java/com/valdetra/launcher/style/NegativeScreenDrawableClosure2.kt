/*
 * Builds a 100x100 bitmap drawable whose fill is a horizontal two-colour gradient shaded from top
 * to bottom by a vertical white gradient that fades to transparent.
 */
package com.valdetra.launcher.style

import android.graphics.Color
import android.graphics.ComposeShader
import android.graphics.LinearGradient
import android.graphics.PorterDuff
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import com.valdetra.utils.BitmapUtils

internal object NegativeScreenDrawableClosure2 : () -> BitmapDrawable {
    override fun invoke(): BitmapDrawable {
        // MULTIPLY combines the two shaders at each pixel. The vertical layer, going from partly
        // opaque white to transparent, therefore scales the horizontal colours more weakly further
        // down.
        val shader = ComposeShader(
            LinearGradient(
                0f,
                0f,
                100f,
                0f,
                Color.parseColor("#9C27B0"),
                Color.parseColor("#4CAF50"),
                Shader.TileMode.CLAMP
            ),
            LinearGradient(0f, 0f, 0f, 100f,
                Color.parseColor("#9FFFFFFF"),
                Color.parseColor("#00FFFFFF"),
                Shader.TileMode.CLAMP
            ), PorterDuff.Mode.MULTIPLY
        )
        // Both gradients run from 0 to 100 with CLAMP, which matches the 100x100 bitmap, so each
        // gradient spans exactly one full side.
        return BitmapDrawable(BitmapUtils.createBitmap(100f, 100f, shader))
    }
}
