package com.jme3.system.android;

import com.jme3.audio.AudioRenderer;
import com.jme3.system.AppSettings;
import com.jme3.system.JmeContext;
import com.jme3.system.JmeSystemDelegate;

import java.io.OutputStream;
import java.net.URL;
import java.nio.ByteBuffer;

/**
 * STAND-IN for jME3's Android system (jme3-android, which no registry serves), the platform
 * JmeSystem finds: its contexts are OGLESContext, its assets are configured by Android.cfg.
 * There is no sound device and no image writer here.
 */
public class JmeAndroidSystem extends JmeSystemDelegate {

    @Override
    public URL getPlatformAssetConfigURL() {
        return JmeAndroidSystem.class.getResource("/com/jme3/asset/Android.cfg");
    }

    @Override
    public JmeContext newContext(AppSettings settings, JmeContext.Type contextType) {
        OGLESContext context = new OGLESContext();
        context.setSettings(settings);
        return context;
    }

    @Override
    public AudioRenderer newAudioRenderer(AppSettings settings) {
        // jME3's Android system returns an OpenAL renderer here instead of throwing.
        throw new UnsupportedOperationException("no sound device here");
    }

    @Override
    public void writeImageFile(OutputStream outStream, String format, ByteBuffer imageData, int width, int height) {
        // jME3 there compresses a bitmap to PNG or JPEG.
        throw new UnsupportedOperationException("no image writer here");
    }

    @Override
    public void initialize(AppSettings settings) {
    }

    @Override
    public void showSoftKeyboard(boolean show) {
    }
}
