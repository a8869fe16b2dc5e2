/*
 * Implements jME's AudioRenderer so that every call does nothing: playback, pausing, listener and
 * environment updates and cleanup return at once. No source, filter, listener or audio data is
 * stored. The class keeps no state, so callers need no particular call order, and audio stays
 * silent wherever this renderer is installed.
 */
package com.valdetra.lib3d;

import com.jme3.audio.AudioData;
import com.jme3.audio.AudioParam;
import com.jme3.audio.AudioRenderer;
import com.jme3.audio.AudioSource;
import com.jme3.audio.Environment;
import com.jme3.audio.Filter;
import com.jme3.audio.Listener;
import com.jme3.audio.ListenerParam;

public class AndroidNullAudio implements AudioRenderer {
    public void update(float tpf) {
    }

    public void pauseAll() {
    }

    public void pauseSource(AudioSource src) {
    }

    public void cleanup() {
    }

    public void deleteFilter(Filter filter) {
    }

    public void deleteAudioData(AudioData ad) {
    }

    public void initialize() {
    }

    public void resumeAll() {
    }

    public void updateSourceParam(AudioSource src, AudioParam param) {
    }

    public void setListener(Listener listener) {
    }

    public void playSource(AudioSource src) {
    }

    public void playSourceInstance(AudioSource src) {
    }

    public void setEnvironment(Environment env) {
    }

    /**
     * Reports zero because nothing is ever played, so code that polls playback progress will see
     * it stay at the start.
     */
    public float getSourcePlaybackTime(AudioSource src) {
        return 0.0f;
    }

    public void stopSource(AudioSource src) {
    }

    public void updateListenerParam(Listener listener, ListenerParam param) {
    }
}
