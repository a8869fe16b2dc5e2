package tonegod.gui.core;

import com.jme3.app.Application;

import tonegod.gui.core.utils.ScaleUtil;
import tonegod.gui.style.Style;

/**
 * STAND-IN for tonegodgui (no registry serves it): what an element reads from its screen.
 */
public interface ElementManager {
    Application getApplication();

    ScaleUtil getScaleManager();

    Style getStyle(String name);
}
