package com.valdetra.media.entities;

parcelable RadioSource;
