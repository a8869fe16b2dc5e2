/*
 * Keeps one app-wide skin state and pushes it into views. initialize() fills the table that maps
 * view classes to skinnable attributes, creates the single instance and registers activity
 * lifecycle callbacks; register() puts a SkinInflaterFactory into each activity's LayoutInflater
 * so inflated views can be recorded. setupNewSkin() loads a Skin, hands it to the delegate, posts
 * it to a LiveData whose observer saves the path, and then refreshes the active activity's skin
 * items and every registered listener on the main thread. skinPath, activeContext and listenersMap
 * are shared across these calls, and listenersMap is only touched under its own lock. initialize()
 * must run before skinCore().
 */
package qin.skin

import android.app.Activity
import android.app.Application
import android.content.Context
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsSeekBar
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.children
import androidx.lifecycle.MutableLiveData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import qin.skin.factory.SkinInflaterFactory
import qin.skin.lifecycle.SkinLifecycleCallbacks

import qin.skin.item.SkinItemManager
import qin.skin.item.attr.Background
import qin.skin.item.attr.DrawableBottom
import qin.skin.item.attr.DrawableEnd
import qin.skin.item.attr.DrawableLeft
import qin.skin.item.attr.DrawableRight
import qin.skin.item.attr.DrawableStart
import qin.skin.item.attr.DrawableTop
import qin.skin.item.attr.ProgressDrawable
import qin.skin.item.attr.ShadowColor
import qin.skin.item.attr.ShadowDx
import qin.skin.item.attr.ShadowDy
import qin.skin.item.attr.ShadowRadius
import qin.skin.item.attr.Src
import qin.skin.item.attr.SrcCompat
import qin.skin.item.attr.Text
import qin.skin.item.attr.TextColor
import qin.skin.item.attr.TextSize
import qin.skin.item.attr.Thumb
import qin.skin.item.attr.base.SkinAttr
import qin.skin.item.attr.base.SkinAttrGroup
import qin.skin.lisenter.OnSkinAttrLoadedCompletedListener

import syu.reflex.ReflexField
import syu.utils.SharedPreferencesUtils

/**
 * The constructor is private, so the only instance is the one created and held by the companion's
 * initialize().
 */
class SkinCore private constructor(val context: Context) {
  /**
   * Path of the skin last saved by the LiveData observer; empty means none. setupNewSkin compares
   * against it, but it only changes once the posted value reaches the observer on the main thread,
   * not at the moment setupNewSkin is called.
   */
  private var skinPath = ""
  // Real receiver of skin events
  @get:JvmName("skinDelegate")
  val skinDelegate = SkinDelegate(context)

  fun getSkinDelegate() = skinDelegate
  /**
   * Stores the chosen skin path under the key "def_skin", which loadDef reads back at startup and
   * clear removes.
   */
  private val prefs = SharedPreferencesUtils(context)

  /**
   * Assigning value here uses setValue, which LiveData only allows on the main thread. The
   * instance must therefore be built on the main thread, and observeForever will first deliver
   * this null once.
   */
  private val skinLiveData = MutableLiveData<Skin?>().apply {
    value = null
  }

  init {
    // Auto dispatching event...
    skinLiveData.observeForever {
      // setupNewSkin has already set the same skin, so this mainly covers values that arrive
      // through setSkin alone. A null skin or a null path never reaches prefs.
      skinDelegate.skin = it
      skinDelegate.skin?.path?.also { dst ->
        if (skinPath != dst) {
          skinPath = dst
          prefs.save("def_skin", dst)
        }
      }
      loge("-------->> Skin Changed!!")
    }
  }

  /**
   * Runs once from initialize. If nothing is stored it falls back to debugPath, so debugPath must
   * be set before initialize to have any effect; an empty result loads nothing.
   */
  fun loadDef() {
    val dst = prefs.valueOfKey("def_skin", debugPath)
    if (!dst.isNullOrEmpty()) {
      setupNewSkin(dst)
    }
  }

