/*
 * A GUI panel whose shorter constructors fill in a generated UID, a null default image and the
 * screen's Window style defaults for size and resize borders, then delegate to the full
 * constructor. It adds onAttach and onDetach hooks, which subclasses override to react when the
 * screen initializes the panel or when it is removed from its parent.
 */
package com.valdetra.lib3d.base;

import com.jme3.math.Vector2f;
import com.jme3.math.Vector4f;

import tonegod.gui.controls.windows.Panel;
import tonegod.gui.core.ElementManager;
import tonegod.gui.core.utils.UIDUtil;

public class Layout extends Panel {
    public Layout(ElementManager screen) {
        this(screen, Vector2f.ZERO);
    }

    public Layout(ElementManager screen, Vector2f position) {
        this(screen, position, screen.getStyle("Window").getVector2f("defaultSize"));
    }

    public Layout(ElementManager screen, Vector2f position, Vector2f dimensions) {
        this(screen, position, dimensions, screen.getStyle("Window").getVector4f("resizeBorders"), null);
    }

    public Layout(ElementManager screen, Vector2f position, Vector2f dimensions, Vector4f resizeBorders, String defaultImg) {
        this(screen, UIDUtil.getUID(), position, dimensions, resizeBorders, defaultImg);
    }

    public Layout(ElementManager screen, String UID, Vector2f position) {
        this(screen, UID, position, screen.getStyle("Window").getVector2f("defaultSize"), screen.getStyle("Window").getVector4f("resizeBorders"), null);
    }

    public Layout(ElementManager screen, String UID, Vector2f position, Vector2f dimensions) {
        this(screen, UID, position, dimensions, screen.getStyle("Window").getVector4f("resizeBorders"), null);
    }

    public Layout(ElementManager screen, String UID, Vector2f position, Vector2f dimensions, Vector4f resizeBorders, String defaultImg) {
        super(screen, UID, position, dimensions, resizeBorders, defaultImg);
    }

    @Override
    public boolean removeFromParent() {
        // onDetach runs only when the removal reports success, so a failed removal does not
        // trigger the hook.
        boolean result = super.removeFromParent();
        if (result) onDetach();
        return result;
    }

    @Override
    public void setInitialized() {
        // onAttach runs after the base initialization has been recorded.
        super.setInitialized();
        onAttach();
    }

    public void onDetach() {

    }

    public void onAttach() {

    }
}
