/*
 * Runs the top-down exploration stages of the game. loadLevel builds a stage from game.cursor (50
 * to 55). handleKey turns key codes into walking, story dialogues, menu and help actions. update
 * moves the player over the tile grid and counts the timer down, and render draws the scaled map,
 * sprites, dialogue box, menu and timer. Maps come from a byte file read by loadMap into tileMap,
 * and the player's animation from xy.ani, read by loadAnimation. Tile value 0 is the only value a
 * step may enter; other values act as exits handled by setStage or as interaction spots tested by
 * the hasRun methods. Story progress lives in the per-stage counters array, and finishing a chain
 * calls advanceState; some state is shared with GameCanvas through its static fields menuOpen,
 * charCount, pageStart and typedText.
 */
import java.io.DataInputStream;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One instance serves one GameCanvas. loadLevel has to run before update, render or handleKey,
 * because all three dereference player, tileMap, digitImages or counters, which start as null. A
 * later setStage call swaps the map and its figures in place, without going back through
 * loadLevel.
 */
public final class GameController {

    // ─── Sprite types within a map ───
    private static final int SPR_PLAYER = 0;
    /**
     * render compares these values with Sprite.kind. On maps 2, 4 and 11, render reads kinds 1 to
     * 4 as enemies instead. That is because setStage fills those maps' sprite arrays with enemies
     * from slot 1, with no item slot between the player and the enemies.
     */
    private static final int SPR_ITEM = 1;
    private static final int SPR_ENEMY_A = 2;
    private static final int SPR_ENEMY_B = 3;
    private static final int SPR_ENEMY_C = 4;
    private static final int SPR_ENEMY_D = 5;
    private static final int SPR_ENEMY_E = 6;

    /**
     * The owning canvas. cursor picks the stage and the story chain, lineIndex picks the dialogue
     * line, and scene, mapReady, menuIndex and the sound fields are written from here.
     */
    private GameCanvas game;

    /**
     * Holds the parsed xy.ani contents only while loadAnimation runs. It is set back to null once
     * the AnimPlayer has been built from it.
     */
    private AnimData animData; // 動畫資料

    /**
     * Used only inside loadAnimation, for the images named in xy.ani. They are loaded from /role/
     * in the order of the names. The reference is cleared once the AnimPlayer is built, so outside
     * that method this field is null.
     */
    private Image[] tileImages;
    /**
     * Its animation value decides which item check applies when key 5 is pressed: 2 uses
     * hasRunAbove, and 0, 4 and 6 use the matching hasRun methods.
     */
    AnimPlayer player;
    /**
     * Values 0 to 3 request a pose in applyPose. 4 means no pose is pending.
     * Set from the last direction key: 0, 1, 2, 3 for keys 2, 8, 4, 6 in that order.
     */
    int direction;

    /**
     * Positions are in units of four per tile, so posX / 4 is the tile column; for example, posX
     * 10 falls in column 2.
     * These are map coordinates. Rendering subtracts the scroll values before scaling.
     */
    private int posX; // role position X
    private int posY; // role position Y

    // scroll offsets
    private int scrollX;
    /**
     * Both scroll values are in map units like posX and posY. render multiplies them by 3/2 for
     * the background, so a scrollY of 76 moves the map 114 pixels up. update changes them in steps
     * of 4, together with each move.
     */
    private int scrollY;

    // role
    private Image[] roleImages;
    /**
     * Each entry is {x, y}. Only the y value is passed to the sprites.
     * Each row is a coordinate pair. Index 1 is passed to Sprite the same way posY is for the
     * player.
     */
    private int[][] itemPositions;

    // enemy
    private Image[] enemyImages;    // indexed 0-4
    /**
     * Each row is {x, y} for the enemyImages entry with the same index. render subtracts a per-map
     * vertical offset from y before drawing, and the y alone becomes that enemy sprite's sort key.
     */
    private int[][] enemyPositions;

    /**
     * Index 0 is the player. The Sprite's first two arguments are always equal to the array slot.
     */
    // sprites, each created with its y coordinate
    private Sprite[] sprites;

    /**
     * True while a dialogue is on screen. Key 5 then pages through dialogueLines, and direction
     * keys and key 6 are ignored until the last line is closed.
     * Selects between the dialogue box and the idle icon at the bottom of the play area.
     */
    boolean dialogActive;

    // right  panel background
    private Image panelBackground;

    /**
     * Filled by handleKey or update with a fresh array for each dialogue. An entry is converted by
     * parseSpeakerName only when game.lineIndex reaches it, and the whole array is set to null
     * when the last line is closed.
     */
    private String[] dialogueLines;

    /**
     * Story progress for the current stage. Its length is 2 for cursor 50, 3 for cursor 51 and 4
     * for cursors 52 to 55; cursor 52 sets counters[3] as its finish flag, and cursor 51 sets
     * counters[2]. counters[0] holds the step number in most chains, while the other entries act
     * as one-way flags set to 1.
     */
    private int[] counters;

    /**
     * render uses this array as a lookup by digit value, so entries 0 to 9 have to be the digits
     * in order. Entries 10 and 11 are drawn at fixed places before the digits.
     */
    private Image[] digitImages;    // 0-9 digits, [10] and [11] are HUD frame pieces

    /**
     * Countdown shown in the HUD. loadLevel sets it to 5:00, and update takes off one second for
     * every 20 counted calls. Reaching 0:00 ends the stage by moving game.cursor.
     */
    private int timerMinutes;
    private int timerSeconds;
    /**
     * Counts only the update calls that reach the timer step, so it does not grow while a dialogue
     * or the menu is open. It goes back to 0 each time it reaches 20 and a second is removed.
     */
    private int frameCount;
    // map width and height
    private int mapWidth;
    /**
     * Both are read from single bytes in the map file and size tileMap as [mapHeight][mapWidth].
     * update also uses them as scroll limits. With mapHeight 100, the downward scroll stops at 100
     * * 4 - 320 = 80.
     */
    private int mapHeight;
    private int headerLength; // length of the header bytes at the start of the map file

    private byte[] mapHeader; // header bytes read from the map file

    /**
     * Tile indices of the map, read row by row
     * Indexed [row][column]; the run checks throw ArrayIndexOutOfBoundsException when the
     * neighbouring row or column lies outside the map.
     * Interaction checks read the row above the player across four columns.
     */
    private int[][] tileMap;

    /**
     * Loaded from /map/<id>map.png. It is drawn at 1.5 times map units, shifted by the scroll
     * values and moved 80 pixels down below the top bar.
     */
    private Image background; // large map background

    /**
     * Set at the start of loadMap, before the file is read, so it changes even when the read
     * fails. handleKey, update and render each branch on this value, and each uses a different set
     * of map numbers.
     */
    private int mapId; // map number

    static {
        // Runs once, when the class is first initialized, and sets the static cache on GameCanvas
        // with the argument 140. Creating further controllers does not run it again.
        GameCanvas.imageCache = new LruCache(140);
    }

    /**
     * Only stores the canvas. Nothing is loaded until loadLevel is called.
     */
    public GameController(GameCanvas game) {
        this.game = game;
    }

