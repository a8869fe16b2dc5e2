/*
 * Loads a skin package in the background and installs it. doWork reads the archive path from the
 * work input, builds a Skin through Skin.loadSkin, hands it to SkinCore's shared instance and
 * reports success, or failure when no Skin could be built. The member loadSkin builds a Skin the
 * same way from the worker's application context, but it does not make the density adjustment that
 * Skin.loadSkin makes.
 */
package qin.skin

import android.content.Context
import android.content.res.AssetManager
import android.content.res.Resources
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.nio.file.Files
import java.nio.file.Paths
import syu.reflex.ReflexConstructor
import syu.reflex.ReflexMethod

class LoadSkinWorker(context: Context, workerParameters:WorkerParameters):Worker(context,workerParameters){
    override fun doWork(): Result {
        var skinPath = inputData.getString("skin_path") ?: ""
        var skin = Skin.loadSkin(applicationContext, skinPath)
        SkinCore.loge(" skin: $skin")
        var result:Result? = null
        if(skin != null){
            // setSkin runs on the worker's background thread, before the work is marked
            // successful.
            SkinCore.skinCore().setSkin(skin)
            result = Result.success()
        }
        if(result == null){
            result = Result.failure()
        }
        return result
    }

    fun loadSkin(skinPath:String):Skin?{
        if(!Files.exists(Paths.get(skinPath))){
            return null
        }
        // Null here means the file exists but the package manager could not read it as a package
        // archive; the package name read from it later scopes the skin's resource lookups.
        val pInfo = applicationContext.packageManager.getPackageArchiveInfo(skinPath, 1) ?: return null
        var skin: Skin?= null
        try{
            val assetManager = ReflexConstructor(AssetManager::class.java).params().newInstance() as AssetManager
            SkinCore.loge("ctreated assertManager $assetManager")
            ReflexMethod("addAssetPath").target(assetManager).params(skinPath).call<Any>()
            val superRes = applicationContext.resources
            val superRexMetrics = superRes.displayMetrics
            val superResCopyConfig = superRes.configuration
            val skinRes = Resources(
                assetManager,
                superRexMetrics,
                superResCopyConfig
            )
            SkinCore.loge("ctreated resources $skinRes")
            val packageName = pInfo.packageName
            skin = Skin(skinRes,packageName,skinPath)
        }catch (e:Exception){
            e.printStackTrace()
        }
        return skin
    }
}
