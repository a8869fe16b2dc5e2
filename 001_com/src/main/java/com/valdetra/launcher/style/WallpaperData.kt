/*
 * Holds a wallpaper title and a derived small name, so "sea" gives "sea_small".
 */
package com.valdetra.launcher.style

class WallpaperData(val title: String) {

    val smallTitle: String = "${title}_small"

}
