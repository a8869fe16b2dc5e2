package tonegod.gui.style;

import com.jme3.math.Vector2f;
import com.jme3.math.Vector4f;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for tonegodgui's style (no registry serves it): the vectors a style of the style map
 * names, each property given as x, y, z, w attributes.
 */
public class Style {
    private final Map<String, float[]> values = new HashMap<>();

    public Style(NodeList properties) {
        for (int i = 0; i < properties.getLength(); i++) {
            Element property = (Element) properties.item(i);
            String[] axes = {"x", "y", "z", "w"};
            float[] value = new float[4];
            for (int a = 0; a < 4; a++) {
                String v = property.getAttribute(axes[a]);
                value[a] = v.isEmpty() ? 0f : Float.parseFloat(v);
            }
            values.put(property.getAttribute("name"), value);
        }
    }

    public Vector2f getVector2f(String name) {
        float[] v = values.get(name);
        return new Vector2f(v[0], v[1]);
    }

    public Vector4f getVector4f(String name) {
        float[] v = values.get(name);
        return new Vector4f(v[0], v[1], v[2], v[3]);
    }
}
