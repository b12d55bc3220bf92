import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Plays a GameCanvas as a player would, with its keys, one frame at a time, and reads the state
 * of its GameController.
 */
final class GamePlay {

    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, MENU = -6, BACK = -7;
    private static final Image SCREEN = Image.createImage(360, 640);

    final GameCanvas game;
    final Object controller;

    GamePlay(int stage) {
        GameCanvas.menuOpen = false;
        GameCanvas.charCount = 0;
        GameCanvas.pageStart = 0;
        GameCanvas.typedText.setLength(0);
        game = new GameCanvas(stage);
        controller = field(game, "controller");
    }

    static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    int num(String name) {
        return ((Integer) field(controller, name)).intValue();
    }

    int counter(int i) {
        return ((int[]) field(controller, "counters"))[i];
    }

    boolean talking() {
        return ((Boolean) field(controller, "dialogActive")).booleanValue();
    }

    Image paint() {
        game.paint(SCREEN.getGraphics());
        return SCREEN;
    }

    void frame() {
        game.tick();
        paint();
    }

    /** Presses and releases key over one frame. */
    void press(int key) {
        game.keyPressed(key);
        frame();
        game.keyReleased(key);
    }

    /** Fire until the dialogue closes; returns how many presses it took. */
    int read() {
        int presses = 0;
        while (talking() && presses < 500) {
            press(FIRE);
            presses++;
        }
        return presses;
    }

    private static final int[] KEYS = {UP, DOWN, LEFT, RIGHT};
    private static final int[][] STEP = {{0, -1}, {0, 1}, {-1, 0}, {1, 0}};

    /** The four tiles beside the 4 by 4 block at (c, r) on side d, when they all hold one value. */
    private static int side(int[][] map, int c, int r, int d) {
        int v = -1;
        for (int k = 0; k < 4; k++) {
            int row = d == 0 ? r - 1 : d == 1 ? r + 4 : r + k;
            int col = d == 2 ? c - 1 : d == 3 ? c + 4 : c + k;
            if (v != -1 && map[row][col] != v) {
                return -1;
            }
            v = map[row][col];
        }
        return v;
    }

    private static boolean free(int[][] map, int c, int r) {
        for (int i = 0; i < 16; i++) {
            if (map[r + i / 4][c + i % 4] != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Walks the shortest way to a place whose side d holds four tiles of value, then presses
     * toward it. On the way no step ends beside a run of doors or things in its own direction.
     */
    void reach(int d, int value) {
        int[][] map = (int[][]) field(controller, "tileMap");
        int w = map[0].length, h = map.length;
        int[] from = new int[w * h];
        java.util.Arrays.fill(from, -2);
        int start = num("posY") / 4 * w + num("posX") / 4;
        from[start] = -1;
        Vector queue = new Vector();
        queue.addElement(new Integer(start));
        int goal = -1;
        for (int q = 0; q < queue.size() && goal < 0; q++) {
            int at = ((Integer) queue.elementAt(q)).intValue();
            if (side(map, at % w, at / w, d) == value) {
                goal = at;
                break;
            }
            for (int k = 0; k < 4; k++) {
                int c = at % w + STEP[k][0], r = at / w + STEP[k][1];
                int next = r * w + c;
                if (from[next] == -2 && free(map, c, r)
                        && (side(map, c, r, k) <= 1 || side(map, c, r, d) == value)) {
                    from[next] = at;
                    queue.addElement(new Integer(next));
                }
            }
        }
        if (goal < 0) {
            throw new AssertionError("map " + num("mapId") + ": no place faces " + value);
        }
        Vector path = new Vector();
        for (int at = goal; from[at] != -1; at = from[at]) {
            int diff = at - from[at];
            path.insertElementAt(new Integer(diff == -w ? UP : diff == w ? DOWN : diff == -1 ? LEFT : RIGHT), 0);
        }
        for (int i = 0; i < path.size(); i++) {
            press(((Integer) path.elementAt(i)).intValue());
        }
        press(KEYS[d]);
    }

    /**
     * Plays steps such as "fU7" (face up at the thing 7, fire and read what it says) and "dD2"
     * (walk into the door 2 below).
     */
    void play(String steps) {
        String[] list = steps.split(" ");
        for (int i = 0; i < list.length; i++) {
            int d = "UDLR".indexOf(list[i].charAt(1));
            int value = Integer.parseInt(list[i].substring(2));
            int map = num("mapId");
            reach(d, value);
            if (list[i].charAt(0) == 'f') {
                press(FIRE);
                read();
            } else if (num("mapId") == map && !talking()) {
                throw new AssertionError("map " + map + ": the door " + list[i] + " did not open");
            }
        }
    }
}