    /**
     * initializes the RPG stage. In each stage, put all initialization work to the here
     */
    public final void loadLevel() {
        // Each call restarts the countdown at 5:00 with a fresh frame count, so a stage opened
        // through loadLevel always gets the full time.
        timerMinutes = 5;
        timerSeconds = 0;
        frameCount = 0;

        // Twelve entries, because render draws indices 0 to 11: the ten digits plus two frame
        // pieces. The file names follow the index, from /map/t0.png to /map/t11.png.
        digitImages = new Image[12];
        for (int i = 0; i < digitImages.length; i++) {
            // load number
            digitImages[i] = GameCanvas.loadImage("/map/t" + i + ".png");

        }
        // right  panel background
        panelBackground = GameCanvas.loadImage("/dia/r_back.png");

        // This must run before the stage branch, because every branch calls player.setAnimation and
        // player is created here.
        loadAnimation();

        // Only cursors 50 to 55 build a stage. For any other value, this method leaves counters,
        // tileMap, positions and sprites as they were; only the timer, digits, panel and player
        // are renewed.
        if (game.cursor == 50) {

            // Two counters are enough for the cursor-50 chain. On map 1 it reads and sets only
            // counters[0] and counters[1].
            counters = new int[2];
            // setStage case 21 also rebuilds map 1 with this same start position, scroll, figure
            // and enemy layout. So for cursor 50, coming back to map 1 looks the same as starting
            // it.
            loadMap(1);
            // The player starts facing up with animation 2. direction 4 means update does not move
            // the player until a direction key sets 0 to 3.
            player.setAnimation(2, 0);
            direction = 4;
            // The start lies at tile column 58 and row 92 (232 / 4 and 368 / 4). With a scroll of
            // (112, 76), the background is drawn at x -168 and y -114 + 80 = -34.
            posX = 232;
            posY = 368;
            System.out.println("xy_x=" + posX);
            System.out.println("xy_y=" + posY);
            scrollX = 112;
            scrollY = 76;
            roleImages = new Image[1];
            roleImages[0] = GameCanvas.loadImage("/role/role2.png");
            // One figure for this stage, drawn with roleImages[0]. Only its y value, 180, is given
            // to the item sprite as a sort key.
            itemPositions = new int[][]{
                        {360, 180}

                    };

            // Five images, /sp/dt0.png to dt4.png, for the five rows of enemyPositions and the
            // five enemy kinds that render handles on map 1.
            enemyImages = new Image[5];
            for (int i = 0; i < enemyImages.length; i++) {
                enemyImages[i] = GameCanvas.loadImage("/sp/dt" + i + ".png");
            }
            // Rows are matched to images by index. render then applies offsets of -23, -25, -25,
            // -23 and -158 to these y values for map 1.
            enemyPositions = new int[][]{
                        {162, 205},
                        {107, 262},
                        {282, 262},
                        {181, 286},
                        {84, 158}
                    };

            // Seven slots: the player, the item, then one for each enemy. The loop puts enemy i in
            // slot 2 + i, so enemyImages and enemyPositions must have the same length or the
            // indexing fails.
            sprites = new Sprite[7];
            // The player's sort key starts at posY. update replaces it on every call with the
            // current posY before it sorts.
            sprites[0] = new Sprite(0, 0, posY);
            sprites[1] = new Sprite(1, 1, itemPositions[0][1]);
            for (int i = 0; i < enemyImages.length; i++) {
                sprites[2 + i] = new Sprite(i + 2, 2 + i, enemyPositions[i][1]);
            }

        } else if (game.cursor == 51) {

            // Three counters for the cursor-51 chain, which sets counters[0], counters[1] and
            // counters[2] on maps 3, 11 and 7.
            counters = new int[3];
            // Map 3, starting with no scroll. setStage case 13 rebuilds the same layout and shows
            // the figure only for cursor 51.
            loadMap(3);
            player.setAnimation(2, 0);
            direction = 4;
            posX = 112;
            posY = 288;

            scrollX = 0;
            scrollY = 0;

            roleImages = new Image[1];
            roleImages[0] = GameCanvas.loadImage("/role/role2.png");
            itemPositions = new int[][]{
                        {100, 200}
                    };

            // Four images, /sp/ck0.png to ck3.png, drawn by the four enemy kinds that render
            // handles on map 3.
            enemyImages = new Image[4];
            for (int i = 0; i < enemyImages.length; i++) {
                enemyImages[i] = GameCanvas.loadImage("/sp/ck" + i + ".png");
            }
            enemyPositions = new int[][]{
                        {14, 175},
                        {9, 231},
                        {178, 210},
                        {155, 268}

                    };

            // Six slots: player, item and four enemies, in the same slot pattern as the other
            // stages.
            sprites = new Sprite[6];
            sprites[0] = new Sprite(0, 0, posY);
            sprites[1] = new Sprite(1, 1, itemPositions[0][1]);
            for (int i = 0; i < enemyImages.length; i++) {
                sprites[2 + i] = new Sprite(i + 2, 2 + i, enemyPositions[i][1]);
            }

        } else if (game.cursor == 52) {

            // Four counters. The cursor-52 chain uses counters[3] as the finish flag that
            // handleKey checks when the last dialogue line is closed.
            counters = new int[4];
            // Map 13, facing left with animation 4. setStage case 513 builds the same layout and
            // shows the figure only for cursor 52.
            loadMap(13);
            player.setAnimation(4, 0);
            direction = 4;
            posX = 216;
            posY = 164;

            scrollX = 0;
            scrollY = 0;

            roleImages = new Image[1];
            roleImages[0] = GameCanvas.loadImage("/role/role1.png");
            itemPositions = new int[][]{
                        {84, 172}

                    };

            // Two images, /sp/cf0.png and cf1.png, for the two enemy kinds that render handles on
            // map 13.
            enemyImages = new Image[2];
            for (int i = 0; i < enemyImages.length; i++) {
                enemyImages[i] = GameCanvas.loadImage("/sp/cf" + i + ".png");
            }
            enemyPositions = new int[][]{
                        {13, 261},
                        {180, 246},
                    };

            // Four slots: player, item and the two enemies in slots 2 and 3.
            sprites = new Sprite[4];
            sprites[0] = new Sprite(0, 0, posY);
            sprites[1] = new Sprite(1, 1, itemPositions[0][1]);
            for (int i = 0; i < enemyImages.length; i++) {
                sprites[2 + i] = new Sprite(i + 2, 2 + i, enemyPositions[i][1]);
            }

        } else if (game.cursor == 53) {

            // Map 14 with only the player and item. No enemy arrays are assigned here, and
            // render's map-14 case draws only those two kinds.
            counters = new int[4];
            loadMap(14);
            player.setAnimation(2, 0);
            direction = 4;
            posX = 96;
            posY = 288;

            scrollX = 0;
            scrollY = 0;

            roleImages = new Image[1];
            roleImages[0] = GameCanvas.loadImage("/role/role0.png");
            itemPositions = new int[][]{
                        {180, 64}

                    };

            // Two slots, the player and the item. setStage case 214 builds the same pair for map
            // 14.
            sprites = new Sprite[2];
            sprites[0] = new Sprite(0, 0, posY);
            sprites[1] = new Sprite(1, 1, itemPositions[0][1]);

        } else if (game.cursor == 54) {

            // Map 15, entered facing right at x 8. setStage case 1215 builds the same layout.
            counters = new int[4];
            loadMap(15);
            player.setAnimation(6, 0);
            direction = 4;
            posX = 8;
            posY = 164;

            scrollX = 0;
            scrollY = 0;

            roleImages = new Image[1];
            roleImages[0] = GameCanvas.loadImage("/role/role3.png");
            itemPositions = new int[][]{
                        {84, 228}

                    };

            enemyImages = new Image[3];
            for (int i = 0; i < enemyImages.length; i++) {
                // Index 0 uses /sp/ct0.png. Indices 1 and 2 use /sp/sf0.png and sf1.png, because
                // for those the name index is i - 1.
                if (i == 0) {
                    enemyImages[i] = GameCanvas.loadImage("/sp/ct0.png");
                } else {
                    enemyImages[i] = GameCanvas.loadImage("/sp/sf" + (i - 1) + ".png");
                }


            }
            enemyPositions = new int[][]{
                        {96, 153},
                        {62, 164},
                        {11, 284}
                    };
            // Five slots: player, item and three enemies, matching the three enemy kinds that
            // render draws on map 15.
            sprites = new Sprite[5];
            sprites[0] = new Sprite(0, 0, posY);
            sprites[1] = new Sprite(1, 1, itemPositions[0][1]);
            for (int i = 0; i < enemyImages.length; i++) {
                sprites[2 + i] = new Sprite(i + 2, 2 + i, enemyPositions[i][1]);
            }

        } else if (game.cursor == 55) {

            // Map 6 with the player alone. render's map-6 case draws only the player, so the
            // figure and enemy arrays are set to null.
            counters = new int[4];
            loadMap(6);
            player.setAnimation(6, 0);
            direction = 4;
            posX = 88;
            posY = 220;

            scrollX = 0;
            scrollY = 0;

            roleImages = null;
            itemPositions = null;

            enemyImages = null;
            enemyPositions = null;

            sprites = null;

            sprites = new Sprite[1];
            sprites[0] = new Sprite(0, 0, posY);


        }
    }

////////////////////////////////////////////////////////
    /**
     * Reads the animation file xy.ani and creates the animation player
     */
    private void loadAnimation() {
        DataInputStream file;
        // Three leading bytes are read into this buffer and not used again.
        byte[] header = new byte[3];

        // The scene is kept on game.animationScene only while this method runs. It is closed and
        // cleared near the end.
        game.animationScene = new Scene('f', 30);
        animData = new AnimData();
        // Values are read strictly in sequence: names, regions, frames, then actions. Changing any
        // count or field width moves every later read.
        file = game.animationScene.openStream("xy.ani");
        //先读取三个字节
        try {
            file.read(header);

            // the number of image names
            animData.nameCount = file.readShort();

            // The length byte is signed, so names of 0 to 127 bytes are supported. The String is
            // built with the platform default encoding.
            animData.names = new String[animData.nameCount];

            for (int i = 0; i < animData.nameCount; i++) {
                // one length byte, then the name bytes

                byte length = file.readByte();
                byte[] nameBytes = new byte[length];
                file.read(nameBytes);
                animData.names[i] = new String(nameBytes);
            }

            // The number of shape template
            animData.regionCount = file.readShort();
            // Each region holds five values, each 0 to 255 because of the & 0xff mask. A stored
            // byte of -1 becomes 255.
            animData.regions = new int[animData.regionCount][5];

            for (int i = 0; i < animData.regionCount; i++) {
                animData.regions[i][0] = file.readByte() & 0xff;
                animData.regions[i][1] = file.readByte() & 0xff;
                animData.regions[i][2] = file.readByte() & 0xff;
                animData.regions[i][3] = file.readByte() & 0xff;
                animData.regions[i][4] = file.readByte() & 0xff;
            }

            // frame template number
            animData.frameCount = file.readShort();
            animData.frameSizes = new int[animData.frameCount];
            // each frame includes the number of parts
            animData.frames = new int[animData.frameCount][][];
            // Each frame row is sized by its own part count, so frames can differ in length.
            // Offsets are signed shorts and may be negative.
            for (int i = 0; i < animData.frameCount; i++) {
                //Read the number of parts first
                animData.frameSizes[i] = file.readShort();
                animData.frames[i] = new int[animData.frameSizes[i]][3];
                for (int j = 0; j < animData.frameSizes[i]; j++) {
                    //Part serial number, offset x, offset y
                    animData.frames[i][j][0] = file.readShort();
                    animData.frames[i][j][1] = file.readShort();
                    animData.frames[i][j][2] = file.readShort();
                }
            }

            //  animation action number
            animData.actionCount = file.readShort();
            // Action lengths and frame numbers are unsigned bytes. An action therefore holds at
            // most 255 entries, and each entry refers to a frame from 0 to 255.
            animData.actionLengths = new int[animData.actionCount];
            animData.actions = new int[animData.actionCount][];

            for (int i = 0; i < animData.actionCount; i++) {
                //每一动作所包含帧数

                animData.actionLengths[i] = file.readByte() & 0xff;
                animData.actions[i] = new int[animData.actionLengths[i]];

                for (int j = 0; j < animData.actionLengths[i]; j++) {
                    //每一动作所包含帧序号
                    animData.actions[i][j] = file.readByte() & 0xff;
                }
            }

            // The stream is closed only when every read succeeds. On an exception, the trace is
            // printed and execution goes on with whatever counts were read, so the image loading
            // below still runs.
            file.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // load the corresponding images in png
        tileImages = new Image[animData.nameCount];
        for (int i = 0; i < animData.nameCount; i++) {
            tileImages[i] = GameCanvas.loadImage("/role/" + animData.names[i]);

        }

        //实例化动画引擎

        player = new AnimPlayer(animData, tileImages, 0);

        // Only this controller's references are dropped here; whatever AnimPlayer holds is not
        // affected.
        tileImages = null;
        animData = null;
        game.animationScene.close();
        game.animationScene = null;
        // The collection request comes after the stream and the temporary arrays are released, and
        // before loadLevel goes on to loadMap.
        System.gc();
    }

    /**
     * load the specified map
     */
    private void loadMap(int id) {
        mapId = id;
        DataInputStream map;


        game.mapScene = new Scene('m', 30);
        try {

            // The file is named after the map number, so map 13 is read from 13.m.
            map = game.mapScene.openStream(id + ".m");

            //read map information

            headerLength = map.readByte();
            mapHeader = new byte[headerLength];

            map.read(mapHeader);
            mapWidth = map.readByte();
            mapHeight = map.readByte();
            System.out.println("w" + mapWidth + ",h" + mapHeight);

            // Rows come first: tileMap[row][column]. Each tile byte is masked to the range 0 to
            // 255, so a stored -1 becomes 255.
            tileMap = new int[mapHeight][mapWidth];
            for (int i = 0; i < mapHeight; i++) {
                for (int j = 0; j < mapWidth; j++) {
                    tileMap[i][j] = 0xff & map.readByte();
                }
            }

            // close the map file and reclaim memory
            game.mapScene.close();
            game.mapScene = null;
            System.gc();

        } catch (Exception e) {
            System.out.println("map");
        }

        // The background is loaded outside the try, so it is requested even when the map file
        // fails.
        background = GameCanvas.loadImage("/map/" + id + "map.png");

    }

    /**
     * Drops the stage's images, map data, figures, sprites and counters, plus the canvas's
     * nBackground, then asks for a collection. loadLevel has to run again before render, update or
     * handleKey, since they dereference player, digitImages and tileMap.
     */
    final public void release() {

        digitImages = null;
        player = null;

        mapHeader = null;
        tileMap = null;
        background = null;

        // role
        roleImages = null;

        // enemy
        enemyImages = null;

        // the background of the right dialog box
        panelBackground = null;

        game.nBackground = null;
        itemPositions = null;

        enemyPositions = null;
        sprites = null;
        counters = null;

        System.gc();
    }

    /**
     * Turns a pending walk direction into the matching standing animation and clears the request.
     * handleKey starts walks with animations 3, 1, 5 and 7; this method sets 2, 0, 4 and 6, one
     * less in each case. Those are the values the key-5 checks in handleKey compare
     * player.animation with.
     */
    public final void applyPose() {

        switch (direction) {
            case 0:
                player.setAnimation(2, 0);
                break;
            case 1:
                player.setAnimation(0, 0);
                break;
            case 2:
                player.setAnimation(4, 0);
                break;
            case 3:
                player.setAnimation(6, 0);
                break;
            default:
                break;
        }
        // direction 4 also stops update from moving the player, because update moves only for
        // values 0 to 3.
        direction = 4;
    }

    /**
     * Three modes are handled. When GameCanvas.menuOpen is set, keys drive the pause menu, or
     * the help pager when one exists. When a dialogue is active, key 5 pages it. Otherwise keys
     * move the player, interact, or open the menu.
     */
    public final void handleKey(int key) {
        // GameCanvas.menuOpen is static, so the menu mode is shared through the canvas class
        // rather than held per controller.
        if (!GameCanvas.menuOpen) {
            // Direction keys only set the walk request and the walking animation. The step of 4
            // units happens in update, which keeps stepping on every call until direction is
            // changed.
            if (!dialogActive) {
                // Canvas.KEY_NUM2, KEY_NUM8, KEY_NUM4 and KEY_NUM6 are the digit character codes
                // 50, 56, 52 and 54. The small values 1 to 4 are a second code set that cannot
                // clash with them.
                if (key == Canvas.KEY_NUM2 || key == 1) {
                    direction = 0;
                    player.setAnimation(3, 0);
                } else if (key == Canvas.KEY_NUM8 || key == 2) {
                    direction = 1;
                    player.setAnimation(1, 0);
                } else if (key == Canvas.KEY_NUM4 || key == 3) {
                    direction = 2;
                    player.setAnimation(5, 0);
                } else if (key == Canvas.KEY_NUM6 || key == 4) {
                    direction = 3;
                    player.setAnimation(7, 0);
                } else if (key == Canvas.KEY_NUM5 || key == 5) {
                    // Tile checks look at the row above the player across its four columns.
                    if (mapId != 1) {
                        // Every story branch below, on any map, follows one pattern. It sets
                        // dialogueLines, converts the line at game.lineIndex with parseSpeakerName,
                        // then sets dialogActive. If no condition matches, neither field is
                        // touched and the key does nothing.
                        if (mapId == 3) {
                            // This branch needs player.animation == 2, the upward value that
                            // applyPose and the stage loaders set. While it is still the walking
                            // value 3, none of these map-3 branches apply.
                            if (player.animation == 2) {
                                // If none of the six item checks pass, only hasRunAbove(7) at cursor
                                // 51 produces a dialogue. Any other case shows nothing.
                                if (!hasRunAbove(3) && !hasRunAbove(4) && !hasRunAbove(5) && !hasRunAbove(6) && !hasRunAbove(9) && !hasRunAbove(10)) {
                                    // Cursor-51 chain, traced: this look moves counters[0] from 0
                                    // to 1. Map 11 then sets counters[1], map 7 sets counters[2],
                                    // and the value-8 spot below calls advanceState. Later looks
                                    // here show a short line and change nothing.
                                    if (hasRunAbove(7) && game.cursor == 51) {
                                        if (counters[0] != 1) {
                                            dialogueLines = new String[]{"{\u590f\u6708}\u9019\u756b\u770b\u8d77\u4f86\u602a\u602a\u7684\uff0c\u6703\u4e0d\u6703\u6709\u4ec0\u9ebc\u6a5f\u95dc\u90a3\uff01\uff01",
                                                "\u590f\u6708\u628a\u756b\u6380\u958b\uff0c\u767c\u73fe\u756b\u7684\u5f8c\u9762\u6709\u4e00\u500b\u6697\u683c\u3002\u88cf\u9762\u6709\u500b\u4e0a\u4e86\u9396\u7684\u76d2\u5b50\u3002",
                                                "{\u590f\u6708}\u6069\uff0c\u6771\u897f\u61c9\u8a72\u5c31\u5728\u9019\u88cf\u4e86\u5427\uff01\uff01\u53ef\u662f\u9019\u76d2\u5b50\u8981\u600e\u9ebc\u6253\u958b\u90a3\uff01\uff01\u5be6\u5728\u4e0d\u884c\u6211\u5c31\u627e\u628a\u5200\u628a\u9019\u76d2\u5b50\u64ac\u958b\uff01\u5c0d\uff0c\u5148\u53bb\u9910\u5ef3\u627e\u628a\u5200\u8a66\u8a66\u3002"};
                                            counters[0] = 1;
                                        } else {
                                            dialogueLines = new String[]{"\u6697\u683c\u88cf\u4ec0\u9ebc\u90fd\u6c92\u6709\u4e86\u3002"};
                                        }
                                        // For a new dialogue, lineIndex is normally 0, so the
                                        // first line is converted now. The other lines are
                                        // converted as the player pages to them.
                                        dialogueLines[game.lineIndex] = parseSpeakerName(dialogueLines[game.lineIndex]);
                                        dialogActive = true;
                                    }
                                } else {
                                    // The generic line is assigned first, and any matching branch
                                    // below replaces it. If no branch matches, the generic line is
                                    // shown, so dialogueLines is never null when the conversion
                                    // below runs.
                                    dialogueLines = new String[]{"{\u590f\u6708}\u9019\u88cf\u61c9\u8a72\u6c92\u6709\u4ec0\u9ebc\u6211\u9700\u8981\u7684\u6771\u897f\uff0c\u9084\u662f\u8d95\u5feb\u627e\u6771\u897f\u8981\u7dca\uff01"};
                                    // Cursor-52 step: it needs counters[0] == 2, set by the hint
                                    // on map 13, and counters[1] == 0, so it happens once. Setting
                                    // counters[1] and counters[2] to 1 makes the next map-13 visit
                                    // set counters[3], the finish flag.
                                    if (game.cursor == 52) {
                                        if (hasRunAbove(3) && counters[0] == 2 && counters[1] == 0) {
                                            dialogueLines = null;
                                            dialogueLines = new String[]{"{\u590f\u6708}\u54ce\uff0c\u9019\u4e9b\u76d2\u5b50\u4e0b\u9762\u597d\u50cf\u6709\u4ec0\u9ebc\u6771\u897f\u554a\uff01\uff01\u53ef\u662f\u58d3\u7684\u9019\u9ebc\u7262\uff01\uff01\u770b\u4f86\u8981\u628a\u9019\u4e9b\u76d2\u5b50\u534a\u958b\u624d\u53ef\u4ee5\u4e86\uff01\uff01", "\u534a\u500b\u5c0f\u6642\u4ee5\u5f8c\u3002", "{\u590f\u6708}\u4e5f\u6c92\u4ec0\u9ebc\u65b0\u9bae\u7684\u55ce\uff01\u4e0d\u5c31\u662f\u500b\u6a23\u5b50\u597d\u770b\u9ede\u7684\u7bb1\u5b50\u55ce\uff01\uff01\u54ce\u5440\u9019\u7bb1\u5b50\u9084\u5e36\u9396\u90a3\uff01\uff01\u9019\u4e0d\u662f\u73a9\u4eba\u55ce\uff01\uff01\u6211\u5feb\u760b\u4e86\uff01\uff01\u6298\u9a30\u4e86\u534a\u500b\u5c0f\u6642\u5c31\u627e\u5230\u500b\u7834\u76d2\u5b50\uff0c\u9084\u6253\u4e0d\u958b\uff01\uff01", "{\u590f\u6708}\u54ce\uff0c\u9019\u9084\u6709\u500b\u5c0f\u888b\uff0c\u597d\u50cf\u662f\u500b\u662f\u628a\u9470\u5319\uff01\uff01\u9019\u662f\u5e79\u5565\u7528\u7684\uff01\uff01\u660e\u986f\u4e0d\u662f\u9019\u7bb1\u5b50\u7684\u9470\u5319\u554a\uff01\u9084\u662f\u5148\u56de\u53bb\u554f\u554f\u5a23\u611b\u5427\uff01"};
                                            counters[1] = 1;
                                            counters[2] = 1;
                                        }
                                    } else if (game.cursor == 53) {
                                        // When hasRunAbove(5) is true, the hasRunAbove(4) step below is
                                        // never reached, even at counters[0] == 4.
                                        if (hasRunAbove(5)) {
                                            // Cursor-53 step: with counters[0] at 1 or 2, the
                                            // first look here leaves it at 2, which map 14 needs
                                            // in order to move to 3. The value 5, reached through
                                            // the tool step below, moves to 6, which map 14 turns
                                            // into advanceState.
                                            if (counters[0] == 1 || counters[0] == 2) {
                                                dialogueLines = null;
                                                dialogueLines = new String[]{"{\u590f\u6708}\u5176\u4ed6\u7684\u5730\u65b9\u4e5f\u6c92\u6709\u4ec0\u9ebc\u5947\u602a\u7684\uff0c\u5c31\u662f\u9019\u7bb1\u5b50\u4e00\u76f4\u88ab\u91d8\u6b7b\u7684\uff0c\u770b\u4f86\u6771\u897f\u5c31\u5728\u9019\u88cf\u4e86\uff01\uff01\u5f97\u627e\u500b\u6771\u897f\u628a\u9019\u500b\u7bb1\u5b50\u6253\u958b\u624d\u53ef\u4ee5\u554a\u3002",
                                                    "{\u590f\u6708}\u9084\u662f\u5148\u53bb\u554f\u554f\u6c34\u7dd2\u5427\uff0c\u770b\u4f86\u9019\u4e9b\u5973\u50d5\u88cf\u5c31\u4ed6\u80fd\u5e6b\u4e0a\u6211\u3002"};
                                                counters[0] = 2;
                                            } else if (counters[0] == 5) {
                                                dialogueLines = null;
                                                dialogueLines = new String[]{"{\u590f\u6708}\u53ef\u60e1\u7684\u76d2\u5b50\u842c\u60e1\u7684\u91d8\u5b50\uff0c\u8b93\u6211\u590f\u6708\u5927\u795e\u4f86\u5be9\u5224\u4f60\u5011\u5427\uff01\uff01", "\u590f\u6708\u4f7f\u7528\u9318\u5b50\u548c\u92f8\u689d\u82b1\u4e86\u534a\u5929\u7d42\u65bc\u6253\u958b\u4e86\u7bb1\u5b50\u3002"};
                                                counters[0] = 6;
                                            }
                                        } else if (hasRunAbove(4) && counters[0] == 4) {
                                            dialogueLines = null;
                                            dialogueLines = new String[]{"{\u590f\u6708}\u539f\u4f86\u5de5\u5177\u90fd\u5728\u9019\u88cf\u554a\uff0c\u5bb3\u5f97\u6211\u515c\u4e86\u9019\u9ebc\u4e00\u5927\u5708\uff0c\u4e0d\u904e\u4e5f\u597d\u5a23\u611b\u5c0f\u59d0\u548c\u6211\u7684\u95dc\u4fc2\u4e5f\u6709\u4e86\u8f49\u6a5f\u4e86\uff0c\u4e5f\u7b97\u662f\u597d\u4e8b\u5427\uff01\uff01OK\u62ff\u5230\u5de5\u5177\u4e86\uff0c\u8d95\u7dca\u958b\u5de5\u5427\uff01\uff01"};
                                            // Step 5 lets the hasRunAbove(5) branch above move to 6 on
                                            // a later press.
                                            counters[0] = 5;
                                        }
                                    } else if (game.cursor == 54 && hasRunAbove(6) && counters[0] == 4) {
                                        dialogueLines = null;
                                        dialogueLines = new String[]{"{\u590f\u6708}\u5c31\u662f\u9019\u500b\u6ac3\u5b50\u4e86\uff01\u9470\u5319\u548c\u9396\u5b54\u6b63\u597d\u914d\u5c0d\uff0c\u54c8\u54c8\uff0c\u9019\u6b21\u7e3d\u7b97\u6709\u53ef\u4ee5\u904e\u95dc\u4e86\uff01\uff01", "\u590f\u6708\u7528\u9470\u5319\u6253\u958b\u6ac3\u5b50\uff0c\u53d6\u51fa\u6ac3\u5b50\u88cf\u7684\u6771\u897f\u3002"};
                                        counters[0] = 5;
                                    }
                                    dialogueLines[game.lineIndex] = parseSpeakerName(dialogueLines[game.lineIndex]);
                                    dialogActive = true;
                                }
                            } else if (player.animation == 0) {
                                // This branch repeats the animation 2 branch for the cursor 52 and
                                // 53 steps, with hasRunBelow in place of hasRunAbove. It opens
                                // a dialogue only when one of the six checks passes.
                                if (hasRunBelow(3) || hasRunBelow(4) || hasRunBelow(5) || hasRunBelow(6) || hasRunBelow(9) || hasRunBelow(10)) {
                                    dialogueLines = new String[]{"{\u590f\u6708}\u9019\u88cf\u61c9\u8a72\u6c92\u6709\u4ec0\u9ebc\u6211\u9700\u8981\u7684\u6771\u897f\uff0c\u9084\u662f\u8d95\u5feb\u627e\u6771\u897f\u8981\u7dca\uff01"};
                                    // No cursor-54 step appears in this branch or in the left and
                                    // right branches, so that step needs the upward pose.
                                    if (game.cursor == 52) {
                                        if (hasRunBelow(3) && counters[0] == 2 && counters[1] == 0) {
                                            dialogueLines = null;
                                            dialogueLines = new String[]{"{\u590f\u6708}\u54ce\uff0c\u9019\u4e9b\u76d2\u5b50\u4e0b\u9762\u597d\u50cf\u6709\u4ec0\u9ebc\u6771\u897f\u554a\uff01\uff01\u53ef\u662f\u58d3\u7684\u9019\u9ebc\u7262\uff01\uff01\u770b\u4f86\u8981\u628a\u9019\u4e9b\u76d2\u5b50\u534a\u958b\u624d\u53ef\u4ee5\u4e86\uff01\uff01", "\u534a\u500b\u5c0f\u6642\u4ee5\u5f8c\u3002", "{\u590f\u6708}\u4e5f\u6c92\u4ec0\u9ebc\u65b0\u9bae\u7684\u55ce\uff01\u4e0d\u5c31\u662f\u500b\u6a23\u5b50\u597d\u770b\u9ede\u7684\u7bb1\u5b50\u55ce\uff01\uff01\u54ce\u5440\u9019\u7bb1\u5b50\u9084\u5e36\u9396\u90a3\uff01\uff01\u9019\u4e0d\u662f\u73a9\u4eba\u55ce\uff01\uff01\u6211\u5feb\u760b\u4e86\uff01\uff01\u6298\u9a30\u4e86\u534a\u500b\u5c0f\u6642\u5c31\u627e\u5230\u500b\u7834\u76d2\u5b50\uff0c\u9084\u6253\u4e0d\u958b\uff01\uff01", "{\u590f\u6708}\u54ce\uff0c\u9019\u9084\u6709\u500b\u5c0f\u888b\uff0c\u597d\u50cf\u662f\u500b\u662f\u628a\u9470\u5319\uff01\uff01\u9019\u662f\u5e79\u5565\u7528\u7684\uff01\uff01\u660e\u986f\u4e0d\u662f\u9019\u7bb1\u5b50\u7684\u9470\u5319\u554a\uff01\u9084\u662f\u5148\u56de\u53bb\u554f\u554f\u5a23\u611b\u5427\uff01"};
                                            counters[2] = 1;
                                            counters[1] = 1;
                                        }
                                    } else if (game.cursor == 53) {
                                        if (hasRunBelow(5)) {
                                            if (counters[0] == 1 || counters[0] == 2) {
                                                dialogueLines = null;
                                                dialogueLines = new String[]{"{\u590f\u6708}\u5176\u4ed6\u7684\u5730\u65b9\u4e5f\u6c92\u6709\u4ec0\u9ebc\u5947\u602a\u7684\uff0c\u5c31\u662f\u9019\u7bb1\u5b50\u4e00\u76f4\u88ab\u91d8\u6b7b\u7684\uff0c\u770b\u4f86\u6771\u897f\u5c31\u5728\u9019\u88cf\u4e86\uff01\uff01\u5f97\u627e\u500b\u6771\u897f\u628a\u9019\u500b\u7bb1\u5b50\u6253\u958b\u624d\u53ef\u4ee5\u554a\u3002",
                                                    "{\u590f\u6708}\u9084\u662f\u5148\u53bb\u554f\u554f\u6c34\u7dd2\u5427\uff0c\u770b\u4f86\u9019\u4e9b\u5973\u50d5\u88cf\u5c31\u4ed6\u80fd\u5e6b\u4e0a\u6211\u3002"};
                                                counters[0] = 2;
                                            } else if (counters[0] == 5) {
                                                dialogueLines = null;
                                                dialogueLines = new String[]{"{\u590f\u6708}\u53ef\u60e1\u7684\u76d2\u5b50\u842c\u60e1\u7684\u91d8\u5b50\uff0c\u8b93\u6211\u590f\u6708\u5927\u795e\u4f86\u5be9\u5224\u4f60\u5011\u5427\uff01\uff01", "\u590f\u6708\u4f7f\u7528\u9318\u5b50\u548c\u92f8\u689d\u82b1\u4e86\u534a\u5929\u7d42\u65bc\u6253\u958b\u4e86\u7bb1\u5b50\u3002"};
                                                counters[0] = 6;
                                            }
                                        } else if (hasRunBelow(4) && counters[0] == 4) {
                                            dialogueLines = null;
                                            dialogueLines = new String[]{"{\u590f\u6708}\u539f\u4f86\u5de5\u5177\u90fd\u5728\u9019\u88cf\u554a\uff0c\u5bb3\u5f97\u6211\u515c\u4e86\u9019\u9ebc\u4e00\u5927\u5708\uff0c\u4e0d\u904e\u4e5f\u597d\u5a23\u611b\u5c0f\u59d0\u548c\u6211\u7684\u95dc\u4fc2\u4e5f\u6709\u4e86\u8f49\u6a5f\u4e86\uff0c\u4e5f\u7b97\u662f\u597d\u4e8b\u5427\uff01\uff01OK\u62ff\u5230\u5de5\u5177\u4e86\uff0c\u8d95\u7dca\u958b\u5de5\u5427\uff01\uff01"};
                                            counters[0] = 5;
                                        }
                                    }
                                    dialogueLines[game.lineIndex] = parseSpeakerName(dialogueLines[game.lineIndex]);
                                    dialogActive = true;
                                }
                            } else if (player.animation == 4) {
                                // Same steps as the animation 0 branch, using hasRunLeft.
                                if (hasRunLeft(3) || hasRunLeft(4) || hasRunLeft(5) || hasRunLeft(6) || hasRunLeft(9) || hasRunLeft(10)) {
                                    dialogueLines = new String[]{"{\u590f\u6708}\u9019\u88cf\u61c9\u8a72\u6c92\u6709\u4ec0\u9ebc\u6211\u9700\u8981\u7684\u6771\u897f\uff0c\u9084\u662f\u8d95\u5feb\u627e\u6771\u897f\u8981\u7dca\uff01"};
                                    if (game.cursor == 52) {
                                        if (hasRunLeft(3) && counters[0] == 2 && counters[1] == 0) {
                                            dialogueLines = null;
                                            dialogueLines = new String[]{"{\u590f\u6708}\u54ce\uff0c\u9019\u4e9b\u76d2\u5b50\u4e0b\u9762\u597d\u50cf\u6709\u4ec0\u9ebc\u6771\u897f\u554a\uff01\uff01\u53ef\u662f\u58d3\u7684\u9019\u9ebc\u7262\uff01\uff01\u770b\u4f86\u8981\u628a\u9019\u4e9b\u76d2\u5b50\u534a\u958b\u624d\u53ef\u4ee5\u4e86\uff01\uff01", "\u534a\u500b\u5c0f\u6642\u4ee5\u5f8c\u3002", "{\u590f\u6708}\u4e5f\u6c92\u4ec0\u9ebc\u65b0\u9bae\u7684\u55ce\uff01\u4e0d\u5c31\u662f\u500b\u6a23\u5b50\u597d\u770b\u9ede\u7684\u7bb1\u5b50\u55ce\uff01\uff01\u54ce\u5440\u9019\u7bb1\u5b50\u9084\u5e36\u9396\u90a3\uff01\uff01\u9019\u4e0d\u662f\u73a9\u4eba\u55ce\uff01\uff01\u6211\u5feb\u760b\u4e86\uff01\uff01\u6298\u9a30\u4e86\u534a\u500b\u5c0f\u6642\u5c31\u627e\u5230\u500b\u7834\u76d2\u5b50\uff0c\u9084\u6253\u4e0d\u958b\uff01\uff01", "{\u590f\u6708}\u54ce\uff0c\u9019\u9084\u6709\u500b\u5c0f\u888b\uff0c\u597d\u50cf\u662f\u500b\u662f\u628a\u9470\u5319\uff01\uff01\u9019\u662f\u5e79\u5565\u7528\u7684\uff01\uff01\u660e\u986f\u4e0d\u662f\u9019\u7bb1\u5b50\u7684\u9470\u5319\u554a\uff01\u9084\u662f\u5148\u56de\u53bb\u554f\u554f\u5a23\u611b\u5427\uff01"};
                                            counters[2] = 1;
                                            counters[1] = 1;
                                        }
                                    } else if (game.cursor == 53) {
                                        if (hasRunLeft(5)) {
                                            if (counters[0] == 1 || counters[0] == 2) {
                                                dialogueLines = null;
                                                dialogueLines = new String[]{"{\u590f\u6708}\u5176\u4ed6\u7684\u5730\u65b9\u4e5f\u6c92\u6709\u4ec0\u9ebc\u5947\u602a\u7684\uff0c\u5c31\u662f\u9019\u7bb1\u5b50\u4e00\u76f4\u88ab\u91d8\u6b7b\u7684\uff0c\u770b\u4f86\u6771\u897f\u5c31\u5728\u9019\u88cf\u4e86\uff01\uff01\u5f97\u627e\u500b\u6771\u897f\u628a\u9019\u500b\u7bb1\u5b50\u6253\u958b\u624d\u53ef\u4ee5\u554a\u3002",
                                                    "{\u590f\u6708}\u9084\u662f\u5148\u53bb\u554f\u554f\u6c34\u7dd2\u5427\uff0c\u770b\u4f86\u9019\u4e9b\u5973\u50d5\u88cf\u5c31\u4ed6\u80fd\u5e6b\u4e0a\u6211\u3002"};
                                                counters[0] = 2;
                                            } else if (counters[0] == 5) {
                                                dialogueLines = null;
                                                dialogueLines = new String[]{"{\u590f\u6708}\u53ef\u60e1\u7684\u76d2\u5b50\u842c\u60e1\u7684\u91d8\u5b50\uff0c\u8b93\u6211\u590f\u6708\u5927\u795e\u4f86\u5be9\u5224\u4f60\u5011\u5427\uff01\uff01", "\u590f\u6708\u4f7f\u7528\u9318\u5b50\u548c\u92f8\u689d\u82b1\u4e86\u534a\u5929\u7d42\u65bc\u6253\u958b\u4e86\u7bb1\u5b50\u3002"};
                                                counters[0] = 6;
                                            }
                                        } else if (hasRunLeft(4) && counters[0] == 4) {
                                            dialogueLines = null;
                                            dialogueLines = new String[]{"{\u590f\u6708}\u539f\u4f86\u5de5\u5177\u90fd\u5728\u9019\u88cf\u554a\uff0c\u5bb3\u5f97\u6211\u515c\u4e86\u9019\u9ebc\u4e00\u5927\u5708\uff0c\u4e0d\u904e\u4e5f\u597d\u5a23\u611b\u5c0f\u59d0\u548c\u6211\u7684\u95dc\u4fc2\u4e5f\u6709\u4e86\u8f49\u6a5f\u4e86\uff0c\u4e5f\u7b97\u662f\u597d\u4e8b\u5427\uff01\uff01OK\u62ff\u5230\u5de5\u5177\u4e86\uff0c\u8d95\u7dca\u958b\u5de5\u5427\uff01\uff01"};
                                            counters[0] = 5;
                                        }
                                    }
                                    dialogueLines[game.lineIndex] = parseSpeakerName(dialogueLines[game.lineIndex]);
                                    dialogActive = true;
                                }
                            } else if (player.animation == 6 && (hasRunRight(3) || hasRunRight(4) || hasRunRight(5) || hasRunRight(6)
                                    || hasRunRight(9) || hasRunRight(10))) {
                                // Facing right, this branch repeats the cursor-52 and cursor-53
                                // steps with hasRunRight, in the same order as the down and left
                                // branches.
                                dialogueLines = new String[]{"{\u590f\u6708}\u9019\u88cf\u61c9\u8a72\u6c92\u6709\u4ec0\u9ebc\u6211\u9700\u8981\u7684\u6771\u897f\uff0c\u9084\u662f\u8d95\u5feb\u627e\u6771\u897f\u8981\u7dca\uff01"};
                                if (game.cursor == 52) {
                                    if (hasRunRight(3) && counters[0] == 2 && counters[1] == 0) {
                                        dialogueLines = null;
                                        dialogueLines = new String[]{"{\u590f\u6708}\u54ce\uff0c\u9019\u4e9b\u76d2\u5b50\u4e0b\u9762\u597d\u50cf\u6709\u4ec0\u9ebc\u6771\u897f\u554a\uff01\uff01\u53ef\u662f\u58d3\u7684\u9019\u9ebc\u7262\uff01\uff01\u770b\u4f86\u8981\u628a\u9019\u4e9b\u76d2\u5b50\u534a\u958b\u624d\u53ef\u4ee5\u4e86\uff01\uff01", "\u534a\u500b\u5c0f\u6642\u4ee5\u5f8c\u3002", "{\u590f\u6708}\u4e5f\u6c92\u4ec0\u9ebc\u65b0\u9bae\u7684\u55ce\uff01\u4e0d\u5c31\u662f\u500b\u6a23\u5b50\u597d\u770b\u9ede\u7684\u7bb1\u5b50\u55ce\uff01\uff01\u54ce\u5440\u9019\u7bb1\u5b50\u9084\u5e36\u9396\u90a3\uff01\uff01\u9019\u4e0d\u662f\u73a9\u4eba\u55ce\uff01\uff01\u6211\u5feb\u760b\u4e86\uff01\uff01\u6298\u9a30\u4e86\u534a\u500b\u5c0f\u6642\u5c31\u627e\u5230\u500b\u7834\u76d2\u5b50\uff0c\u9084\u6253\u4e0d\u958b\uff01\uff01", "{\u590f\u6708}\u54ce\uff0c\u9019\u9084\u6709\u500b\u5c0f\u888b\uff0c\u597d\u50cf\u662f\u500b\u662f\u628a\u9470\u5319\uff01\uff01\u9019\u662f\u5e79\u5565\u7528\u7684\uff01\uff01\u660e\u986f\u4e0d\u662f\u9019\u7bb1\u5b50\u7684\u9470\u5319\u554a\uff01\u9084\u662f\u5148\u56de\u53bb\u554f\u554f\u5a23\u611b\u5427\uff01"};
                                        counters[2] = 1;
                                        counters[1] = 1;
                                    }
                                } else if (game.cursor == 53) {
                                    if (hasRunRight(5)) {
                                        if (counters[0] == 1 || counters[0] == 2) {
                                            dialogueLines = null;
                                            dialogueLines = new String[]{"{\u590f\u6708}\u5176\u4ed6\u7684\u5730\u65b9\u4e5f\u6c92\u6709\u4ec0\u9ebc\u5947\u602a\u7684\uff0c\u5c31\u662f\u9019\u7bb1\u5b50\u4e00\u76f4\u88ab\u91d8\u6b7b\u7684\uff0c\u770b\u4f86\u6771\u897f\u5c31\u5728\u9019\u88cf\u4e86\uff01\uff01\u5f97\u627e\u500b\u6771\u897f\u628a\u9019\u500b\u7bb1\u5b50\u6253\u958b\u624d\u53ef\u4ee5\u554a\u3002",
                                                "{\u590f\u6708}\u9084\u662f\u5148\u53bb\u554f\u554f\u6c34\u7dd2\u5427\uff0c\u770b\u4f86\u9019\u4e9b\u5973\u50d5\u88cf\u5c31\u4ed6\u80fd\u5e6b\u4e0a\u6211\u3002"};
                                            counters[0] = 2;
                                        } else if (counters[0] == 5) {
                                            dialogueLines = null;
                                            dialogueLines = new String[]{"{\u590f\u6708}\u53ef\u60e1\u7684\u76d2\u5b50\u842c\u60e1\u7684\u91d8\u5b50\uff0c\u8b93\u6211\u590f\u6708\u5927\u795e\u4f86\u5be9\u5224\u4f60\u5011\u5427\uff01\uff01", "\u590f\u6708\u4f7f\u7528\u9318\u5b50\u548c\u92f8\u689d\u82b1\u4e86\u534a\u5929\u7d42\u65bc\u6253\u958b\u4e86\u7bb1\u5b50\u3002"};
                                            counters[0] = 6;
                                        }
                                    } else if (hasRunRight(4) && counters[0] == 4) {
                                        dialogueLines = null;
                                        dialogueLines = new String[]{"{\u590f\u6708}\u539f\u4f86\u5de5\u5177\u90fd\u5728\u9019\u88cf\u554a\uff0c\u5bb3\u5f97\u6211\u515c\u4e86\u9019\u9ebc\u4e00\u5927\u5708\uff0c\u4e0d\u904e\u4e5f\u597d\u5a23\u611b\u5c0f\u59d0\u548c\u6211\u7684\u95dc\u4fc2\u4e5f\u6709\u4e86\u8f49\u6a5f\u4e86\uff0c\u4e5f\u7b97\u662f\u597d\u4e8b\u5427\uff01\uff01OK\u62ff\u5230\u5de5\u5177\u4e86\uff0c\u8d95\u7dca\u958b\u5de5\u5427\uff01\uff01"};
                                        counters[0] = 5;
                                    }
                                }
                                dialogueLines[game.lineIndex] = parseSpeakerName(dialogueLines[game.lineIndex]);
                                dialogActive = true;
                            }

                            // The three paired tests pass when each neighbouring pair of the four
                            // tiles above holds at least one 8. For example, 8,8,8,8, then 0,8,8,0
                            // and 8,0,8,0 pass, while 8,0,0,8 fails on the middle pair. This test
                            // runs after the branches above on the same key press, so a dialogue
                            // set here replaces one set there.
                            if ((tileMap[posY / 4 - 1][posX / 4] == 8 || tileMap[posY / 4 - 1][posX / 4 + 1] == 8)
                                    && (tileMap[posY / 4 - 1][posX / 4 + 1] == 8 || tileMap[posY / 4 - 1][posX / 4 + 2] == 8)
                                    && (tileMap[posY / 4 - 1][posX / 4 + 2] == 8 || tileMap[posY / 4 - 1][posX / 4 + 3] == 8)
                                    && player.animation == 2) {
                                // counters[2] is set to 1 by the cursor-51 step on map 7 and by
                                // the cursor-52 box step on this map. Once it is 1, this spot
                                // calls advanceState instead of showing its dialogue.
                                if (counters[2] != 1) {
                                    dialogueLines = new String[]{"{\u590f\u6708}\u9019\u9ebc\u591a\u96dc\u7269\u554a\uff01\u8981\u6e05\u7406\u5b8c\u9019\u4e9b\u96dc\u7269\u8981\u7b49\u5230\u4ec0\u9ebc\u6642\u5019\u554a\uff01\uff01",
                                        "{\u6642\u7483}\u5176\u5be6\u6211\u662f\u5f88\u60f3\u5e6b\u4f60\u7684\uff0c\u53ef\u8981\u662f\u88ab\u4ed6\u5011\u767c\u73fe\u90a3\u6211\u5011\u5c31\u90fd\u6158\u4e86\u3002",
                                        "{\u590f\u6708}\u600e\u9ebc\u500b\u6158\u6cd5\uff0c\u96e3\u9053\u8981\u903c\u6211\u5011\u5169\u500b\u7d50\u5a5a\u4e0d\u6210\uff1f",
                                        "{\u6642\u7483}\u8a0e\u53ad\u5566\uff01\u8001\u723a\u53ea\u662f\u8aaa\u6771\u897f\u5c31\u5728\u9019\u5009\u5eab\uff0c\u4f60\u9084\u662f\u81ea\u5df1\u8d95\u5feb\u627e\u5427\uff01"};
                                    dialogueLines[game.lineIndex] = parseSpeakerName(dialogueLines[game.lineIndex]);
                                    dialogActive = true;
                                } else {
                                    advanceState();
                                }
                            }
                        } else if (mapId == 6) {
                            // Map 6 serves the cursor-55 chain. With counters[0] at 2 (from map
                            // 8), it moves to 3, which map 9 needs. At 6 (from map 15) it moves to
                            // 7, and closing that dialogue calls advanceState.
                            if (player.animation == 2 && hasRunAbove(3)) {
                                // For any cursor other than 55, a fixed one-line text is shown
                                // here and the counters are not touched.
                                if (game.cursor != 55) {
                                    dialogueLines = new String[]{"{\u590f\u6708}\u9019\u500b\u5e8a\u982d\u6ac3\u600e\u9084\u9ebc\u88ab\u9396\u4f4f\u4e86\uff0c\u9019\u4e0d\u662f\u6211\u7684\u623f\u9593\u55ce\uff01\uff01\u96e3\u9053\u53c8\u662f\u6211\u90a3\u5916\u516c\u7684\u8b0e\u984c\uff01\uff01"};
                                    dialogueLines[game.lineIndex] = parseSpeakerName(dialogueLines[game.lineIndex]);
                                    dialogActive = true;
                                } else if (counters[0] == 2) {
                                    dialogueLines = new String[]{"\u590f\u6708\u5617\u8a66\u6253\u958b\u9396\uff0c\u4f46\u662f\u4e00\u76f4\u6c92\u6709\u8fa6\u6cd5\u3002", "{\u590f\u6708}\u9019\u8a72\u6b7b\u7684\u9396\u982d\u600e\u9ebc\u9019\u9ebc\u7d50\u5be6\u3002\u662f\u5728\u4e0d\u884c\u6211\u5c31\u628a\u4f60\u64ac\u958b\uff01\uff01\u6211\u5c31\u4e0d\u4fe1\u6253\u4e0d\u958b\u7684\uff0c\u6211\u9019\u5c31\u53bb\u627e\u5a23\u611b\u90a3\u88cf\u53bb\u501f\u5de5\u5177\u53bb\uff01\uff01"};
                                    counters[0] = 3;
                                    dialogueLines[game.lineIndex] = parseSpeakerName(dialogueLines[game.lineIndex]);
                                    dialogActive = true;
                                } else if (counters[0] == 6) {
                                    dialogueLines = new String[]{"{\u590f\u6708}\u5fc3\u60c5\u6709\u4e9b\u6fc0\u52d5\u554a\uff0c\u662f\u56e0\u70ba\u99ac\u4e0a\u5c31\u8981\u64c1\u6709\u9019\u4e9b\u7522\u696d\u4e86\u9084\u662f\u61c9\u70ba\u53ef\u4ee5\u548c\u9019\u4e9b\u7f8e\u5973\u4e00\u8d77\u671d\u5915\u76f8\u8655\u4e86\u624d\u6fc0\u52d5\u7684\u90a3\uff1f\uff1f\u4e0d\u7ba1\u90a3\u9ebc\u591a\u4e86\uff01\u8d95\u5feb\u55ae\u958b\u770b\u770b\u5427\uff01\uff01",
                                        "\u590f\u6708\u6253\u958b\u5e8a\u982d\u6ac3\uff0c\u53d6\u51fa\u4e86\u88cf\u9762\u7684\u6771\u897f\u3002"};
                                    counters[0] = 7;
                                    dialogueLines[game.lineIndex] = parseSpeakerName(dialogueLines[game.lineIndex]);
                                    dialogActive = true;
                                }
                            }
                        } else if (mapId == 7) {
                            // Map 7 uses tile value 3 with the same paired test. For cursor 51,
                            // with counters[1] at 1 from map 11 and counters[2] still 0, this spot
                            // sets counters[2]; after that, the map-3 value-8 spot calls
                            // advanceState.
                            if ((tileMap[posY / 4 - 1][posX / 4] == 3 || tileMap[posY / 4 - 1][posX / 4 + 1] == 3)
                                    && (tileMap[posY / 4 - 1][posX / 4 + 1] == 3 || tileMap[posY / 4 - 1][posX / 4 + 2] == 3)
                                    && (tileMap[posY / 4 - 1][posX / 4 + 2] == 3 || tileMap[posY / 4 - 1][posX / 4 + 3] == 3)
                                    && player.animation == 2) {
                                if (counters[1] == 1
                                        && counters[2] == 0 && game.cursor == 51) {
                                    dialogueLines = new String[]{"{\u6c34\u7dd2}\u4f60\u600e\u9ebc\u9019\u9ebc\u4e0d\u5c0f\u5fc3\u554a\uff01", "{\u590f\u6708}\u9019\u80fd\u602a\u6211\uff0c\u9084\u4e0d\u662f\u56e0\u70ba\u9019\u76d2\u5b50\u9b27\u7684\uff0c\u9084\u662f\u500b\u5bc6\u78bc\u9396\uff0c\u9019\u4e0d\u662f\u73a9\u4eba\u55ce\uff01\uff01", "{\u6c34\u7dd2}\u4f60\u6709\u8a66\u904e\u731c\u5bc6\u78bc\u662f\u4ec0\u9ebc\u55ce\uff1f\uff1f", "{\u590f\u6708}\u6c92\u6709\uff0c\u4e00\u76f4\u731c\u9019\u76d2\u5b50\u88cf\u662f\u4ec0\u9ebc\u6771\u897f\uff0c\u90a3\u4e9b\u90fd\u6c92\u4f86\u5f97\u53ca\u60f3\u3002", "{\u6c34\u7dd2}\u6211\u4f86\u8a66\u8a66\u770b\u3002",
                                        "{\u590f\u6708}\u597d\u554a\uff01\u597d\u554a\uff01", "\u6c34\u7dd2\u601d\u7d22\u4e86\u534a\u97ff\uff0c\u64a5\u52d5\u4e86\u9396\u982d\uff0c\u8abf\u7bc0\u6578\u5b57\u3002\u8abf\u597d\u5f8c\uff0c\u9396\u982d\u7adf\u7136\u5947\u8de1\u822c\u7684\u958b\u4e86\uff01\uff01", "{\u590f\u6708}\u55e8\uff0c\u539f\u4f86\u4f60\u65e9\u5c31\u77e5\u9053\u5bc6\u78bc\uff01\uff01",
                                        "{\u6c34\u7dd2}\u7b28\u86cb\uff0c\u5bc6\u78bc\u5c31\u662f\u4f60\u7684\u751f\u65e5\uff0c\u8001\u723a\u9019\u9ebc\u601d\u5ff5\u4f60\uff0c\u80af\u5b9a\u6703\u7528\u4f60\u7684\u751f\u65e5\u505a\u5bc6\u78bc\u7684\uff01\uff01",
                                        "{\u590f\u6708}\u662f\u554a\uff01\uff01\u6709\u9053\u7406\uff01\u6211\u600e\u9ebc\u6c92\u60f3\u5230\u90a3\u3002\u8b1d\u8b1d\u4f60\uff0c\u6c34\u7dd2\uff01\u6211\u53bb\u627e\u6642\u7483\u4e86\u3002"};

                                    counters[2] = 1;
                                } else {
                                    dialogueLines = new String[]{"{\u6c34\u7dd2}\u9019\u88cf\u662f\u6211\u81ea\u5df1\u7684\u79c1\u4eba\u7a7a\u9593\uff0c\u5c11\u723a\u6c92\u4ec0\u9ebc\u4e8b\u5c31\u5148\u56de\u53bb\u5427\u3002"};
                                    // Cursor-55 step 4 to 5: counters[0] == 4 comes from map 9,
                                    // and 5 is the value the map-15 down and left checks need.
                                    if (game.cursor == 55 && counters[0] == 4) {
                                        dialogueLines = null;
                                        dialogueLines = new String[]{"{\u590f\u6708}\u6c34\u7dd2\u5c0f\u59d0\uff0c\u6211\u627e\u5230\u6700\u5f8c\u4e00\u5c01\u4fe1\u4e86\uff01\uff01",
                                            "{\u6c34\u7dd2}\u771f\u7684\u55ce\uff1f\uff1f\u5feb\u62ff\u4f86\u6211\u770b\u770b\uff01\uff01",
                                            "{\u590f\u6708}\u53ea\u662f\u627e\u5230\uff0c\u4f46\u662f\u9084\u6c92\u62ff\u5230\u90a3\uff01\uff01",
                                            "{\u6c34\u7dd2}\u4ec0\u9ebc\u610f\u601d\uff1f\uff1f\u4e0d\u660e\u767d\u3002",
                                            "{\u590f\u6708}\u6211\u5206\u6790\uff0c\u90a3\u6700\u5f8c\u4e00\u5c01\u4fe1\u61c9\u8a72\u5c31\u5728\u6211\u81e5\u5ba4\u7684\u5e8a\u982d\u6ac3\u88cf\uff0c\u53ef\u662f\u90a3\u6ac3\u5b50\u9396\u7684\u5f88\u56b4\uff0c\u6211\u6253\u4e0d\u958b\u3002\u8981\u627e\u6771\u897f\u64ac\u958b\uff01\uff01\u4f46\u662f\u5a23\u611b\u4e0d\u501f\u7d66\u6211\u5de5\u5177\uff0c\u8aaa\u8981\u4f60\u6279\u51c6\u624d\u53ef\u4ee5\u3002",
                                            "{\u6c34\u7dd2}\u4f60\u90a3\u500b\u5e8a\u982d\u6ac3\u554a\uff01\u597d\u50cf\u4e0d\u7528\u64ac\u958b\u7684\uff01\uff01\u6211\u77e5\u9053\u9470\u5319\u5728\u90a3\u88cf\u3002",
                                            "{\u590f\u6708}\u771f\u7684\uff1f\uff1f",
                                            "{\u6c34\u7dd2}\u662f\u554a\uff0c\u90a3\u500b\u9470\u5319\u5728\u66f8\u623f\u88cf\uff0c\u53ef\u662f\u6211\u4e0d\u77e5\u9053\u5177\u9ad4\u4f4d\u7f6e\u5728\u54ea\u3002",
                                            "{\u590f\u6708}\u9019\u5c31\u5920\u4e86\uff0c\u90a3\u6211\u9019\u5c31\u53bb\u66f8\u623f\u627e\u627e\u770b\uff01\uff01"};
                                        counters[0] = 5;
                                    }
                                }

                                // A single conversion covers whichever array was chosen above.
                                // Every path in this block ends with a non-null dialogueLines.
                                dialogueLines[game.lineIndex] = parseSpeakerName(dialogueLines[game.lineIndex]);
                                dialogActive = true;
                            }

                        } else if (mapId == 9) {
                            // Map 9 is step 3 to 4 for both cursor 53 and cursor 55. In every
                            // other case, the one-line default assigned first is shown.
                            if ((tileMap[posY / 4 - 1][posX / 4] == 3 || tileMap[posY / 4 - 1][posX / 4 + 1] == 3)
                                    && (tileMap[posY / 4 - 1][posX / 4 + 1] == 3 || tileMap[posY / 4 - 1][posX / 4 + 2] == 3)
                                    && (tileMap[posY / 4 - 1][posX / 4 + 2] == 3 || tileMap[posY / 4 - 1][posX / 4 + 3] == 3)
                                    && player.animation == 2) {
                                dialogueLines = new String[]{"{\u9d5c\u611b}\u9019\u88cf\u662f\u6211\u81ea\u5df1\u7684\u79c1\u4eba\u7a7a\u9593\uff0c\u5c11\u723a\u6c92\u4ec0\u9ebc\u4e8b\u5c31\u5148\u56de\u53bb\u5427\u3002"};
                                if (game.cursor == 53) {
                                    if (counters[0] == 3) {
                                        dialogueLines = null;
                                        dialogueLines = new String[]{"{\u590f\u6708}\u5a23\u611b\u5c0f\u59d0\uff0c\u6709\u4e9b\u4e8b\u60f3\u8acb\u6559\u4f60\u3002", "{\u9d5c\u611b}\u6709\u4ec0\u9ebc\u4e8b\u76f4\u63a5\u8aaa\u5c31\u662f\uff0c\u4e0d\u8981\u771f\u9ebc\u5a46\u5a46\u5abd\u5abd\u7684\u3002",
                                            "{\u590f\u6708}\u4e5f\u6c92\u4ec0\u9ebc\u4e86\uff0c\u5c31\u662f\u60f3\u627e\u4f60\u501f\u500b\u9318\u5b50\u6216\u8005\u92f8\u689d\u4ec0\u9ebc\u7684\u3002", "{\u9d5c\u611b}\u600e\u9ebc\u4f60\u8981\u62c6\u623f\u5b50\u55ce\uff1f\uff1f",
                                            "{\u590f\u6708}\u600e\u9ebc\u53ef\u80fd\u90a3\uff0c\u6211\u5728\u5009\u5eab\u627e\u5230\u4e86\u4e00\u500b\u7bb1\u5b50\uff0c\u4f46\u662f\u90fd\u88ab\u91d8\u5b50\u91d8\u6b7b\u4e86\uff0c\u6211\u60f3\u628a\u91d8\u5b50\u8d77\u4e0b\u4f86\u3002",
                                            "{\u9d5c\u611b}\u6c92\u6709\uff0c\u597d\u4e0d\u5bb9\u91d8\u4e0a\u7684\u7bb1\u5b50\uff0c\u600e\u9ebc\u53ef\u80fd\u8aaa\u958b\u5c31\u958b\u958b\uff01", "{\u590f\u6708}\u6211\u5c31\u77e5\u9053\u6703\u662f\u9019\u7a2e\u7d50\u679c\uff0c\u597d\u5427\u3002\u6211\u518d\u53bb\u60f3\u5225\u7684\u8fa6\u6cd5\uff01\u5509\uff01\uff01",
                                            "{\u9d5c\u611b}\u7b49\u7b49\uff0c\u9318\u5b50\u4ec0\u9ebc\u7684\u597d\u50cf\u5728\u5009\u5eab\uff0c\u5177\u9ad4\u5728\u90a3\u88cf\u6211\u5fd8\u8a18\u4e86\u3002",
                                            "{\u590f\u6708}\u54c8\u54c8\uff0c\u7d42\u65bc\u6709\u8f49\u6a5f\u4e86\uff01\uff01\u5a23\u611b\u5c45\u7136\u53ef\u4ee5\u5e6b\u6211\u5fd9\uff01\uff01",
                                            "{\u9d5c\u611b}\u597d\u4e86\uff0c\u51fa\u53bb\u5427\uff01\uff01"};
                                        // For cursor 53, step 4 enables the mapId 3 hasRunAbove(4)
                                        // step, which moves to 5.
                                        counters[0] = 4;
                                    }
                                } else if (game.cursor == 55 && counters[0] == 3) {
                                    // For cursor 55, counters[0] == 3 comes from map 6, and step 4
                                    // lets map 7 move it to 5.
                                    dialogueLines = null;
                                    dialogueLines = new String[]{"{\u590f\u6708}\u5a23\u611b\u5c0f\u59d0\u4e0d\u597d\u610f\u601d\u6253\u64fe\u4e86\uff0c\u6211\u53c8\u4f86\u4e86\uff01\uff01\uff01",
                                        "{\u9d5c\u611b}\u9019\u6b21\u53c8\u6709\u4ec0\u9ebc\u4e8b\uff1f",
                                        "{\u590f\u6708}\u4e5f\u6c92\u4ec0\u9ebc\u7279\u5225\u7684\u4e86\uff0c\u5c31\u662f\u60f3\u627e\u4f60\u501f\u500b\u5de5\u5177\u3002\u501f\u500b\u64ac\u68cd\u4ec0\u9ebc\u7684\uff01",
                                        "{\u9d5c\u611b}\u501f\u90a3\u6771\u897f\u5e79\u561b\uff1f\uff1f\u4f60\u53c8\u60f3\u641e\u7834\u58de\uff1f",
                                        "{\u590f\u6708}\u600e\u9ebc\u53ef\u80fd\u90a3\uff0c\u6700\u5f8c\u7684\u90a3\u5c01\u4fe1\u53ef\u80fd\u5728\u6211\u7684\u5e8a\u982d\u6ac3\u88cf\uff0c\u53ef\u662f\u90a3\u8a72\u6b7b\u7684\u6ac3\u5b50\u9396\u7684\u5f88\u56b4\uff0c\u6211\u6839\u90e8\u6253\u4e0d\u958b\uff01\uff01\u6240\u4ee5\u6211\u60f3\u53bb\u64ac\u958b\u5b83\uff01\uff01",
                                        "{\u9d5c\u611b}\u4e0d\u884c\uff0c\u90a3\u6a23\u7684\u8a71\u6ac3\u5b50\u4e0d\u5c31\u58de\u4e86\u55ce\uff01\uff01",
                                        "{\u590f\u6708}\u53ef\u8981\u662f\u62ff\u4e0d\u5230\u4fe1\u7684\u8a71\uff0c\u518d\u904e\u5e7e\u5929\u6211\u5011\u5c31\u8981\u5206\u958b\u4e86\u554a\uff01\uff01",
                                        "{\u9d5c\u611b}\u90a3\u2026\u2026\u4f60\u53bb\u554f\u554f\u6c34\u7dd2\u5c0f\u59d0\u5427\uff0c\u5979\u8981\u662f\u540c\u610f\u7684\u8a71\u6211\u5c31\u501f\u4f60\uff01",
                                        "{\u590f\u6708}\u597d\uff0c\u6211\u9019\u5c31\u53bb\u3002"};
                                    counters[0] = 4;
                                }

                                dialogueLines[game.lineIndex] = parseSpeakerName(dialogueLines[game.lineIndex]);
                                dialogActive = true;
                            }

                        } else if (mapId == 8) {
                            // Map 8 is step 3 to 4 for cursor 54 and step 1 to 2 for cursor 55.
                            // Otherwise, the one-line default assigned first is shown.
                            if ((tileMap[posY / 4 - 1][posX / 4] == 3 || tileMap[posY / 4 - 1][posX / 4 + 1] == 3)
                                    && (tileMap[posY / 4 - 1][posX / 4 + 1] == 3 || tileMap[posY / 4 - 1][posX / 4 + 2] == 3)
                                    && (tileMap[posY / 4 - 1][posX / 4 + 2] == 3 || tileMap[posY / 4 - 1][posX / 4 + 3] == 3)
                                    && player.animation == 2) {
                                dialogueLines = new String[]{"{\u6642\u7483}\u9019\u88cf\u662f\u6211\u81ea\u5df1\u7684\u79c1\u4eba\u7a7a\u9593\uff0c\u5c11\u723a\u6c92\u4ec0\u9ebc\u4e8b\u5c31\u5148\u56de\u53bb\u5427\u3002"};
                                if (game.cursor == 54) {
                                    if (counters[0] == 3) {
                                        dialogueLines = null;
                                        dialogueLines = new String[]{"{\u590f\u6708}\u6642\u7483\u5c0f\u59d0\uff0c\u6709\u4e9b\u4e8b\u6211\u60f3\u9ebb\u7169\u4f60\u4e00\u4e0b\u3002", "{\u6642\u7483}\u4ec0\u9ebc\u9ebb\u7169\u4e0d\u9ebb\u7169\u7684\uff0c\u6709\u4ec0\u9ebc\u4e8b\u76f4\u8aaa\u5c31\u597d\u4e86\uff01\uff01",
                                            "{\u590f\u6708}\u9019\u500b\uff0c\u662f\u95dc\u65bc\u9019\u6b21\u6e2c\u8a66\u7684\u4e8b\u60c5\uff0c\u5728\u93e1\u6708\u7684\u5e6b\u52a9\u4e0b\uff0c\u6211\u5df2\u7d93\u627e\u5230\u4e86\u9470\u5319\u4e86\uff0c\u53ef\u662f\u9019\u9470\u5319\u662f\u958b\u90a3\u500b\u6ac3\u5b50\u7684\uff0c\u93e1\u6708\u537b\u6b7b\u6d3b\u4e0d\u8aaa\u3002",
                                            "{\u6642\u7483}\u4e0d\u932f\uff0c\u8981\u662f\u8aaa\u4e86\u7684\u8a71\uff0c\u5c31\u4e0d\u7b97\u5c11\u723a\u4f60\u81ea\u5df1\u7684\u529f\u52de\u4e86\uff01\uff01",
                                            "{\u590f\u6708}\u54ce\uff01\uff01\u4f46\u662f\u7d93\u904e\u6211\u7684\u6b7b\u7e8f\u721b\u6253\uff0c\u93e1\u6708\u6700\u5f8c\u900f\u9732\u7d66\u6211\u7684\u6d88\u606f\u662f\u6642\u7483\u5c0f\u59d0\u4f60\u53ef\u4ee5\u544a\u8a34\u6211\u9019\u6ac3\u5b50\u7684\u5730\u9ede\u3002",
                                            "{\u6642\u7483}\u600e\u9ebc\u53ef\u4ee5\u9019\u6a23\uff01\uff01\u93e1\u6708\u9019\u50a2\u4f19\uff0c\u81ea\u5df1\u4e0d\u6562\u72af\u898f\u5c31\u628a\u4e8b\u60c5\u63a8\u7d66\u6211\uff01\uff01\u6709\u6a5f\u6703\u4e00\u5b9a\u8981\u597d\u597d\u627e\u4ed6\u7b97\u7b97\u8cec\uff01",
                                            "{\u590f\u6708}\u4ed6\u9019\u4e0d\u4e5f\u662f\u70ba\u4e86\u6211\u597d\u55ce\uff01\uff01\u54ea\u9ebc\u6642\u7483\u5c0f\u59d0\u4f60\u5c31\u544a\u8a34\u6211\u6ac3\u5b50\u5728\u90a3\u5427\uff01\uff01", "{\u6642\u7483}\u9019\u600e\u9ebc\u53ef\u80fd\u3002\u6211\u662f\u4e0d\u6703\u8aaa\u7684\uff01\uff01", "{\u590f\u6708}\u90a3\u7d66\u9ede\u63d0\u793a\u4ec0\u9ebc\u7684\u7e3d\u53ef\u4ee5\u5427\uff01\uff01",
                                            "{\u6642\u7483}\u9019\u500b\uff0c\u4f60\u5c31\u56de\u61b6\u4e00\u4e0b\uff0c\u7d93\u6b77\u4e86\u9019\u9ebc\u5e7e\u5929\uff0c\u5c11\u723a\u4f60\u61c9\u8a72\u5c0d\u9019\u88cf\u4e5f\u719f\u6089\u5f88\u591a\u4e86\u3002\u4f60\u5c31\u5118\u91cf\u56de\u61b6\u4e00\u4e0b\uff0c\u90a3\u500b\u5c4b\u5b50\u88cf\u6709\u6ac3\u5b50\u9084\u4e0a\u9396\u7684\uff01",
                                            "{\u590f\u6708}\u597d\u50cf\u6c92\u6709\u4ec0\u9ebc\u5730\u65b9\u6709\u9396\u7684\uff0c\u4e00\u822c\u5e36\u9396\u7684\u90fd\u662f\u76d2\u5b50\u3002\u54e6\uff01\u5c0d\u4e86\uff0c\u5009\u5eab\u90a3\u908a\u597d\u50cf\u6709\u500b\u8001\u820a\u7684\u6ac3\u5b50\uff0c\u6211\u7b2c\u4e00\u6b21\u627e\u6771\u897f\u7684\u6642\u5019\u5c31\u767c\u73fe\u4e86\uff0c\u53ef\u662f\u90a3\u6ac3\u5b50\u88ab\u9396\u7684\u5f88\u56b4\uff0c\u4e00\u76f4\u90fd\u6c92\u6253\u958b\uff01", "{\u6642\u7483}\u90a3\u9084\u4e0d\u8d95\u7dca\u53bb\u8a66\u8a66\uff01\uff01", "{\u590f\u6708}\u8b1d\u8b1d\u4f60\u554a\uff01\uff01\u4f60\u53ef\u771f\u5e6b\u4e86\u6211\u7684\u5927\u5fd9\u4e86\uff01\uff01"};
                                        // For cursor 54, step 4 enables the mapId 3 step that
                                        // needs hasRunAbove(6).
                                        counters[0] = 4;
                                    }
                                } else if (game.cursor == 55 && counters[0] == 1) {
                                    // For cursor 55, counters[0] == 1 comes from map 10, the first
                                    // step of the chain, and step 2 enables the map-6 step.
                                    dialogueLines = null;
                                    dialogueLines = new String[]{"{\u6642\u7483}\u600e\u9ebc\u4e86\uff0c\u662f\u4e0d\u662f\u6700\u5f8c\u4e00\u5c01\u4fe1\u627e\u5230\u4e0d\u5728\u7169\u5fc3\uff1f",
                                        "{\u590f\u6708}\u662f\u554a\uff0c\u8981\u662f\u5728\u627e\u4e0d\u5230\u6700\u5f8c\u90a3\u5c01\u4fe1\uff0c\u4ee5\u5f8c\u5c31\u770b\u4e0d\u5230\u4f60\u5011\u4e86\uff01",
                                        "{\u6642\u7483}\u9084\u6709\u4e9b\u65e5\u5b50\uff0c\u5c11\u723a\u4f60\u597d\u597d\u52aa\u529b\u5427\uff0c\u8001\u723a\u4e0d\u6703\u8aa0\u5fc3\u5201\u96e3\u4f60\u7684\uff0c\u80af\u5b9a\u6703\u627e\u5230\u7684\u3002",
                                        "{\u590f\u6708}\u90a3\u662f\u6700\u597d\u554a\uff0c\u554f\u984c\u662f\uff0c\u9019\u623f\u5b50\u6211\u4e5f\u627e\u4e86\u5f88\u591a\u6b21\u4e86\uff0c\u90a3\u88cf\u90fd\u627e\u904e\u4e86\uff0c\u5c31\u662f\u6c92\u627e\u5230\u554a\uff01",
                                        "{\u6642\u7483}\u5176\u5be6\u4e5f\u4e0d\u662f\u4e00\u9ede\u7dda\u7d22\u6c92\u6709\uff0c\u5c11\u723a\u4f60\u61c9\u8a72\u4e5f\u767c\u73fe\u4e86\uff0c\u6bcf\u4e00\u5c01\u4fe1\u90fd\u91dd\u5c0d\u9019\u88cf\u7684\u6bcf\u4e00\u500b\u4eba\u3002",
                                        "{\u590f\u6708}\u5c0d\uff0c\u9019\u500b\u93e1\u6708\u4e5f\u8aaa\u4e86\uff01\uff01",
                                        "{\u6642\u7483}\u800c\u4e14\uff0c\u6bcf\u500b\u4eba\u7684\u4fe1\u90fd\u85cf\u5728\u90a3\u500b\u4eba\u6700\u719f\u6089\u7684\u5730\u65b9\u3002\uff01",
                                        "{\u590f\u6708}\u54ce\uff0c\u4f60\u9019\u9ebc\u4e00\u8aaa\u597d\u50cf\u9084\u771f\u662f\u9019\u6a23\u3002",
                                        "{\u6642\u7483}\u5982\u679c\u9019\u6700\u5f8c\u4e00\u5c01\u4fe1\u662f\u91dd\u5c0d\u5c11\u723a\u4f60\u7684\uff0c\u90a3\u4f60\u89ba\u5f97\u61c9\u8a72\u5728\u54ea\uff1f\uff1f",
                                        "{\u590f\u6708}\u6211\u7684\uff01\uff01\u6211\u7684\uff01\uff01\u90a3\u6703\u4e0d\u6703\u5728\u6211\u7684\u81e5\u5ba4\uff01\uff01\u54e6\uff01\u6211\u60f3\u8d77\u4f86\u4e86\uff0c\u6211\u7684\u5e8a\u982d\u6ac3\u4e00\u76f4\u6253\u4e0d\u958b\uff0c\u6771\u897f\u6703\u4e0d\u6703\u5728\u90a3\u88cf\uff01\uff01",
                                        "{\u6642\u7483}\u90a3\u5c31\u5feb\u53bb\u770b\u770b\u554a\uff01\uff01\u4e5f\u8a31\u771f\u7684\u5728\u90a3\u88cf\uff01\uff01"};

                                    counters[0] = 2;
                                }
                                dialogueLines[game.lineIndex] = parseSpeakerName(dialogueLines[game.lineIndex]);
                                dialogActive = true;
                            }

                        } else if (mapId == 10) {
                            // Cursor-55 chain, traced: here counters[0] goes from 0 to 1. Map 8
                            // moves it to 2, map 6 to 3, map 9 to 4, map 7 to 5, the map-15 down
                            // or left look to 6, and map 6 to 7. Closing that last dialogue calls
                            // advanceState.
                            if ((tileMap[posY / 4 - 1][posX / 4] == 3 || tileMap[posY / 4 - 1][posX / 4 + 1] == 3)
                                    && (tileMap[posY / 4 - 1][posX / 4 + 1] == 3 || tileMap[posY / 4 - 1][posX / 4 + 2] == 3)
                                    && (tileMap[posY / 4 - 1][posX / 4 + 2] == 3 || tileMap[posY / 4 - 1][posX / 4 + 3] == 3)
                                    && player.animation == 2) {
                                dialogueLines = new String[]{"{\u93e1\u6708}\u9019\u88cf\u662f\u6211\u81ea\u5df1\u7684\u79c1\u4eba\u7a7a\u9593\uff0c\u5c11\u723a\u6c92\u4ec0\u9ebc\u4e8b\u5c31\u5148\u56de\u53bb\u5427\u3002"};
                                if (game.cursor == 55 && counters[0] == 0) {
                                    dialogueLines = null;
                                    dialogueLines = new String[]{"{\u93e1\u6708}\u5c11\u723a\uff0c\u7a81\u7136\u4f86\u627e\u6211\u6709\u4ec0\u9ebc\u662f\u55ce\uff1f\uff1f",
                                        "{\u590f\u6708}\u4e5f\u6c92\u4ec0\u9ebc\u4e86\uff0c\u53ea\u662f\u6700\u5f8c\u4e00\u5c01\u4fe1\u4e00\u76f4\u90fd\u6c92\u627e\u5230\uff0c\u4e5f\u6c92\u6709\u4ec0\u9ebc\u982d\u7dd2\uff01\u6240\u4ee5\u5c31\u96a8\u4fbf\u627e\u627e\u770b\u4e86\u3002",
                                        "{\u93e1\u6708}\u597d\u50cf\u6700\u5f8c\u4e00\u5c01\u4fe1\u662f\u95dc\u65bc\u5c11\u723a\u4f60\u7684\u90a3\u3002",
                                        "{\u590f\u6708}\u6069\uff1f\u4f60\u600e\u9ebc\u77e5\u9053\u7684\uff1f\uff1f\u96e3\u9053\u4f60\u77e5\u9053\u4fe1\u5728\u54ea\uff01",
                                        "{\u93e1\u6708}\u552f\u7368\u6700\u5f8c\u4e00\u5c01\u4fe1\u662f\u8001\u723a\u81ea\u5df1\u85cf\u7684\uff0c\u6211\u5011\u90fd\u6c92\u6709\u53c3\u8207\u3002\u4f46\u662f\u5c11\u723a\u4f60\u767c\u73fe\u6c92\u6709\uff0c\u4e4b\u524d\u6bcf\u5c01\u4fe1\u90fd\u662f\u8207\u6211\u5011\u6709\u95dc\u7684\u7684\uff0c\u73fe\u5728\u5c31\u5dee\u6c92\u6709\u548c\u5c11\u723a\u4f60\u6709\u95dc\u7684\u4fe1\u4e86\u3002",
                                        "{\u590f\u6708}\u9019\u500b\u6211\u4e5f\u60f3\u5230\u904e\uff0c\u53ef\u4e5f\u5f97\u5148\u627e\u5230\u4fe1\u624d\u80fd\u77e5\u9053\u554a\uff01\uff01",
                                        "{\u93e1\u6708}\u4e0d\u597d\u610f\u601d\uff0c\u9019\u9ede\u6211\u771f\u7684\u5e6b\u4e0d\u5230\u5c11\u723a\u4e86\uff01",
                                        "{\u590f\u6708}\u6c92\u95dc\u4fc2\u6211\u518d\u53bb\u5225\u7684\u5730\u65b9\u627e\u627e\u3002"};
                                    counters[0] = 1;
                                }
                                dialogueLines[game.lineIndex] = parseSpeakerName(dialogueLines[game.lineIndex]);
                                dialogActive = true;
                            }

                        } else if (mapId == 11) {
                            // Map 11 is the cursor-51 step that needs counters[0] == 1 from the
                            // map-3 look. The guard counters[1] != 1 makes it fire once, and map 7
                            // then checks the counters[1] it sets.
                            if (player.animation == 2) {
                                if (hasRunAbove(3) && game.cursor == 51 && counters[0] == 1 && counters[1] != 1) {
                                    dialogueLines = new String[]{"{\u590f\u6708}\u9019\u628a\u5200\u770b\u4f86\u5408\u9069\uff01\u4f60\u9019\u7834\u76d2\u5b50\u770b\u6211\u600e\u9ebc\u6536\u62fe\u4f60\uff01\uff01",
                                        "\u590f\u6708\u7528\u5200\u958b\u59cb\u5728\u76d2\u5b50\u7684\u7e2b\u9699\u8655\u64ac\u52d5\uff0c\u7a81\u7136\u5200\u5b50\u6ed1\u812b\uff0c\u628a\u590f\u6708\u7684\u624b\u524c\u958b\u4e00\u500b\u5927\u6d1e\u3002",
                                        "{\u590f\u6708}\u8981\u547d\u554a\uff01\uff01\u9019\u9ebc\u591a\u8840\uff0c\u4e00\u5b9a\u8981\u5148\u5305\u7d2e\u4e00\u4e0b\u4e86\uff01\uff01\u5f97\u8d95\u7dca\u53bb\u6c34\u7dd2\u7684\u623f\u9593\u627e\u4ed6\u5e6b\u5fd9\u5305\u7d2e\uff01"};
                                    dialogueLines[game.lineIndex] = parseSpeakerName(dialogueLines[game.lineIndex]);
                                    dialogActive = true;
                                    counters[1] = 1;
                                }
                            } else if (player.animation == 0) {
                                // Same step for animation 0, using hasRunBelow.
                                if (hasRunBelow(3) && game.cursor == 51 && counters[0] == 1 && counters[1] != 1) {
                                    dialogueLines = new String[]{"{\u590f\u6708}\u9019\u628a\u5200\u770b\u4f86\u5408\u9069\uff01\u4f60\u9019\u7834\u76d2\u5b50\u770b\u6211\u600e\u9ebc\u6536\u62fe\u4f60\uff01\uff01",
                                        "\u590f\u6708\u7528\u5200\u958b\u59cb\u5728\u76d2\u5b50\u7684\u7e2b\u9699\u8655\u64ac\u52d5\uff0c\u7a81\u7136\u5200\u5b50\u6ed1\u812b\uff0c\u628a\u590f\u6708\u7684\u624b\u524c\u958b\u4e00\u500b\u5927\u6d1e\u3002",
                                        "{\u590f\u6708}\u8981\u547d\u554a\uff01\uff01\u9019\u9ebc\u591a\u8840\uff0c\u4e00\u5b9a\u8981\u5148\u5305\u7d2e\u4e00\u4e0b\u4e86\uff01\uff01\u5f97\u8d95\u7dca\u53bb\u6c34\u7dd2\u7684\u623f\u9593\u627e\u4ed6\u5e6b\u5fd9\u5305\u7d2e\uff01"};
                                    dialogueLines[game.lineIndex] = parseSpeakerName(dialogueLines[game.lineIndex]);
                                    dialogActive = true;
                                    counters[1] = 1;
                                }
                            }
                        } else if (mapId == 13) {
                            // Cursor-52 chain, traced: this look moves counters[0] from 0 to 1.
                            // The hint below moves it to 2, the map-3 box step sets counters[1]
                            // and counters[2], and the finish below sets counters[3]; closing that
                            // dialogue calls advanceState.
                            if (player.animation == 2 && hasRunAbove(4) && game.cursor == 52 && counters[0] == 0) {
                                dialogueLines = new String[]{"{\u590f\u6708}\u9019\u6b21\u8981\u627e\u7684\u6771\u897f\u771f\u7c21\u55ae\u554a\uff01\uff01\u5c31\u5728\u9019\u6ae5\u6ac3\u88cf\uff01\uff01\u54c8\u54c8\u9019\u6e2c\u9a57\u771f\u662f\u624b\u5230\u64d2\u4f86\u554a\uff01\uff01",
                                    "\u590f\u6708\u5f9e\u6ae5\u6ac3\u88cf\u53d6\u51fa\u4e00\u500b\u7cbe\u7f8e\u7684\u76d2\u5b50\uff0c\u4f46\u662f\u76d2\u5b50\u540c\u6a23\u88ab\u9396\u4f4f\u4e86\u3002",
                                    "{\u590f\u6708}\u4e0d\u662f\u5427\uff01\uff01\u53c8\u662f\u500b\u5e36\u9396\u7684\u76d2\u5b50\uff01\u600e\u9ebc\u6211\u5916\u516c\u4ee5\u524d\u662f\u5e79\u9396\u5320\u8d77\u5bb6\u7684\u55ce\uff01\uff01"};
                                dialogueLines[game.lineIndex] = parseSpeakerName(dialogueLines[game.lineIndex]);
                                dialogActive = true;
                                counters[0] = 1;
                            }

                            if ((tileMap[posY / 4 - 1][posX / 4] == 6 || tileMap[posY / 4 - 1][posX / 4 + 1] == 6)
                                    && (tileMap[posY / 4 - 1][posX / 4 + 1] == 6 || tileMap[posY / 4 - 1][posX / 4 + 2] == 6)
                                    && (tileMap[posY / 4 - 1][posX / 4 + 2] == 6 || tileMap[posY / 4 - 1][posX / 4 + 3] == 6)
                                    && player.animation == 2
                                    && game.cursor == 52) {

                                // The order of the tests picks the step. counters[0] at 0 or 2,
                                // with counters[2] not yet 1, gives small talk; counters[1] set
                                // gives the finish; anything else, which means counters[0] at 1,
                                // gives the hint. Example: after the box step the counters are 2,
                                // 1, 1, 0, so the first test fails on counters[2] and the second
                                // sets counters[3].
                                if ((counters[0] == 0 || counters[0] == 2) && counters[2] != 1) {
                                    dialogueLines = new String[]{"{\u590f\u6708}\u600e\u9ebc\uff0c\u597d\u50cf\u6211\u6b20\u4e86\u4f60\u5f88\u591a\u9322\u4f3c\u7684\uff01\uff01\u70ba\u4ec0\u9ebc\u8001\u662f\u5c0d\u6211\u9019\u9ebc\u51b7\u6de1\uff1f\uff1f",
                                        "{\u9d5c\u611b}\u6709\u55ce\uff1f\uff1f\u6211\u5c0d\u8ab0\u90fd\u662f\u9019\u6a23\uff01\uff01",
                                        "{\u590f\u6708}\u54ce\uff0c\u6211\u9084\u662f\u5148\u53bb\u627e\u6771\u897f\u5427\uff01\uff01"};
                                    dialogueLines[game.lineIndex] = parseSpeakerName(dialogueLines[game.lineIndex]);
                                    dialogActive = true;
                                } else if (counters[1] != 0) {
                                    if (counters[2] == 1) {
                                        // counters[3] is read only when the last dialogue line
                                        // closes, so advanceState waits until this dialogue has
                                        // been paged through.
                                        counters[3] = 1;
                                        dialogueLines = new String[]{"{\u590f\u6708}\u6211\u5728\u5009\u5eab\u627e\u4e86\u534a\u5929\u96bb\u627e\u5230\u9019\u4e9b\u3002", "\u590f\u6708\u628a\u7bb1\u5b50\u548c\u9470\u5319\u5c55\u793a\u7d66\u5a23\u611b\u3002", "{\u590f\u6708}\u9019\u9470\u5319\u548c\u8457\u7bb1\u5b50\u4e5f\u4e0d\u662f\u914d\u5957\u7684\u554a\uff01\uff01", "{\u9d5c\u611b}\u4f60\u958b\u59cb\u4e0d\u662f\u627e\u5230\u500b\u7bb1\u5b50\u55ce\uff1f\uff1f\u7528\u9019\u500b\u9470\u5319\u958b\u90a3\u76d2\u5b50\u8a66\u904e\u55ce\uff01", "{\u590f\u6708}\u554a\uff01\uff01\u5475\u5475\uff01\uff01\u770b\u4f86\u6211\u8166\u5b50\u8f49\u7684\u662f\u6c92\u4f60\u5011\u5feb\u554a\uff01\uff01", "\u590f\u6708\u7528\u9470\u5319\u6253\u958b\u4e86\u5148\u524d\u5728\u5eda\u623f\u627e\u5230\u7684\u7bb1\u5b50\uff0c\u7bb1\u5b50\u88cf\u9762\u53c8\u6709\u4e00\u628a\u9470\u5319\u3002", "{\u590f\u6708}\u4e0d\u7528\u4f60\u8aaa\uff01\uff01\u9019\u500b\u6211\u77e5\u9053\u4e86\uff01\u9019\u4e00\u5b9a\u662f\u6211\u5728\u5009\u5eab\u627e\u5230\u7684\u76d2\u5b50\u7684\u9470\u5319\u4e86\uff01\uff01", "\u590f\u6708\u4f7f\u7528\u9470\u5319\u6253\u958b\u4e86\u76d2\u5b50\u3002", "{\u9d5c\u611b}\u8001\u723a\u54ea\u9ebc\u7cbe\u660e\uff0c\u4f60\u600e\u9ebc\u53ef\u80fd\u662f\u4ed6\u7684\u5916\u5b6b\u90a3\uff01", "{\u590f\u6708}\u770b\u5728\u4f60\u5e6b\u6211\u7684\u4efd\u4e0a\uff0c\u6211\u4e0d\u548c\u4f60\u8a08\u8f03\uff01\uff01\u5475\u5475\u53cd\u6b63\u6771\u897f\u90fd\u627e\u5230\u4e86\uff01"};
                                        dialogueLines[game.lineIndex] = parseSpeakerName(dialogueLines[game.lineIndex]);
                                        dialogActive = true;
                                    }
                                } else {
                                    dialogueLines = new String[]{"{\u590f\u6708}\u6709\u6c92\u6709\u4ec0\u9ebc\u63d0\u793a\uff1f\u95dc\u65bc\u9019\u76d2\u5b50\u7684\uff1f\uff1f", "{\u9d5c\u611b}\u6c92\u6709\uff01",
                                        "{\u590f\u6708}\u9019\u600e\u9ebc\u53ef\u80fd\u90a3\uff01\uff01\u4e0d\u662f\u8aaa\u90a3\u6b21\u90fd\u6709\u63d0\u793a\u7684\u55ce\uff01\uff01\u4f60\u9019\u5206\u660e\u662f\u5728\u5201\u96e3\u6211\uff01", "{\u9d5c\u611b}\u6c92\u6709\u95dc\u65bc\u9019\u76d2\u5b50\u7684\u63d0\u793a\uff0c\u8001\u723a\u53ea\u662f\u544a\u8a34\u904e\u6211\u5eda\u623f\u7684\u79d8\u5bc6\u5176\u5be6\u4e5f\u5728\u5009\u5eab\u88cf\u3002",
                                        "{\u590f\u6708}\u9019\u4e0d\u5c31\u662f\u63d0\u793a\u55ce\uff01\uff01\u6211\u9019\u53bb\u5009\u5eab\u770b\u770b\u53bb\u3002"};
                                    dialogueLines[game.lineIndex] = parseSpeakerName(dialogueLines[game.lineIndex]);
                                    dialogActive = true;
                                    counters[0] = 2;
                                }
                            }

                        } else if (mapId == 14) {
                            // No cursor is tested here, so the steps follow counters[0] alone. For
                            // cursor 53 the full chain is: 0 to 1 here, 2 on map 3, 3 here, 4 on
                            // map 9, 5 and then 6 on map 3, then advanceState here, with no
                            // dialogue.
                            if ((tileMap[posY / 4 - 1][posX / 4] == 3 || tileMap[posY / 4 - 1][posX / 4 + 1] == 3)
                                    && (tileMap[posY / 4 - 1][posX / 4 + 1] == 3 || tileMap[posY / 4 - 1][posX / 4 + 2] == 3)
                                    && (tileMap[posY / 4 - 1][posX / 4 + 2] == 3 || tileMap[posY / 4 - 1][posX / 4 + 3] == 3)
                                    && player.animation == 2) {
                                if (counters[0] == 0) {
                                    dialogueLines = new String[]{"{\u590f\u6708}\u6c34\u7dd2\u5c0f\u59d0\u70ba\u4ec0\u9ebc\u6703\u559c\u6b61\u9019\u500b\u7403\u5834\u90a3\uff1f", "{\u6c34\u7dd2}\u6069\uff0c\u4e5f\u6c92\u4ec0\u9ebc\u4e86\uff0c\u53ea\u662f\u5c0f\u6642\u5019\u5c31\u7d93\u5e38\u5728\u9019\u88cf\u73a9\uff0c\u6240\u4ee5\u5c0d\u9019\u88cf\u7684\u611f\u60c5\u6bd4\u8f03\u6df1\u5427\u3002",
                                        "{\u590f\u6708}\u54e6\uff0c\u9019\u6a23\u554a\uff01", "{\u6c34\u7dd2}\u4e0d\u8981\u8aaa\u9019\u4e9b\u4e86\uff0c\u5c11\u723a\u4f60\u9084\u662f\u5feb\u4e9b\u627e\u6771\u897f\u5427\u3002",
                                        "{\u590f\u6708}\u6211\u4e5f\u60f3\u554a\uff0c\u53ef\u662f\u4f60\u4e5f\u770b\u5230\u4e86\u9019\u88cf\u96d6\u7136\u5927\u4f46\u662f\u5168\u662f\u8349\u576a\uff0c\u96e3\u9053\u8981\u6211\u627e\u500b\u9435\u9341\u628a\u9019\u88cf\u7684\u8349\u5730\u90fd\u7d66\u7ffb\u904e\u4f86\u55ce\uff1f\uff1f",
                                        "{\u6c34\u7dd2}\u5343\u842c\u4e0d\u8981\u554a\uff01\u5176\u5be6\u5c11\u723a\u4f60\u8981\u627e\u7684\u6771\u897f\u6839\u672c\u5c31\u4e0d\u5728\u9019\u88cf\uff0c\u61c9\u8a72\u662f\u5728\u5009\u5eab\u88cf\u3002", "{\u590f\u6708}\u600e\u9ebc\u53c8\u662f\u5009\u5eab\u554a\uff01\uff01", "{\u6c34\u7dd2}\u5c11\u723a\u4f60\u53ef\u5343\u842c\u5225\u548c\u4ed6\u5011\u8aaa\u662f\u6211\u544a\u8a34\u4f60\u7684\u554a\uff0c\u6211\u9019\u53ef\u662f\u56b4\u91cd\u72af\u898f\u4e86\u554a\uff01", "{\u590f\u6708}\u77e5\u9053\u4e86\uff01\u77e5\u9053\u4e86\uff01\uff01"};
                                    counters[0] = 1;
                                    dialogueLines[game.lineIndex] = parseSpeakerName(dialogueLines[game.lineIndex]);
                                    dialogActive = true;
                                } else if (counters[0] == 2) {
                                    dialogueLines = new String[]{"{\u590f\u6708}\u6c34\u7dd2\u5c0f\u59d0\u6211\u53c8\u4f86\u4e86\u3002", "{\u6c34\u7dd2}\u600e\u9ebc\u6771\u897f\u9019\u9ebc\u5feb\u5c31\u627e\u5230\u4e86\uff1f\uff1f", "{\u590f\u6708}\u600e\u9ebc\u53ef\u80fd\u90a3\uff01\uff01\u6211\u4f86\u53ea\u662f\u60f3\u78ba\u5b9a\u4e00\u4e9b\u4e8b\u60c5\u3002", "{\u6c34\u7dd2}\u4ec0\u9ebc\u4e8b\uff0c\u6211\u544a\u8a34\u4f60\u7684\u5df2\u7d93\u5f88\u591a\u4e86\uff0c\u4e0d\u80fd\u518d\u544a\u8a34\u4f60\u5225\u7684\u4e86\uff0c\u9019\u6a23\u7684\u8a71\u3002\u3002\u3002\u3002\u3002\u3002", "{\u590f\u6708}\u90a3\u597d\u5427\uff0c\u6211\u53bb\u554f\u5225\u4eba\uff0c\u4ed6\u5011\u8981\u662f\u554f\u6211\u600e\u9ebc\u77e5\u9053\u6771\u897f\u5728\u5009\u5eab\u7684\u6211\u5c31\u8aaa\u662f\u6c34\u7dd2\u5c0f\u59d0\u544a\u8a34\u6211\u7684\u3002", "{\u6c34\u7dd2}\u4f60\uff01\uff01", "{\u590f\u6708}\u5475\u5475\uff0c\u6211\u4e5f\u6c92\u6709\u5225\u7684\uff0c\u5c31\u662f\u6211\u5728\u5009\u5eab\u627e\u5230\u4e86\u4e00\u500b\u88ab\u91d8\u6b7b\u7684\u7bb1\u5b50\uff0c\u6211\u53ea\u662f\u60f3\u78ba\u8a8d\u4e00\u4e0b\u9019\u6b21\u8981\u6211\u627e\u7684\u6771\u897f\u662f\u4e0d\u662f\u5728\u90a3\u7bb1\u5b50\u88cf\uff0c\u9084\u6709\u600e\u9ebc\u6253\u958b\u90a3\u7bb1\u5b50\u3002", "{\u6c34\u7dd2}\u6c92\u6cd5\u767c\u554a\uff0c\u6771\u897f\u78ba\u5be6\u5c31\u5728\u90a3\u7bb1\u5b50\u88cf\uff0c\u81f3\u65bc\u6253\u958b\u7bb1\u5b50\u9019\u7a2e\u4e8b\u60c5\u4f60\u61c9\u8a72\u53bb\u554f\u554f\u5a23\u611b\uff0c\u5c0d\u65bc\u9019\u7a2e\u4e8b\u60c5\u5979\u6bd4\u8f03\u5728\u884c\u3002", "{\u590f\u6708}\u5495\uff01\u8981\u53bb\u554f\u54ea\u500b\u715e\u661f\uff1f\uff1f\u597d\u5427\uff0c\u6211\u53bb\u8a66\u8a66\u3002"};
                                    counters[0] = 3;
                                    dialogueLines[game.lineIndex] = parseSpeakerName(dialogueLines[game.lineIndex]);
                                    dialogActive = true;
                                } else if (counters[0] == 6) {
                                    advanceState();
                                }
                            }

                        } else if (mapId == 15) {
                            // Map 15 holds steps of two chains. For cursor 54, a look up at value
                            // 3 moves counters[0] from 1 to 2. For cursor 55, a look down or left
                            // at value 4 moves it from 5 to 6, which map 6 then uses.
                            if (player.animation == 2) {
                                if (game.cursor == 54 && hasRunAbove(3) && counters[0] == 1) {
                                    dialogueLines = new String[]{"{\u590f\u6708}\u9019\u4e9b\u66f8\u90fd\u662f\u5916\u516c\u770b\u904e\u7684\u55ce\uff1f\uff1f\u55ef\uff01\u9019\u672c\u66f8\u597d\u50cf\u653e\u932f\u5730\u65b9\u4e86\u3002\u6703\u4e0d\u6703\u6709\u4ec0\u9ebc\u8e4a\u8e7a\uff01\uff01",
                                        "\u590f\u6708\u5f9e\u66f8\u6ac3\u4e2d\u53d6\u4e0b\u66f8\uff0c\u767c\u73fe\u66f8\u4e2d\u593e\u8457\u4e00\u500b\u9470\u5319\u3002"};
                                    counters[0] = 2;
                                    dialogueLines[game.lineIndex] = parseSpeakerName(dialogueLines[game.lineIndex]);
                                    dialogActive = true;
                                }
                            } else if (player.animation == 0) {
                                if (game.cursor == 55 && hasRunBelow(4) && counters[0] == 5) {
                                    dialogueLines = new String[]{"{\u590f\u6708}\u6069\uff1f\u9019\u66f8\u88cf\u597d\u50cf\u9084\u6709\u6771\u897f\u3002\u9470\u5319\u6703\u4e0d\u6703\u593e\u5728\u9019\u66f8\u88cf\u90a3\uff1f\uff1f", "\u590f\u6708\u53d6\u904e\u66f8\uff0c\u6253\u958b\u3002\u679c\u7136\u767c\u73fe\u9470\u5319\u5c31\u5728\u5176\u4e2d\u3002", "{\u590f\u6708}\u7d42\u65bc\u627e\u5230\u9470\u5319\u4e86\uff0c\u8d95\u5feb\u56de\u623f\u53bb\u53d6\u6700\u5f8c\u4e00\u5c01\u4fe1\u5427\uff01"};
                                    counters[0] = 6;
                                    dialogueLines[game.lineIndex] = parseSpeakerName(dialogueLines[game.lineIndex]);
                                    dialogActive = true;
                                }
                            } else if (player.animation == 4 && game.cursor == 55 && hasRunLeft(4) && counters[0] == 5) {
                                dialogueLines = new String[]{"{\u590f\u6708}\u6069\uff1f\u9019\u66f8\u88cf\u597d\u50cf\u9084\u6709\u6771\u897f\u3002\u9470\u5319\u6703\u4e0d\u6703\u593e\u5728\u9019\u66f8\u88cf\u90a3\uff1f\uff1f", "\u590f\u6708\u53d6\u904e\u66f8\uff0c\u6253\u958b\u3002\u679c\u7136\u767c\u73fe\u9470\u5319\u5c31\u5728\u5176\u4e2d\u3002", "{\u590f\u6708}\u7d42\u65bc\u627e\u5230\u9470\u5319\u4e86\uff0c\u8d95\u5feb\u56de\u623f\u53bb\u53d6\u6700\u5f8c\u4e00\u5c01\u4fe1\u5427\uff01"};
                                // Same step for animation 4, using hasRunLeft.
                                counters[0] = 6;
                                dialogueLines[game.lineIndex] = parseSpeakerName(dialogueLines[game.lineIndex]);
                                dialogActive = true;
                            }

                            // The value-5 spot has no cursor test. counters[0] 0 to 1 and 2 to 3
                            // give dialogues, and 5 calls advanceState. For cursor 54 the values
                            // go 0, 1 here, 2 at the value-3 look, 3 here, 4 on map 8, 5 on map 3,
                            // then advanceState here.
                            if ((tileMap[posY / 4 - 1][posX / 4] == 5 || tileMap[posY / 4 - 1][posX / 4 + 1] == 5)
                                    && (tileMap[posY / 4 - 1][posX / 4 + 1] == 5 || tileMap[posY / 4 - 1][posX / 4 + 2] == 5)
                                    && (tileMap[posY / 4 - 1][posX / 4 + 2] == 5 || tileMap[posY / 4 - 1][posX / 4 + 3] == 5)
                                    && player.animation == 2) {
                                if (counters[0] == 0) {
                                    dialogueLines = new String[]{"{\u590f\u6708}\u9019\u56de\u53ef\u8cbb\u4e86\uff01\uff01\u9019\u623f\u9593\u9019\u9ebc\u591a\u66f8\uff0c\u96a8\u4fbf\u4e00\u672c\u91cc\u52a0\u500b\u4fe1\u5c31\u5f97\u628a\u6211\u627e\u6b7b\uff01\uff01",
                                        "{\u93e1\u6708}\u4e5f\u4e0d\u4e00\u5b9a\u554a\uff0c\u5c11\u723a\u4f60\u8981\u4e0d\u8981\u807d\u9019\u6b21\u7684\u63d0\u793a\uff01\uff01",
                                        "{\u590f\u6708}\u7576\u7136\u4e86\uff01\uff01\u6211\u7b49\u7684\u5c31\u662f\u4f60\u9019\u8a71\uff01\uff01",
                                        "{\u93e1\u6708}\u8001\u723a\u7576\u521d\u4e5f\u6c92\u4ec0\u9ebc\u7279\u6b8a\u4ea4\u5f85\u4e86\uff0c\u5927\u6982\u7684\u610f\u601d\u5c31\u662f\u9470\u5319\u5728\u9019\u5c4b\u5b50\u88cf\uff0c\u548c\u9470\u5319\u5339\u914d\u7684\u6ac3\u5b50\u6211\u5c31\u4e0d\u77e5\u9053\u4e86\uff01",
                                        "{\u590f\u6708}\u6ac3\u5b50\uff1f\u4f60\u600e\u9ebc\u77e5\u9053\u662f\u6ac3\u5b50\uff01\uff01\uff01\u800c\u4e0d\u662f\u76d2\u5b50\u6216\u7bb1\u5b50\u4e4b\u985e\u7684\uff01\uff01\u5feb\u8aaa\u4f60\u80af\u5b9a\u9084\u77e5\u9053\u5f88\u591a\u6771\u897f\uff01",
                                        "{\u93e1\u6708}\u54ce\u5440\uff01\u771f\u7684\u4e0d\u80fd\u518d\u8aaa\u4e86\uff01\u518d\u5f8c\u4f86\u5c31\u8981\u5c11\u723a\u4f60\u81ea\u5df1\u627e\u4e86\uff01",
                                        "{\u590f\u6708}\u6c92\u610f\u601d\uff01\uff01\u6211\u9084\u662f\u5148\u53bb\u627e\u9470\u5319\u5427\uff01"};
                                    counters[0] = 1;
                                    dialogueLines[game.lineIndex] = parseSpeakerName(dialogueLines[game.lineIndex]);
                                    dialogActive = true;
                                } else if (counters[0] == 2) {
                                    dialogueLines = new String[]{"{\u590f\u6708}\u662f\u4e0d\u662f\u9019\u628a\u9470\u5319\uff1f\uff1f", "{\u93e1\u6708}\u61c9\u8a72\u662f\u5427\uff0c\u9019\u66f8\u623f\u61c9\u8a72\u4e0d\u6703\u518d\u6709\u7b2c\u4e8c\u628a\u9470\u5319\u7684\u4e86\u3002", "{\u590f\u6708}\u90a3\u597d\u6211\u5df2\u7d93\u627e\u5230\u9470\u5319\u4e86\uff0c\u544a\u8a34\u6211\u6ac3\u5b50\u5728\u90a3\u88cf\u5427\uff01\uff01", "{\u93e1\u6708}\u4e0d\u53ef\u80fd\u7684\uff0c\u518d\u8aaa\u4e0b\u53bb\uff0c\u6211\u5c31\u6703\u72af\u898f\u4e86\uff01\uff01\u5c11\u723a\u4f60\u53ef\u80fd\u6703\u56e0\u6b64\u88ab\u9a45\u9010\u51fa\u53bb\u90a3\uff01\uff01\u6211\u9019\u4e5f\u662f\u70ba\u4e86\u4f60\u597d\u554a\u3002", "{\u590f\u6708}\u54fc\uff01\uff01\u6211\u53bb\u627e\u6642\u7483\u5c0f\u59d0\u6253\u807d\u53bb\uff01\uff01\u5979\u53ef\u6bd4\u4f60\u597d\u8aaa\u8a71\u591a\u4e86\uff01\uff01", "{\u93e1\u6708}\u5c11\u723a\uff01\uff01"};
                                    counters[0] = 3;
                                    dialogueLines[game.lineIndex] = parseSpeakerName(dialogueLines[game.lineIndex]);
                                    dialogActive = true;
                                } else if (counters[0] == 5) {
                                    advanceState();
                                }
                            }
                        }
                    } else {
                        // mapId 1 serves the cursor-50 sequence. Animation 2 with hasRunAbove(7) opens
                        // it, animation 4 with hasRunLeft(8) finishes it, and hasRunAbove(10)
                        // alone gives a fixed line.
                        if (player.animation == 2) {
                            // Cursor-50 chain, traced: a look at value 7 sets counters[0] to 1. A
                            // left look at value 8 then sets counters[1], and closing that
                            // dialogue calls advanceState.
                            if (hasRunAbove(7)) {
                                if (game.cursor == 50) {
                                    // The first look shows the longer text and every later look
                                    // shows the short line. Either way, counters[0] ends at 1,
                                    // which turns the value-8 check below from the locked text
                                    // into the finish.
                                    if (counters[0] == 0) {
                                        dialogueLines = new String[]{"{\u590f\u6708}\u54ce\uff01\u9019\u58c1\u7210\u908a\u4e0a\u600e\u9ebc\u9084\u6709\u500b\u5c0f\u62bd\u5c5c\u554a\uff01\uff01", "\uff08"
                                            + "\u6253\u958b\u62bd\u5c5c\uff0c\u767c\u73fe\u4e00\u628a\u9470\u5319"
                                            + "\uff09", "{\u590f\u6708}\u9019\u9ebc\u5c0f\u7684\u62bd\u5c5c\u80af\u5b9a\u4e0d\u6703\u6709\u4fe1\u4e86\uff01\uff01\u9019\u9470\u5319\u662f\u5e79\u4ec0\u9ebc\uff1f\uff01\u5148\u7559\u8457\u770b\u770b\u5427\uff0c\u61c9\u8a72\u6703\u6709\u7528\u7684\uff01\uff01"};
                                    } else {
                                        dialogueLines = new String[]{"{\u590f\u6708}\u5df2\u7d93\u6c92\u6709\u4ec0\u9ebc\u53ef\u4ee5\u8abf\u67e5\u7684\u4e86\u3002\u3002\u3002"};
                                    }
                                    counters[0] = 1;

                                } else {
                                    dialogueLines = new String[]{"{\u590f\u6708}\u5df2\u7d93\u6c92\u6709\u4ec0\u9ebc\u53ef\u4ee5\u8abf\u67e5\u7684\u4e86\u3002\u3002\u3002"};
                                }

                                dialogueLines[game.lineIndex] = parseSpeakerName(dialogueLines[game.lineIndex]);
                                dialogActive = true;
                            } else if (hasRunAbove(10)) {
                                dialogueLines = new String[]{"{\u590f\u6708}\u9019\u6771\u897f\u600e\u9ebc\u770b\u90fd\u6c92\u4ec0\u9ebc\u7528\uff0c\u61c9\u8a72\u548c\u8981\u627e\u7684\u6771\u897f\u626f\u4e0d\u4e0a\u534a\u9ede\u95dc\u4fc2\uff01"};
                                dialogueLines[game.lineIndex] = parseSpeakerName(dialogueLines[game.lineIndex]);
                                dialogActive = true;
                            }
                        } else if (player.animation == 0) {
                            if (hasRunBelow(10)) {
                                dialogueLines = new String[]{"{\u590f\u6708}\u9019\u6771\u897f\u600e\u9ebc\u770b\u90fd\u6c92\u4ec0\u9ebc\u7528\uff0c\u61c9\u8a72\u548c\u8981\u627e\u7684\u6771\u897f\u626f\u4e0d\u4e0a\u534a\u9ede\u95dc\u4fc2\uff01"};
                                dialogueLines[game.lineIndex] = parseSpeakerName(dialogueLines[game.lineIndex]);
                                dialogActive = true;
                            }
                        } else if (player.animation == 4) {
                            if (hasRunLeft(8)) {
                                if (game.cursor == 50) {
                                    // While counters[0] is still 0, the cabinet stays locked and
                                    // nothing changes. After the value-7 look, this spot sets
                                    // counters[1].
                                    if (counters[0] == 0) {
                                        dialogueLines = new String[]{"{\u590f\u6708}\u5f9e\u5074\u9762\u770b\u9019\u6a13\u68af\u597d\u50cf\u6709\u500b\u6ac3\u5b50\uff0c\u53ef\u80fd\u6771\u897f\u5c31\u5728\u88cf\u9762\u4e86\uff01\uff01",
                                            "\uff08\u590f\u6708\u4e0a\u524d\u8981\u6253\u958b\u6ac3\u5b50\uff0c\u53ef\u662f\u6ac3\u5b50\u9396\u7684\u5f88\u8fd1\uff0c\u6c92\u6709\u9470\u5319\u7121\u6cd5\u6253\u958b\u3002\uff09",
                                            "{\u590f\u6708}\u9019\u6ac3\u5b50\u600e\u9ebc\u9396\u7684\u9019\u9ebc\u7dca\uff01\uff01\u4f30\u8a08\u6771\u897f\u5c31\u5728\u9019\u88cf\u4e86\uff01\uff01"};
                                    } else {
                                        dialogueLines = new String[]{"{\u590f\u6708}\u9019\u9470\u5319\u6703\u4e0d\u6703\u5c31\u662f\u958b\u6ac3\u5b50\u7528\u7684\u90a3\uff01\uff01\u4e0d\u7ba1\u4e86\u5148\u8a66\u8a66\u518d\u8aaa\uff01",
                                            "\uff08\u4f7f\u7528\u9470\u5319\u6253\u958b\u6ac3\u5b50\uff0c\u5f97\u5230\u6700\u521d\u7684\u4fe1\u3001\u65e5\u8a18\u3001\u5009\u5eab\u7684\u9470\u5319\uff09",
                                            "{\u590f\u6708}\u7d42\u65bc\u627e\u5230\u4e86\u6211\u5c31\u8aaa\u561b\uff0c\u6c92\u6709\u6211\u8fa6\u4e0d\u6210\u7684\u4e8b\uff01\uff01"};

                                        counters[1] = 1;
                                    }
                                } else {
                                    dialogueLines = new String[]{"{\u590f\u6708}\u5df2\u7d93\u6c92\u6709\u4ec0\u9ebc\u53ef\u4ee5\u8abf\u67e5\u7684\u4e86\u3002\u3002\u3002"};
                                }

                                dialogueLines[game.lineIndex] = parseSpeakerName(dialogueLines[game.lineIndex]);
                                dialogActive = true;
                            } else if (hasRunLeft(10)) {
                                dialogueLines = new String[]{"{\u590f\u6708}\u9019\u6771\u897f\u600e\u9ebc\u770b\u90fd\u6c92\u4ec0\u9ebc\u7528\uff0c\u61c9\u8a72\u548c\u8981\u627e\u7684\u6771\u897f\u626f\u4e0d\u4e0a\u534a\u9ede\u95dc\u4fc2\uff01"};
                                dialogueLines[game.lineIndex] = parseSpeakerName(dialogueLines[game.lineIndex]);
                                dialogActive = true;
                            }
                        } else if (player.animation == 6 && hasRunRight(10)) {
                            dialogueLines = new String[]{"{\u590f\u6708}\u9019\u6771\u897f\u600e\u9ebc\u770b\u90fd\u6c92\u4ec0\u9ebc\u7528\uff0c\u61c9\u8a72\u548c\u8981\u627e\u7684\u6771\u897f\u626f\u4e0d\u4e0a\u534a\u9ede\u95dc\u4fc2\uff01"};
                            dialogueLines[game.lineIndex] = parseSpeakerName(dialogueLines[game.lineIndex]);
                            dialogActive = true;
                        }

                        // Value 9 uses the same paired test and shows a fixed dialogue. It runs
                        // after the branches above, so its lines win when both match.
                        if ((tileMap[posY / 4 - 1][posX / 4] == 9 || tileMap[posY / 4 - 1][posX / 4 + 1] == 9)
                                && (tileMap[posY / 4 - 1][posX / 4 + 1] == 9 || tileMap[posY / 4 - 1][posX / 4 + 2] == 9)
                                && (tileMap[posY / 4 - 1][posX / 4 + 2] == 9 || tileMap[posY / 4 - 1][posX / 4 + 3] == 9)
                                && player.animation == 2) {
                            dialogueLines = new String[]{"{\u590f\u6708}\u9019\u600e\u9ebc\u627e\u554a\uff01\u9019\u9ebc\u5927\u500b\u5c4b\u5b50\uff0c\u5c31\u6c92\u9ede\u63d0\u793a\u55ce\uff1f\uff1f",
                                "{\u6642\u7483}\u5176\u5be6\u8001\u723a\u7684\u63d0\u793a\u5df2\u7d93\u5f88\u660e\u77ad\u4e86\uff0c\u6771\u897f\u5c31\u5728\u9019\u623f\u9593\u7684\u5927\u5ef3\u88cf\uff0c\u5927\u5ef3\u5c31\u9019\u9ebc\u5927\uff0c\u5c31\u662f\u5b8c\u5168\u627e\u4e00\u904d\u4e5f\u7528\u4e0d\u4e86\u591a\u5c11\u6642\u9593\u5427\uff01\uff01",
                                "{\u590f\u6708}\u6c92\u6709\u7684\u4e8b\uff01\u9019\u9ebc\u5927\u7684\u5c4b\u5b50\uff0c\u8981\u627e\u8d77\u4f86\u975e\u5f97\u7d2f\u5410\u4e86\u8840\uff01\uff01",
                                "{\u6642\u7483}\u90a3\u5c31\u5f97\u5c11\u723a\u4f60\u81ea\u5df1\u52aa\u529b\u4e86\uff0c\u8981\u9ebc\u4e0d\u8981\u8001\u723a\u7684\u8ca1\u7522\uff0c\u8981\u9ebc\u5c31\u627e\u627e\u770b\u5427\uff01\uff01"};

                            dialogueLines[game.lineIndex] = parseSpeakerName(dialogueLines[game.lineIndex]);
                            dialogActive = true;
                        }
                    }
                } else if (key == 6) {
                    // This is the raw value 6, not Canvas.KEY_NUM6 (54), which is handled above as
                    // a step right. pauseGame is called before menuOpen is set.
                    game.pauseGame();
                    GameCanvas.menuOpen = true;
                }
            } else if (key == Canvas.KEY_NUM5 || key == 5) {
                // charCount is compared with the converted line, so conversion must happen before
                // the line is shown. While the line is incomplete, key 5 flips autoAdvance and
                // sets skipTyping to the opposite value.
                if (GameCanvas.charCount != dialogueLines[game.lineIndex].length()) {
                    if (game.autoAdvance) {
                        game.skipTyping = true;
                        game.autoAdvance = false;
                    } else {
                        game.autoAdvance = true;
                        game.skipTyping = false;
                    }
                } else if (game.lineIndex < dialogueLines.length - 1) {
                    game.lineIndex++;
                    // The typed buffer, charCount and pageStart are static fields on GameCanvas.
                    // They are cleared here so the next line is typed from its start.
                    GameCanvas.typedText.delete(0, GameCanvas.typedText.length());
                    GameCanvas.charCount = 0;
                    GameCanvas.pageStart = 0;

                    game.autoAdvance = true;
                    game.skipTyping = false;
                    game.dialoguePage = 1;
                    // The next line is converted only now, so its speaker name replaces the
                    // previous one in game.speakerName.
                    dialogueLines[game.lineIndex] = parseSpeakerName(dialogueLines[game.lineIndex]);
                } else {
                    // Closing resets the same typing state as paging and also sets lineIndex back
                    // to 0. New dialogues convert dialogueLines[game.lineIndex], so they start
                    // from their first line.
                    dialogActive = false;
                    game.lineIndex = 0;
                    dialogueLines = null;
                    GameCanvas.typedText.delete(0, GameCanvas.typedText.length());
                    GameCanvas.charCount = 0;
                    GameCanvas.pageStart = 0;
                    game.autoAdvance = true;
                    game.skipTyping = false;
                    game.dialoguePage = 1;
                    game.speakerName = null;
                    // Stage ends that wait for the last line: cursor 50 needs counters[1], cursor
                    // 52 needs counters[3], and cursor 55 needs counters[0] == 7. The other stages
                    // call advanceState straight from their key-5 spots.
                    if (game.cursor == 50) {
                        if (counters[1] == 1) {
                            advanceState();
                        }
                    } else if (game.cursor == 52) {
                        if (counters[3] == 1) {
                            advanceState();
                        }
                    } else if (game.cursor == 55 && counters[0] == 7) {
                        advanceState();
                    }
                }
            }
        } else {
            // A non-null helpPager means the help text is open. It takes every key until key 7
            // closes it.
            if (game.helpPager == null) {
                if (key == Canvas.KEY_NUM2 || key == 1 || key == Canvas.KEY_NUM4 || key == 3) {
                    // menuIndex wraps within 0 to 3. Up or left from 0 gives -1, which is reset to
                    // 3; down or right from 3 gives 4, which is reset to 0.
                    game.menuIndex--;
                    if (game.menuIndex == -1) {
                        game.menuIndex = 3;
                    }
                } else if (key == Canvas.KEY_NUM8 || key == 2 || key == Canvas.KEY_NUM6 || key == 4) {
                    game.menuIndex++;
                    if (game.menuIndex == 4) {
                        game.menuIndex = 0;
                    }
                } else if (key == Canvas.KEY_NUM5 || key == 5) {
                    // Entry 0 resumes, 1 toggles sound, 2 opens help, and 3 leaves the stage for
                    // the scene from loadSceneData(6) with cursor 30.
                    switch (game.menuIndex) {
                        case 0:
                            game.menuIndex = 0;
                            GameCanvas.menuOpen = false;
                            game.resumeGame();
                            return;
                        case 1:
                            // When sound is turned on, playSound(2) runs and the method returns.
                            // When it is turned off, the player is stopped and any exception is
                            // printed.
                            game.soundOn = !game.soundOn;
                            if (game.soundOn) {
                                game.playSound(2);
                                return;
                            }
                            try {
                                game.soundPlayer.stop();
                            } catch (Exception e) {
                                // no player when the machine has no audio device
                                System.out.println("sound " + e);
                            }
                            return;
                        case 2:
                            // Help leaves menuOpen set. render draws the help image and pager
                            // inside its menu step until key 7 clears them.
                            game.helpImage = GameCanvas.loadImage("/title/str.png");
                            game.helpPager = new PagedText();
                            game.helpPager.layoutText("\u904a\u6232\u5e6b\u52a9\uff1a\n\n\u904a\u6232\u63a7\u5236\uff1a\n\u9ede\u87a2\u5e55\u56db\u5468\u4f86\u6539\u8b8a\u884c\u8d70\u65b9\u5411\n\u9ede\u89d2\u8272\u672c\u8eab\u53ca\u87a2\u5e55\u4e2d\u592e\u4eba\u7269\u6703\u505c\u6b62\u884c\u8d70\n\u5982\u679c\u4eba\u7269\u524d\u65b9\u6709\u969c\u7919\u7269\uff0c\u9ede\u89d2\u8272\u672c\u8eab\u5c0b\u627e\u7269\u54c1\n\u904a\u6232\u898f\u5247\uff1a\n\u904a\u6232\u5206\u70ba2\u500b\u6a21\u5f0f\u7b2c\u4e00\u500b\u6a21\u5f0f\u70ba\u6200\u611b\u6a21\u5f0f\uff0c\u73a9\u5bb6\u53ea\u8981\u56de\u7b54\u5973\u5b69\u7684\u554f\u984c\u5373\u53ef\u904e\u95dc\u3002\u5c0d\u8a71\u6a21\u5f0f\u7d50\u675f\u5f8c\u70ba\u5c0b\u5bf6\u6a21\u5f0f\uff0c\u5c0b\u5bf6\u6a21\u5f0f\u4e2d\uff0c\u73a9\u5bb6\u53ef\u4ee5\u5728\u5404\u500b\u5df2\u958b\u653e\u7684\u623f\u9593\u4e2d\u904a\u8569\uff0c\u6c92\u6709\u958b\u653e\u7684\u623f\u9593\u7b49\u5f85\u5287\u60c5\u5ef6\u7e8c\uff0c\u53d6\u5f97\u8a72\u623f\u9593\u7684\u9470\u5319\u5373\u53ef\u9032\u5165\u3002\u5728\u623f\u9593\u4e2d\u5c0b\u627e\u76f8\u95dc\u7684\u7dda\u7d22\u548c\u5287\u60c5\u7269\u54c1\uff0c\u6536\u96c6\u5230\u8db3\u5920\u7684\u5287\u60c5\u7269\u54c1\u5373\u53ef\u904e\u95dc\u3002\u82e5\u89d2\u8272\u672a\u5728\u898f\u5b9a\u6642\u9593\u5167\u627e\u5230\u4efb\u52d9\u7269\u54c1\uff0c\u5247\u904a\u6232\u5931\u6557\u3002\n",
                                    game.textFont, 320, 540, 20, 152, 14, 12, "\n");
                            return;
                        case 3:
                            game.menuIndex = 0;
                            game.resumeGame();
                            GameCanvas.menuOpen = false;
                            game.menuIndex = 0;
                            // Leaving swaps the scene and sets cursor 30. release is not called on
                            // this controller here.
                            game.scene = new Screen(game.loadSceneData(6));
                            game.cursor = 30;
                            break;
                        default:
                            break;
                    }
                } else if (key == 7) {
                    game.menuIndex = 0;
                    GameCanvas.menuOpen = false;
                    game.resumeGame();
                }
            } else {
                if (key == Canvas.KEY_NUM2 || key == 1 || key == Canvas.KEY_NUM4 || key == 3) {
                    // currentPage counts from 1 and wraps. With pageCount 3, going back from page
                    // 1 gives 0, reset to 3; going forward from 3 gives 4, reset to 1. loadPage is
                    // called after each change.
                    game.helpPager.currentPage--;
                    if (game.helpPager.currentPage == 0) {
                        game.helpPager.currentPage = game.helpPager.pageCount;
                    }
                    game.helpPager.loadPage(game.helpPager.currentPage);
                } else if (key == Canvas.KEY_NUM8 || key == 2 || key == Canvas.KEY_NUM6 || key == 4) {
                    game.helpPager.currentPage++;
                    if (game.helpPager.currentPage == game.helpPager.pageCount + 1) {
                        game.helpPager.currentPage = 1;
                    }
                    game.helpPager.loadPage(game.helpPager.currentPage);
                } else if (key == 7) {
                    // Closing help returns to the menu, because menuOpen is still set.
                    game.helpPager = null;
                    game.helpImage = null;
                    System.gc();
                }
            }
        }
    }


    /**
     * Ends a stage. It closes the menu, replaces the scene with loadSceneData(6), and maps
     * game.cursor 50 to 55 onto 1, 6, 9, 12, 15 or 18. The scene is replaced before the cursor is
     * tested, so an unlisted cursor still gets the new scene but keeps its own value.
     */
    private void advanceState() {
        game.menuIndex = 0;
        GameCanvas.menuOpen = false;
        game.scene = new Screen(game.loadSceneData(6));

        byte target;
        if (game.cursor == 50) {
            target = 1;
        } else if (game.cursor == 51) {
            target = 6;
        } else if (game.cursor == 52) {
            target = 9;
        } else if (game.cursor == 53) {
            target = 12;
        } else if (game.cursor == 54) {
            target = 15;
        } else if (game.cursor == 55) {
            target = 18;
        } else {
            return;
        }

        game.cursor = target;
    }

    /**
     * Draws one frame on a 360 by 640 screen in this order: black fill, the background scaled by
     * 3/2, the bars, the sprites in the order update sorted them, then the dialogue box or idle
     * icon, the menu, and the timer last.
     */
    public final void render(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, 360, 640);

        // Draw scaled background (1.5x zoom)
        g.drawImage(background, -scrollX * 3 / 2, -scrollY * 3 / 2 + 80, 0);

        // Draw top and bottom border bars
        g.setColor(0, 0, 0);
        // The bars cover the rows outside the 480-pixel play area, 0 to 80 and 560 to 640. They
        // are drawn after the background so they hide its edges.
        g.fillRect(0, 0, 360, 80);
        g.fillRect(0, 560, 360, 80);

        // ── Sprite layout per map type ──
        // Maps 1 to 15 have different sprite composition.
        // Position rendered as: screenX = (relX - scrollX) * 3/2, screenY = (relY(+offset) - scrollY) * 3/2 + 80.

        if (sprites != null) {
            // Each map has its own case because the vertical offsets differ per image, and a map
            // id without a case draws no sprites. Sprites are drawn in array order, which update
            // sorts by sortY, so figures lower on the map are drawn over those above them.
            switch (mapId) {
                case 1:
                    for (int s = 0; s < sprites.length; s++) {
                        switch (sprites[s].kind) {
                            case SPR_PLAYER:
                                // The player gets posX + 8 and posY - 10 minus the scroll, without
                                // the 3/2 scale or the 80-pixel shift applied to the other images
                                // here. advance runs right after drawing, once per rendered frame.
                                player.draw(g, (posX + 8 - scrollX), (posY - 10 - scrollY));
                                player.advance();
                                break;
                            case SPR_ITEM:
                                // roleImages is null in stages that hide the figure. This test
                                // then skips drawing, while the item sprite stays in the list.
                                if (roleImages != null) {
                                    // Example with scroll (112, 76) and the figure at (360, 180):
                                    // x = (360 - 8 - 112) * 3 / 2 = 360, and y = (180 - 38 - 76) *
                                    // 3 / 2 + 80 = 179.
                                    g.drawImage(roleImages[0], (itemPositions[0][0] - 8 - scrollX) * 3 / 2, (itemPositions[0][1] - 38 - scrollY) * 3 / 2 + 80, 0);
                                }
                                break;
                            case SPR_ENEMY_A:
                                // Example with scroll (112, 76) and enemy 0 at (162, 205): x =
                                // (162 - 112) * 3 / 2 = 75, and y = (205 - 23 - 76) * 3 / 2 + 80 =
                                // 239.
                                g.drawImage(enemyImages[0], (enemyPositions[0][0] - scrollX) * 3 / 2, (enemyPositions[0][1] - 23 - scrollY) * 3 / 2 + 80, 0);
                                // Refilling the top 80 rows hides any part of an enemy image drawn
                                // above the play area. The fill uses the colour still set from the
                                // bars.
                                g.fillRect(0, 0, 480, 80); // mask top
                                break;
                            case SPR_ENEMY_B:
                                g.drawImage(enemyImages[1], (enemyPositions[1][0] - scrollX) * 3 / 2, (enemyPositions[1][1] - 25 - scrollY) * 3 / 2 + 80, 0);
                                g.fillRect(0, 0, 480, 80);
                                break;
                            case SPR_ENEMY_C:
                                g.drawImage(enemyImages[2], (enemyPositions[2][0] - scrollX) * 3 / 2, (enemyPositions[2][1] - 25 - scrollY) * 3 / 2 + 80, 0);
                                g.fillRect(0, 0, 480, 80);
                                break;
                            case SPR_ENEMY_D:
                                g.drawImage(enemyImages[3], (enemyPositions[3][0] - scrollX) * 3 / 2, (enemyPositions[3][1] - 23 - scrollY) * 3 / 2 + 80, 0);
                                g.fillRect(0, 0, 480, 80);
                                break;
                            case SPR_ENEMY_E:
                                // Example with scroll (112, 76) and enemy 4 at (84, 158): x = (84
                                // - 112) * 3 / 2 = -42, and y = (158 - 158 - 76) * 3 / 2 + 80 =
                                // -34, so the image starts above the play area and the mask after
                                // it hides that part.
                                g.drawImage(enemyImages[4], (enemyPositions[4][0] - scrollX) * 3 / 2, (enemyPositions[4][1] - 158 - scrollY) * 3 / 2 + 80, 0);
                                g.fillRect(0, 0, 480, 80);
                                break;
                        }
                    }
                    break;

                case 2: // sprite types 1 and 2 are enemies here
                    for (int s = 0; s < sprites.length; s++) {
                        switch (sprites[s].kind) {
                            case SPR_PLAYER:
                                player.draw(g, (posX + 8 - scrollX), (posY - 10 - scrollY));
                                player.advance();
                                break;
                            // Stages 12 and 142 load map 2 with the two /sp/hy images in slots 1
                            // and 2, which these two kinds draw.
                            case 1:
                                // Enemy at offset (0,-60)
                                g.drawImage(enemyImages[0], (enemyPositions[0][0] - scrollX) * 3 / 2, (enemyPositions[0][1] - 60 - scrollY) * 3 / 2 + 80, 0);
                                break;
                            case 2:
                                // Enemy at offset (0,-107)
                                g.drawImage(enemyImages[1], (enemyPositions[1][0] - scrollX) * 3 / 2, (enemyPositions[1][1] - 107 - scrollY) * 3 / 2 + 80, 0);
                                break;
                        }
                    }
                    break;

                case 3:
                    for (int s = 0; s < sprites.length; s++) {
                        switch (sprites[s].kind) {
                            case SPR_PLAYER:
                                player.draw(g, (posX + 8 - scrollX), (posY - 10 - scrollY));
                                player.advance();
                                break;
                            case SPR_ITEM:
                                if (roleImages != null) {
                                    g.drawImage(roleImages[0], (itemPositions[0][0] - 8 - scrollX) * 3 / 2, (itemPositions[0][1] - 38 - scrollY) * 3 / 2 + 80, 0);
                                }
                                break;
                            case SPR_ENEMY_A:
                                g.drawImage(enemyImages[0], (enemyPositions[0][0] - scrollX) * 3 / 2, (enemyPositions[0][1] - scrollY - 40) * 3 / 2 + 80, 0);
                                break;
                            case SPR_ENEMY_B:
                                g.drawImage(enemyImages[1], (enemyPositions[1][0] - scrollX) * 3 / 2, (enemyPositions[1][1] - scrollY - 30) * 3 / 2 + 80, 0);
                                break;
                            case SPR_ENEMY_C:
                                g.drawImage(enemyImages[2], (enemyPositions[2][0] - scrollX) * 3 / 2, (enemyPositions[2][1] - scrollY - 35) * 3 / 2 + 80, 0);
                                break;
                            case SPR_ENEMY_D:
                                g.drawImage(enemyImages[3], (enemyPositions[3][0] - scrollX) * 3 / 2, (enemyPositions[3][1] - scrollY - 30) * 3 / 2 + 80, 0);
                                break;
                        }
                    }
                    break;

                case 4: // sprite type 1 is an enemy here
                    for (int s = 0; s < sprites.length; s++) {
                        switch (sprites[s].kind) {
                            case SPR_PLAYER:
                                player.draw(g, (posX + 8 - scrollX), (posY - 10 - scrollY));
                                player.advance();
                                break;
                            // Stages 14, 64, 74, 84, 94 and 104 load map 4 with one /sp/kt0 enemy
                            // in slot 1, which this kind draws.
                            case 1:
                                g.drawImage(enemyImages[0], (enemyPositions[0][0] - scrollX) * 3 / 2, (enemyPositions[0][1] - scrollY - 50) * 3 / 2 + 80, 0);
                                break;
                        }
                    }
                    break;

                case 5: // player only
                    for (int s = 0; s < sprites.length; s++) {
                        switch (sprites[s].kind) {
                            case SPR_PLAYER:
                                player.draw(g, (posX + 8 - scrollX), (posY - 10 - scrollY));
                                player.advance();
                                break;
                        }
                    }
                    break;

                case 6: // player only
                    for (int s = 0; s < sprites.length; s++) {
                        switch (sprites[s].kind) {
                            case SPR_PLAYER:
                                player.draw(g, (posX + 8 - scrollX), (posY - 10 - scrollY));
                                player.advance();
                                break;
                        }
                    }
                    break;

                // Map 7 comes from setStage 47 with two /sp/sx enemies in slots 2 and 3.
                case 7:
                    for (int s = 0; s < sprites.length; s++) {
                        switch (sprites[s].kind) {
                            case SPR_PLAYER:
                                player.draw(g, (posX + 8 - scrollX), (posY - 10 - scrollY));
                                player.advance();
                                break;
                            case SPR_ITEM:
                                if (roleImages != null) {
                                    g.drawImage(roleImages[0], (itemPositions[0][0] - 8 - scrollX) * 3 / 2, (itemPositions[0][1] - 38 - scrollY) * 3 / 2 + 80, 0);
                                }
                                break;
                            case SPR_ENEMY_A:
                                g.drawImage(enemyImages[0], (enemyPositions[0][0] - scrollX) * 3 / 2, (enemyPositions[0][1] - scrollY - 25) * 3 / 2 + 80, 0);
                                break;
                            case SPR_ENEMY_B:
                                g.drawImage(enemyImages[1], (enemyPositions[1][0] - scrollX) * 3 / 2, (enemyPositions[1][1] - scrollY - 20) * 3 / 2 + 80, 0);
                                break;
                        }
                    }
                    break;

                // Map 8 comes from setStage 48 with five enemies in slots 2 to 6, one per kind
                // here.
                case 8:
                    for (int s = 0; s < sprites.length; s++) {
                        switch (sprites[s].kind) {
                            case SPR_PLAYER:
                                player.draw(g, (posX + 8 - scrollX), (posY - 10 - scrollY));
                                player.advance();
                                break;
                            case SPR_ITEM:
                                if (roleImages != null) {
                                    g.drawImage(roleImages[0], (itemPositions[0][0] - 8 - scrollX) * 3 / 2, (itemPositions[0][1] - scrollY - 38) * 3 / 2 + 80, 0);
                                }
                                break;
                            case SPR_ENEMY_A:
                                g.drawImage(enemyImages[0], (enemyPositions[0][0] - scrollX) * 3 / 2, (enemyPositions[0][1] - 20 - scrollY) * 3 / 2 + 80, 0);
                                break;
                            case SPR_ENEMY_B:
                                g.drawImage(enemyImages[1], (enemyPositions[1][0] - scrollX) * 3 / 2, (enemyPositions[1][1] - 12 - scrollY) * 3 / 2 + 80, 0);
                                break;
                            case SPR_ENEMY_C:
                                g.drawImage(enemyImages[2], (enemyPositions[2][0] - scrollX) * 3 / 2, (enemyPositions[2][1] - 10 - scrollY) * 3 / 2 + 80, 0);
                                break;
                            case SPR_ENEMY_D:
                                g.drawImage(enemyImages[3], (enemyPositions[3][0] - scrollX) * 3 / 2, (enemyPositions[3][1] - 10 - scrollY) * 3 / 2 + 80, 0);
                                break;
                            case SPR_ENEMY_E:
                                g.drawImage(enemyImages[4], (enemyPositions[4][0] - scrollX) * 3 / 2, (enemyPositions[4][1] - 25 - scrollY) * 3 / 2 + 80, 0);
                                break;
                        }
                    }
                    break;

                // Map 9 comes from setStage 49 with four enemies in slots 2 to 5.
                case 9:
                    for (int s = 0; s < sprites.length; s++) {
                        switch (sprites[s].kind) {
                            case SPR_PLAYER:
                                player.draw(g, (posX + 8 - scrollX), (posY - 10 - scrollY));
                                player.advance();
                                break;
                            case SPR_ITEM:
                                if (roleImages != null) {
                                    g.drawImage(roleImages[0], (itemPositions[0][0] - 8 - scrollX) * 3 / 2, (itemPositions[0][1] - 38 - scrollY) * 3 / 2 + 80, 0);
                                }
                                break;
                            case SPR_ENEMY_A:
                                g.drawImage(enemyImages[0], (enemyPositions[0][0] - scrollX) * 3 / 2, (enemyPositions[0][1] - scrollY - 30) * 3 / 2 + 80, 0);
                                break;
                            case SPR_ENEMY_B:
                                g.drawImage(enemyImages[1], (enemyPositions[1][0] - scrollX) * 3 / 2, (enemyPositions[1][1] - scrollY - 15) * 3 / 2 + 80, 0);
                                break;
                            case SPR_ENEMY_C:
                                g.drawImage(enemyImages[2], (enemyPositions[2][0] - scrollX) * 3 / 2, (enemyPositions[2][1] - scrollY - 10) * 3 / 2 + 80, 0);
                                break;
                            case SPR_ENEMY_D:
                                g.drawImage(enemyImages[3], (enemyPositions[3][0] - scrollX) * 3 / 2, (enemyPositions[3][1] - scrollY - 10) * 3 / 2 + 80, 0);
                                break;
                        }
                    }
                    break;

                // Map 10 comes from setStage 410 with three enemies in slots 2 to 4.
                case 10:
                    for (int s = 0; s < sprites.length; s++) {
                        switch (sprites[s].kind) {
                            case SPR_PLAYER:
                                player.draw(g, (posX + 8 - scrollX), (posY - 10 - scrollY));
                                player.advance();
                                break;
                            case SPR_ITEM:
                                if (roleImages != null) {
                                    g.drawImage(roleImages[0], (itemPositions[0][0] - 8 - scrollX) * 3 / 2, (itemPositions[0][1] - 38 - scrollY) * 3 / 2 + 80, 0);
                                }
                                break;
                            case SPR_ENEMY_A:
                                g.drawImage(enemyImages[0], (enemyPositions[0][0] - scrollX) * 3 / 2, (enemyPositions[0][1] - scrollY - 30) * 3 / 2 + 80, 0);
                                break;
                            case SPR_ENEMY_B:
                                g.drawImage(enemyImages[1], (enemyPositions[1][0] - scrollX) * 3 / 2, (enemyPositions[1][1] - scrollY - 15) * 3 / 2 + 80, 0);
                                break;
                            case SPR_ENEMY_C:
                                g.drawImage(enemyImages[2], (enemyPositions[2][0] - scrollX) * 3 / 2, (enemyPositions[2][1] - scrollY - 10) * 3 / 2 + 80, 0);
                                break;
                        }
                    }
                    break;

                case 11: // sprite types 1 to 4 are enemies here
                    for (int s = 0; s < sprites.length; s++) {
                        switch (sprites[s].kind) {
                            case SPR_PLAYER:
                                player.draw(g, (posX + 8 - scrollX), (posY - 10 - scrollY));
                                player.advance();
                                break;
                            // Stage 511 loads map 11 with the four /sp/ct images in slots 1 to 4,
                            // drawn by kinds 1 to 4 here.
                            case 1:
                                g.drawImage(enemyImages[0], (enemyPositions[0][0] - scrollX) * 3 / 2, (enemyPositions[0][1] - scrollY - 12) * 3 / 2 + 80, 0);
                                break;
                            case 2:
                                g.drawImage(enemyImages[1], (enemyPositions[1][0] - scrollX) * 3 / 2, (enemyPositions[1][1] - scrollY - 20) * 3 / 2 + 80, 0);
                                break;
                            case 3:
                                g.drawImage(enemyImages[2], (enemyPositions[2][0] - scrollX) * 3 / 2, (enemyPositions[2][1] - scrollY - 16) * 3 / 2 + 80, 0);
                                break;
                            case 4:
                                g.drawImage(enemyImages[3], (enemyPositions[3][0] - scrollX) * 3 / 2, (enemyPositions[3][1] - scrollY - 30) * 3 / 2 + 80, 0);
                                break;
                        }
                    }
                    break;

                case 12: // player only
                    for (int s = 0; s < sprites.length; s++) {
                        switch (sprites[s].kind) {
                            case SPR_PLAYER:
                                player.draw(g, (posX + 8 - scrollX), (posY - 10 - scrollY));
                                player.advance();
                                break;
                        }
                    }
                    break;

                // Map 13 comes from loadLevel for cursor 52 or from setStage 513. Here the figure
                // is shifted 12 units left instead of 8.
                case 13:
                    for (int s = 0; s < sprites.length; s++) {
                        switch (sprites[s].kind) {
                            case SPR_PLAYER:
                                player.draw(g, (posX + 8 - scrollX), (posY - 10 - scrollY));
                                player.advance();
                                break;
                            case SPR_ITEM:
                                if (roleImages != null) {
                                    g.drawImage(roleImages[0], (itemPositions[0][0] - 12 - scrollX) * 3 / 2, (itemPositions[0][1] - 38 - scrollY) * 3 / 2 + 80, 0);
                                }
                                break;
                            case SPR_ENEMY_A:
                                g.drawImage(enemyImages[0], (enemyPositions[0][0] - scrollX) * 3 / 2, (enemyPositions[0][1] - scrollY) * 3 / 2 + 80, 0);
                                break;
                            case SPR_ENEMY_B:
                                g.drawImage(enemyImages[1], (enemyPositions[1][0] - scrollX) * 3 / 2, (enemyPositions[1][1] - scrollY - 40) * 3 / 2 + 80, 0);
                                break;
                        }
                    }
                    break;

                case 14: // player and item only
                    for (int s = 0; s < sprites.length; s++) {
                        switch (sprites[s].kind) {
                            case SPR_PLAYER:
                                player.draw(g, (posX + 8 - scrollX), (posY - 10 - scrollY));
                                player.advance();
                                break;
                            case SPR_ITEM:
                                if (roleImages != null) {
                                    g.drawImage(roleImages[0], (itemPositions[0][0] - 8 - scrollX) * 3 / 2, (itemPositions[0][1] - 38 - scrollY) * 3 / 2 + 80, 0);
                                }
                                break;
                        }
                    }
                    break;

                // Map 15 comes from loadLevel for cursor 54 or from setStage 1215, and all three
                // enemies use the same offset of -30.
                case 15:
                    for (int s = 0; s < sprites.length; s++) {
                        switch (sprites[s].kind) {
                            case SPR_PLAYER:
                                player.draw(g, (posX + 8 - scrollX), (posY - 10 - scrollY));
                                player.advance();
                                break;
                            case SPR_ITEM:
                                if (roleImages != null) {
                                    g.drawImage(roleImages[0], (itemPositions[0][0] - 8 - scrollX) * 3 / 2, (itemPositions[0][1] - 38 - scrollY) * 3 / 2 + 80, 0);
                                }
                                break;
                            case SPR_ENEMY_A:
                                g.drawImage(enemyImages[0], (enemyPositions[0][0] - scrollX) * 3 / 2, (enemyPositions[0][1] - scrollY - 30) * 3 / 2 + 80, 0);
                                break;
                            case SPR_ENEMY_B:
                                g.drawImage(enemyImages[1], (enemyPositions[1][0] - scrollX) * 3 / 2, (enemyPositions[1][1] - scrollY - 30) * 3 / 2 + 80, 0);
                                break;
                            case SPR_ENEMY_C:
                                g.drawImage(enemyImages[2], (enemyPositions[2][0] - scrollX) * 3 / 2, (enemyPositions[2][1] - scrollY - 30) * 3 / 2 + 80, 0);
                                break;
                        }
                    }
                    break;
            }
        }

        // ── Dialogue overlay (text box) ──
        if (dialogActive) {
            // The panel is drawn first, then panelBackground with its bottom at y 560. The clip
            // then limits the text to a strip that starts at y 480 and is DIALOGUE_HEIGHT tall.
            game.drawPanel(g, 0, 371);
            g.drawImage(panelBackground, 0, 480 - panelBackground.getHeight() + 80, 0);
            g.setClip(0, 480, 360, GameCanvas.DIALOGUE_HEIGHT);
            if (dialogueLines != null) {
                // lineIndex must be a valid index into dialogueLines. The line step is the font
                // height plus 8.
                game.drawDialogue(g, dialogueLines[game.lineIndex], 84, 480, game.dialogueWidth, game.textFont.getHeight() + 8);
            }
            // The clip is set to the play area instead of being removed, so the menu, help and
            // timer drawn after it stay within y 80 to 560.
            g.setClip(0, 80, 360, 480);
        } else {
            // Without a dialogue, the first idle icon is drawn with its bottom on the same line, y
            // 560.
            g.drawImage(game.idleIcon[0], 0, 480 - game.idleIcon[0].getHeight() + 80, 0);
        }

        // ── Popup overlay ──
        if (GameCanvas.menuOpen) {
            // Both cursor positions are derived from the width of menuImages[0]. For a width of 40,
            // the first lands at (360 - 80) / 2 + 120 = 260.
            g.drawImage(game.menuImages[0], (360 - (game.menuImages[0].getWidth() << 1)) / 2 + 120, 140, 0);
            if (!game.soundOn) {
                // The sound-off mark is placed 152 pixels right of the menu image, at y 227, and
                // is drawn only while sound is off.
                g.drawImage(game.menuImages[1], (360 - (game.menuImages[0].getWidth() << 1)) / 2 + 152 + 120, 227, 0);
            }

            if (game.helpPager != null) {
                // helpImage covers the play area from y 80 before the pager paints its current
                // page.
                g.drawImage(game.helpImage, 0, 80, 0);
                game.helpPager.paint(g, true);
            }
        }

        // ── Digit displays (top-left HUD: timerMinutes, timerSeconds) ──
        g.drawImage(digitImages[10], 0, 80, 0);
        // The frame pieces are drawn before the digits so the digits sit on top. Entry 11 lies at
        // x 51, between the minute digits at 9 and 30 and the second digits at 57 and 79.
        g.drawImage(digitImages[11], 51, 101, 0);

        // Current timerMinutes (leading 0 + digit corresponding to timerMinutes)
        g.drawImage(digitImages[0], 9, 95, 0);
        // timerMinutes indexes the digit array directly and must stay within 0 to 9.
        g.drawImage(digitImages[timerMinutes], 30, 95, 0);

        // timerSeconds as two digits
        if (timerSeconds < 10) {
            // Seconds below 10 get a leading zero, so 7 draws 0 then 7. For 37 the other branch
            // draws 37 / 10 = 3 and 37 % 10 = 7.
            g.drawImage(digitImages[0], 57, 95, 0);
            g.drawImage(digitImages[timerSeconds], 79, 95, 0);
        } else {
            g.drawImage(digitImages[timerSeconds / 10], 57, 95, 0);
            g.drawImage(digitImages[timerSeconds % 10], 79, 95, 0);
        }
    }

