package com.valdetra.media;

import com.valdetra.media.entities.RadioSource;

interface IOnlineCallback {
    void onlineChanged(in RadioSource radio, int action);
}
