package tonegod.gui.core.utils;

import java.util.UUID;

/**
 * STAND-IN for tonegodgui's id maker (no registry serves it): a new unique id per call.
 */
public class UIDUtil {
    public static String getUID() {
        return UUID.randomUUID().toString();
    }
}