	/**
	 * One game step. Nothing happens while a dialogue is shown. Otherwise the player steps 4 units
	 * if the tiles ahead are all 0, the exit or warning for the new position fires, the sprites
	 * are re-sorted, and the timer counts down.
	 */
	public final void update() {
		if (dialogActive) {
			return;
		}
		switch (direction) {
		case 0: // 上
			// Stepping up needs the four tiles of row posY / 4 - 1 to be 0. Example: posX 232 and
			// posY 368 check row 91, columns 58 to 61, and on success posY becomes 364.
			if (tileMap[(posY / 4) - 1][posX / 4] == 0 //檢測是否可以行走該座標　0=可以
					&& tileMap[(posY / 4) - 1][(posX / 4) + 1] == 0 //前方邊緣的四格都必須是0
					&& tileMap[(posY / 4) - 1][(posX / 4) + 2] == 0
					&& tileMap[(posY / 4) - 1][(posX / 4) + 3] == 0) {
				//成功 移動角色與鏡頭
				posY -= 4;
				// The upward scroll stops at 0 and runs only while posY is below mapHeight * 4 -
				// 160. With mapHeight 100, that means positions under 240.
				if (scrollY > 0 && posY < ((this.mapHeight << 2) - 160)) {
					scrollY -= 4;
				}
			}

			// Exit checks run on every call in the current direction, whether or not the step
			// succeeded, against the tiles next to the current position.
			if (mapId == 1) {
			//第1張地圖
				if (hasRunAbove(3)) {
					// For cursor 50, these two exits from map 1 show a one-line warning instead of
					// leaving. Other cursors go to stage 14 (map 4) or stage 13 (map 3).
					if (game.cursor == 50) {
						dialogueLines = new String[1];
						dialogueLines[0] = "{時璃}主人！請不要亂跑哦~";
						// dialogueLines was just made with length 1, so this line needs game.lineIndex
						// to be 0. It strips the {speaker} prefix and stores the name in
						// game.speakerName.
						this.dialogueLines[this.game.lineIndex] = parseSpeakerName(dialogueLines[this.game.lineIndex]);
						dialogActive = true;
					} else this.setStage(14);
					// Setting the pose and direction 4 stops the walk, so the player does not keep
					// stepping into the warning spot or across the new map.
					this.player.setAnimation(2, 0);
					this.direction = 4;
				} else if (hasRunAbove(2)) {
					if (game.cursor == 50) {
						dialogueLines = new String[1];
						dialogueLines[0] = "{時璃}主人！請不要亂跑哦~";
						this.dialogueLines[this.game.lineIndex] = parseSpeakerName(dialogueLines[this.game.lineIndex]);
						dialogActive = true;
					} else this.setStage(13);
					this.player.setAnimation(2, 0);
					this.direction = 4;
				}
			} else if (mapId == 2) {
				// Map 2's up exit opens stage 21, which rebuilds map 1.
				if (hasRunAbove(2)) {
					this.setStage(21);
				}
			} else if(mapId == 4){ if (hasRunAbove(5)) { setStage(47);
			} else if (hasRunAbove(6)) {setStage(49);}
			}  else if(mapId == 8){ if (hasRunAbove(2)) { setStage(84);}
			} else if(mapId == 14){ if (hasRunAbove(2)) { setStage(142);}
			}
			break;
		case 1: // 下
			// Stepping down tests the row just below the four-row body, posY / 4 + 4. From posY 24
			// the body covers rows 6 to 9, so row 10 is tested.
			if (tileMap[(posY / 4) + 4][posX / 4] == 0
					&& tileMap[(posY / 4) + 4][(posX / 4) + 1] == 0
					&& tileMap[(posY / 4) + 4][(posX / 4) + 2] == 0
					&& tileMap[(posY / 4) + 4][(posX / 4) + 3] == 0) {
				posY += 4;
				// The downward scroll starts once posY passes 160 and stops at mapHeight * 4 -
				// 320. With mapHeight 100, scrollY does not go past 80.
				if (posY > 160 && scrollY < ((this.mapHeight << 2) - 320)) {
					scrollY += 4;
				}
			}
			// The down exits test no cursor and call setStage at once. On map 1 this exit leads to
			// map 2 for every cursor, so for cursor 50 it is the one exit that leaves map 1.
			if (mapId == 1) { if (hasRunBelow(6)) {setStage(12);}
			} else if(mapId == 3){ if (hasRunBelow(2)) {setStage(31);}
			} else if(mapId == 4){ if (hasRunBelow(2)) { setStage(41);
			} else if (hasRunBelow(4)) {setStage(48);}
			} else if(mapId == 5){ if (hasRunBelow(4)) {setStage(51);}
			} else if(mapId == 7){ if (hasRunBelow(2)) {setStage(74);}
			} else if(mapId == 9){ if (hasRunBelow(2)) {setStage(94);}
			} else if(mapId == 12){ if (hasRunBelow(2)) {setStage(121);}
			} else if(mapId == 14){ if (hasRunBelow(2)) {setStage(142);}}
			
			break;
		case 2: // 左
			// Stepping left tests column posX / 4 - 1 over the body's four rows. From posX 8 that
			// is column 1.
			if (tileMap[posY / 4][(posX / 4) - 1] == 0
					&& tileMap[(posY / 4) + 1][(posX / 4) - 1] == 0
					&& tileMap[(posY / 4) + 2][(posX / 4) - 1] == 0
					&& tileMap[(posY / 4) + 3][(posX / 4) - 1] == 0) {
				posX -= 4;
				// The left scroll stops at 0 and runs only while posX is below mapWidth * 4 - 120.
				if (scrollX > 0 && posX < ((this.mapWidth << 2) - 120)) {
					scrollX -= 4;
				}
			}

			// Map 1's left exit is blocked by a warning only for cursor 50. Other cursors go to
			// stage 112, which is map 12.
			if (mapId == 1) { if (hasRunLeft(4)) {
					if (game.cursor == 50) {
						dialogueLines = new String[1];
						dialogueLines[0] = "{時璃}主人！請不要亂跑哦~";
						this.dialogueLines[this.game.lineIndex] = parseSpeakerName(dialogueLines[this.game.lineIndex]);
						dialogActive = true;
						this.player.setAnimation(4, 0);
						this.direction = 4;
					} else setStage(112);
				}
			} else if(mapId == 2){ if (hasRunLeft(3)) {
					// Map 2's left exit opens stage 214 (map 14) only for cursors other than 50,
					// 51 and 52. Those three get a one-line remark, and the walk stops.
					if (game.cursor != 50 && game.cursor != 51 && game.cursor != 52) { setStage(214);
					} else {dialogueLines = new String[1];
						dialogueLines[0] = "{夏月}應該不在這邊吧。。。。";
						this.dialogueLines[this.game.lineIndex] = parseSpeakerName(dialogueLines[this.game.lineIndex]);
						dialogActive = true;
						this.player.setAnimation(4, 0);
						this.direction = 4;
					}
				}
			} else if(mapId == 6){ if (hasRunLeft(2)) {setStage(64);}
			} else if(mapId == 4){ if (hasRunLeft(7)) { setStage(410);}
			} else if(mapId == 11){ if (hasRunLeft(2)) {setStage(115);}
			} else if(mapId == 5){ if (hasRunLeft(3)) {
					// Map 5's left exit is locked only for cursor 51, which gets a line with no
					// speaker prefix. Other cursors go to stage 513, which is map 13.
					if (game.cursor == 51) { dialogueLines = new String[1];
						dialogueLines[0] = "門被鎖上了。。。。。。";						this.dialogueLines[this.game.lineIndex] = parseSpeakerName(dialogueLines[this.game.lineIndex]);
						dialogActive = true;
						this.player.setAnimation(4, 0);
						this.direction = 4;
					} else setStage(513);
				}
			} else if(mapId == 14){ if (hasRunLeft(2)) {setStage(142);}
			} else if(mapId == 15){ if (hasRunLeft(2)) {setStage(1512);
			}
			}
			break;
		case 3: // 右
			// Stepping right tests column posX / 4 + 4, just past the four-column body. From posX
			// 8 the body covers columns 2 to 5, so column 6 is tested.
			if (tileMap[posY / 4][(posX / 4) + 4] == 0
					&& tileMap[(posY / 4) + 1][(posX / 4) + 4] == 0
					&& tileMap[(posY / 4) + 2][(posX / 4) + 4] == 0
					&& tileMap[(posY / 4) + 3][(posX / 4) + 4] == 0) {
				posX += 4;
				// The right scroll starts once posX passes 120 and stops at mapWidth * 4 - 240.
				// With mapWidth 100 the limit is 160.
				if (posX > 120 && scrollX < ((this.mapWidth << 2) - 240)) {
					scrollX += 4;
				}
			}
			// Map 1's right exit is blocked only for cursor 50. Other cursors go to stage 15,
			// which is map 5.
			if (mapId == 1) { if (hasRunRight(5)) {
					if (game.cursor == 50) {
						dialogueLines = new String[1];
						dialogueLines[0] = "{時璃}主人！請不要亂跑哦~";
						this.dialogueLines[this.game.lineIndex] = parseSpeakerName(dialogueLines[this.game.lineIndex]);
						dialogActive = true;
						this.player.setAnimation(6, 0);
						this.direction = 4;
					} else setStage(15);
				}
			} else if(mapId == 4){ if (hasRunRight(3)) {setStage(46);}
			} else if(mapId == 10){ if(hasRunRight(2)) {setStage(104);}
			} else if(mapId == 5){ if(hasRunRight(2)) {setStage(511);}
			} else if(mapId == 12){ if(hasRunRight(3)) {
					// Map 12's right exit is locked for cursors 51 to 53 and opens stage 1215 (map
					// 15) for the others.
					if (game.cursor == 51 || game.cursor == 52 || game.cursor == 53) {dialogueLines = new String[1];
						dialogueLines[0] = "門被鎖上了。。。。。。";
						this.dialogueLines[this.game.lineIndex] = parseSpeakerName(dialogueLines[this.game.lineIndex]);
						dialogActive = true;
						this.player.setAnimation(6, 0);
						this.direction = 4;
					} else setStage(1215);
				}
			} else if(mapId == 13){ if(hasRunRight(2)) {setStage(135); }
			} else if(mapId == 14){ if(hasRunRight(2)){setStage(142);
			}
			}
			break;
		}
	      // The player's sort key is refreshed with posY, then the sprites are sorted by ascending
	      // sortY. render draws in that order, so a figure lower on the map covers those above it.
	      // Example: a player at 288 and an enemy at 268 end with the enemy first.
	      if (this.sprites != null) {
	            int i;
	            for (i = 0; i < this.sprites.length; i++) {
	                // Only the first sprite with id 0 takes the character's posY as its sort key,
	                // because of the break.
	                if (this.sprites[i].id == 0) {
	                    this.sprites[i].sortY = this.posY;
	                    break;
	                }
	            }
	            // length full passes over length - 1 pairs sort any starting order. Equal keys are
	            // not swapped, so they keep their relative order.
	            for (i = 0; i < this.sprites.length; i++) {
	                for (int k = 0; k < this.sprites.length - 1; k++) {
	                    if (this.sprites[k].sortY > this.sprites[k + 1].sortY) {
	                        Sprite temp = this.sprites[k + 1];
	                        this.sprites[k + 1] = this.sprites[k];
	                        this.sprites[k] = temp;
	                    }
	                }
	            }
	      }
		
		// dialogActive is tested again because an exit check above may have just opened a warning.
		// The menu stops only the countdown, not the movement or sorting above.
		if (GameCanvas.menuOpen || dialogActive) {
			return;
		}
		// 倒數計時: 每20幀減一秒
		this.frameCount++;

		// Example: from 5:00, the 20th counted call turns seconds to -1, which wraps to 59 while
		// minutes drops to 4, giving 4:59. The full 5:00 runs out after 300 seconds, which is 6000
		// counted calls.
		if (this.frameCount == 20) {
			this.frameCount = 0;

			this.timerSeconds--;

			if (this.timerSeconds == -1) {
				this.timerSeconds = 59;
				this.timerMinutes--;
			}

			// At 0:00 the canvas gets introSeen and a new LayoutTable built from randomIndex(6).
			// The cursor then moves to 100, 101, 102, 104, 105 or 106 for cursors 50 to 55, so 103
			// is not produced.
			if (this.timerSeconds == 0 && this.timerMinutes == 0) {
				game.introSeen = true;
			game.activeEffect = new LayoutTable(game.randomIndex(6));
				
				if (game.cursor == 50) {
					game.cursor = 100;
					return;
				}
				 if (game.cursor == 51) {
					 game.cursor = 101;
					 return;
				 }
				 if (game.cursor == 52) {
					 game.cursor = 102;
					 return;
				 }
				 if (game.cursor == 53) {
					 game.cursor = 104;
					 return;
				 }
				 if (game.cursor == 54) {
					 game.cursor = 105;
					 return;
				 }
				 if (game.cursor == 55) {
					 game.cursor = 106;
					 return;
				 }
			}
		}
	}

