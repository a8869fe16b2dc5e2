/*
 * Shows a wallpaper picker made of a horizontal list of drawable names, a full-screen preview and
 * a button that applies the chosen drawable as the system wallpaper. Tapping a row stores its
 * title in mWallpaperName and swaps the preview. Each bound row observes that LiveData, so its
 * selection highlight follows the latest choice. The apply button resolves the name to a drawable
 * id, sets it on an IO coroutine and posts the name to the shared view model's defWallpaper. A
 * receiver registered in onCreate closes the screen 300 ms after the system reports a wallpaper
 * change.
 */
package com.valdetra.launcher

import android.app.WallpaperManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageSwitcher
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valdetra.launcher.style.WallpaperData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import qin.skin.SkinCore
import syu.recyclerview.Node
import syu.recyclerview.NodeAdapter
import syu.recyclerview.SimpleItemDecoration
import syu.recyclerview.ViewHolder

class WallpaperActivity : AppCompatActivity(), ViewSwitcher.ViewFactory {

    private val nodeAdapter by lazy { NodeAdapter(true) }
    /**
     * Comes from the application-wide provider, so defWallpaper is shared with other screens that
     * use the same model.
     */
    val appModel by lazy { LauncherApplication.me.getViewModelProvider().get(AppViewModel::class.java) }
    /**
     * The !! throws at first access if the system returns no WallpaperManager.
     */
    private val wallpaperManager: WallpaperManager by lazy { getSystemService(WallpaperManager::class.java)!! }
    private val wallpaperChangeReceiver = WallpaperChangeReceiver()

    private var mSetWallpaper: TextView? = null
    var mWallpaper: ImageSwitcher? = null
    private var mAppsList: RecyclerView? = null
    /**
     * Holds the name of the previewed drawable. Until a row is tapped it stays "wallpaper_def", so
     * pressing apply first tries that name.
     */
    var mWallpaperName = MutableLiveData("wallpaper_def")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wallpaper_activity)
        mSetWallpaper = findViewById(R.id.setup_wallpaper)
        mWallpaper = findViewById(R.id.home_wallpaper)
        // The factory has to be set before any setImageDrawable call, because the switcher builds
        // its child views through makeView.
        mWallpaper?.setFactory(this)
        mAppsList = findViewById(R.id.wallpapers_list)
        mAppsList?.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        mAppsList?.addItemDecoration(SimpleItemDecoration(left = 20, top = 24, right = 16, bottom = 24))
        mAppsList?.adapter = nodeAdapter
        mAppsList?.itemAnimator = DefaultItemAnimator().apply {
            addDuration = 250
            removeDuration = 250
        }
        mSetWallpaper?.setOnClickListener {
            mWallpaperName.value?.let { name ->
                val id: Int = resources.getIdentifier(name, "drawable", packageName)
                // getIdentifier returns 0 when no drawable has that name, so an unknown name does
                // nothing.
                if (id > 0) {
                    // setResource does blocking work, so it runs off the main thread. The
                    // resulting broadcast reaches WallpaperChangeReceiver, which closes the
                    // screen.
                    CoroutineScope(Dispatchers.IO).launch { wallpaperManager.setResource(id) }
                    appModel.defWallpaper.postValue(name)
                }
            }
        }
        // Each entry of the wallpapers string array becomes a WallpaperData, wrapped in a
        // SelectItem node bound to this adapter.
        nodeAdapter.replace(
            Node.createNodesWithAdapter(resources.getStringArray(R.array.wallpapers)
                .map { WallpaperData(it) }, SelectItem::class.java, nodeAdapter, this)
        )
        // The preview starts from the model's saved wallpaper, not from mWallpaperName. Until a
        // tap, the preview and the highlighted row can therefore differ.
        appModel.defWallpaper.value?.let { name ->
            val id = resources.getIdentifier(name, "drawable", packageName)
            if (id > 0) {
                mWallpaper?.setImageDrawable(
                    SkinCore.skinCore().skinDelegate.getDrawable(name, "drawable", id)
                )
            }
        }
        registerReceiver(
            wallpaperChangeReceiver,
            IntentFilter(Intent.ACTION_WALLPAPER_CHANGED)
        )
    }

    override fun onDestroy() {
        // This pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperChangeReceiver)
        super.onDestroy()
    }

    /**
     * The ImageSwitcher calls this for its child views. FIT_XY stretches the drawable to fill the
     * whole frame.
     */
    override fun makeView(): View = ImageView(this).apply {
        setBackgroundColor(Color.BLACK)
        scaleType = ImageView.ScaleType.FIT_XY
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
    }

    inner class WallpaperChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                Intent.ACTION_WALLPAPER_CHANGED -> {
                    Log.e("Home-", "------------->>> ${intent.action}")
                    // The handler is created inside a Main coroutine, so it uses the main looper.
                    // finish then runs after a 300 ms delay.
                    CoroutineScope(Dispatchers.Main).launch { Handler().postDelayed({ finish() }, 300) }
                }
            }
        }
    }

    inner class SelectItem : Node<WallpaperData>() {
        override fun getViewType(): Int = R.layout.wallpaper_item_layout

        override fun onBindViewHolder(holder: ViewHolder) {
            // The image is cleared first because holders are reused across positions.
            holder.setImageView(R.id.small_image, null)
            data?.let {
                // The thumbnail is looked up by smallTitle, while selection and applying use
                // title.
                val id: Int = resources.getIdentifier(it.smallTitle, "drawable", packageName)
                val view: View? = holder.findViewById(R.id.small_image)
                view?.run {
                    background = SkinCore.skinCore().skinDelegate.getDrawable(
                        it.smallTitle,
                        "drawable",
                        id
                    )
                }
                holder.setImageView(R.id.small_image, R.drawable.wallpaper_background)
                holder.setSelected(R.id.small_image, mWallpaperName.value == it.title)
                // The observer is tied to the activity lifecycle and re-checks this row's
                // highlight whenever the chosen name changes.
                mWallpaperName.observe(this@WallpaperActivity) { name ->
                    holder.setSelected(R.id.small_image, name == it.title)
                }
            }
        }

        override fun onClick(holder: RecyclerView.ViewHolder, position: Int) {
            data?.let {
                // postValue delivers later on the main thread. The highlight therefore updates
                // after the preview, which changes right away below.
                mWallpaperName.postValue(it.title)
                val id: Int = resources.getIdentifier(it.title, "drawable", packageName)
                mWallpaper?.setImageDrawable(
                    SkinCore.skinCore().skinDelegate.getDrawable(it.title, "drawable", id)
                )
            }
        }
    }
}
