import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Plays the actions of an AnimData. Actions 0 to 7 stand and walk facing down, up, left and
 * right; the even ones stand.
 */
public final class AnimPlayer {

    private final AnimData data;
    private final Image[] images;

    /**
     * The action being played.
     */
    int animation;
    private int frame;

    public AnimPlayer(AnimData data, Image[] images, int action) {
        this.data = data;
        this.images = images;
        setAnimation(action, 0);
    }

    public void setAnimation(int action, int frame) {
        animation = action;
        this.frame = frame;
    }

    /**
     * Steps to the next frame of the action, back to the first after the last.
     */
    public void advance() {
        frame = (frame + 1) % data.actionLengths[animation];
    }

    /**
     * Draws the frame's parts. x and y are map offsets, placed like every other sprite at screen
     * (x * 3 / 2, y * 3 / 2 + 80); each part's offset is in screen pixels.
     */
    public void draw(Graphics g, int x, int y) {
        int[][] parts = data.frames[data.actions[animation][frame]];
        for (int i = 0; i < parts.length; i++) {
            int[] region = data.regions[parts[i][0]];
            g.drawRegion(images[region[0]], region[1], region[2], region[3], region[4], 0,
                    x * 3 / 2 + parts[i][1], y * 3 / 2 + 80 + parts[i][2], Graphics.TOP | Graphics.LEFT);
        }
    }
}
