/*
 * Fills in the harness fragment's multisample count, frame rate and EGL colour, alpha, depth and
 * stencil sizes, then hands creation to the harness.
 */
package com.valdetra.lib3d;

import android.os.Bundle;

import com.jme3.app.AndroidHarnessFragment;

public class JME3Fragment extends AndroidHarnessFragment {

    public void config() {
        this.eglSamples = 4;
        this.frameRate = 45;
        this.eglBitsPerPixel = 24;
        this.eglAlphaBits = 8;
        this.eglDepthBits = 16;
        this.eglStencilBits = 8;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so these fields already hold their values while the base
        // class's creation code executes.
        config();
        super.onCreate(savedInstanceState);
    }
}