  /**
   * Loads the skin at the given path and applies it. If Skin.loadSkin returns null nothing
   * changes, and the current skin, saved path and views stay as they are. Example: with skinPath
   * "" and "/a.skin" passed in, the skin is loaded, posted and applied.
   */
  fun setupNewSkin(skinPath: String) {
    loge("-------->> Skin Changed, onSkinChanged apply activeContext: $activeContext")

    // Change to new skin
    fun apply() {
      // Only the activity that is active right now is refreshed here. Other activities pick up the
      // new skin through onResumeActivity when they return.
      activeContext?.also { activeCtx ->
        SkinItemManager.getInstance().onSkinChanged(activeCtx, skinDelegate)
      }

      // Each call makes a new CoroutineScope that nothing keeps or cancels. Listeners therefore
      // run later on the main thread, after setupNewSkin has returned.
      CoroutineScope(Dispatchers.Main).launch {
        // The lock is held while listeners run, and they iterate the live list. A listener that
        // adds or removes listeners from inside onCompleted changes the list while it is being
        // iterated.
        synchronized(listenersMap) {
          for ((_, listeners) in listenersMap) {
            listeners.forEach { listener -> listener.onCompleted(skinDelegate) }
          }
        }
      }
    }

    // Skips loading when the path equals the last saved one. Because skinPath is updated only by
    // the observer, two calls with the same path made before that delivery will both load.
    if (this.skinPath != skinPath) {
      Skin.loadSkin(context, skinPath)?.also {
        skinDelegate.skin = it
        // Posting sends the skin through the LiveData observer, which is where the path gets saved
        // to prefs.
        setSkin(it)
        apply()
      }
    }
  }

  // Clear all SkinItem record.
  fun clear() {
    // Resets the delegate, the cached path and the saved preference first, so the refresh and the
    // listeners below see a state with no skin.
    skinDelegate.skin = null
    skinPath = ""
    prefs.remove("def_skin")

    // Clear skin from all views ref by skin items
    SkinItemManager.getInstance().onSkinChanged(activeContext, skinDelegate)

    // Listeners are notified the same way as in setupNewSkin, with the delegate now holding no
    // skin.
    CoroutineScope(Dispatchers.Main).launch {
      synchronized(listenersMap) {
        for ((_, listeners) in listenersMap) {
          listeners.forEach { listener -> listener.onCompleted(skinDelegate) }
        }
      }
    }
  }

  /**
   * Listeners grouped by the context they were added with. An activity's entry is dropped in
   * onActivityDestroyed.
   */
  private val listenersMap = HashMap<Context, MutableList<OnSkinAttrLoadedCompletedListener>>()

  /**
   * A listener already in a context's list is not added a second time; the same listener under two
   * contexts is kept twice.
   */
  fun addOnSkinAttrLoadedCompletedListener(context: Context, listener: OnSkinAttrLoadedCompletedListener) {
    synchronized(listenersMap) {
      if (!listenersMap.containsKey(context)) {
        listenersMap[context] = mutableListOf(listener)
      } else {
        listenersMap[context]?.also {
          if (listener !in it) {
            it.add(listener)
          }
        }
      }
    }
  }

  /**
   * A list that becomes empty stays in the map until its context is destroyed.
   */
  fun removeOnSkinAttrLoadedCompletedListener(context: Context, listener: OnSkinAttrLoadedCompletedListener) {
    synchronized(listenersMap) {
      listenersMap[context]?.also {
        if (listener in it) {
          it.remove(listener)
        }
      }
    }
  }

  /**
   * The answer comes entirely from the delegate.
   */
  fun isSkinUsing() = skinDelegate.isSkinUsing()

  /**
   * postValue delivers on the main thread later. If several skins are posted before delivery, only
   * the last one reaches the observer.
   */
  fun setSkin(skin: Skin) {
    skinLiveData.postValue(skin)
  }

  // SkinItemManager

