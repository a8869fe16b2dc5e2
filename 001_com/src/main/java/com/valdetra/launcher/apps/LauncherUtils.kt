/*
 * Builds launcher entries (display name, component, icon and launch callbacks) from the current
 * user's launcher activities, and picks recently used apps from weekly usage stats. Lookups by
 * package take the first launcher activity the platform returns. Each entry's callbacks hold an
 * explicit MAIN/LAUNCHER intent with FLAG_ACTIVITY_NEW_TASK, so they can start the app from any
 * view or context. getMostRecentApps reuses getAppMetaData for each candidate package and needs
 * usage access to return anything.
 */
package com.valdetra.launcher.apps

import android.app.usage.UsageStats
import android.app.usage.UsageStatsManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.LauncherActivityInfo
import android.content.pm.LauncherApps
import android.graphics.drawable.Drawable
import android.os.Process
import android.util.Log
import android.view.View
import com.valdetra.launcher.LauncherModel
import com.valdetra.utils.ActivityUtils
import java.util.Collections
import java.util.Comparator
import java.util.HashMap
import java.util.function.Consumer
import kotlin.math.min

class LauncherUtils {
    companion object {
        /**
         * Logs the intent, then hands it to ActivityUtils.startActivitySafely.
         */
        fun launchApp(context: Context, intent: Intent?) {
            Log.e("Launch","----------->> launchApp  : $intent")
            ActivityUtils.startActivitySafely(context, intent)
        }

        /**
         * Launches a package through the launch intent the package manager reports for it; any
         * exception from startActivity is swallowed.
         */
        fun launchApp(context: Context, pkg: String) {
            val intent = context.packageManager.getLaunchIntentForPackage(pkg)
            intent?.addCategory(Intent.CATEGORY_LAUNCHER)
            intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                context.startActivity(intent)
            }catch (e:Exception){
            }
        }

        /**
         * Returns the component of the package's first launcher activity for the current user, or
         * null when it has none.
         */
        fun getLauncherActivity(
            launcherApps: LauncherApps,
            packageName: String
        ): ComponentName? {
            val users = launcherApps
                .getActivityList(packageName, Process.myUserHandle())
            if (users != null && users.isNotEmpty()) {
                return users[0].componentName
            }
            return null
        }

        /**
         * Returns the label of the package's first launcher activity, or null when the package has
         * no launcher activity for this user.
         */
        fun getAppTitle(launcherApps: LauncherApps, packageName: String): String? {
            val users = launcherApps.getActivityList(packageName, Process.myUserHandle())
            if (users != null && users.isNotEmpty()) {
                return users[0].label?.toString()
            }
            return null
        }

        /**
         * Builds an entry from the package's first launcher activity; returns null when there is
         * none, so callers must handle null.
         */
        fun getAppMetaData(
            launcherApps: LauncherApps,
            packageName: String,
            filter: LauncherModel.Filter? = null
        ): AppMetaData? {
            var appMetaData: AppMetaData? = null
            val users = launcherApps
                .getActivityList(packageName, Process.myUserHandle())
            if (users != null && users.isNotEmpty()) {
                val launchActivityInfo: LauncherActivityInfo? = users[0]
                if (launchActivityInfo != null) {
                    val intent = Intent(Intent.ACTION_MAIN)
                    intent.component = launchActivityInfo.componentName
                    intent.addCategory(Intent.CATEGORY_LAUNCHER)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // Badged icon at density 320.
                    val icon = launchActivityInfo.getBadgedIcon(320)
                    val string =  launchActivityInfo.label.toString()
                    val componentName: ComponentName =  launchActivityInfo.componentName
                    // An optional filter may swap the icon for this component; without a filter or
                    // a replacement the badged icon is kept.
                    val drawable: Drawable = filter?.fixIcon(launchActivityInfo.componentName, icon) ?: icon
                    appMetaData = AppMetaData(string,componentName,drawable, Consumer { view: View ->
                        ActivityUtils.startActivitySafely(view, intent)
                    })
                }
            }
            return appMetaData
        }

