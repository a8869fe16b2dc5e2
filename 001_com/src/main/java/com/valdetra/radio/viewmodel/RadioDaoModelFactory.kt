/*
 * Builds a RadioDaoModel around one shared RadioDao for ViewModelProvider; asking for any class
 * other than RadioDaoModel or one of its supertypes throws IllegalAccessException.
 */
package com.valdetra.radio.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.valdetra.radio.dao.RadioDao

class RadioDaoModelFactory(private val radioDao: RadioDao) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(RadioDaoModel::class.java)) {
            return RadioDaoModel(radioDao) as T
        }
        throw IllegalAccessException("RadioDaoModelFactory Unknown ViewModel class");
    }
}