  fun addSkinAttr(view: View, vararg attrs: SkinAttr) {
    SkinItemManager.getInstance().addSkinAttr(view, *attrs)
  }

  fun removeSkinAttr(view: View, vararg attrs: SkinAttr) {
    SkinItemManager.getInstance().removeSkinAttr(view, *attrs)
  }

  fun clearSkinAttr(view: View) {
    SkinItemManager.getInstance().clearSkinAttr(view)
  }

  fun removeSkinAttr(context: Context, vararg attrs: SkinAttr) {
    SkinItemManager.getInstance().removeSkinAttr(context, *attrs)
  }

  /**
   * Only views that are not ViewGroups are passed to clearSkinAttr. A ViewGroup's own recorded
   * attributes are left as they are while its children are cleared.
   */
  fun clearSkinAttrRecursively(root: View) {
    if (root is ViewGroup) {
      root.children.forEach { child ->
        clearSkinAttrRecursively(child)
      }
    } else {
      clearSkinAttr(root)
    }
  }

  /**
   * Replaces the activity inflater's factories through reflection with one SkinInflaterFactory
   * that wraps the originals. Views inflated before this call do not pass through it.
   */
  fun register(activity: Activity) {
    val layoutInflater = LayoutInflater.from(activity)

    // android.view.LayoutInflater.mFactory
    val fieldFactory = ReflexField<LayoutInflater.Factory?>(LayoutInflater::class.java, "mFactory")
    // A SkinInflaterFactory already in mFactory means this inflater was registered before, so a
    // second call changes nothing.
    val originFactory = fieldFactory.getFieldValue(layoutInflater)
    if (originFactory is SkinInflaterFactory) {
      return
    }

    // android.view.LayoutInflater.mFactory2
    val fieldFactory2 = ReflexField<LayoutInflater.Factory2?>(LayoutInflater::class.java, "mFactory2")
    val originFactory2 = fieldFactory2.getFieldValue(layoutInflater)

    // android.view.LayoutInflater.mPrivateFactory
    val fieldPrivateFactory = ReflexField<LayoutInflater.Factory2>(LayoutInflater::class.java, "mPrivateFactory")
    val originPrivateFactory = fieldPrivateFactory.getFieldValue(layoutInflater)

    // set mFactory as null
    fieldFactory.setField(layoutInflater, null)
    fieldFactory2.setField(layoutInflater, null)

    // The original private factory, factory and factory2 are passed in so the new factory can hand
    // creation on to them.
    val skinInflaterFactory = SkinInflaterFactory(originPrivateFactory, originFactory, originFactory2)

    // set mFactory -- skinInflaterFactory
    fieldFactory.setField(layoutInflater, skinInflaterFactory)
    // Both fields point to the same object, so the inflater reaches it through either the Factory
    // or the Factory2 path.
    fieldFactory2.setField(layoutInflater, skinInflaterFactory)
  }

  // Usually call from activity fragment
  fun onFragmentDestroyed(layout: View) {
    clearSkinAttrRecursively(layout)
  }

  /**
   * The activity treated as in the foreground. Only its skin items are refreshed straight away
   * when the skin changes.
   */
  private var activeContext: Context? = null

  fun onStartedActivity(context: Context) {
    if (activeContext != context) {
      activeContext = context
    }
  }

  /**
   * Refreshes the resumed activity's items whenever a skin path is set. This catches skin changes
   * made while the activity was not the active one.
   */
  fun onResumeActivity(context: Context) {
    if (activeContext != context) {
      activeContext = context
    }

    skinDelegate.skinPath()?.takeIf { it.isNotEmpty() }?.also {
      SkinItemManager.getInstance().onSkinChanged(activeContext, skinDelegate)
    }
  }

  fun onPauseActivity(context: Context) {
  }

  /**
   * Cleared only when it matches. Example: going from A to B, B's start sets activeContext to B
   * before A stops, and A's stop then leaves B in place.
   */
  fun onActivityStopped(context: Context) {
    if (activeContext == context) {
      activeContext = null
    }
  }

