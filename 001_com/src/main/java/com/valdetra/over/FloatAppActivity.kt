/*
 * Decides at creation whether the overlay can start. If the app cannot yet draw over other apps,
 * it opens the system permission screen. Otherwise it starts binding through a FloatManager that
 * is created on first use.
 */
package com.valdetra.over

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

class FloatAppActivity : AppCompatActivity() {
    private val lazyFloatManager = lazy { FloatManager(this) }
    val floatManger: FloatManager
        get() = lazyFloatManager.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.e("float", "-----------  " + Settings.canDrawOverlays(this))
        if (!Settings.canDrawOverlays(this)) {
            // Request code 100 is matched in onActivityResult. There the result code is ignored
            // and the permission is checked again instead.
            startActivityForResult(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName")), 100)
        } else {
            floatManger.startBind()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100) {
            if (Settings.canDrawOverlays(this)) {
                floatManger.startBind()
            }
        }
    }

    override fun onDestroy() {
        // Accessing floatManger here creates the manager even if it never bound; unbind tolerates
        // that case.
        floatManger.unbind()
        super.onDestroy()
    }
}