	/**
	 * Splits a leading speaker prefix in braces from a dialogue line, stores the name through
	 * game.speakerName, and returns the rest. Example: for "{A}hi", start is 1 and end is 2, so
	 * the range 1 to 2 is the name and the result is "hi". With no '}', end is -1 and the text
	 * comes back whole.
	 */
	private String parseSpeakerName(String text) {
		// This is cleared first, so text with no speaker leaves speakerName null.
		this.game.speakerName = null;
		System.out.println("FString == " + text);
		System.out.println("BString == " + text);
		String result = text;

		// Only the first '{' and the first '}' count. Without '{', start is 0, so "ab}c" still
		// splits into the range 0 to 2 and the text "c". With "{}x", start and end are both 1, so
		// nothing is removed.
		final int start = text.indexOf("{") + 1;
		final int end = text.indexOf("}");

		if (end > start) {
			this.game.speakerName = GameCanvas.substringRange(text, start, end);
			result = text.substring(end + 1, text.length());
		}
		return result;
	}

	/**
	 * Rebuilds the stage for an exit code from update. Each case loads a map and sets pose,
	 * position, scroll, figure, enemies and sprites, as loadLevel does. Stages that hide the
	 * figure set itemPositions to {0, 0}, leave roleImages null, and clear the figure's tiles to 0
	 * so the spot becomes walkable.
	 */
	private void setStage(int stageID) {
		// mapReady stays false for the whole rebuild and is set back to true only after System.gc()
		// at the end, so it is false exactly while the stage fields are being replaced.
		game.mapReady=false;
		// The old header, tiles and background are released before loadMap reads the new map.
		mapHeader=null;
		tileMap=null;
		background=null;
		switch (stageID) {
		// Stage 12 is map 2, entered facing down near the top at posY 24. It has the two /sp/hy
		// enemies in slots 1 and 2 and no item slot.
		case 12:
			loadMap(2);
			player.setAnimation(0, 0);
			direction = 4;
			posX = 196;
			posY = 24;
			scrollX = 76;
			scrollY = 0;
			roleImages = null;
			itemPositions =null;
			enemyImages = null;
			enemyImages = new Image[2];
			for (int i = 0; i < enemyImages.length; i++) {
				enemyImages[i] = GameCanvas.loadImage("/sp/hy" + i + ".png");
			}
			enemyPositions = null;
			enemyPositions = (new int[][] { { 127, 154 }, { 0, 399 } });
			sprites = null;
			sprites = new Sprite[3];
			sprites[0] = new Sprite(0, 0, posY);
			for (int i = 0; i < enemyImages.length; i++) {
				sprites[i + 1] = new Sprite(i + 1, i + 1, enemyPositions[i][1]);
			}
			break;
		case 13:
			loadMap(3);
			player.setAnimation(2, 0);
			direction = 4;
			posX = 112;
			posY = 288;
			scrollX = 0;
			scrollY = 0;
			roleImages = null;
			itemPositions = null;
			// Cursor 51 shows the figure, as loadLevel does. Other cursors clear rows 50 to 53 and
			// columns 25 to 28; for example, i = 5 clears row 51, column 26.
			if(game.cursor!=51){
				itemPositions = new int[][] { { 0, 0 } };
				for(int i=0;i<16;i++){
					// The clearing has to come after loadMap, because loadMap replaces tileMap
					// with a fresh copy from the file.
					tileMap[50+i%4][25+i/4]=0;
				}
			}else{
				roleImages = new Image[1];
				roleImages[0] = GameCanvas.loadImage("/role/role2.png");
				itemPositions = new int[][] { { 100, 200 } };
			}
			enemyPositions = null;
			enemyImages = null;
			enemyImages = new Image[4];
			for (int i = 0; i < enemyImages.length; i++) {
				enemyImages[i] = GameCanvas.loadImage("/sp/ck" + i + ".png");
			}
			enemyPositions = new int[][] { { 14, 175 }, { 9, 231 },
					{ 178, 210 }, { 155, 268 } };
			sprites = null;
			sprites = new Sprite[6];
			sprites[0] = new Sprite(0, 0, posY);
			// With the figure hidden, the item sprite still takes a slot, with sort key 0. It
			// sorts first, and render skips it because roleImages is null.
			sprites[1] = new Sprite(1, 1, itemPositions[0][1]);
			for (int i = 0; i < enemyImages.length; i++) {
				sprites[i + 2] = new Sprite(i + 2, i + 2, enemyPositions[i][1]);
			}
			break;
		// Stage 14 is map 4, entered low on the left, with the single /sp/kt0 enemy in slot 1.
		case 14:
			loadMap(4);
			player.setAnimation(2, 0);
			direction = 4;
			posX = 40;
			posY = 360;
			scrollX = 0;
			scrollY = 76;
			roleImages = null;
			itemPositions =null;
			enemyImages = null;
			enemyPositions = null;
			enemyImages = new Image[1];
			for (int i = 0; i < enemyImages.length; i++) {
				enemyImages[i] = GameCanvas.loadImage("/sp/kt" + i + ".png");
			}
			enemyPositions = new int[][] { { 361, 379 } };
			sprites = null;
			sprites = new Sprite[2];
			sprites[0] = new Sprite(0, 0, posY);
			for (int i = 0; i < enemyImages.length; i++) {
				sprites[i + 1] = new Sprite(i + 1, i + 1, enemyPositions[i][1]);
			}
			break;

		// Stage 21 rebuilds map 1 as loadLevel does for cursor 50. Other cursors clear a block 4
		// rows by 6 columns, rows 45 to 48 and columns 90 to 95, since i runs to 23.
		case 21:
			loadMap(1);
			player.setAnimation(2, 0);
			direction = 4;
			posX = 232;
			posY = 368;
			scrollX = 112;
			scrollY = 76;
			roleImages = null;
			itemPositions = null;
			if(game.cursor!=50){
			itemPositions = new int[][] { { 0, 0 } };
			for(int i=0;i<24;i++){
				   tileMap[45+i%4][90+i/4]=0;
			}
			}else{
			roleImages = new Image[1];
			roleImages[0] = GameCanvas.loadImage("/role/role2.png");
			itemPositions = new int[][] { { 360, 180 } };
			} 
			enemyPositions =null;
			enemyImages = null;
			enemyImages = new Image[5];
			for (int i = 0; i < enemyImages.length; i++) {
				enemyImages[i] = GameCanvas.loadImage("/sp/dt" + i + ".png");
			}
			enemyPositions = (new int[][] { { 162, 205 }, { 107, 262 },
					{ 282, 262 }, { 181, 286 }, { 84, 158 } });
			sprites = null;
			sprites = new Sprite[7];
			sprites[0] = new Sprite(0, 0, posY);
			sprites[1] = new Sprite(1, 1, itemPositions[0][1]);
			for (int i = 0; i < enemyImages.length; i++) {
				sprites[i + 2] = new Sprite(i + 2, i + 2, enemyPositions[i][1]);
			}
			break;
		// Stages 31, 41, 51 and 121 also load map 1, each at its own entry point. They hide the
		// figure and clear the same block for every cursor.
		case 31:
			loadMap(1);
			player.setAnimation(0, 0);
			direction = 4;
			posX = 116;
			posY = 116;
			scrollX = 0;
			scrollY = 0;
			roleImages = null;
			itemPositions = null;
				itemPositions = new int[][] { { 0, 0 } };
				for(int i=0;i<24;i++){
					   tileMap[45+i%4][90+i/4]=0;
				}
			enemyPositions =null;
			enemyImages = null;
			enemyImages = new Image[5];
			for (int i = 0; i < enemyImages.length; i++) {
				enemyImages[i] = GameCanvas.loadImage("/sp/dt" + i + ".png");
			}
			enemyPositions = (new int[][] { { 162, 205 }, { 107, 262 },
					{ 282, 262 }, { 181, 286 }, { 84, 158 } });
			sprites = null;
			sprites = new Sprite[7];
			sprites[0] = new Sprite(0, 0, posY);
			sprites[1] = new Sprite(1, 1, itemPositions[0][1]);
			for (int i = 0; i < enemyImages.length; i++) {
				sprites[i + 2] = new Sprite(i + 2, i + 2, enemyPositions[i][1]);
			}
			break;
		case 41:
			loadMap(1);
			player.setAnimation(0, 0);
			direction = 4;
			posX = 32;
			posY = 192;
			scrollX = 0;
			scrollY = 0;
			roleImages = null;
			itemPositions = null;
				itemPositions = new int[][] { { 0, 0 } };
				for(int i=0;i<24;i++){
					   tileMap[45+i%4][90+i/4]=0;
				}
			enemyPositions =null;
			enemyImages = null;
			enemyImages = new Image[5];
			for (int i = 0; i < enemyImages.length; i++) {
				enemyImages[i] = GameCanvas.loadImage("/sp/dt" + i + ".png");
			}
			enemyPositions = (new int[][] { { 162, 205 }, { 107, 262 },
					{ 282, 262 }, { 181, 286 }, { 84, 158 } });
			sprites = null;
			sprites = new Sprite[7];
			sprites[0] = new Sprite(0, 0, posY);
			sprites[1] = new Sprite(1, 1, itemPositions[0][1]);
			for (int i = 0; i < enemyImages.length; i++) {
				sprites[i + 2] = new Sprite(i + 2, i + 2, enemyPositions[i][1]);
			}
			break;
		case 51:
			loadMap(1);
			player.setAnimation(4, 0);
			direction = 4;
			posX = 368;
			posY = 240;
			scrollX = 156;
			scrollY = 0;
			roleImages = null;
			itemPositions = null;
				itemPositions = new int[][] { { 0, 0 } };
				for(int i=0;i<24;i++){
					   tileMap[45+i%4][90+i/4]=0;
				}
			enemyPositions =null;
			enemyImages = null;
			enemyImages = new Image[5];
			for (int i = 0; i < enemyImages.length; i++) {
				enemyImages[i] = GameCanvas.loadImage("/sp/dt" + i + ".png");
			}
			enemyPositions = (new int[][] { { 162, 205 }, { 107, 262 },
					{ 282, 262 }, { 181, 286 }, { 84, 158 } });
			sprites = null;
			sprites = new Sprite[7];
			sprites[0] = new Sprite(0, 0, posY);
			sprites[1] = new Sprite(1, 1, itemPositions[0][1]);
			for (int i = 0; i < enemyImages.length; i++) {
				sprites[i + 2] = new Sprite(i + 2, i + 2, enemyPositions[i][1]);
			}
			break;
		// Stage 64 enters map 4 facing left at x 360 with scrollX 156, keeping the same single
		// enemy.
		case 64:
			loadMap(4);
			player.setAnimation(4, 0);
			direction = 4;
			posX = 360;
			posY = 216;
			scrollX = 156;
			scrollY = 0;
			roleImages = null;
			itemPositions =null;
			enemyImages = null;
			enemyPositions = null;
			enemyImages = new Image[1];
			for (int i = 0; i < enemyImages.length; i++) {
				enemyImages[i] = GameCanvas.loadImage("/sp/kt" + i + ".png");
			}
			enemyPositions = new int[][] { { 361, 379 } };
			sprites = null;
			sprites = new Sprite[2];
			sprites[0] = new Sprite(0, 0, posY);
			for (int i = 0; i < enemyImages.length; i++) {
				sprites[i + 1] = new Sprite(i + 1, i + 1, enemyPositions[i][1]);
			}
			break;
		// Stage 142 is map 2, entered at x 16 facing right. Map 14 uses it for all four of its
		// exits.
		case 142:
			loadMap(2);
			player.setAnimation(6, 0);
			direction = 4;
			posX = 16;
			posY = 192;
			scrollX = 0;
			scrollY = 0;
			roleImages = null;
			itemPositions =null;
			enemyImages = null;
			enemyImages = new Image[2];
			for (int i = 0; i < enemyImages.length; i++) {
				enemyImages[i] = GameCanvas.loadImage("/sp/hy" + i + ".png");
			}
			enemyPositions = null;
			enemyPositions = (new int[][] { { 127, 154 }, { 0, 399 } });
			sprites = null;
			sprites = new Sprite[3];
			sprites[0] = new Sprite(0, 0, posY);
			for (int i = 0; i < enemyImages.length; i++) {
				sprites[i + 1] = new Sprite(i + 1, i + 1, enemyPositions[i][1]);
			}
			break;
		// Stage 46 is map 6 with the player alone.
		case 46:
			loadMap(6);
			player.setAnimation(6, 0);
			direction = 4;
			posX = 8;
			posY = 232;
			scrollX = 0;
			scrollY = 0;
			roleImages = null;
			itemPositions =null;
			enemyImages = null;
			enemyPositions = null;
			sprites = null;
			sprites = new Sprite[1];
			sprites[0] = new Sprite(0, 0, posY);
			break;
		// Stage 135 is map 5 with the player alone, entered facing right.
		case 135:
			loadMap(5);
			player.setAnimation(6, 0);
			direction = 4;
			posX = 40;
			posY = 192;
			scrollX = 0;
			scrollY = 0;
			roleImages = null;
			itemPositions =null;
			enemyImages = null;
			enemyPositions = null;
			sprites = null;
			sprites = new Sprite[1];
			sprites[0] = new Sprite(0, 0, posY);
			break;
		// Stage 112 is map 12 with the player alone, entered facing up.
		case 112:
			loadMap(12);
			player.setAnimation(2, 0);
			direction = 4;
			posX = 108;
			posY = 284;
			scrollX = 0;
			scrollY = 0;
			roleImages = null;
			itemPositions =null;
			enemyImages = null;
			enemyPositions = null;
			sprites = null;
			sprites = new Sprite[1];
			sprites[0] = new Sprite(0, 0, posY);
			break;
		// Stage 410 is map 10. For cursor 54 it hides the figure and clears rows 51 to 54 and
		// columns 5 to 8. Enemy images 0 and 1 are /sp/sl0 and sl1, and the third uses sl3.
		case 410:
			loadMap(10);
			player.setAnimation(4, 0);
			direction = 4;
			posX = 208;
			posY = 160;
			scrollX = 0;
			scrollY = 0;
			roleImages = null;
			itemPositions = null;
			if(game.cursor==54){
				itemPositions =  new int[][] { { 0, 0 } };
				for(int i=0;i<16;i++){
					tileMap[51+i%4][5+i/4]=0;
				}
			}else{
			roleImages = new Image[1];
			roleImages[0] = GameCanvas.loadImage("/role/role3.png");
			itemPositions = new int[][] { { 20, 204 } };
			}
			enemyPositions = null;
			enemyImages = null;
			enemyImages = new Image[3];
			for (int i = 0; i < enemyImages.length; i++) {
				if (i < 2) {
					enemyImages[i] = GameCanvas.loadImage("/sp/sl" + i + ".png");
				} else {
					enemyImages[i] = GameCanvas.loadImage("/sp/sl" + 3 + ".png");
				}
			}
			enemyPositions = new int[][] { { 190, 243 }, { 20, 262 },
					{ 67, 257 } };
			sprites = null;
			sprites = new Sprite[5];
			sprites[0] = new Sprite(0, 0, posY);
			sprites[1] = new Sprite(1, 1, itemPositions[0][1]);
			for (int i = 0; i < enemyImages.length; i++) {
				sprites[i + 2] = new Sprite(i + 2, i + 2, enemyPositions[i][1]);
			}
			break;

		// Stages 74, 84, 94 and 104 all load map 4 and differ only in entry position, pose and
		// scroll. Each keeps the single /sp/kt0 enemy in slot 1.
		case 74:
			loadMap(4);
			player.setAnimation(0, 0);
			direction = 4;
			posX = 316;
			posY = 112;
			scrollX = 156;
			scrollY = 0;
			roleImages = null;
			itemPositions =null;
			enemyImages = null;
			enemyPositions = null;
			enemyImages = new Image[1];
			for (int i = 0; i < enemyImages.length; i++) {
				enemyImages[i] = GameCanvas.loadImage("/sp/kt" + i + ".png");
			}
			enemyPositions = (new int[][] { { 361, 379 } });
			sprites = null;
			sprites = new Sprite[2];
			sprites[0] = new Sprite(0, 0, posY);
			for (int i = 0; i < enemyImages.length; i++) {
				sprites[i + 1] = new Sprite(i + 1, i + 1, enemyPositions[i][1]);
			}
			break;
		case 84:
			loadMap(4);
			player.setAnimation(2, 0);
			direction = 4;
			posX = 264;
			posY = 368;
			scrollX = 156;
			scrollY = 76;
			roleImages = null;
			itemPositions =null;
			enemyImages = null;
			enemyPositions = null;
			enemyImages = new Image[1];
			for (int i = 0; i < enemyImages.length; i++) {
				enemyImages[i] = GameCanvas.loadImage("/sp/kt" + i + ".png");
			}
			enemyPositions = (new int[][] { { 361, 379 } });
			sprites = null;
			sprites = new Sprite[2];
			sprites[0] = new Sprite(0, 0, posY);
			for (int i = 0; i < enemyImages.length; i++) {
				sprites[i + 1] = new Sprite(i + 1, i + 1, enemyPositions[i][1]);
			}
			break;
		case 94:
			loadMap(4);
			player.setAnimation(0, 0);
			direction = 4;
			posX = 64;
			posY = 116;
			scrollX = 0;
			scrollY = 0;
			roleImages = null;
			itemPositions =null;
			enemyImages = null;
			enemyPositions = null;
			enemyImages = new Image[1];
			for (int i = 0; i < enemyImages.length; i++) {
				enemyImages[i] = GameCanvas.loadImage("/sp/kt" + i + ".png");
			}
			enemyPositions = (new int[][] { { 361, 379 } });
			sprites = null;
			sprites = new Sprite[2];
			sprites[0] = new Sprite(0, 0, posY);
			for (int i = 0; i < enemyImages.length; i++) {
				sprites[i + 1] = new Sprite(i + 1, i + 1, enemyPositions[i][1]);
			}
			break;
		case 104:
			loadMap(4);
			player.setAnimation(6, 0);
			direction = 4;
			posX = 4;
			posY = 220;
			scrollX = 0;
			scrollY = 0;
			roleImages = null;
			itemPositions =null;
			enemyImages = null;
			enemyPositions = null;
			enemyImages = new Image[1];
			for (int i = 0; i < enemyImages.length; i++) {
				enemyImages[i] = GameCanvas.loadImage("/sp/kt" + i + ".png");
			}
			enemyPositions = (new int[][] { { 361, 379 } });
			sprites = null;
			sprites = new Sprite[2];
			sprites[0] = new Sprite(0, 0, posY);
			for (int i = 0; i < enemyImages.length; i++) {
				sprites[i + 1] = new Sprite(i + 1, i + 1, enemyPositions[i][1]);
			}
			break;
		// Stage 511 is map 11, with four /sp/ct enemies in slots 1 to 4 and no item slot, which
		// matches render's map-11 case.
		case 511:
			loadMap(11);
			player.setAnimation(6, 0);
			direction = 4;
			posX = 8;
			posY = 156;
			scrollX = 0;
			scrollY = 0;
			roleImages = null;
			itemPositions =null;
			enemyImages = null;
			enemyPositions = null;
			enemyImages = new Image[4];
			for (int i = 0; i < enemyImages.length; i++) {
				enemyImages[i] = GameCanvas.loadImage("/sp/ct" + i + ".png");
			}
			enemyPositions = (new int[][] { { 94, 112 }, { 76, 149 },
					{ 13, 277 }, { 213, 292 } });
			sprites = null;
			sprites = new Sprite[5];
			sprites[0] = new Sprite(0, 0, posY);
			for (int i = 0; i < enemyImages.length; i++) {
				sprites[i + 1] = new Sprite(i + 1, i + 1, enemyPositions[i][1]);
			}
			break;
			
		// Stage 1512 is map 12 with the player alone, placed at (184, 184) facing left.
		case 1512:
			loadMap(12);
			player.setAnimation(4, 0);
			direction = 4;
			posX = 184;
			posY = 184;
			scrollX = 0;
			scrollY = 0;
			roleImages = null;
			itemPositions =null;
			enemyImages = null;
			enemyPositions = null;
			sprites = null;
			sprites = new Sprite[1];
			sprites[0] = new Sprite(0, 0, posY);
			break;
		// Stage 513 rebuilds map 13 as loadLevel does for cursor 52. Other cursors clear rows 43
		// to 46 and columns 21 to 24.
		case  513:
			loadMap(13);
			player.setAnimation(4, 0);
			direction = 4;
			posX = 216;
			posY = 164;
			scrollX = 0;
			scrollY = 0;
			roleImages = null;
			itemPositions =null;
			if(game.cursor!=52){
				itemPositions =  new int[][] { { 0, 0 } };
				for(int i=0;i<16;i++){
					tileMap[43+i%4][21+i/4]=0;
				}
			}else{
			roleImages = new Image[1];
			roleImages[0] = GameCanvas.loadImage("/role/role1.png");
			itemPositions = new int[][] { { 84, 172 } };
			}
			enemyImages = null;
			enemyPositions = null;
				enemyImages = new Image[2];
				for (int i = 0; i < enemyImages.length; i++) {
						enemyImages[i] = GameCanvas.loadImage("/sp/cf" + i + ".png");
				}
				enemyPositions=new int[][]{{13,261},{180,246}};
			sprites = null;
			sprites = new Sprite[4];
			sprites[0] = new Sprite(0, 0, posY);
			sprites[1] = new Sprite(1, 1, itemPositions[0][1]);
		for (int i = 0; i < enemyImages.length; i++) {
				sprites[i + 2] = new Sprite(i + 2, i + 2, enemyPositions[i][1]);
		}
			break;
		// Stage 1215 rebuilds map 15 as loadLevel does for cursor 54. Other cursors clear rows 57
		// to 60 and columns 21 to 24.
		case 1215:
			loadMap(15);
			player.setAnimation(6, 0);
			direction = 4;
			posX = 8;
			posY = 164;
			scrollX = 0;
			scrollY = 0;
			roleImages = null;
			itemPositions =null;
			if(game.cursor!=54){
				itemPositions =  new int[][] { { 0, 0 } };
				for(int i=0;i<16;i++){
					tileMap[57+i%4][21+i/4]=0;
				}
			}else{
			roleImages = new Image[1];
			roleImages[0] = GameCanvas.loadImage("/role/role3.png");
			itemPositions = new int[][] { { 84, 228 } };
			}
			enemyImages = null;
			enemyPositions = null;
			enemyImages = new Image[3];
			for (int i = 0; i < enemyImages.length; i++) {
				if (i == 0) {
					enemyImages[i] = GameCanvas.loadImage("/sp/ct0.png");
				} else {
					enemyImages[i] = GameCanvas.loadImage("/sp/sf" + (i - 1) + ".png");
				}
			}
			enemyPositions = new int[][] { { 96, 153 }, { 62, 164 },
					{ 11, 284 } };
			sprites = null;
			sprites = new Sprite[5];
			sprites[0] = new Sprite(0, 0, posY);
			sprites[1] = new Sprite(1, 1, itemPositions[0][1]);
			for (int i = 0; i < enemyImages.length; i++) {
				sprites[i + 2] = new Sprite(i + 2, i + 2, enemyPositions[i][1]);
			}
			break;
		// Stage 15 is map 5 with the player alone, entered facing up.
		case 15:
			loadMap(5);
			player.setAnimation(2, 0);
			direction = 4;
			posX = 108;
			posY = 284;
			scrollX = 0;
			scrollY = 0;
			roleImages = null;
			itemPositions =null;
			enemyImages = null;
			enemyPositions = null;
			sprites = null;
			sprites = new Sprite[1];
			sprites[0] = new Sprite(0, 0, posY);
			break;
		// Stage 115 is also map 5, entered at (184, 160) facing left.
		case 115:
			loadMap(5);
			player.setAnimation(4, 0);
			direction = 4;
			posX = 184;
			posY = 160;
			scrollX = 0;
			scrollY = 0;
			roleImages = null;
			itemPositions =null;
			enemyImages = null;
			enemyPositions = null;
			sprites = null;
			sprites = new Sprite[1];
			sprites[0] = new Sprite(0, 0, posY);
			break;
		// Stage 48 is map 8. For cursor 51 it hides the figure, clearing rows 34 to 37 and columns
		// 27 to 30 before itemPositions is set.
		case 48:
			loadMap(8);
			player.setAnimation(0, 0);
			direction = 4;
			posX = 68;
			posY = 104;
			scrollX = 0;
			scrollY = 0;
			roleImages = null;
			itemPositions = null;
			if(game.cursor==51){
				for(int i=0;i<16;i++){
					tileMap[34+i%4][27+i/4]=0;
				}
				itemPositions = new int[][] { { 0, 0 } };
			}else{
				roleImages = new Image[1];
				roleImages[0] = GameCanvas.loadImage("/role/role2.png");
			itemPositions = new int[][] { { 108, 136 } };
			}
			enemyPositions = null;
			enemyImages = null;
			enemyImages = new Image[5];
			for (int i = 0; i < enemyImages.length; i++) {
				enemyImages[i] = GameCanvas.loadImage("/sp/sl" + i + ".png");
			}
			enemyPositions = new int[][] { { 12, 156 }, { 57, 264 },
					{ 16, 266 }, { 104, 266 }, { 201, 215 } };
			sprites = null;
			sprites = new Sprite[7];
			sprites[0] = new Sprite(0, 0, posY);
			sprites[1] = new Sprite(1, 1, itemPositions[0][1]);
			for (int i = 0; i < enemyImages.length; i++) {
				sprites[i + 2] = new Sprite(i + 2, i + 2, enemyPositions[i][1]);
			}
			break;
		// Stage 47 is map 7. For cursor 53 it hides the figure and clears rows 61 to 64 and
		// columns 17 to 20.
		case 47:
			loadMap(7);
			player.setAnimation(2, 0);
			direction = 4;
			posX = 152;
			posY = 292;
			scrollX = 0;
			scrollY = 0;
			roleImages = null;
			itemPositions = null;
			if (game.cursor==53)  {
				itemPositions =new int[][] { { 0, 0 } };
				for(int i=0;i<16;i++){
					tileMap[61+i%4][17+i/4]=0;
				}
			}else{
				roleImages = new Image[1];
				roleImages[0] =GameCanvas.loadImage("/role/role0.png");
			itemPositions = new int[][] { { 68, 244 } };
			}
			enemyImages = null;
			enemyPositions = null;
			enemyImages = new Image[2];
			for (int i = 0; i < enemyImages.length; i++) {
					enemyImages[i] = GameCanvas.loadImage("/sp/sx" + i + ".png");
			}
			enemyPositions = new int[][] { { 9, 205 }, { 210, 224 } };
			sprites = null;
			sprites = new Sprite[4];
			sprites[0] = new Sprite(0, 0, posY);
			sprites[1] = new Sprite(1, 1, itemPositions[0][1]);
			for (int i = 0; i < enemyImages.length; i++) {
				sprites[i + 2] = new Sprite(i + 2, i + 2, enemyPositions[i][1]);
			}
			break;
		// Stage 49 is map 9. For cursor 52 it hides the figure and clears rows 56 to 59 and
		// columns 4 to 7. Images 0 and 1 are /sp/da0 and da1, and 2 and 3 are /sp/sl2 and sl3,
		// since the name keeps the index i.
		case 49:
			loadMap(9);
			player.setAnimation(2, 0);
			direction = 4;
			posX = 64;
			posY = 284;
			scrollX = 0;
			scrollY = 0;
			roleImages = null;
			itemPositions = null;
			if (game.cursor==52)  {
				itemPositions =new int[][] { { 0, 0 } };
				for(int i=0;i<16;i++){
					tileMap[56+i%4][4+i/4]=0;
				}
			}else{
				roleImages = new Image[1];
				roleImages[0] =GameCanvas.loadImage("/role/role1.png");
			itemPositions = new int[][] { { 16, 224 } };
			}
			enemyPositions = null;
			enemyImages = null;
			enemyImages = new Image[4];
			for (int i = 0; i < enemyImages.length; i++) {
				if (i < 2) {
					enemyImages[i] = GameCanvas.loadImage("/sp/da" + i + ".png");
				} else {
					enemyImages[i] = GameCanvas.loadImage("/sp/sl" + i + ".png");
				}
			}
			enemyPositions = new int[][] { { 11, 150 }, { 149, 228 },
					{ 108, 213 }, { 198, 213 } };
			sprites = null;
			sprites = new Sprite[6];
			sprites[0] = new Sprite(0, 0, posY);
			sprites[1] = new Sprite(1, 1, itemPositions[0][1]);
			for (int i = 0; i < enemyImages.length; i++) {
				sprites[i + 2] = new Sprite(i + 2, i + 2, enemyPositions[i][1]);
			}
			break;
		case 121:
			loadMap(1);
			player.setAnimation(6, 0);
			direction = 4;
			posX = 8;
			posY = 304;
			scrollX = 0;
			scrollY = 76;
			roleImages = null;
			itemPositions = null;
				itemPositions = new int[][] { { 0, 0 } };
				for(int i=0;i<24;i++){
					   tileMap[45+i%4][90+i/4]=0;
				}
			enemyPositions =null;
			enemyImages = null;
			enemyImages = new Image[5];
			for (int i = 0; i < enemyImages.length; i++) {
				enemyImages[i] = GameCanvas.loadImage("/sp/dt" + i + ".png");
			}
			enemyPositions = (new int[][] { { 162, 205 }, { 107, 262 },
					{ 282, 262 }, { 181, 286 }, { 84, 158 } });
			sprites = null;
			sprites = new Sprite[7];
			sprites[0] = new Sprite(0, 0, posY);
			sprites[1] = new Sprite(1, 1, itemPositions[0][1]);
			for (int i = 0; i < enemyImages.length; i++) {
				sprites[i + 2] = new Sprite(i + 2, i + 2, enemyPositions[i][1]);
			}
			break;
			
		// Stage 214 rebuilds map 14 as loadLevel does for cursor 53. Other cursors clear rows 16
		// to 19 and columns 45 to 48.
		case 214:
			loadMap(14);
			player.setAnimation(2, 0);
			direction = 4;
			posX = 96;
			posY = 288;
			scrollX = 0;
			scrollY = 0;
			roleImages = null;
			itemPositions = null;
			enemyImages = null;
			enemyPositions = null;
			if(game.cursor!=53){
			itemPositions =new int[][] { { 0, 0 } };
			for(int i=0;i<16;i++){
				tileMap[16+i%4][45+i/4]=0;
			}
			}else{
			roleImages = new Image[1];
			roleImages[0] = GameCanvas.loadImage("/role/role0.png");
			itemPositions = new int[][] { { 180, 64 } };
			}
			sprites = null;
			sprites = new Sprite[2]; 
			sprites[0] = new Sprite(0, 0, posY);
			sprites[1] = new Sprite(1, 1, itemPositions[0][1]);

			break;
			
		// An unlisted stageID still leaves mapHeader, tileMap and background null, and mapReady is
		// still set to true after the switch.
		default:
			break;
		}
		// A collection is requested after every case, including an unlisted id, before mapReady is
		// set back to true.
		System.gc();
		game.mapReady=true;
	
	}

