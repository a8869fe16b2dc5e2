package tonegod.gui.core;

import com.jme3.app.Application;
import com.jme3.asset.AssetKey;
import com.jme3.renderer.RenderManager;
import com.jme3.renderer.ViewPort;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;
import com.jme3.scene.control.AbstractControl;

import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import tonegod.gui.core.utils.ScaleUtil;
import tonegod.gui.style.Style;

/**
 * STAND-IN for tonegodgui's screen (no registry serves it): a control whose node (the gui node)
 * holds the elements added to it, with the styles of its style map and a scale from the camera's
 * size to a reference size.
 */
public class Screen extends AbstractControl implements ElementManager {
    private final Application app;
    private final ScaleUtil scaleManager;
    private final Map<String, Style> styles = new HashMap<>();
    private final List<Element> elements = new ArrayList<>();

    /**
     * The useUIAudio flag is ignored in this stub, whereas tonegodgui's screen uses it to switch
     * its interface sounds on.
     */
    public Screen(Application app, String styleMap, boolean useUIAudio) {
        this.app = app;
        scaleManager = new ScaleUtil(app.getCamera().getWidth(), app.getCamera().getHeight());
        try (InputStream in = app.getAssetManager().locateAsset(new AssetKey<>(styleMap)).openStream()) {
            NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("style");
            for (int i = 0; i < list.getLength(); i++) {
                org.w3c.dom.Element style = (org.w3c.dom.Element) list.item(i);
                styles.put(style.getAttribute("name"), new Style(style.getElementsByTagName("property")));
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read " + styleMap, e);
        }
    }

    @Override
    public Application getApplication() {
        return app;
    }

    @Override
    public ScaleUtil getScaleManager() {
        return scaleManager;
    }

    @Override
    public Style getStyle(String name) {
        return styles.get(name);
    }

    /**
     * This stub does not check whether an element with the same UID is already on the screen,
     * unlike tonegodgui, whose screen treats such an element as a conflicting id.
     */
    public void addElement(Element element) {
        elements.add(element);
        if (spatial != null) ((Node) spatial).attachChild(element);
        element.setInitialized();
    }

    public void removeElement(Element element) {
        elements.remove(element);
        element.removeFromParent();
    }

    @Override
    public void setSpatial(Spatial spatial) {
        super.setSpatial(spatial);
        if (spatial != null) for (Element element : elements) ((Node) spatial).attachChild(element);
    }

    @Override
    protected void controlUpdate(float tpf) {
    }

    @Override
    protected void controlRender(RenderManager rm, ViewPort vp) {
    }
}
