/*
 * Resolves jME asset keys to content packaged in the Android app, so scenes can load files without
 * a file system. locate joins rootPath to the key name and normalises the result. It then tries an
 * APK asset, then a drawable resource, then a mipmap resource named after the file's base name,
 * and returns null when all three miss. The AndroidAssetInfo it returns holds the stream already
 * opened during lookup, hands that stream out once, and reopens later from the asset path or the
 * resource id. Every method reads resources through AndroidSystem.getAppContext(), so that context
 * must be available before any lookup.
 */
package com.valdetra.lib3d;

import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.util.Log;

import com.jme3.asset.AssetInfo;
import com.jme3.asset.AssetKey;
import com.jme3.asset.AssetLoadException;
import com.jme3.asset.AssetLocator;
import com.jme3.asset.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Logger;

public class CustomLocator implements AssetLocator {
    public static final String TAG = "CustomLocator";

    private static final Logger logger = Logger.getLogger(CustomLocator.class.getName());
    /**
     * Prepended verbatim to every key name; the empty default leaves key names unchanged.
     */
    public String rootPath = "";

    @Override
    public AssetInfo locate(AssetManager manager, AssetKey key) {
        String srcPath = rootPath + key.getName();
        // Joining can double a separator, e.g. rootPath "Models/" with key "/a.j3o" gives
        // "Models//a.j3o", which becomes "Models/a.j3o" here.
        String assetPath = srcPath.replace("//", "/");
        // Android asset paths are relative to the assets root, so a leading slash is removed.
        if (assetPath.startsWith("/")) {
            assetPath = assetPath.substring(1);
        }
        Resources androidResources = AndroidSystem.getAppContext().getResources();
        String androidPackageName = AndroidSystem.getAppContext().getPackageName();
        Log.e(TAG , " srcPath: "+srcPath  + " assetPath: "+assetPath +
                " androidPackageName: " + androidPackageName + " androidResources: "+androidResources);
        try {
            // A missing asset throws IOException, which is swallowed so the lookup moves on to
            // drawable and mipmap resources.
            InputStream  in = androidResources.getAssets().open(assetPath);
            Log.e(TAG , " srcPath: "+srcPath  + " assetPath: "+assetPath +
                    " androidPackageName: " + androidPackageName + " in : "+in);
            if (in != null) {
                // A resourceId of 0 marks the info as asset-backed; openStream and
                // openFileDescriptor use it to choose how to reopen.
                return new AndroidAssetInfo(manager, key, assetPath, in, 0);
            }
        } catch (IOException e) {
        }
        // Not an asset: fall back to a drawable or mipmap resource named after the file without extension
        int index = assetPath.lastIndexOf('.');
        String resourceName;
        // Strips the extension and lowercases the result, e.g. "Wood.PNG" gives "wood". A name
        // whose only dot is first or last, such as ".png" or "wood.", is used whole and keeps its
        // case.
        if (index > 0 && index != assetPath.length() - 1) {
            resourceName = assetPath.substring(0, index).toLowerCase();
        } else {
            resourceName = assetPath;
        }
        int resourceId = androidResources.getIdentifier(resourceName, "drawable", androidPackageName);
        // Mipmap is tried only when no drawable has that name.
        if (resourceId == 0) {
            resourceId = androidResources.getIdentifier(resourceName, "mipmap", androidPackageName);
        }
        // Returning null tells the AssetManager this locator has no match, so other registered
        // locators can be tried.
        if (resourceId == 0) {
            return null;
        }
        try {
            InputStream in = androidResources.openRawResource(resourceId);
            if (in != null) {
                return new AndroidAssetInfo(manager, key, assetPath,in, resourceId);
            }
        } catch (Resources.NotFoundException nfe) {
        }
        return null;
    }

    @Override
    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }


    /**
     * Carries the asset path, or the resource id when one is nonzero, so the content can be
     * reopened after the stream opened during lookup is used up.
     */
    public class AndroidAssetInfo extends AssetInfo {
        public final String assetPath;
        /**
         * Not final because openStream clears it after handing it out.
         */
        public InputStream stream;
        public final int resourceId;

        public AndroidAssetInfo(AssetManager manager, AssetKey key, String assetPath, InputStream stream, int resourceId) {
            super(manager, key);
            this.assetPath = assetPath;
            this.stream = stream;
            this.resourceId = resourceId;
        }

        /**
         * The first call returns the stream opened by locate and clears it, so that stream is
         * never handed out twice. Later calls open a new stream. Failures are rethrown as
         * AssetLoadException with the path in the message.
         */
        public InputStream openStream() {
            InputStream tmp;
            if (this.stream != null) {
                tmp = this.stream;
                this.stream = null;
                return tmp;
            }
            Resources androidResources = AndroidSystem.getAppContext().getResources();
            if (this.resourceId == 0) {
                try {
                    return androidResources.getAssets().open(this.assetPath);
                } catch (IOException e) {
                    throw new AssetLoadException("Failed to open asset " + this.assetPath, e);
                }
            } else {
                try {
                    return androidResources.openRawResource(this.resourceId);
                } catch (Resources.NotFoundException e2) {
                    throw new AssetLoadException("Failed to open asset " + this.assetPath, e2);
                }
            }
        }

        /**
         * Always opens a new descriptor and never uses the cached stream; resourceId picks between
         * the asset manager and raw resources, as in openStream.
         */
        public AssetFileDescriptor openFileDescriptor() {
            Resources androidResources = AndroidSystem.getAppContext().getResources();
            if (this.resourceId == 0) {
                try {
                    return androidResources.getAssets().openFd(this.assetPath);
                } catch (IOException e) {
                    throw new AssetLoadException("Failed to open asset " + this.assetPath, e);
                }
            }
            try {
                return androidResources.openRawResourceFd(this.resourceId);
            } catch (Resources.NotFoundException e2) {
                throw new AssetLoadException("Failed to open asset " + this.assetPath, e2);
            }
        }

        /**
         * Shows stream as null once openStream has consumed it.
         */
        public String toString() {
            return "assetPath : " + assetPath + " in: "+stream + " resourceId : "+resourceId;
        }
    }
}
