/*
 * Shared log tag and virtual display name prefix for embedded views.
 */
package com.valdetra.embed

internal const val TAG = "Embedded_Task"

internal const val DISPLAY_NAME = "Embedded_Task"
