/*
 * Reads storage volume data from StorageManager by passing method names and targets to
 * ReflexMethod and casting each result. getMountedStorages turns each volume into a StorageInfo
 * holding its path, state and removable flag.
 */
package syu.utils

import android.content.Context
import android.os.storage.StorageManager
import android.os.storage.StorageVolume
import syu.reflex.ReflexMethod

/**
 * 功能: 存储设备管理器
 */
object StorageUtils {

    /**
     * A null call result comes back as null.
     */
    fun getAllStoragePaths(context: Context): Array<String?>? = ReflexMethod("getVolumePaths").target(context.applicationContext.getSystemService(Context.STORAGE_SERVICE) as StorageManager).call() as Array<String?>?

    fun getMountedStorages(context: Context): MutableList<StorageInfo> {
        val mountedStorages: MutableList<StorageInfo> = mutableListOf()
        val mStorageManager = context.applicationContext.getSystemService(Context.STORAGE_SERVICE) as StorageManager
        val volumes = ReflexMethod("getVolumeList").target(mStorageManager).call() as Array<StorageVolume>?
        if (volumes != null) {
            for (item in volumes) {
                // Volumes are kept whatever their state; only those with a null or empty path are
                // dropped.
                val path = ReflexMethod("getPath").target(item).call() as String?
                val state = ReflexMethod("getState").target(item).call() as String?
                val removable = ReflexMethod("isRemovable").target(item).call() as Boolean?
                if (!path.isNullOrEmpty()) mountedStorages.add(StorageInfo(path, state, removable))
            }
        }
        return mountedStorages
    }

    data class StorageInfo(var path: String?, var state: String?, val removable: Boolean?) {
        /**
         * Two StorageInfo values compare equal when their paths match; a null path never equals
         * another StorageInfo. hashCode uses the path only.
         */
        override fun equals(other: Any?): Boolean = if (other is StorageInfo) path?.equals(other.path) ?: false else super.equals(other)

        /**
         * Because equality uses only the path, a HashSet or distinct() keeps one entry per path
         * even when state or removable differ.
         */
        override fun hashCode(): Int = path?.hashCode() ?: 0
    }
}
