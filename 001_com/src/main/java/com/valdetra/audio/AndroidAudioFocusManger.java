/*
 * Tracks and requests Android audio focus for media playback through one shared instance built on
 * the application context. requestAudioFocus builds an AudioFocusRequest with this object as the
 * system callback. A granted request and each later system callback both store the focus value in
 * audioFocus and pass it, with the uiShowing flag, to the single registered OnFocusChangeListener.
 * releaseAudioFocus abandons focus through the same request object and resets audioFocus to -1, so
 * the next request goes to the system again.
 */
package com.valdetra.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

public class AndroidAudioFocusManger implements AudioManager.OnAudioFocusChangeListener
{
    public static AndroidAudioFocusManger instance;
    public final AudioManager audioManager;
    /**
     * -1 means no focus is recorded; otherwise this holds the last gain granted by
     * requestAudioFocus or the last change code delivered to onAudioFocusChange.
     */
    public int audioFocus = -1;
    /**
     * Set to the requested gain on every requestAudioFocus call, even when the request is refused
     * or short-circuited.
     */
    public int focusGain = -1;

    public boolean uiShowing = false;

    public AndroidAudioFocusManger(Context context)
    {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.audioFocus = -1;
    }

    public static AndroidAudioFocusManger getInstance(Context context)
    {
        if (instance == null)
        {
            // Only the AudioManager obtained from the application context is kept, so the caller's
            // context is not held by the singleton.
            instance = new AndroidAudioFocusManger(context.getApplicationContext());
        }
        return instance;
    }

    public int getAudioFocus()
    {
        return audioFocus;
    }

    public int getFocusGain()
    {
        return focusGain;
    }

    public boolean isUiShowing()
    {
        return uiShowing;
    }

    public AudioFocusRequest focusRequest = null;

    @Override
    public void onAudioFocusChange(int focusChange)
    {
        audioFocus = focusChange;
        if(focusChangeListener != null){
            focusChangeListener.onAudioFocusChange(this, audioFocus,uiShowing);
        }
    }

    public void releaseAudioFocus()
    {
        // The system is contacted only when focus was recorded; the reset below runs either way.
        if (audioFocus != -1)
        {
            // 释放音频焦点
            if (focusRequest != null)
            {
                audioManager.abandonAudioFocusRequest(focusRequest);
            } else
            {
                // Fallback for when no AudioFocusRequest was built; uses the older listener-based
                // abandon call.
                audioManager.abandonAudioFocus((AudioManager.OnAudioFocusChangeListener) this);
            }
        }
        audioFocus = -1;
    }

    public boolean requestAudioFocus(int stream, int duration)
    {
        this.focusGain = duration;
        // A repeat request for the value already held, e.g. AUDIOFOCUS_GAIN (1) twice in a row,
        // returns true without a new system request or listener call.
        if (duration == audioFocus)
        {
            return true;
        }

        final boolean result;
        focusRequest = new AudioFocusRequest.Builder(duration)
                .setOnAudioFocusChangeListener((AudioManager.OnAudioFocusChangeListener) this)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .build())
                .build();
        result = audioManager.requestAudioFocus(focusRequest) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;

        // 如果音频焦点请求成功，调用监听器
        if (result)
        {
            // As in onAudioFocusChange, the listener sees the new focus value.
            audioFocus = duration;
            if(focusChangeListener != null){
                focusChangeListener.onAudioFocusChange(this, audioFocus,uiShowing);
            }
        }
        return result;
    }

    public OnFocusChangeListener focusChangeListener = null;

    public void setOnFocusChangeListener(OnFocusChangeListener listener){
        this.focusChangeListener = listener;
    }

    public void setUiShowing(boolean showing){
        this.uiShowing = showing;
    }

    public interface OnFocusChangeListener
    {
        void onAudioFocusChange(AndroidAudioFocusManger manager,int focusGain,boolean showing);
    }
}
