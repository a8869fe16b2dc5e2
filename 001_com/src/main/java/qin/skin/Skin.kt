/*
 * Wraps a Resources object built over an external package archive so that themed values can be
 * read from it. The companion loadSkin builds that Resources from a new AssetManager pointed at
 * the archive through reflection, reusing the application's display metrics and configuration. It
 * returns null if the archive is absent or unreadable, or if any step throws. Each getter catches
 * exceptions from its lookup and returns null instead.
 */
package qin.skin

import android.content.Context
import android.content.res.AssetManager
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable
import java.nio.file.Files
import java.nio.file.Paths
import syu.reflex.ReflexConstructor
import syu.reflex.ReflexMethod

/**
 * mRes reads from the skin archive, and packageName must be the archive's own package so getId
 * resolves names in the skin rather than in the app.
 */
class Skin(val mRes:Resources, val packageName:String, val path:String) {
    companion object{
        fun loadSkin(context: Context, skinPath:String):Skin?{
            if(!Files.exists(Paths.get(skinPath))){
                return null
            }
            // Null here means the file exists but the package manager could not parse it as an
            // archive.
            val pInfo = context.applicationContext.packageManager.getPackageArchiveInfo(skinPath, 1) ?: return null
            var skin:Skin? = null
            try{
                // addAssetPath, reached through the reflection helpers, adds the archive as a
                // source of resources for this new AssetManager.
                val assetManager = ReflexConstructor(AssetManager::class.java).params().newInstance() as AssetManager
                SkinCore.loge("created assertManager $assetManager")
                ReflexMethod("addAssetPath").target(assetManager).params(skinPath).call<Any>()
                val superRes = context.applicationContext.resources
                var superRexMetrics = superRes.displayMetrics
                // The density values are captured before the Resources constructor runs, so they
                // can be written back if the new object's metrics differ afterwards.
                val currentDensityDpi = superRexMetrics.densityDpi
                val currentDensity = superRexMetrics.density
                val currentScaledDensity = superRexMetrics.scaledDensity
                SkinCore.loge("copy superRes config :${superRexMetrics.widthPixels} x ${superRexMetrics.heightPixels} ${superRexMetrics.densityDpi}  ${superRexMetrics.density}  ${superRexMetrics.scaledDensity}")
                val superResCopyConfig = superRes.configuration
                superRexMetrics = superRes.displayMetrics
                val skinRes = Resources(
                    assetManager,
                    superRexMetrics,
                    superResCopyConfig
                )
                val skinRexMetrics = skinRes.displayMetrics
                // Forcing the app's density onto the skin metrics makes skin dimensions and
                // drawables scale as the app's do; for example, at density 2.75 a 10dp skin
                // dimension gives 27.5 from getDimension.
                if(skinRexMetrics.densityDpi != currentDensityDpi
                    || skinRexMetrics.density !=  currentDensity
                    || skinRexMetrics.scaledDensity != currentScaledDensity){
                            skinRexMetrics.density = currentDensity
                            skinRexMetrics.scaledDensity = currentScaledDensity
                            skinRexMetrics.densityDpi = currentDensityDpi
                }
                val packageName = pInfo.packageName
                skin = Skin(skinRes,packageName,skinPath)
            }catch (e:Exception){
                e.printStackTrace()
            }
            return skin
        }
    }


    fun getString(id:Int):String?{
        var a:String? = null
        try {
            a = mRes.getString(id)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Returns null when the lookup throws, such as for an id missing from the skin.
        return a
    }
    fun getString(id:Int, def:String):String?{
        var a:String? = null
        try {
            a = mRes.getString(id)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return a
    }

    fun getColor(id:Int):Int?{
        var a:Int? = null
        try {
            a = mRes.getColor(id, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return a
    }
    fun getColorStateList(id:Int):ColorStateList?{
        var a:ColorStateList? = null
        try {
            a = mRes.getColorStateList(id, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return a
    }
    fun getDimension(id:Int):Float?{
        var a:Float? = null
        try{
            a = mRes.getDimension(id)
        }catch (e:Exception){
            e.printStackTrace()
        }
        return a
    }
    fun getDimensionPixelSize(id:Int):Int?{
        var a:Int? = null
        try{
            a = mRes.getDimensionPixelSize(id)
        }catch (e:Exception){
            e.printStackTrace()
        }
        return a
    }
    fun getDrawable(id:Int):Drawable?{
        var a:Drawable? = null
        try {
            a = mRes.getDrawable(id, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return a
    }
    /**
     * Returns 0 when the entry is absent or the lookup throws; for example getId("bg", "drawable")
     * looks for a drawable named bg in the skin's package, and the resulting id is what the other
     * getters take.
     */
    fun getId(entryName:String, entryType:String):Int{
        var a:Int = 0
        try {
            a = mRes.getIdentifier(entryName, entryType, packageName)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return a
    }

    override fun toString(): String {
        return "Skin [path: $path, packageName: $packageName] "
    }

}
