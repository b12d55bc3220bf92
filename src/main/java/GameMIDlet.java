import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start. Plays the stage that the application property Stage names, 50 to 55, or 50 when it
 * is absent.
 */
public final class GameMIDlet extends MIDlet {

    private GameCanvas canvas;

    protected void startApp() {
        if (canvas == null) {
            String stage = getAppProperty("Stage");
            canvas = new GameCanvas(stage == null ? 50 : Integer.parseInt(stage.trim()));
            canvas.setFullScreenMode(true);
            canvas.start();
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    /**
     * Pauses the map with the pause menu open, as key 6 does.
     */
    protected void pauseApp() {
        canvas.pauseGame();
        GameCanvas.menuOpen = true;
    }

    protected void destroyApp(boolean unconditional) {
        canvas.stop();
    }
}
