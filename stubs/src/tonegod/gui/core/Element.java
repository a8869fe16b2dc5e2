package tonegod.gui.core;

import com.jme3.math.Vector2f;
import com.jme3.math.Vector4f;
import com.jme3.scene.Node;

/**
 * STAND-IN for tonegodgui's element (no registry serves it): a node at its position on the
 * screen, of the given size; borders and images are not drawn.
 */
public class Element extends Node {
    protected final ElementManager screen;
    protected final Vector2f dimensions;

    public Element(ElementManager screen, String UID, Vector2f position, Vector2f dimensions, Vector4f resizeBorders, String defaultImg) {
        super(UID);
        this.screen = screen;
        this.dimensions = dimensions.clone();
        setLocalTranslation(position.x, position.y, 0);
    }

    public void addChild(Element child) {
        attachChild(child);
    }

    /** Called by the screen each time the element is added to it. */
    public void setInitialized() {
    }
}
