package com.valdetra.media;

interface ICallback2 {
    void onVideoSizeChanged(int width, int height);
}
