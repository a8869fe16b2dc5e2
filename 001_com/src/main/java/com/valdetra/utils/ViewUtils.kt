/*
 * Declares an empty singleton object with no members.
 */
package com.valdetra.utils

object ViewUtils
