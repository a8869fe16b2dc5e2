package qin.skin

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable

/**
 * Wrapper class to handle skin resource loading from both regular app resources and external skin packages
 */
class SkinDelegate(
    private val context: Context,
    var skin: Skin? = null
) : ISkinDelegate {

    private val resources: Resources = context.resources
    private val theme: Resources.Theme = context.theme

    /**
     * Retrieves the resource ID for a given entry name and type from the active skin
     */
    fun getId(resName: String, resType: String): Int {
        return skin?.getId(resName, resType) ?: 0
    }

    /**
     * Retrieves a drawable resource, checking skin resources first, then fallback to app resources
     */
    override fun getDrawable(resName: String, resType: String,resid: Int): Drawable? {
        // A skin ID of 0 means no skin is active or the skin lacks this entry, so lookup falls
        // through to the app's own resources.
        val skinId = getId(resName, resType)
        // A caller-supplied id wins; only when it is 0 or negative is the app resource resolved by
        // name, which costs a reflective lookup.
        val appId = resid.takeIf { it > 0 }?: resources.getIdentifier(resName, resType, context.packageName)
        return when {
            skinId > 0 -> skin?.getDrawable(skinId)
            appId > 0 -> resources.getDrawable(appId, theme)
            else -> null
        }
    }

    /**
     * Retrieves a string resource, checking skin resources first, then fallback to app resources
     */
    override fun getString(resName: String, resType: String,resid: Int): String? {
        SkinCore.loge("$resName  $resType $resid")
        val skinId = getId(resName, resType)
        return when {
            // If the skin has the entry, any null it returns is passed on as is, with no fallback
            // to app resources.
            skinId > 0 -> skin?.getString(skinId)
            else -> try {
                    // A bad or zero id makes Resources throw; that is turned into null rather than
                    // raised.
                    resources.getString(resid)
                 }catch (e:Exception){
                    null
                }
        }
    }

    override fun getString(resName: String, resType: String, resid: Int, def: String): String?  {
        val skinId = getId(resName, resType)
        return when {
            // With a skin match the skin lookup is used (null if it throws); otherwise the app
            // resource, or def when that lookup throws.
            skinId > 0 -> skin?.getString(skinId,def)
            else -> try{
                        resources.getString(resid)
                    }catch (e:Exception){
                       def
                    }
        }
    }
    /**
     * Retrieves a color resource, checking skin resources first, then fallback to app resources
     */
    override fun getColor(resName: String, resType: String, resid: Int): Int? {
        val skinId = getId(resName, resType)
        return when {
            skinId > 0 -> skin?.getColor(skinId)
            else -> try{
                        // An id of 0 or less never reaches Resources and gives null straight away.
                        if (resid > 0)
                            resources.getColor(resid, theme)
                        else
                            null
                     }catch (e:Exception){
                        null
                    }
        }
    }

    /**
     * Retrieves a color state list resource, checking skin resources first, then fallback to app resources
     */
    override fun getColorStateList(resName: String, resType: String, resid: Int): ColorStateList? {
        val skinId = getId(resName, resType)
        return when {
            skinId > 0 -> skin?.getColorStateList(skinId)
            else -> try {
                        resources.getColorStateList(resid, theme)
                    }catch (e:Exception){
                        null
                    }
        }
    }

    override fun getDimension(resName: String, resType: String,resid: Int): Float? {
        val skinId = getId(resName, resType)
        // The name lookup here only decides whether the app has the entry; the value is still read
        // through the caller's id.
        val appId = resources.getIdentifier(resName, resType, context.packageName)
        return when {
            skinId > 0 ->  skin?.getDimension(skinId)
            appId > 0 -> try {resources.getDimension(resid)}catch (e:Exception){null}
            else -> null
        }
    }

    override fun getDimensionPixelSize(resName: String, resType: String,resid: Int): Int? {
        val skinId = getId(resName, resType)
        return when {
            // With no skin match, a failing app lookup gives null instead of an exception.
            skinId > 0 -> skin?.getDimensionPixelSize(skinId)
            else -> try{resources.getDimensionPixelSize(resid)}catch (e:Exception){null}
        }
    }


    /**
     * Checks if currently using an external skin package
     */
    fun isSkinUsing(): Boolean = this.skin != null

    /**
     * Returns the current skin package path or "Def" if using default resources
     */
    fun skinPath(): String = this.skin?.path ?: "Def"

    /**
     * Prints "Def" when no skin is set, matching skinPath().
     */
    override fun toString(): String {
        return "SkinDelegate: [${skinPath()}]"
    }
}
