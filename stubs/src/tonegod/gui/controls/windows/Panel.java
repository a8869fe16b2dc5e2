package tonegod.gui.controls.windows;

import com.jme3.math.Vector2f;
import com.jme3.math.Vector4f;

import tonegod.gui.core.Element;
import tonegod.gui.core.ElementManager;

/**
 * STAND-IN for tonegodgui's panel (no registry serves it): an element that holds others.
 */
public class Panel extends Element {
    public Panel(ElementManager screen, String UID, Vector2f position, Vector2f dimensions, Vector4f resizeBorders, String defaultImg) {
        super(screen, UID, position, dimensions, resizeBorders, defaultImg);
    }
}
