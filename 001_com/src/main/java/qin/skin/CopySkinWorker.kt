/*
 * Copies a file in the background: the work input gives the source and destination paths, and the
 * work succeeds only when both are present and FileUtils.copy returns true.
 */
package qin.skin

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import syu.utils.FileUtils

class CopySkinWorker(context: Context, workerParameters: WorkerParameters):Worker(context,workerParameters){
    override fun doWork(): Result {
        var src = inputData.getString("source")
        var dest = inputData.getString("dest")
        if(src == null || dest == null){
            return Result.failure()
        }
        if(FileUtils.copy(src,dest)){
            return Result.success().apply { outputData.keyValueMap }
        }
        return Result.failure()
    }
}