  /**
   * Drops the activity's listeners and its recorded skin items, so neither keeps the destroyed
   * activity around.
   */
  fun onActivityDestroyed(activity: Activity) {
    synchronized(listenersMap) {
      listenersMap.remove(activity)
    }
    SkinItemManager.getInstance().removeSkinItemsOf(activity)
  }

  companion object {
    const val TAG = "Skin"
    const val DEBUG = true

    /**
     * Logs at error level under TAG.
     */
    fun loge(msg: String) {
      Log.e(TAG, msg)
    }

    /**
     * Fallback skin path used by loadDef when no path is stored.
     */
    var debugPath = ""

    // R.styleable
    val matchAttrs = HashMap<Class<out View>, SkinAttrGroup>()

    /**
     * Groups attributes by view class. The first call for a class creates its group with the given
     * styleable array; later calls add only the attribute and keep that first array. Example:
     * TextView registered for text and then textColor ends up as one group with two entries.
     */
    fun addSkinAttr(
      styleType: Class<out View>,
      styleableType: IntArray,
      styleableAttr: Int,
      clazz: Class<out SkinAttr>
    ) {
      if (!matchAttrs.containsKey(styleType)) {
        matchAttrs[styleType] = SkinAttrGroup(styleType, styleableType, SparseArray()).also {
          it.addSkinAttr(styleableAttr, clazz)
        }
      } else {
        matchAttrs[styleType]?.addSkinAttr(styleableAttr, clazz)
      }
    }

    // This is a singleton holder
    private var instance: SkinCore? = null

    /**
     * Every call registers the attribute table again and registers one more
     * SkinLifecycleCallbacks, but the instance is created only on the first call.
     */
    fun initialize(application: Application): SkinCore {
      View::class.java.apply {
        // When a reflected lookup returns null, an empty array and 0 are registered in its place.
        val viewStyleableAttrs: IntArray? = ReflexField<IntArray>("com.android.internal.R\$styleable", "View").getFieldValue()
        val viewBackgroundAttr: Int? = ReflexField<Int>("com.android.internal.R\$styleable", "View_background").getFieldValue()
        addSkinAttr(
          this,
          viewStyleableAttrs ?: intArrayOf(),
          viewBackgroundAttr ?: 0,
          Background::class.java
        )
      }

      // Every TextView block below reads the same TextView styleable array and adds one attribute
      // to the single TextView group.
      TextView::class.java.apply {
        val viewStyleableAttrs: IntArray? =
          ReflexField<IntArray>("com.android.internal.R\$styleable", "TextView").getFieldValue()
        val viewTextAttr: Int? =
          ReflexField<Int>("com.android.internal.R\$styleable", "TextView_text").getFieldValue()
        addSkinAttr(
          this,
          viewStyleableAttrs ?: intArrayOf(),
          viewTextAttr ?: 0,
          Text::class.java
        )
      }
      TextView::class.java.apply {
        val viewStyleableAttrs: IntArray? =
          ReflexField<IntArray>("com.android.internal.R\$styleable", "TextView").getFieldValue()
        val viewAttr: Int? =
          ReflexField<Int>("com.android.internal.R\$styleable", "TextView_textColor").getFieldValue()
        addSkinAttr(
          this,
          viewStyleableAttrs ?: intArrayOf(),
          viewAttr ?: 0,
          TextColor::class.java
        )
      }
      TextView::class.java.apply {
        val viewStyleableAttrs: IntArray? =
          ReflexField<IntArray>("com.android.internal.R\$styleable", "TextView").getFieldValue()
        val viewAttr: Int? =
          ReflexField<Int>("com.android.internal.R\$styleable", "TextView_textSize").getFieldValue()
        addSkinAttr(
          this,
          viewStyleableAttrs ?: intArrayOf(),
          viewAttr ?: 0,
          TextSize::class.java
        )
      }


      TextView::class.java.apply {
        val viewStyleableAttrs: IntArray? =
          ReflexField<IntArray>("com.android.internal.R\$styleable", "TextView").getFieldValue()
        val viewAttr: Int? =
          ReflexField<Int>("com.android.internal.R\$styleable", "TextView_shadowColor").getFieldValue()
        addSkinAttr(
          this,
          viewStyleableAttrs ?: intArrayOf(),
          viewAttr ?: 0,
          ShadowColor::class.java
        )
      }
      TextView::class.java.apply {
        val viewStyleableAttrs: IntArray? =
          ReflexField<IntArray>("com.android.internal.R\$styleable", "TextView").getFieldValue()
        val viewAttr: Int? =
          ReflexField<Int>("com.android.internal.R\$styleable", "TextView_shadowDx").getFieldValue()
        addSkinAttr(
          this,
          viewStyleableAttrs ?: intArrayOf(),
          viewAttr ?: 0,
          ShadowDx::class.java
        )
      }
      TextView::class.java.apply {
        val viewStyleableAttrs: IntArray? =
          ReflexField<IntArray>("com.android.internal.R\$styleable", "TextView").getFieldValue()
        val viewAttr: Int? =
          ReflexField<Int>("com.android.internal.R\$styleable", "TextView_shadowDy").getFieldValue()
        addSkinAttr(
          this,
          viewStyleableAttrs ?: intArrayOf(),
          viewAttr ?: 0,
          ShadowDy::class.java
        )
      }
      TextView::class.java.apply {
        val viewStyleableAttrs: IntArray? =
          ReflexField<IntArray>("com.android.internal.R\$styleable", "TextView").getFieldValue()
        val viewAttr: Int? =
          ReflexField<Int>("com.android.internal.R\$styleable", "TextView_shadowRadius").getFieldValue()
        addSkinAttr(
          this,
          viewStyleableAttrs ?: intArrayOf(),
          viewAttr ?: 0,
          ShadowRadius::class.java
        )
      }


      TextView::class.java.apply {
        val viewStyleableAttrs: IntArray? =
          ReflexField<IntArray>("com.android.internal.R\$styleable", "TextView").getFieldValue()
        val viewAttr: Int? =
          ReflexField<Int>("com.android.internal.R\$styleable", "TextView_drawableStart").getFieldValue()
        addSkinAttr(
          this,
          viewStyleableAttrs ?: intArrayOf(),
          viewAttr ?: 0,
          DrawableStart::class.java
        )
      }
      TextView::class.java.apply {
        val viewStyleableAttrs: IntArray? =
          ReflexField<IntArray>("com.android.internal.R\$styleable", "TextView").getFieldValue()
        val viewAttr: Int? =
          ReflexField<Int>("com.android.internal.R\$styleable", "TextView_drawableEnd").getFieldValue()
        addSkinAttr(
          this,
          viewStyleableAttrs ?: intArrayOf(),
          viewAttr ?: 0,
          DrawableEnd::class.java
        )
      }

      TextView::class.java.apply {
        val viewStyleableAttrs: IntArray? =
          ReflexField<IntArray>("com.android.internal.R\$styleable", "TextView").getFieldValue()
        val viewAttr: Int? =
          ReflexField<Int>("com.android.internal.R\$styleable", "TextView_drawableLeft").getFieldValue()
        addSkinAttr(
          this,
          viewStyleableAttrs ?: intArrayOf(),
          viewAttr ?: 0,
          DrawableLeft::class.java
        )
      }
      TextView::class.java.apply {
        val viewStyleableAttrs: IntArray? =
          ReflexField<IntArray>("com.android.internal.R\$styleable", "TextView").getFieldValue()
        val viewAttr: Int? =
          ReflexField<Int>("com.android.internal.R\$styleable", "TextView_drawableTop").getFieldValue()
        addSkinAttr(
          this,
          viewStyleableAttrs ?: intArrayOf(),
          viewAttr ?: 0,
          DrawableTop::class.java
        )
      }
      TextView::class.java.apply {
        val viewStyleableAttrs: IntArray? =
          ReflexField<IntArray>("com.android.internal.R\$styleable", "TextView").getFieldValue()
        val viewAttr: Int? =
          ReflexField<Int>("com.android.internal.R\$styleable", "TextView_drawableRight").getFieldValue()
        addSkinAttr(
          this,
          viewStyleableAttrs ?: intArrayOf(),
          viewAttr ?: 0,
          DrawableRight::class.java
        )
      }
      TextView::class.java.apply {
        val viewStyleableAttrs: IntArray? =
          ReflexField<IntArray>("com.android.internal.R\$styleable", "TextView").getFieldValue()
        val viewAttr: Int? =
          ReflexField<Int>("com.android.internal.R\$styleable", "TextView_drawableBottom").getFieldValue()
        addSkinAttr(
          this,
          viewStyleableAttrs ?: intArrayOf(),
          viewAttr ?: 0,
          DrawableBottom::class.java
        )
      }

      ImageView::class.java.apply {
        val viewStyleableAttrs: IntArray? =
          ReflexField<IntArray>("com.android.internal.R\$styleable", "ImageView").getFieldValue()
        val viewAttr: Int? =
          ReflexField<Int>("com.android.internal.R\$styleable", "ImageView_src").getFieldValue()
        addSkinAttr(
          this,
          viewStyleableAttrs ?: intArrayOf(),
          viewAttr ?: 0,
          Src::class.java
        )
      }
      // This lookup reads AppCompat's own styleable class instead of the framework's internal one.
      AppCompatImageView::class.java.apply {
        val viewStyleableAttrs: IntArray? =
          ReflexField<IntArray>("androidx.appcompat.R\$styleable", "AppCompatImageView").getFieldValue()
        val viewAttr: Int? =
          ReflexField<Int>("androidx.appcompat.R\$styleable", "AppCompatImageView_srcCompat").getFieldValue()
        addSkinAttr(
          this,
          viewStyleableAttrs ?: intArrayOf(),
          viewAttr ?: 0,
          SrcCompat::class.java
        )
      }

      ProgressBar::class.java.apply {
        val viewStyleableAttrs: IntArray? =
          ReflexField<IntArray>("com.android.internal.R\$styleable", "ProgressBar").getFieldValue()
        val viewAttr: Int? =
          ReflexField<Int>("com.android.internal.R\$styleable", "ProgressBar_progressDrawable").getFieldValue()
        addSkinAttr(
          this,
          viewStyleableAttrs ?: intArrayOf(),
          viewAttr ?: 0,
          ProgressDrawable::class.java
        )
      }

      // The group is keyed by AbsSeekBar but reads the SeekBar styleable array and its thumb
      // attribute.
      AbsSeekBar::class.java.apply {
        val viewStyleableAttrs: IntArray? =
          ReflexField<IntArray>("com.android.internal.R\$styleable", "SeekBar").getFieldValue()
        val viewAttr: Int? =
          ReflexField<Int>("com.android.internal.R\$styleable", "SeekBar_thumb").getFieldValue()
        addSkinAttr(
          this,
          viewStyleableAttrs ?: intArrayOf(),
          viewAttr ?: 0,
          Thumb::class.java
        )
      }

      // loadDef runs before the lifecycle callbacks are registered, so activeContext is still
      // null. A stored skin is therefore only loaded and sent to listeners at this point.
      if (null == instance) {
        instance = SkinCore(application).apply {
          loadDef()
        }
      }
      application.registerActivityLifecycleCallbacks(SkinLifecycleCallbacks())
      // instance is non-null here because the branch above sets it whenever it was null.
      return instance!!
    }

    /**
     * Throws IllegalArgumentException when called before initialize.
     */
    fun skinCore() = instance ?: throw IllegalArgumentException("SkinCore has not been initialized！！")
  }
}
