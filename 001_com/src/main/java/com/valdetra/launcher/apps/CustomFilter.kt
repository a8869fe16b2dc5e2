/*
 * Replaces app icons with drawables listed in an XML resource whose root tag is "customicons". The
 * constructor parses each "entry" tag into a map from ComponentName to drawable resource id, and
 * fixIcon looks components up in that map. Any exception during parsing is swallowed, so the map
 * keeps whatever entries were read before the failure. fixTitle always returns null. hiddeApp
 * reports two browser packages as hidden when a system property is set.
 */
package com.valdetra.launcher.apps

import android.content.ComponentName
import android.content.Context
import android.content.res.TypedArray
import android.content.res.XmlResourceParser
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Xml
import com.valdetra.launcher.LauncherModel
import com.valdetra.launcher.R
import com.valdetra.utils.Utils
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import java.io.IOException

class CustomFilter(
    private val mContext: Context,
    customIcons: Int
) : LauncherModel.Filter {
    private val mIconMap: HashMap<ComponentName, Int?> = HashMap<ComponentName, Int?>()

    /**
     * Skips ahead to the first start tag and leaves the parser on it. It throws if the document
     * has no start tag or if the root name differs. The caller then reads the root depth from that
     * position.
     */
    @Throws(XmlPullParserException::class, IOException::class)
    private fun beginDocument(
        parser: XmlPullParser,
        firstElementName: String
    ) {
        var type: Int
        while ((parser.next().also {
                type = it
            }) != XmlPullParser.START_TAG &&
            type != XmlPullParser.END_DOCUMENT
        ) {
        }
        if (type != XmlPullParser.START_TAG) {
            throw XmlPullParserException("No start tag found")
        }
        val name = parser.getName()
        if (name != firstElementName) {
            throw XmlPullParserException(
                ("Unexpected start tag: found " + name) +
                        ", expected " +
                        firstElementName
            )
        }
    }

    override fun fixTitle(componentName: ComponentName): String? {
        return null
    }

    /**
     * Entries written without an icon attribute are stored as 0 by getResourceId, so they fail
     * resId > 0 and the passed icon is returned unchanged. Components with no entry also get the
     * passed icon back.
     */
    override fun fixIcon(
        componentName: ComponentName,
        icon: Drawable?
    ): Drawable? {
        var resId = 0
        mIconMap.get(componentName).also {
            if (it != null) {
                resId = it
            }
        }
        if (resId > 0) {
            return mContext.resources.getDrawable(
                resId,
                null
            )
        }
        return icon
    }

    /**
     * Returns true only when persist.syu.browser_hide reads true and pkg is exactly one of the two
     * listed package names.
     */
    override fun hiddeApp(pkg: String): Boolean {
        return (Utils.getPropForBoolean(
            "persist.syu.browser_hide",
            false
        ) &&
                ("com.baidu.browser.apps" == pkg || "com.android.chrome" == pkg))
    }

    init {
        try {
            val parser: XmlResourceParser = mContext.getResources().getXml(customIcons)
            val attrs: AttributeSet = Xml.asAttributeSet(parser)
            beginDocument(parser, "customicons")
            val depth = parser.getDepth()
            var type: Int
            // The loop stops at the end tag at root depth. For example, with root depth 1, an
            // entry's end tag sits at depth 2 and the loop continues, while the root's end tag at
            // depth 1 ends it. Tags at any nesting depth are therefore examined.
            while ((parser.next().also {
                    type = it
                }) != XmlPullParser.END_TAG ||
                parser.getDepth() > depth
            ) {
                if (type == XmlPullParser.END_DOCUMENT) {
                    break
                }
                if (type != XmlPullParser.START_TAG) {
                    continue
                }
                val tagName = parser.getName()
                // Attributes are resolved for every start tag, even non-entry ones, and recycled
                // at the end of each pass.
                val a: TypedArray =
                    mContext.obtainStyledAttributes(attrs, R.styleable.Entry)
                if ("entry" == tagName) {
                    val packageName =
                        a.getString(R.styleable.Entry_pkg)
                    val className =
                        a.getString(R.styleable.Entry_clazz)
                    val icon =
                        a.getResourceId(
                            R.styleable.Entry_icon,
                            0
                        )
                    // Entries missing pkg or clazz are skipped.
                    if (!Utils.isEmptyStr(packageName) &&
                        !Utils.isEmptyStr(className)
                    ) {
                        val cn =
                            ComponentName(
                                packageName!!, className!!
                            )
                        // With duplicate components, the first entry in the file wins.
                        if (!mIconMap.containsKey(cn)) {
                            mIconMap.put(cn, icon)
                        }
                    }
                }
                a.recycle()
            }
        } catch (e: Exception) {
        }
    }
}
