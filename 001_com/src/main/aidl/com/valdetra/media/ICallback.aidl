package com.valdetra.media;

import com.valdetra.media.entities.MediaSource;

interface ICallback {
    void onPlayModeChanged(int mode);
    void onPlayStatusChanged(boolean isPlaying);
    void onSongChanged(in MediaSource song);
}
