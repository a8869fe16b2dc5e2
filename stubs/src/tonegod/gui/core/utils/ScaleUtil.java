package tonegod.gui.core.utils;

/**
 * STAND-IN for tonegodgui's scaling (no registry serves it): sizes given for a reference screen
 * are scaled to the real one, keeping its aspect.
 */
public class ScaleUtil {
    private final float width;
    private final float height;
    private float gameScale = 1f;

    public ScaleUtil(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void setReferenceScreenDimensions(int refWidth, int refHeight) {
        gameScale = Math.min(width / refWidth, height / refHeight);
    }

    public float getGameScale() {
        return gameScale;
    }

    public float getFontScale() {
        return gameScale;
    }
}
