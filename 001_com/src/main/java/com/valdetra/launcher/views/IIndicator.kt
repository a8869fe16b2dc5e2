/*
 * Callbacks through which a page indicator follows a pager's scroll offset, selected page and
 * scroll-state changes.
 */
package com.valdetra.launcher.views

interface IIndicator {

    /**
     * 滚动监听
     */
    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)

    /**
     * 选中page
     */
    fun onPageSelected(position: Int)

    /**
     * 滚动状态切换监听
     */
    fun onPageScrollStateChanged(state: Int)

}
