/*
 * Loads a model from the asset manager by path and keeps it under this state's node while the
 * state is enabled. Disabling detaches it and enabling reattaches it. initialize loads the stored
 * path, and replace empties the node so that a new path can load.
 */
package com.valdetra.lib3d.base;

import com.jme3.app.Application;
import com.jme3.scene.Spatial;

public class AssetModel extends Model {

    protected Spatial spatial = null;
    public String assetPath;

    public AssetModel(String path) {
        assetPath = path;
    }

    @Override
    public void initialize(Application app) {
        super.initialize(app);
        load(assetPath);
    }

    public void load(String path) {
        assetPath = path;
        // A node that already has children counts as loaded, so repeated calls do nothing until
        // replace clears it.
        if (model.getChildren().isEmpty()) {
            spatial = assets.loadModel(path);
            if (spatial != null) {
                if (isEnabled()) model.attachChild(spatial);
                onLoad(spatial);
            }
        }
    }

    @Override
    public void onDisable() {
        if (spatial != null) {
            model.detachChild(spatial);
        }
        super.onDisable();
    }

    @Override
    public void onEnable() {
        super.onEnable();
        if (spatial != null) {
            model.attachChild(spatial);
        }
    }

    public void onLoad(Spatial spatial) {}

    public void replace(String path) {
        if (!model.getChildren().isEmpty())
            model.detachAllChildren();
        load(path);
    }
}
