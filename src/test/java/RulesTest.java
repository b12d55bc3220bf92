/*
 * JUnit checks of the game's rules, run against a headless emulator and the GamePlay driver,
 * judging each rule only by the state it leaves behind. Private members are reached by reflection:
 * parseSpeakerName directly, and fields through GamePlay.field. Most tests build a fresh GamePlay
 * at a given stage, feed it moves or key presses, then read map ids, counters, speaker names or
 * dialogue state. GameCanvas keeps the typing state in static fields (charCount, pageStart,
 * typedText), so it carries over between games, and the dialogue test resets it by hand before its
 * second half.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the jobs rest on: speaker names, the help pager's layout, the transition tables, the
 * dialogue pages, the locked doors and the story's order.
 */
public class RulesTest {

    private static final int UP = GamePlay.UP, LEFT = GamePlay.LEFT, RIGHT = GamePlay.RIGHT,
            DOWN = GamePlay.DOWN, FIRE = GamePlay.FIRE;

    /**
     * The emulator starts once for the whole class, with an in-memory record store, before any
     * test touches Font or Image.
     */
    @BeforeClass
    public static void emulator() {
        org.microemu.app.Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "GameMIDlet"});
    }

    @Test
    public void theSpeakerNameIsSplitOffOnlyWhenBracesFrameIt() throws Exception {
        GamePlay play = new GamePlay(50);
        // The method is private, so it is looked up by name and opened with setAccessible before
        // each invoke.
        Method parse = play.controller.getClass().getDeclaredMethod("parseSpeakerName", new Class[]{String.class});
        parse.setAccessible(true);
        // A leading braced name is cut off and stored in speakerName, and only the text after the
        // brace is returned.
        assertEquals("hi", parse.invoke(play.controller, new Object[]{"{AB}hi"}));
        assertEquals("AB", play.game.speakerName);
        assertEquals("hi", parse.invoke(play.controller, new Object[]{"hi"}));
        assertNull(play.game.speakerName);
        // The braces here are in the wrong order, so the string comes back whole and no speaker is
        // set.
        assertEquals("a}b{c", parse.invoke(play.controller, new Object[]{"a}b{c"}));
        assertNull(play.game.speakerName);
    }

    /**
     * Holds the wrapped lines of the last layoutText call.
     */
    private static Vector lines(PagedText text) {
        return (Vector) GamePlay.field(text, "lines");
    }

    private static String repeat(String s, int n) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < n; i++) {
            b.append(s);
        }
        return b.toString();
    }

    @Test
    public void theHelpTextWrapsAtWidthNewlinesAndBreaksIntoPages() {
        Font font = Font.getDefaultFont();
        PagedText text = new PagedText();
        // 290 divided by the glyph width is how many W fit in 290 pixels, so five more always
        // overflow one line.
        String wide = repeat("W", 290 / font.charWidth('W') + 5);
        text.layoutText(wide, font, 320, 540, 20, 152, 14, 12, "");
        String first = (String) lines(text).elementAt(0);
        assertTrue(font.stringWidth(first) <= 290);
        // Together these pin the cut: the first line fits in 290 pixels, and one more character
        // would not.
        assertTrue(font.stringWidth(wide.substring(0, first.length() + 1)) > 290);
        // With no break characters the cut is hard and loses nothing: both lines join back into
        // the input.
        assertEquals(wide, first + lines(text).elementAt(1));

        // The last argument names the break characters; the empty line between the two newlines is
        // kept as a line of its own.
        text.layoutText("ab\n\ncd", font, 320, 540, 20, 152, 14, 12, "\n");
        assertEquals("a blank line survives", 3, lines(text).size());
        assertEquals("", lines(text).elementAt(1));
        assertEquals("cd", lines(text).elementAt(2));

        String words = repeat("WWW ", 40);
        text.layoutText(words, font, 320, 540, 20, 152, 14, 12, " ");
        assertTrue("a line ends at a break character", ((String) lines(text).elementAt(0)).endsWith(" "));

        // 24 "x\n" pairs plus a final "x" make 25 lines. With 10 lines a page that is pages of 10,
        // 10 and 5, and loadPage counts from 1.
        text.layoutText(repeat("x\n", 24) + "x", font, 320, 540, 20, 152, 10, 12, "\n");
        assertEquals(3, text.pageCount);
        text.loadPage(3);
        assertEquals("the last page holds the rest", 5, ((String[]) GamePlay.field(text, "pageLines")).length);
        // 20 lines fill exactly two pages, so no empty third page is made.
        text.layoutText(repeat("x\n", 19) + "x", font, 320, 540, 20, 152, 10, 12, "\n");
        assertEquals(2, text.pageCount);
        text.loadPage(2);
        assertEquals(10, ((String[]) GamePlay.field(text, "pageLines")).length);
    }

    @Test
    public void everyTransitionCoversThePlayAreaAndEnds() {
        int[] rectangles = {15, 16, 16, 16, 48, 4};
        for (int kind = 0; kind < 6; kind++) {
            assertEquals(rectangles[kind], new LayoutTable(kind).rects.length);
            GamePlay play = new GamePlay(50);
            play.game.cursor = 100;
            play.game.activeEffect = new LayoutTable(kind);
            Image last = null;
            // Each frame is painted before the tick, so last is the final frame drawn while the
            // effect was still running.
            for (int i = 0; i < 100 && play.game.activeEffect != null; i++) {
                last = play.paint();
                play.game.tick();
            }
            assertNull("kind " + kind + " ends", play.game.activeEffect);
            int[] area = new int[360 * 480];
            // The 360 by 480 block from y = 80 must be all black once the alpha is masked off.
            last.getRGB(area, 0, 360, 0, 80, 360, 480);
            for (int i = 0; i < area.length; i++) {
                assertEquals("kind " + kind + " covers " + (i % 360) + "," + (80 + i / 360), 0, area[i] & 0xffffff);
            }
        }
        assertNull(new LayoutTable(6).rects);
    }

    @Test
    public void aLineLongerThanTheBoxIsShownPageByPage() {
        GamePlay play = new GamePlay(50);
        GameCanvas game = play.game;
        String line = repeat("\u590f\u6708\u6253\u958b\u4e86\u7bb1\u5b50\u3002", 30);
        int lineStep = game.textFont.getHeight() + 8;
        // A worked case: a 20-pixel font gives a step of 28, and 73 / 28 leaves 2 rows.
        int rows = 73 / lineStep;
        Image screen = Image.createImage(360, 640);
        int pages = 0;
        // The loop runs until the whole line has been typed, capped at 2000 frames.
        for (int frame = 0; frame < 2000 && GameCanvas.charCount < line.length(); frame++) {
            game.tick();
            game.drawDialogue(screen.getGraphics(), line, 84, 480, game.dialogueWidth, lineStep);
            // autoAdvance false means a full page is waiting. Its width must fit the rows, and
            // setting the flag stands in for pressing fire.
            if (!game.autoAdvance) {
                int shown = game.textFont.substringWidth(line, GameCanvas.pageStart, GameCanvas.charCount - GameCanvas.pageStart);
                assertTrue("a page fits the box", shown <= rows * game.dialogueWidth);
                pages++;
                game.autoAdvance = true;
            }
        }
        assertEquals(line, GameCanvas.typedText.toString());
        assertTrue("the line needs several pages", pages > 1);
        // dialoguePage starts at 1 and moves on once per full page, so it ends one past the pages
        // counted.
        assertEquals(pages + 1, game.dialoguePage);

        // These fields are static and outlive the loop above, so they are cleared before the skip
        // check.
        GameCanvas.typedText.setLength(0);
        GameCanvas.charCount = 0;
        GameCanvas.pageStart = 0;
        game.dialoguePage = 1;
        game.autoAdvance = false;
        // skipTyping acts like fire pressed while a page is still typing.
        game.skipTyping = true;
        game.tick();
        game.drawDialogue(screen.getGraphics(), line, 84, 480, game.dialogueWidth, lineStep);
        assertTrue("fire shows the rest of the page at once", GameCanvas.charCount > 1);
        game.tick();
        // Once the page is shown in full, a further tick and draw must not type any more.
        int waiting = GameCanvas.charCount;
        game.drawDialogue(screen.getGraphics(), line, 84, 480, game.dialogueWidth, lineStep);
        assertEquals("then waits for fire", waiting, GameCanvas.charCount);
    }

    @Test
    public void lockedDoorsAndTheDontWanderLinesKeepThePlayerIn() {
        GamePlay play = new GamePlay(50);
        // Each pair must leave the player on map 1, with a dialogue from the same speaker that
        // read() then closes.
        int[][] held = {{0, 2}, {0, 3}, {2, 4}, {3, 5}};
        for (int i = 0; i < held.length; i++) {
            play.reach(held[i][0], held[i][1]);
            assertEquals(1, play.num("mapId"));
            assertTrue(play.talking());
            assertEquals("\u6642\u7483", play.game.speakerName);
            play.read();
        }
        play.play("dD6");
        play.reach(2, 3);
        assertEquals("map 2 holds stage 50 in", 2, play.num("mapId"));
        assertEquals("\u590f\u6708", play.game.speakerName);

        play = new GamePlay(51);
        play.play("dD2 dR5");
        play.reach(2, 3);
        assertEquals("map 5 is locked in stage 51", 5, play.num("mapId"));
        assertTrue(play.talking());
        assertNull(play.game.speakerName);
        play.read();
        play.play("dD4 dL4");
        play.reach(3, 3);
        assertEquals("map 12 is locked in stage 51", 12, play.num("mapId"));
        assertTrue(play.talking());

        play = new GamePlay(52);
        play.play("dR2 dL3");
        assertEquals("map 5 opens in stage 52", 13, play.num("mapId"));
    }

    @Test
    public void aStepThatNeedsAnEarlierOneDoesNothingBeforeIt() {
        GamePlay play = new GamePlay(50);
        // A step whose earlier step has not been done leaves counter 1 at zero and the stage
        // cursor where it was.
        play.play("fL8");
        assertEquals(0, play.counter(1));
        assertEquals("the stage goes on", 50, play.game.cursor);

        play = new GamePlay(51);
        play.play("dD2 dR5 dR2");
        play.reach(0, 3);
        play.press(FIRE);
        assertFalse("map 11 waits for the painting", play.talking());
        assertEquals(0, play.counter(1));

        play = new GamePlay(53);
        play.play("fU3 dD2 dU2 dU2 fU4");
        assertEquals("the tools wait for map 9", 1, play.counter(0));

        play = new GamePlay(55);
        // Fire here starts no dialogue and leaves counter 0 unchanged.
        play.reach(0, 3);
        play.press(FIRE);
        assertFalse("map 6 waits for map 10 and map 8", play.talking());
        assertEquals(0, play.counter(0));
    }
}
