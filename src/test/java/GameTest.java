/*
 * Plays the game with keys and frames through GamePlay and checks the result by reading
 * GameController's private fields and the drawn pixels. Only the first test uses the canvas the
 * emulator starts. Every other test builds its own GameCanvas through GamePlay, which also clears
 * the static dialogue and menu state that canvases share. Each test begins on a stage from 50 to
 * 55. That stage's map and its five-minute timer are set before the first frame.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The jobs of the map mode, played with the keys in MicroEmulator's headless mode on the data of
 * src/main/resources.
 */
public class GameTest {

    private static final int UP = GamePlay.UP, DOWN = GamePlay.DOWN, LEFT = GamePlay.LEFT,
            FIRE = GamePlay.FIRE, MENU = GamePlay.MENU, BACK = GamePlay.BACK;

    /**
     * The emulator starts GameMIDlet once for the whole class; only the first test looks at the
     * canvas it shows.
     */
    @BeforeClass
    public static void emulator() {
        org.microemu.app.Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "GameMIDlet"});
    }

    @Test
    public void theStartShowsStage50AndEachStageLoadsItsMap() throws Exception {
        GameCanvas started = null;
        // This waits up to 100 tries of 50 ms, about five seconds, for the MIDlet to put its
        // canvas on the display.
        for (int i = 0; i < 100 && started == null; i++) {
            if (MIDletBridge.getCurrentMIDlet() != null
                    && Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof GameCanvas) {
                started = (GameCanvas) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
            }
            Thread.sleep(50);
        }
        assertNotNull("the MIDlet shows the canvas", started);
        // No Stage property is given, so GameMIDlet falls back to stage 50.
        assertEquals(50, started.cursor);
        Object controller = GamePlay.field(started, "controller");
        assertEquals(1, GamePlay.field(controller, "mapId"));
        int frame = ((Integer) GamePlay.field(controller, "frameCount")).intValue();
        Thread.sleep(300);
        // Only the canvas's own thread ticks this canvas, so a changed frameCount after 300 ms
        // shows the run loop is going.
        assertTrue("the loop runs", frame != ((Integer) GamePlay.field(controller, "frameCount")).intValue());
        // Stopping the canvas ends its loop, so it doesn't keep ticking while the later GamePlay
        // canvases run.
        started.stop();

        // The index is the stage minus 50. For example, stage 53 starts on map 14.
        int[] maps = {1, 3, 13, 14, 15, 6};
        for (int s = 0; s < 6; s++) {
            GamePlay play = new GamePlay(50 + s);
            assertEquals(maps[s], play.num("mapId"));
            assertEquals(5, play.num("timerMinutes"));
            assertEquals(0, play.num("timerSeconds"));
        }
    }

    @Test
    public void walkingMovesAndAWallBlocks() {
        GamePlay play = new GamePlay(51);
        play.game.keyPressed(LEFT);
        play.frame();
        play.frame();
        play.frame();
        play.game.keyReleased(LEFT);
        play.frame();
        // The AnimPlayer actions go down, up, left, right, two to a direction. Left is direction
        // 2, so its actions are 4 and 5; the even one, 4, stands.
        assertEquals("three frames held, three steps", 100, play.num("posX"));
        assertEquals("standing, facing left", 4, ((AnimPlayer) GamePlay.field(play.controller, "player")).animation);
        for (int i = 0; i < 40; i++) {
            play.press(LEFT);
        }
        // GamePlay takes posX / 4 as the tile column, so 8 is column 2.
        assertEquals("the wall stops the walk at column 2", 8, play.num("posX"));
        assertEquals(288, play.num("posY"));
    }

    @Test
    public void aDoorEntersItsRoom() {
        GamePlay play = new GamePlay(51);
        // Stage 51 starts on map 3; one step down walks into the door to map 1.
        play.press(DOWN);
        assertEquals(1, play.num("mapId"));
        assertEquals(116, play.num("posX"));
        assertEquals(116, play.num("posY"));
        assertTrue(play.game.mapReady);

        // Stage 53 starts on map 14. Going down enters map 2, and going left from there returns to
        // map 14.
        play = new GamePlay(53);
        play.press(DOWN);
        assertNotNull("map 2 has its enemies", GamePlay.field(play.controller, "enemyImages"));
        play.press(LEFT);
        assertEquals(14, play.num("mapId"));
        assertNull("map 14 keeps none of map 2's enemies", GamePlay.field(play.controller, "enemyImages"));
        assertNull(GamePlay.field(play.controller, "enemyPositions"));
    }

    @Test
    public void fireOnAThingShowsItsDialogueAndMovesTheStory() {
        GamePlay play = new GamePlay(50);
        play.press(FIRE);
        assertFalse("nothing faced, nothing said", play.talking());
        // This walks to a place whose upper side is four tiles of value 7, then presses UP to face
        // it.
        play.reach(0, 7);
        play.press(FIRE);
        assertTrue(play.talking());
        assertEquals(1, play.counter(0));
    }

    @Test
    public void theDialoguePagesToItsClose() {
        GamePlay play = new GamePlay(53);
        play.reach(0, 3);
        play.press(FIRE);
        assertEquals("\u590f\u6708", play.game.speakerName);
        // The press's own frame types the first character, and each later frame adds one more.
        assertEquals("one character a frame", 1, GameCanvas.charCount);
        play.frame();
        assertEquals(2, GameCanvas.charCount);
        int lines = ((String[]) GamePlay.field(play.controller, "dialogueLines")).length;
        int presses = play.read();
        // Every line needs at least one FIRE, so the count of presses can't be below the count of
        // lines.
        assertTrue("every line is shown and then closed", presses >= lines);
        assertFalse(play.talking());
        assertEquals(0, play.game.lineIndex);
        assertNull(play.game.speakerName);
        assertEquals(1, play.counter(0));
    }

    @Test
    public void aStagesLastStepEndsTheMapMode() {
        String[] story = {
            "fU7 fL8",
            "fU7 dD2 dR5 dR2 fU3 dL2 dD4 dU3 dU5 fU3 dD2 dD2 dU2 fU8",
            "fU4 fU6 dR2 dD4 dU2 fU3 dD2 dR5 dL3 fU6",
            "fU3 dD2 dU2 dU2 fU5 dD2 dD6 dL3 fU3 dD2 dU2 dU3 dU6 fU3 dD2 dD2 dU2 fU4 fU5 dD2 dD6 dL3 fU3",
            "fU5 fU3 fU5 dL2 dD2 dU3 dD4 fU3 dU2 dD2 dU2 fU6 dD2 dL4 dR3 fU5",
            "dL2 dL7 fU3 dR2 dD4 fU3 dU2 dR3 fU3 dL2 dU6 fU3 dD2 dU5 fU3 dD2 dD2 dL4 dR3 fD4 dL2 dD2 dU3 dR3 fU3",
        };
        // After the last step of story[s], cursor moves from 50 + s to done[s].
        int[] done = {1, 6, 9, 12, 15, 18};
        for (int s = 0; s < 6; s++) {
            GamePlay play = new GamePlay(50 + s);
            play.play(story[s]);
            assertEquals("stage " + (50 + s), done[s], play.game.cursor);
            assertNotNull(play.game.scene);
            // The cursor is now outside 50 to 55, with no transition, so this tick releases the
            // controller.
            play.frame();
            assertNull("the map is released", GamePlay.field(play.controller, "player"));
            Image screen = play.paint();
            int[] pixel = new int[1];
            screen.getRGB(pixel, 0, 1, 180, 320, 1, 1);
            // Screen centres the scene picture at (180, 320), so the centre pixel comes from the
            // picture.
            assertEquals("the scene is shown", 0x28465a, pixel[0] & 0xffffff);
        }
    }

    @Test
    public void theTimerCountsDownAndRunsOutIntoTheTransition() {
        GamePlay play = new GamePlay(50);
        play.reach(0, 7);
        play.press(FIRE);
        int seconds = play.num("timerSeconds");
        // 40 ticks are two seconds at 20 frames a second, yet the open dialogue holds the clock.
        for (int i = 0; i < 40; i++) {
            play.game.tick();
        }
        assertEquals("a dialogue holds the timer", seconds, play.num("timerSeconds"));
        play.read();

        play = new GamePlay(53);
        for (int i = 0; i < 20; i++) {
            play.game.tick();
        }
        // 20 ticks make one second, so 5:00 becomes 4:59.
        assertEquals(4, play.num("timerMinutes"));
        assertEquals(59, play.num("timerSeconds"));
        // 6000 ticks in all are 300 seconds, the full five minutes. Running out moves cursor to
        // 104 and starts a transition.
        for (int i = 20; i < 6000; i++) {
            play.game.tick();
        }
        assertEquals(104, play.game.cursor);
        assertTrue(play.game.introSeen);
        assertNotNull(play.game.activeEffect);
        // A transition finishes well within 100 frames. The tick that clears it also releases the
        // map, because cursor 104 lies outside 50 to 55.
        for (int i = 0; i < 100 && play.game.activeEffect != null; i++) {
            play.frame();
        }
        assertNull("the transition ends", play.game.activeEffect);
        int[] screen = new int[360 * 640];
        play.paint().getRGB(screen, 0, 360, 0, 0, 360, 640);
        // Once the map is released and no scene is set, paint fills all 360 by 640 pixels black.
        for (int i = 0; i < screen.length; i++) {
            assertEquals("no map at " + (i % 360) + "," + (i / 360), 0, screen[i] & 0xffffff);
        }
        assertNull("then the map is released", GamePlay.field(play.controller, "player"));
    }

    @Test
    public void theMenuOpensWrapsResumesTogglesSoundAndQuits() {
        GamePlay play = new GamePlay(52);
        play.press(MENU);
        assertTrue(GameCanvas.menuOpen);
        for (int i = 0; i < 40; i++) {
            play.frame();
        }
        // The menu pauses the map, so the clock stays at 5:00.
        assertEquals("the map stands still", 0, play.num("timerSeconds"));
        play.press(UP);
        // UP from entry 0, resume, wraps to entry 3, quit; DOWN wraps back to 0.
        assertEquals(3, play.game.menuIndex);
        play.press(DOWN);
        assertEquals(0, play.game.menuIndex);
        play.press(FIRE);
        assertFalse(GameCanvas.menuOpen);
        for (int i = 0; i < 40; i++) {
            play.frame();
        }
        // Two seconds of play after resuming: 5:00 becomes 4:58.
        assertEquals(58, play.num("timerSeconds"));

        play.press(MENU);
        // Entry 1 is sound; each FIRE on it switches soundOn.
        play.press(DOWN);
        play.press(FIRE);
        assertTrue(play.game.soundOn);
        play.press(FIRE);
        assertFalse(play.game.soundOn);
        play.press(BACK);
        assertFalse(GameCanvas.menuOpen);

        play.press(MENU);
        play.press(UP);
        play.press(FIRE);
        // Quit moves cursor to 30, outside the map range, and sets the scene; the next frame
        // releases the map.
        assertEquals(30, play.game.cursor);
        assertNotNull(play.game.scene);
        play.frame();
        assertNull(GamePlay.field(play.controller, "player"));
    }

    @Test
    public void theHelpPagesWrapAndCloseToTheMenu() {
        GamePlay play = new GamePlay(55);
        play.press(MENU);
        play.press(DOWN);
        play.press(DOWN);
        // Two steps down pick entry 2, help, which opens the help pages.
        play.press(FIRE);
        PagedText help = play.game.helpPager;
        assertNotNull(help);
        assertNotNull(play.game.helpImage);
        play.press(UP);
        // UP on the first page wraps to the last, and DOWN on the last wraps to page 1.
        assertEquals(help.pageCount, help.currentPage);
        play.press(DOWN);
        assertEquals(1, help.currentPage);
        play.press(BACK);
        assertNull(play.game.helpPager);
        assertTrue("back in the menu", GameCanvas.menuOpen);
    }

    @Test
    public void spritesAreSortedByY() {
        GamePlay play = new GamePlay(50);
        play.frame();
        int before = playerSlot(play);
        for (int i = 0; i < 30; i++) {
            play.press(UP);
        }
        // Walking up lowers posY, and the list is sorted by sortY, so the player moves to an
        // earlier slot.
        assertTrue("walking up draws the player before more sprites", playerSlot(play) < before);
    }

    /**
     * This checks the list is in ascending sortY and the player's sortY equals posY, then returns
     * the player's index.
     */
    private static int playerSlot(GamePlay play) {
        Sprite[] sprites = (Sprite[]) GamePlay.field(play.controller, "sprites");
        int slot = -1;
        for (int i = 0; i < sprites.length; i++) {
            if (i > 0) {
                assertTrue(sprites[i - 1].sortY <= sprites[i].sortY);
            }
            if (sprites[i].id == 0) {
                assertEquals(play.num("posY"), sprites[i].sortY);
                slot = i;
            }
        }
        return slot;
    }
}
