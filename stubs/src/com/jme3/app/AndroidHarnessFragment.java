package com.jme3.app;

import android.app.Fragment;

/**
 * STAND-IN for jME3's framework-Fragment harness (jme3-android, which no registry serves): the
 * surface settings JME3Fragment sets. The GL surface is not rebuilt; the launcher's harness is
 * com.valdetra.lib3d.Jme3Scene.
 */
public class AndroidHarnessFragment extends Fragment {
    protected int eglSamples;
    protected int frameRate;
    protected int eglBitsPerPixel;
    protected int eglAlphaBits;
    protected int eglDepthBits;
    protected int eglStencilBits;
}
