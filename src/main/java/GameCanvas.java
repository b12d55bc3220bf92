import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The one screen of the game. It runs the map mode of GameController at 20 frames a second, hands
 * it the keys, and draws the dialogue box, the pause menu mark, the timer transition and the
 * scene shown once the map mode ends. Screen space is 360 by 640.
 */
public final class GameCanvas extends Canvas implements Runnable {

    private static final int FRAME_MILLIS = 50; // 20 frames a second
    static final int DIALOGUE_HEIGHT = 73; // the clip render sets around the text
    // entry rows of the pause menu image, 0 resume, 1 sound, 2 help, 3 quit
    private static final int MENU_TOP = 180;
    private static final int MENU_ROW = 40;

    /**
     * The images loadImage has read; GameController creates it.
     */
    static LruCache imageCache;

    // ─── Pause menu ───
    static boolean menuOpen;
    int menuIndex;
    PagedText helpPager;
    Image helpImage;
    boolean soundOn;
    Player soundPlayer;

    // ─── Dialogue typewriter ───
    int lineIndex;
    /**
     * The speaker of the current line, or null.
     */
    String speakerName;
    boolean autoAdvance = true;
    /**
     * Shows the rest of the page at once.
     */
    boolean skipTyping;
    /**
     * The page of wrapped rows shown, from 1.
     */
    int dialoguePage = 1;
    static int charCount;
    static StringBuffer typedText = new StringBuffer();
    /**
     * Index in the line where the page shown begins.
     */
    static int pageStart;
    // set each frame; drawDialogue types one step and clears it
    private boolean typeStep;

    // ─── Map mode ───
    /**
     * 50 to 55 while a stage is played; a completed stage, a quit or the time running out moves
     * it elsewhere.
     */
    int cursor;
    boolean mapReady;
    boolean introSeen;
    LayoutTable activeEffect;
    Image nBackground;
    Scene animationScene;
    Scene mapScene;
    Screen scene;
    Font textFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    // the dialogue wraps at this width, from x 84 to the right margin
    int dialogueWidth = 266;
    Image[] idleIcon;
    Image[] menuImages;

    private final GameController controller;
    private final Random random = new Random();
    private boolean paused;
    private boolean running;
    private boolean released;

    /**
     * Loads stage, one of 50 to 55.
     */
    public GameCanvas(int stage) {
        controller = new GameController(this);
        idleIcon = new Image[]{loadImage("/dia/icon0.png")};
        menuImages = new Image[]{loadImage("/menu/cursor0.png"), loadImage("/menu/cursor1.png")};
        cursor = stage;
        controller.loadLevel();
        mapReady = true;
    }

    static Image loadImage(String path) {
        Image image = (Image) imageCache.get(path);
        if (image == null) {
            try {
                image = Image.createImage(path);
                imageCache.put(path, image);
            } catch (IOException e) {
                System.out.println("image " + path);
            }
        }
        return image;
    }

    static String substringRange(String s, int begin, int end) {
        return s.substring(begin, end);
    }

    int randomIndex(int n) {
        return random.nextInt(n);
    }

    /**
     * The picture of scene n.
     */
    Image loadSceneData(int n) {
        return loadImage("/scene/" + n + ".png");
    }

    void start() {
        running = true;
        new Thread(this).start();
    }

    void stop() {
        running = false;
    }

