/*
 * Content-provider authority, three integer codes, and the two content URIs built from the
 * authority and names.
 */
package com.valdetra.radio

object RadioConst {
    const val AUTHORITY = "com.valdetra.radio"

    const val ALL_CODE = 1
    const val SINGLE_CODE = 2
    const val LOCAL_ASSERT = 3

    const val TABLE_URI = "content://$AUTHORITY/${Radio.TABLE}"
    const val ASSERT_URI = "content://$AUTHORITY/${Radio.ASSERT}"
}
