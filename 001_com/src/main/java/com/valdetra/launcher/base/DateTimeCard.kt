/*
 * Hands the date_time_text layout to BaseFragment and adds nothing more.
 */
package com.valdetra.launcher.base

import com.valdetra.launcher.R

import syu.base.BaseFragment

class DateTimeCard: BaseFragment(R.layout.date_time_text) {
}