    public void run() {
        while (running) {
            long begin = System.currentTimeMillis();
            tick();
            long rest = FRAME_MILLIS - (System.currentTimeMillis() - begin);
            if (rest > 0) {
                try {
                    Thread.sleep(rest);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /**
     * One frame. The map runs while a stage is played; once it ends, the transition finishes and
     * the map is released.
     */
    synchronized void tick() {
        if (paused) {
            return;
        }
        if (inMap()) {
            controller.update();
            typeStep = true;
        } else {
            if (activeEffect != null) {
                growEffect();
            }
            if (activeEffect == null && !released && (cursor < 50 || cursor > 55)) {
                released = true;
                controller.release();
            }
        }
        repaint();
    }

    private boolean inMap() {
        return mapReady && cursor >= 50 && cursor <= 55;
    }

    void pauseGame() {
        paused = true;
    }

    void resumeGame() {
        paused = false;
    }

    /**
     * Plays sound n. A machine with no audio device only prints why.
     */
    void playSound(int n) {
        try {
            if (soundPlayer != null) {
                soundPlayer.close();
            }
            soundPlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/" + n + ".wav"), "audio/x-wav");
            soundPlayer.start();
        } catch (Exception e) {
            System.out.println("sound " + n + ": " + e);
        }
    }

    protected synchronized void keyPressed(int keyCode) {
        if (inMap()) {
            controller.handleKey(keyCode < 0 ? -keyCode : keyCode);
            repaint();
        }
    }

    /**
     * Releasing a direction key stops the walk.
     */
    protected synchronized void keyReleased(int keyCode) {
        int key = keyCode < 0 ? -keyCode : keyCode;
        if (inMap() && (key >= 1 && key <= 4 || key == KEY_NUM2 || key == KEY_NUM4 || key == KEY_NUM6 || key == KEY_NUM8)) {
            controller.applyPose();
        }
    }

    protected synchronized void paint(Graphics g) {
        g.setClip(0, 0, 360, 640);
        if (!released) {
            if (mapReady) {
                controller.render(g);
            }
            if (menuOpen && helpPager == null) {
                // the mark on the entry menuIndex of the menu image render draws
                int left = (360 - (menuImages[0].getWidth() << 1)) / 2 + 120;
                int top = MENU_TOP + menuIndex * MENU_ROW;
                g.setColor(0xFFFF00);
                g.fillTriangle(left + 8, top + 8, left + 8, top + 32, left + 24, top + 20);
            }
        } else {
            g.setColor(0);
            g.fillRect(0, 0, 360, 640);
            if (scene != null) {
                scene.paint(g);
            }
        }
        if (activeEffect != null) {
            g.setColor(0);
            for (int i = 0; i < activeEffect.rects.length; i++) {
                int[] r = activeEffect.rects[i];
                if (activeEffect.kind == 5) {
                    g.fillRect(r[0], 80, 90, r[1]);
                } else {
                    g.fillRect(r[0], r[1] + 80, r[2], r[3]);
                }
            }
        }
    }

    /**
     * Grows each rectangle of the transition one step; once they cover the play area, 360 by 480,
     * the transition ends. Kind 5 holds {x, height} bands 90 wide.
     */
    private void growEffect() {
        boolean covered = true;
        for (int i = 0; i < activeEffect.rects.length; i++) {
            int[] r = activeEffect.rects[i];
            switch (activeEffect.kind) {
                case 0: // columns 24 apart grow right
                    if (r[2] < 24) {
                        r[2] += 2;
                        covered = false;
                    }
                    break;
                case 1: // rows 30 apart grow down
                    if (r[3] < 30) {
                        r[3] += 2;
                        covered = false;
                    }
                    break;
                case 2: // columns grow left, the first from x 32
                    if (r[2] < 32) {
                        r[0] -= 2;
                        r[2] += 2;
                        covered = false;
                    }
                    break;
                case 3: // rows grow up, the first from y 40
                    if (r[3] < 40) {
                        r[1] -= 2;
                        r[3] += 2;
                        covered = false;
                    }
                    break;
                case 4: // squares grow from the centres of 60 by 60 cells
                    if (r[2] < 60) {
                        r[0] -= 2;
                        r[1] -= 2;
                        r[2] += 4;
                        r[3] += 4;
                        covered = false;
                    }
                    break;
                default: // bands fall
                    if (r[1] < 480) {
                        r[1] += 24;
                        covered = false;
                    }
                    break;
            }
        }
        if (covered) {
            activeEffect = null;
        }
    }

    /**
     * The dialogue box from y + 99 to y + 189, and the speaker's name above it.
     */
    void drawPanel(Graphics g, int x, int y) {
        g.setColor(0x202848);
        g.fillRect(x, y + 99, 360, 90);
        g.setColor(0xFFFFFF);
        g.drawRect(x, y + 99, 359, 89);
        if (speakerName != null) {
            g.setFont(textFont);
            g.setColor(0x202848);
            g.fillRect(x + 84, y + 99 - textFont.getHeight() - 6, textFont.stringWidth(speakerName) + 12, textFont.getHeight() + 6);
            g.setColor(0xFFE080);
            g.drawString(speakerName, x + 90, y + 99 - textFont.getHeight() - 3, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Draws text wrapped at width, as far as the typewriter has gone, one page of rows at a time;
     * the rows of a page fit the 73 pixels of the box.
     */
    void drawDialogue(Graphics g, String text, int x, int y, int width, int lineStep) {
        int perPage = DIALOGUE_HEIGHT / lineStep;
        if (typeStep) {
            typeStep = false;
            int end = wrapPage(null, text, x, y, width, lineStep, perPage);
            if (charCount == end && end < text.length() && autoAdvance) {
                // fire on a full page: the next page begins
                dialoguePage++;
                pageStart = charCount;
                end = wrapPage(null, text, x, y, width, lineStep, perPage);
            }
            if (charCount < end && (autoAdvance || skipTyping)) {
                int to = skipTyping ? end : charCount + 1;
                typedText.append(text.substring(charCount, to));
                charCount = to;
                if (charCount == end && end < text.length()) {
                    // the page is full: fire shows the next
                    autoAdvance = false;
                }
            }
        }
        g.setFont(textFont);
        g.setColor(0xFFFFFF);
        wrapPage(g, typedText.toString(), x, y, width, lineStep, perPage);
    }

    /**
     * Wraps text from pageStart at width pixels into at most perPage rows, drawing them when g is
     * given. Returns the index where the page ends.
     */
    private int wrapPage(Graphics g, String text, int x, int y, int width, int lineStep, int perPage) {
        int rowStart = pageStart;
        int rowWidth = 0;
        int row = 0;
        for (int i = pageStart; i <= text.length(); i++) {
            int w = i < text.length() ? textFont.charWidth(text.charAt(i)) : 0;
            if (i == text.length() || rowWidth + w > width) {
                if (g != null) {
                    g.drawString(text.substring(rowStart, i), x, y + row * lineStep, Graphics.TOP | Graphics.LEFT);
                }
                if (++row == perPage || i == text.length()) {
                    return i;
                }
                rowStart = i;
                rowWidth = 0;
            }
            rowWidth += w;
        }
        return text.length();
    }
}