	// returns true if the four tiles in the row just above the 4x4 block
	// at (posX, posY) all hold the given tile type
	private boolean hasRunAbove(int type)
	{
		// Example: posX 232 and posY 368 read row 91, columns 58 to 61, the same tiles update
		// checks before stepping up. All four tiles must equal type, unlike the paired tests in
		// handleKey, which allow gaps.
		boolean ret = false;
		// addressing the element of 2D Array [][]
		if ((tileMap[(posY / 4) - 1][posX / 4] == type)
				&& (tileMap[(posY / 4) - 1][posX / 4 + 1] == type)
				&& (tileMap[(posY / 4) - 1][posX / 4 + 2] == type)
				&& (tileMap[(posY / 4) - 1][posX / 4 + 3] == type))
			ret = true;
		return ret;
	}

	// returns true if the four tiles in the row just below the block
	// all hold the given tile type
	private boolean hasRunBelow(int type)
	{
		boolean ret = false;
		// Reads row posY / 4 + 4. The body covers rows posY / 4 to posY / 4 + 3, so for posY 24
		// the rows are 6 to 9 and row 10 is tested.
		if ((tileMap[(posY / 4) + 4][posX / 4] == type)
				&& (tileMap[(posY / 4) + 4][posX / 4 + 1] == type)
				&& (tileMap[(posY / 4) + 4][posX / 4 + 2] == type)
				&& (tileMap[(posY / 4) + 4][posX / 4 + 3] == type))
			ret = true;
		return ret;
	}

	// returns true if the four tiles in the column just left of the block
	// all hold the given tile type
	private boolean hasRunLeft(int type)
	{
		boolean ret = false;
		// Reads column posX / 4 - 1 across the body's four rows, so posX 8 tests column 1.
		if ((tileMap[posY / 4][posX / 4 - 1] == type)
				&& (tileMap[(posY / 4) + 1][posX / 4 - 1] == type)
				&& (tileMap[(posY / 4) + 2][posX / 4 - 1] == type)
				&& (tileMap[(posY / 4) + 3][posX / 4 - 1] == type))
			ret = true;
		return ret;
	}

	// returns true if the four tiles in the column just right of the block
	// all hold the given tile type
	private boolean hasRunRight(int type)
	{
		boolean ret = false;
		// Reads column posX / 4 + 4. posX 8 tests column 6, the first column right of the body's
		// columns 2 to 5.
		if ((tileMap[posY / 4][posX / 4 + 4] == type)
				&& (tileMap[(posY / 4) + 1][posX / 4 + 4] == type)
				&& (tileMap[(posY / 4) + 2][posX / 4 + 4] == type)
				&& (tileMap[(posY / 4) + 3][posX / 4 + 4] == type))
			ret = true;
		return ret;
	}
}
