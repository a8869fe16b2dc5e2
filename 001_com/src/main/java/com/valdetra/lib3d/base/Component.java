/*
 * Base control that turns enable-state changes into onEnable and onDisable calls; rendering is a
 * no-op.
 */
package com.valdetra.lib3d.base;

import com.jme3.renderer.RenderManager;
import com.jme3.renderer.ViewPort;
import com.jme3.scene.control.AbstractControl;

public abstract class Component extends AbstractControl {

    @Override
    public void controlRender(RenderManager rm, ViewPort vp) {

    }

    abstract public void onEnable();
    abstract public void onDisable();

    @Override
    public void setEnabled(boolean enabled) {
        // Hooks fire only on a real change: calling setEnabled(true) twice runs onEnable once.
        boolean changed = isEnabled() != enabled;
        super.setEnabled(enabled);
        if (changed) {
            if (isEnabled()) {
                onEnable();
            } else {
                onDisable();
            }
        }

    }
}
