/*
 * Declares an empty class with no members or behaviour.
 */
package com.valdetra.launcher.bt

class TelephoneNumberBar {
}
