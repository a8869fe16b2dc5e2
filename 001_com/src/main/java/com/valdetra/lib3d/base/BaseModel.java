/*
 * Wraps a clone of a given spatial as this state's model, attaching it under the state's node on
 * initialize when enabled and following the enable and disable hooks afterwards.
 */
package com.valdetra.lib3d.base;

import com.jme3.app.Application;
import com.jme3.scene.Spatial;

public class BaseModel extends Model {

    protected Spatial spatial = null;

    public BaseModel(Spatial s) {
        spatial = s.clone();
    }

    @Override
    public void initialize(Application app) {
        super.initialize(app);
        load();
    }

    public void load() {
        if (model.getChildren().isEmpty() && spatial != null) {
            // onLoad runs before attaching, so subclasses can adjust the spatial while it is still
            // detached.
            onLoad(spatial);
            if (isEnabled()) model.attachChild(spatial);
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

    public void onLoad(Spatial s) {}

}
