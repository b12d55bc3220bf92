import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The scene shown once the map mode ends: the picture that GameCanvas.loadSceneData gives,
 * centred on the screen.
 */
public final class Screen {

    private final Image picture;

    public Screen(Image picture) {
        this.picture = picture;
    }

    public void paint(Graphics g) {
        if (picture != null) {
            g.drawImage(picture, 180, 320, Graphics.HCENTER | Graphics.VCENTER);
        }
    }
}
