/*
 * Keeps four app lists for a launcher (all launchable apps, apps with filter-supplied icons,
 * recently used apps and picture-in-picture candidates) and pushes each new list to its registered
 * listeners. Package add, change, replace and remove broadcasts, configuration changes, skin
 * loading and hidden-app updates all call update(), which waits 200 ms and collapses repeated
 * calls into one run of mGetApps on workHandler. Lists are rebuilt on that worker handler and
 * listeners are then called through mHandler on the main looper. Two optional Filter objects can
 * hide packages and replace titles and icons: mFilter for the normal lists and mHsFilter for the
 * custom-icon list.
 */
package com.valdetra.launcher

import android.app.usage.UsageStatsManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.LauncherApps
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.os.Process
import com.valdetra.launcher.apps.AppMetaData
import com.valdetra.launcher.apps.LastTimeUsedComparator
import com.valdetra.launcher.apps.LaunchAppInfo
import com.valdetra.launcher.apps.LauncherUtils
import com.valdetra.utils.ActivityUtils
import java.util.Collections
import java.util.function.Consumer
import kotlin.math.min
import qin.skin.SkinDelegate
import qin.skin.lisenter.OnSkinAttrLoadedCompletedListener
import syu.base.PipWindow

/**
 * recentAppsMax caps how many entries getMostRecentApps returns; with the default of 2 the recent
 * list holds at most two apps.
 */
