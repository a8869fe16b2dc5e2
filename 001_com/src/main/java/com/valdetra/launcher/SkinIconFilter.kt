/*
 * Supplies icon, title and hiding overrides through the LauncherModel.Filter interface. The
 * constructor parses an XML resource whose root must be "customicons", reading each "entry"
 * element's pkg, clazz, icon and resName attributes into a map keyed by ComponentName. fixIcon
 * later asks the SkinCore skin delegate for a drawable by that resource name and falls back to the
 * caller's icon. fixTitle and hiddeApp use only the given component or package and values read
 * through Utils.
 */
package com.valdetra.launcher

import android.content.ComponentName
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Xml
import com.valdetra.utils.Utils
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import qin.skin.SkinCore
import java.io.IOException

class SkinIconFilter(private val mContext: Context, customIcons: Int) : LauncherModel.Filter {
    private val mIconMap = HashMap<ComponentName, IconInfo>()

    init {
        try {
            val xml = mContext.resources.getXml(customIcons)
            val set = Xml.asAttributeSet(xml)
            // Throws if the first start tag is missing or not "customicons"; the catch below then
            // leaves the map empty, so fixIcon returns every icon unchanged.
            beginDocument(xml, "customicons")
            val depth = xml.depth
            var type: Int

            // Loops until the root's own end tag closes; with the root at depth 1, an entry's end
            // tag at depth 2 keeps the loop going.
            while ((xml.next().also { type = it } != XmlPullParser.END_TAG || xml.depth > depth)
                && type != XmlPullParser.END_DOCUMENT) {

                if (type != XmlPullParser.START_TAG) {
                    continue
                }

                val name = xml.name
                // Attributes are obtained for every start tag, not just entries, and recycled at
                // the bottom of each pass.
                val array = mContext.obtainStyledAttributes(set, R.styleable.Entry)

                if ("entry" == name) {
                    val pkg = array.getString(R.styleable.Entry_pkg)
                    val clazz = array.getString(R.styleable.Entry_clazz)
                    // A missing icon attribute gives 0 as the default id.
                    val icon = array.getResourceId(R.styleable.Entry_icon, 0)
                    val resName = array.getString(R.styleable.Entry_resName) ?: ""

                    if (!Utils.isEmptyStr(pkg) && !Utils.isEmptyStr(clazz)) {
                        val componentName = ComponentName(pkg!!, clazz!!)
                        // The first entry for a component wins; later duplicates are ignored.
                        if (!mIconMap.containsKey(componentName)) {
                            mIconMap[componentName] = IconInfo(componentName, resName, icon)
                        }
                    }
                }

                array.recycle()
            }
        } catch (e: Exception) {
            // Ignore exception
        }

    }

    override fun hiddeApp(pkg: String): Boolean {
        return Utils.getPropForBoolean("persist.syu.browser_hide", false) && (pkg == "com.baidu.browser.apps" || "com.android.chrome" == pkg)
    }

    override fun fixIcon(componentName: ComponentName, icon: Drawable?): Drawable? {
        val info = mIconMap[componentName]
        if (info != null) {
            // Looks up by the entry's resName with type "drawable" and its default id; a null
            // result falls through to return the given icon.
            val drawable = SkinCore.skinCore().skinDelegate.getDrawable(info.resName,
                    "drawable", info.defId)
            if (drawable != null) {
                return drawable
            }
        }
        return icon

    }

    override fun fixTitle(componentName: ComponentName): String? {
        // Only these two class names get a new title; a non-empty newname takes priority over
        // voicename, and null is returned when neither is set or the class differs.
        if ("com.valdetra.voice.VoiceLaunch" == componentName.className || "com.valdetra.voice.Launch" == componentName.className) {
            val voicename = Utils.getPropForString("syu.voicename", "")
            val newname = Utils.getPropForString("persist.syu.voice.newname", "")
            if (!TextUtils.isEmpty(newname))
                return "车助理·$newname"
            if (!TextUtils.isEmpty(voicename)) {
                return "车助理·$voicename"
            }
        }
        return null
    }

    @Throws(XmlPullParserException::class, IOException::class)
    private fun beginDocument(parser: XmlPullParser, firstElementName: String) {
        var type: Int
        // Skips everything before the first start tag and leaves the parser on it, so the caller's
        // depth is the root's depth.
        while ((parser.next().also { type = it } != XmlPullParser.START_TAG) && type != XmlPullParser.END_DOCUMENT) {
        }

        if (type != XmlPullParser.START_TAG) {
            throw XmlPullParserException("No start tag found")
        }

        if (parser.name != firstElementName) {
            throw XmlPullParserException("Unexpected start tag: found " + parser.name +
                    ", expected " + firstElementName)
        }
    }

    data class IconInfo(val comp: ComponentName, val resName: String, val defId: Int)
}
