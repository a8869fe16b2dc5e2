package tonegod.gui.controls.text;

import com.jme3.font.BitmapFont;
import com.jme3.font.BitmapText;
import com.jme3.font.Rectangle;
import com.jme3.math.ColorRGBA;
import com.jme3.math.Vector2f;
import com.jme3.math.Vector4f;

import tonegod.gui.core.Element;
import tonegod.gui.core.ElementManager;

/**
 * STAND-IN for tonegodgui's label (no registry serves it): a line of bitmap text in the label's
 * box, in jME3's default font until another is set.
 */
public class Label extends Element {
    private BitmapText bitmapText;
    private String text = "";
    private float fontSize;
    private ColorRGBA fontColor = ColorRGBA.White;
    private BitmapFont.Align align = BitmapFont.Align.Left;

    public Label(ElementManager screen, String UID, Vector2f position, Vector2f dimensions, Vector4f resizeBorders, String defaultImg) {
        super(screen, UID, position, dimensions, resizeBorders, defaultImg);
        setFont("Interface/Fonts/Default.fnt");
    }

    public void setFont(String fontPath) {
        if (bitmapText != null) detachChild(bitmapText);
        BitmapFont font = screen.getApplication().getAssetManager().loadFont(fontPath);
        if (fontSize == 0) fontSize = font.getCharSet().getRenderedSize();
        bitmapText = new BitmapText(font);
        bitmapText.setBox(new Rectangle(0, dimensions.y, dimensions.x, dimensions.y));
        attachChild(bitmapText);
        show();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        show();
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
        show();
    }

    public void setFontColor(ColorRGBA fontColor) {
        this.fontColor = fontColor;
        show();
    }

    public void setTextAlign(BitmapFont.Align align) {
        this.align = align;
        show();
    }

    private void show() {
        bitmapText.setSize(fontSize);
        bitmapText.setColor(fontColor);
        bitmapText.setAlignment(align);
        bitmapText.setText(text);
    }
}