class LauncherModel(val context: Context,
                    private var mFilter: Filter? = null,
                    private var mHsFilter: Filter? = null,
                    val recentAppsMax: Int = 2): BroadcastReceiver(), OnSkinAttrLoadedCompletedListener {

    private val mUsageStatsManager: UsageStatsManager by lazy { context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager }

    /**
     * hiddeApp returning true drops a package from the all-apps and recent lists. fixTitle and
     * fixIcon return null to keep the activity's own label or badged icon.
     */
    interface Filter{
        fun hiddeApp(pkg: String): Boolean
        fun fixTitle(componentName: ComponentName): String?
        fun fixIcon(componentName: ComponentName, icon: Drawable?): Drawable?
    }

    interface OnAppsChangedListener{
        fun onChanged(apps: List<AppMetaData>)
    }

    /**
     * Every activity query in this class asks for the current user's profile only, through
     * Process.myUserHandle().
     */
    val mLauncherApps: LauncherApps by lazy { context.getSystemService(LauncherApps::class.java)!! }

    /**
     * These snapshots are replaced as whole new lists on the worker handler, never edited in
     * place. Listeners read them when their main-thread post runs.
     */
    var allApps: List<AppMetaData> = ArrayList()
    var customAllApps: List<AppMetaData> = ArrayList()
    var recentApps: List<AppMetaData> = ArrayList()
    var pipApps: List<AppMetaData> = ArrayList()


    private val allAppsChangedListeners: MutableList<OnAppsChangedListener> = mutableListOf()
    private val allCustomAppsChangedListeners: MutableList<OnAppsChangedListener> = mutableListOf()
    private val recentAppsChangedListeners: MutableList<OnAppsChangedListener> = mutableListOf()
    private val pipAppsChangedListeners: MutableList<OnAppsChangedListener> = mutableListOf()

    /**
     * Listener callbacks that follow a refresh are posted here, so they run on the main thread
     * even though the lists are built on workHandler.
     */
    var mHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * App queries and usage-stats lookups run on this handler instead of on the caller's thread.
     */
    private val workHandler: Handler by lazy(LauncherModelWorkHandlerClosure2)

    /**
     * Rebuilds the lists in a fixed order: recent, then all apps, then custom-icon apps. Each
     * main-thread notification is posted as soon as its list is ready, so recent-app listeners can
     * run while the later lists are still being built. Pip apps are refreshed last, as a separate
     * task posted to workHandler.
     */
    private val mGetApps = Runnable {

        recentApps = getMostRecentApps(context, recentAppsMax)
        mHandler.post {
            recentAppsChangedListeners.forEach {
                it.onChanged(recentApps)
            }
        }

        allApps = getLauncherApps(mLauncherApps, context).launchableComponentsList
        mHandler.post {
            allAppsChangedListeners.forEach {
                it.onChanged(allApps)
            }
        }

        // This second full query goes through mHsFilter and keeps only the entries for which that
        // filter supplies its own icon.
        customAllApps = getLauncherApps(mLauncherApps, context, true).launchableComponentsList.filter { it.isCustomIcon }
        mHandler.post {
            allCustomAppsChangedListeners.forEach {
                it.onChanged(customAllApps)
            }
        }

        postUpdatePips()
    }

    /**
     * These package names are excluded only when the all-apps and custom-icon lists are built; the
     * recent-app scan checks mFilter alone.
     */
    var hideApps: List<String>? = null

    var pipWindow: PipWindow? = null

    /**
     * A non-null value means the receivers are registered. start() and end() both test it.
     */
    var filter : IntentFilter? = null

    fun start() {
        update()
        // Receivers are registered only when not already registered. Later calls still trigger a refresh.
        if (filter != null) return
        filter = IntentFilter()
        filter?.addAction(Intent.ACTION_PACKAGE_ADDED)
        filter?.addAction(Intent.ACTION_PACKAGE_CHANGED)
        filter?.addAction(Intent.ACTION_PACKAGE_REPLACED)
        filter?.addAction(Intent.ACTION_PACKAGE_REMOVED)
        filter?.addDataScheme("package")
        context.registerReceiver(this, filter)

        // This overwrites the first filter object. The field now only marks that both
        // registrations were made.
        filter = IntentFilter()
        filter?.addAction(Intent.ACTION_CONFIGURATION_CHANGED)
        context.registerReceiver(this, filter)

    }


    /**
     * A single unregisterReceiver call removes every filter registered for this receiver, so both
     * registrations from start() end here.
     */
    fun end() {
        if (filter == null) return
        context.unregisterReceiver(this)
        filter = null
    }


    /**
     * A duplicate registration is ignored. A new listener gets the current allApps at once on the
     * caller's thread, which is still empty before the first refresh finishes.
     */
    fun registerOnAppsChangedListenerForAllApps(listener: OnAppsChangedListener) {
        if (allAppsChangedListeners.contains(listener)) return
        allAppsChangedListeners.add(listener)
        listener.onChanged(allApps)
    }

    fun unregisterOnAppsChangedListenerForAllApps(listener: OnAppsChangedListener) {
        if (!allAppsChangedListeners.contains(listener)) return
        allAppsChangedListeners.remove(listener)
    }

    fun registerOnCustomAppsChangedListenerForAllApps(listener: OnAppsChangedListener) {
        if (allCustomAppsChangedListeners.contains(listener)) return
        allCustomAppsChangedListeners.add(listener)
        listener.onChanged(customAllApps)
    }

    fun unregisterOnCustomAppsChangedListenerForAllApps(listener: OnAppsChangedListener) {
        if (!allCustomAppsChangedListeners.contains(listener)) return
        allCustomAppsChangedListeners.remove(listener)
    }

    /**
     * Unlike the all-apps registration, this does not hand over the current list. It starts a new
     * usage query, and every recent-app listener is notified when that query finishes.
     */
    fun registerOnAppsChangedListenerForRecentApps(listener: OnAppsChangedListener) {
        if (recentAppsChangedListeners.contains(listener)) return
        recentAppsChangedListeners.add(listener)
        postUpdateRecent()
    }

    fun unregisterOnAppsChangedListenerForRecentApps(listener: OnAppsChangedListener) {
        if (!recentAppsChangedListeners.contains(listener)) return
        recentAppsChangedListeners.remove(listener)
    }

    /**
     * As with recent apps, registering starts a fresh pip query that later notifies all pip
     * listeners, not only the new one.
     */
    fun registerOnAppsChangedListenerForPipApps(listener: OnAppsChangedListener) {
        if (pipAppsChangedListeners.contains(listener)) return
        pipAppsChangedListeners.add(listener)
        postUpdatePips()
    }

    fun unregisterOnAppsChangedListenerForPipApps(listener: OnAppsChangedListener) {
        if (!pipAppsChangedListeners.contains(listener)) return
        pipAppsChangedListeners.remove(listener)
    }


    /**
     * Every package and configuration broadcast is handled the same way, through the debounced
     * refresh.
     */
    override fun onReceive(context: Context, intent: Intent) {
        update()
    }

    /**
     * Removing the pending runnable first means several calls within 200 ms lead to one refresh. A
     * run that has already started is not stopped.
     */
    private fun update() {
        workHandler.removeCallbacks(mGetApps)
        workHandler.postDelayed(mGetApps, 200L)
    }

    fun postUpdateRecent() {
        workHandler.post {
            recentApps = getMostRecentApps(context, recentAppsMax)
            mHandler.post {
                recentAppsChangedListeners.forEach {
                    it.onChanged(recentApps)
                }
            }
        }
    }

    fun postUpdatePips() {
        workHandler.post {
            // LauncherConstant.pipfilter is passed as the exclusion list, so none of its packages
            // appear among the pip apps.
            pipApps = getBestPipApps(context = context, filter = LauncherConstant.pipfilter)
            mHandler.post {
                pipAppsChangedListeners.forEach {
                    it.onChanged(pipApps)
                }
            }
        }
    }

   /**
    * Builds a map keyed by ComponentName, so each activity appears once. isCustom switches both
    * the title and icon source and the custom-icon test from mFilter to mHsFilter.
    */
   private fun getLauncherApps(launcherApps: LauncherApps, context: Context, isCustom: Boolean = false): LaunchAppInfo {
       val activityList = launcherApps.getActivityList(null, Process.myUserHandle())
       val mAllApps = HashMap<ComponentName, AppMetaData>(activityList.size)
       // The launcher's own activities are never listed.
       activityList.filter { context.packageName != it.componentName.packageName}.forEach {info ->
           val componentName = info.componentName
           val packageName = componentName.packageName
           // A null hideApps or a null filter counts as not hidden, because both checks compare
           // against true.
           if (hideApps?.contains(packageName) != true && mFilter?.hiddeApp(packageName) != true) {
               val intent = Intent(Intent.ACTION_MAIN)
               intent.component = componentName
               intent.addCategory(Intent.CATEGORY_LAUNCHER)
               intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
               val applicationInfo = context.applicationContext.packageManager.getPackageInfo(packageName, 16384)?.applicationInfo
               // A missing applicationInfo is treated as flags 0, so the app counts as non-system.
               // Either the system flag or the updated-system flag marks it as a system app.
               val systemApp = (applicationInfo?.flags ?: 0) and ApplicationInfo.FLAG_SYSTEM != 0 || (applicationInfo?.flags ?: 0) and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP != 0
               // Calling fixIcon with a null icon tests whether the filter has its own icon for
               // this component; a non-null result marks the entry as a custom icon.
               val customIcon = (if (isCustom) mHsFilter else mFilter)?.fixIcon(componentName, null) != null
               // 320 is passed as the density for the badged icon; every builder in this class
               // uses the same value.
               val badgedIcon = info.getBadgedIcon(320)
               // If the filter gives no title, the activity label is turned into a String.
               val title = (if (isCustom) mHsFilter else mFilter)?.fixTitle(componentName) ?: info.label.toString()
               val icon = (if (isCustom) mHsFilter else mFilter)?.fixIcon(componentName, badgedIcon) ?: badgedIcon
               mAllApps[componentName] = AppMetaData(
                       title = title,
                       componentName = componentName, icon = icon,
                       onClickListener = Consumer {
                           // A tap starts this exact component through the explicit launcher
                           // intent built above.
                           ActivityUtils.startActivitySafely(it, intent)
                       },
                       onLongClickListener = Consumer {
                           // A long press uses the package's default launch intent. It falls back
                           // to the explicit component intent when the package has none.
                           val launchIntent = it.packageManager.getLaunchIntentForPackage(packageName) ?: intent
                           LauncherUtils.launchApp(it, launchIntent)
                       },
                       systemApp = systemApp,
                       isCustomIcon = customIcon
               )
           }
       }
       return LaunchAppInfo(mAllApps)
   }

    /**
     * Searches the past week of usage: 1000 * 3600 * 24 * 7 = 604,800,000 ms, which still fits in
     * an Int.
     */
    private fun getMostRecentApps(context: Context, mRecentAppsSize: Int):ArrayList<AppMetaData> {
        val recentApps = ArrayList<AppMetaData>()
        val usageStatsList =
            mUsageStatsManager.queryUsageStats(
                UsageStatsManager.INTERVAL_WEEKLY, System.currentTimeMillis() - 1000 * 3600 * 24 * 7, // 1 week
                System.currentTimeMillis()
            )
        if (usageStatsList.isEmpty()) return recentApps
        // The comparator's order decides which apps are picked first, because the loop stops once
        // enough apps are collected.
        Collections.sort(usageStatsList, LastTimeUsedComparator())
        var launchedAppIndex = 0
        var usageStatsIndex = 0
        val launchedApplicationsNum = usageStatsList.size
        // The loop ends after collecting min(limit, number of stats) apps or when the stats run
        // out. For example, with a limit of 2 and 10 stats, it stops after the second app that is
        // accepted.
        while (launchedAppIndex < min(mRecentAppsSize, launchedApplicationsNum) && usageStatsIndex < launchedApplicationsNum) {
            val usageStats = usageStatsList[usageStatsIndex++]
            val packageName = usageStats.packageName
            if (packageName == context.packageName) continue
            if (mFilter?.hiddeApp(packageName) == true) continue
            // Packages with usage records but no foreground time are skipped.
            if (usageStats.totalTimeInForeground == 0L) continue
            val intent = context.packageManager.getLaunchIntentForPackage(packageName)
            // Only packages whose launch intent has the launcher category can become recent
            // entries.
            if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                val metaData = LauncherUtils.getAppMetaData(mLauncherApps, packageName, mFilter)
                // Packages that appear in several usage records are added only once, as judged by
                // contains on the list.
                if (metaData != null && !recentApps.contains(metaData)) {
                    recentApps.add(metaData)
                    launchedAppIndex++
                }
            }
        }
        return recentApps
    }

    /**
     * The result follows the order of checkApps. Components excluded by the package list, or not
     * found among the launchable activities, are dropped without notice.
     */
    fun checkLastApps(checkApps: List<ComponentName>, filter: List<String>? = null): ArrayList<AppMetaData> {
        val activityList = mLauncherApps.getActivityList(null, Process.myUserHandle())
        val allApps = ArrayList<AppMetaData>()

        checkApps.filter { filter?.contains(it.packageName) != true }.forEach { mComponentName ->
            activityList.filter { it.componentName == mComponentName }.forEach {info ->
                val componentName = info.componentName
                val badgedIcon = info.getBadgedIcon(320)
                val title = mFilter?.fixTitle(componentName) ?: info.label.toString()
                val icon = mFilter?.fixIcon(componentName, badgedIcon) ?: badgedIcon
                allApps.add(AppMetaData(
                    title = title,
                    componentName = componentName, icon = icon,
                    consumerWindow = Consumer {
                        // Selecting the entry calls replaceForWindow with this activity's package
                        // and class names, instead of starting it with an intent.
                        it.replaceForWindow(info.componentName.packageName, info.componentName.className)
                    }
                ))
            }
        }
        return allApps
    }

    /**
     * Activities of this launcher, and of packages whose names contain any of the three listed
     * prefixes, are always excluded. A null checkApps allows every package, and a null filter
     * excludes none. For example, checkApps = ["a.b"] keeps only activities of a.b.
     */
    fun getBestPipApps(context: Context, checkApps: List<String>? = null, filter: List<String>? = null): ArrayList<AppMetaData> {
        val activityList = mLauncherApps.getActivityList(null, Process.myUserHandle())
        val allApps = ArrayList<AppMetaData>()
        activityList.filter {info ->
            val packageName = info.componentName.packageName
            context.packageName != packageName
                    && !packageName.contains("com.valdetra.")
                    && !packageName.contains("com.fyt.")
                    && !packageName.contains("com.lsec.")
        }.filter { info ->
            val packageName = info.componentName.packageName
            (checkApps?.contains(packageName) ?: true)
                    && (filter?.let { !it.contains(packageName) } ?: true)
        }.forEach {info ->
            val componentName = info.componentName
            val badgedIcon = info.getBadgedIcon(320)
            val title = mFilter?.fixTitle(componentName) ?: info.label.toString()
            val icon = mFilter?.fixIcon(componentName, badgedIcon) ?: badgedIcon

            allApps.add(AppMetaData(
                title = title,
                componentName = componentName, icon = icon,
                consumerWindow = Consumer {
                    it.replaceForWindow(info.componentName.packageName, info.componentName.className)
                }
            ))
        }
        return allApps
    }

    /**
     * With a null checkApps the result is empty. Otherwise entries follow the order of checkApps,
     * and only components that are still launchable are kept.
     */
    fun getBestApps(context: Context, checkApps: List<ComponentName>? = null): ArrayList<AppMetaData> {
        val activityList = mLauncherApps.getActivityList(null, Process.myUserHandle())
        val allApps = ArrayList<AppMetaData>()
        if (checkApps != null) {
            checkApps.forEach { mComponentName ->
                activityList.filter { it.componentName == mComponentName }.forEach { info ->
                    val componentName = info.componentName

                    val intent = Intent(Intent.ACTION_MAIN)
                    intent.component = componentName
                    intent.addCategory(Intent.CATEGORY_LAUNCHER)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    val badgedIcon = info.getBadgedIcon(320)
                    val title = mFilter?.fixTitle(componentName) ?: info.label.toString()
                    val icon = mFilter?.fixIcon(componentName, badgedIcon) ?: badgedIcon
                    allApps.add(AppMetaData(
                        title = title,
                        componentName = componentName, icon = icon,
                        onClickListener = Consumer {
                            ActivityUtils.startActivitySafely(it, intent)
                        }
                    ))
                }
            }
        }
        return allApps
    }

    /**
     * Matches getBestApps step by step, except that titles and icons come from mHsFilter instead
     * of mFilter.
     */
    fun getHsCustomApps(context: Context, checkApps: List<ComponentName>? = null): ArrayList<AppMetaData> {
        val activityList = mLauncherApps.getActivityList(null, Process.myUserHandle())
        val allApps = ArrayList<AppMetaData>()
        if (checkApps != null) {
            checkApps.forEach { mComponentName ->
                activityList.filter { it.componentName == mComponentName }.forEach { info ->
                    val componentName = info.componentName

                    val intent = Intent(Intent.ACTION_MAIN)
                    intent.component = componentName
                    intent.addCategory(Intent.CATEGORY_LAUNCHER)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                    val badgedIcon = info.getBadgedIcon(320)
                    val title = mHsFilter?.fixTitle(componentName) ?: info.label.toString()
                    val icon = mHsFilter?.fixIcon(componentName, badgedIcon) ?: badgedIcon
                    allApps.add(AppMetaData(
                            title = title,
                            componentName = componentName, icon = icon,
                            onClickListener = Consumer {
                                ActivityUtils.startActivitySafely(it, intent)
                            }
                    ))
                }
            }
        }
        return allApps
    }

    /**
     * Reloads all lists after skin attributes finish loading, using the same debounce as the
     * broadcasts.
     */
    override fun onCompleted(delegate: SkinDelegate) {
        update()
    }

    /**
     * The new hidden list takes effect on the next debounced refresh, not at once.
     */
    fun updateHideApps(apps: List<String>) {
        this.hideApps = apps
        update()
    }
}
