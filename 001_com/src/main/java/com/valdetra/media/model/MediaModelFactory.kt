/*
 * Creates MediaModel instances bound to one DAO for ViewModelProvider; asking for MediaModel, or a
 * supertype of it, yields a new MediaModel, and any other class throws IllegalAccessException.
 */
package com.valdetra.media.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.valdetra.media.dao.MediaDao

class MediaModelFactory(private val musicDao:MediaDao):ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass:Class<T>):T {
        if (modelClass.isAssignableFrom(MediaModel::class.java)){
            @Suppress("UNCHECKED_CAST")
            return MediaModel(musicDao) as T
        }
        throw IllegalAccessException("MediaModelFactory Unknown ViewModel class")
    }
}