        /**
         * Collects every launcher activity of the current user into a map keyed by component, so a
         * package with several launcher activities yields several entries. A null blackList
         * excludes nothing.
         */
        fun getLauncherApps(
            blackList: Set<String>? = null,
            launcherApps: LauncherApps,
            context: Context
        ): LaunchAppInfo {
            val users = launcherApps.getActivityList(null, Process.myUserHandle())
            val size = users.size
            val apps = HashMap<ComponentName, AppMetaData>(size)
            // Leave out this launcher's own activities
            val users1 = users.filter { info ->
                context.packageName != info.componentName.packageName
            }
            for (launchActivityInfo in users1) {
                val componentName = launchActivityInfo.componentName
                val pkg: String = componentName.packageName
                // Treats a null blacklist as "not listed", so only an explicit match skips the
                // package.
                if (!(blackList?.contains(pkg) == true)) {
                    val intent = Intent(Intent.ACTION_MAIN)
                    intent.component = componentName
                    intent.addCategory(Intent.CATEGORY_LAUNCHER)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    val string = launchActivityInfo.label.toString()
                    val iconNormal: Drawable = launchActivityInfo.getBadgedIcon(320)
                    apps[componentName] = AppMetaData(
                        string, componentName, iconNormal,
                        {
                            // First callback starts this exact component from a view.
                            ActivityUtils.startActivitySafely(it, intent)
                        },
                        {
                            // Second callback prefers the package's own launch intent and falls
                            // back to the explicit component intent when the package reports none.
                            launchApp(it, it.packageManager.getLaunchIntentForPackage(pkg)?:intent)
                        }
                    )
                }
            }
            return LaunchAppInfo(apps)
        }

        /**
         * Shared empty result for callers that have no apps to show.
         */
        val EMPTY_APP_INFO = LaunchAppInfo(Collections.emptyMap())

        /**
         * Orders entries by display name ignoring case, so "apple" sorts before "Banana".
         */
        val ALPHABETICAL_COMPARATOR: Comparator<AppMetaData> = Comparator.comparing(
            AppMetaData::mDisplayName
        ) { string1: String, string2: String ->
            string1.compareTo(string2, true)
        }

        /**
         * Returns up to mRecentAppsSize apps used in the last seven days, in the order set by
         * LastTimeUsedComparator; an empty list comes back when the query returns no records.
         */
        fun getMostRecentApps(context: Context, mRecentAppsSize: Int): ArrayList<AppMetaData> {
            val usageStatsManager = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
            val launcherApps = context.getSystemService(LauncherApps::class.java)!!
            val recentApps = ArrayList<AppMetaData>()
            val previousLaunches: MutableList<UsageStats> = usageStatsManager.queryUsageStats(
                UsageStatsManager.INTERVAL_WEEKLY,
                System.currentTimeMillis() - 7 * 24 * 3600 * 1000,
                System.currentTimeMillis()
            )

            if (previousLaunches.isEmpty()) {
                return recentApps
            }
            Collections.sort(previousLaunches, LastTimeUsedComparator())
            val count = previousLaunches.size
            val min = min(mRecentAppsSize, count)
            var i = 0
            var mapCount = 0
            // i counts apps added and mapCount walks the records, so the loop ends once enough
            // apps are found or every record has been tried. With a size of 2 and 5 records where
            // the first is this launcher, the second has no foreground time and the third and
            // fourth qualify, the loop stops after the fourth record with two apps.
            while (i < min && mapCount < count) {
                val packageRecord = previousLaunches[mapCount]
                var appMetaData: AppMetaData?
                val pkg: String = packageRecord.packageName
                mapCount++
                if (pkg != context.packageName) {
                    // Skips packages that were never in the foreground during the window.
                    if (packageRecord.totalTimeInForeground == 0L) {
                        continue
                    }
                    val launchIntent = context.packageManager.getLaunchIntentForPackage(pkg)
                    // Keeps only packages whose launch intent carries the LAUNCHER category.
                    if (launchIntent == null || !launchIntent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                        continue
                    }
                    appMetaData = getAppMetaData(launcherApps, pkg)

                    if (appMetaData != null) {
                        // A package can show up in more than one record. This check avoids
                        // duplicates and counts only new entries toward the limit.
                        if (!recentApps.contains(appMetaData)) {
                            recentApps.add(appMetaData)
                            i++
                        }
                    }
                }
            }
            return recentApps
        }
    }

}
