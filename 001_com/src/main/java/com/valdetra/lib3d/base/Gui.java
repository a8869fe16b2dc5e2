/*
 * Builds a tonegod GUI screen for a state that stays off the 3D root node, adds the view from
 * onCreateView to it, and shows or hides that view through the state's enable hooks. addChild and
 * removeChild add or remove extra elements once the screen exists and ignore calls made before
 * that.
 */
package com.valdetra.lib3d.base;

import com.jme3.app.Application;

import tonegod.gui.core.Element;
import tonegod.gui.core.Screen;

public abstract class Gui extends Model {

    protected Screen mScreen;
    protected Element mLayout;
    /**
     * The minimum int means no reference size; a subclass sets both to positive values before
     * initialize to turn on screen scaling.
     */
    protected int refWidth = Integer.MIN_VALUE;
    protected int refHeight = Integer.MIN_VALUE;

    public Gui() {
        isUi = true;
    }

    public void addChild(Element child) {
        if (mScreen != null && child != null) {
            mScreen.addElement(child);
        }
    }

    @Override
    public void initialize(Application app) {
        super.initialize(app);
        mScreen = new Screen(app, "tonegod/gui/style/def/style_map.gui.xml", false);
        if (refWidth > 0 && refHeight > 0) {
            mScreen.getScaleManager().setReferenceScreenDimensions(refWidth, refHeight);
        }
        // A layout assigned before initialize is kept, and onCreateView is skipped.
        if (mLayout == null) {
            mLayout = onCreateView();
        }
        guiNode.addControl(mScreen);
        // The enable hooks add and remove mLayout: the base state calls onEnable right after this
        // when the state is enabled.
    }

    public abstract Element onCreateView();

    @Override
    public void onDisable() {
        super.onDisable();
        if (mScreen != null) mScreen.removeElement(mLayout);
    }

    @Override
    public void onEnable() {
        super.onEnable();
        if (mScreen != null) mScreen.addElement(mLayout);
    }

    public void removeChild(Element child) {
        if (mScreen != null && child != null) {
            mScreen.removeElement(child);
        }
    }

}
