import java.io.DataInputStream;
import javax.microedition.lcdui.Image;

public final class GameController {

    private GameCanvas game;

    private AnimData animData;

    private Image[] tileImages;
    AnimPlayer player;
    /**
     * Values 0 to 3 request a pose in applyPose. 4 means no pose is pending.
     */
    int direction;

    private int posX; // role position X
    private int posY; // role position Y

    // scroll offsets
    private int scrollX;
    private int scrollY;

    // role
    private Image[] roleImages;
    /**
     * Each entry is {x, y}. Only the y value is passed to the sprites.
     */
    private int[][] itemPositions;

    // enemy
    private Image[] enemyImages;
    /**
     * Each entry is {x, y}, one per enemy image, in the same order as enemyImages.
     */
    private int[][] enemyPositions;

    // sprites, each created with its y coordinate
    private Sprite[] sprites;

    boolean dialogActive;

    // right  panel background
    private Image background2;

    private String[] animNames;

    private int[] counters;

    private Image[] digitImages;

    private int frameCount;
    // camera
    private int cameraX;
    private int cameraY;
    // map width and height
    private int mapWidth;
    private int mapHeight;
    private int lineOffset; // length of the header bytes at the start of the map file

    private byte[] mapData; // header bytes read from the map file

    /**
     * Tile indices of the map, read row by row
     */
    private int[][] tileMap;

    private Image background; // large map background

    private int mapId; // map number

    static {
        new LruCache(140);
    }

    public GameController(GameCanvas game) {
        this.game = game;
    }

    /**
     * initializes the RPG stage. In each stage, put all initialization work to the here
     */
    public final void loadLevel() {
        frameCount = 5;
        cameraX = 0;
        cameraY = 0;

        // Twelve images, t0.png to t11.png.
        digitImages = new Image[12];
        for (int i = 0; i < digitImages.length; i++) {
            // load number
            digitImages[i] = GameCanvas.loadImage("/map/t" + String.valueOf(i) + ".png");

        }
        // right  panel background
        background2 = GameCanvas.loadImage("/dia/r_back.png");

        // This must run before the stage branch, because every branch calls player.setAnim and
        // player is created here.
        loadAnimation();

        // Cursor values 50 to 55 pick the stage and map number (50→1, 51→3, 52→13, 53→14, 54→15,
        // 55→6). Any other value leaves all stage fields as they were.
        if (game.cursor == 50) {

            // The counter count depends on the stage: 2, 3 or 4.
            counters = new int[2];
            loadMap(1);
            player.setAnim(2, 0);
            direction = 4;
            posX = 232;
            posY = 368;
            System.out.println("xy_x=" + posX);
            System.out.println("xy_y=" + posY);
            scrollX = 112;
            scrollY = 76;
            roleImages = new Image[1];
            roleImages[0] = GameCanvas.loadImage("/role/role2.png");
            itemPositions = new int[][]{
                        {360, 180}

                    };

            enemyImages = new Image[5];
            for (int i = 0; i < enemyImages.length; i++) {
                enemyImages[i] = GameCanvas.loadImage("/sp/dt" + String.valueOf(i) + ".png");
            }
            enemyPositions = new int[][]{
                        {162, 205},
                        {107, 262},
                        {282, 262},
                        {181, 286},
                        {84, 158}
                    };

            // The array length is 2 plus the enemy count (7 = 2 + 5). Slot 0 is the role, slot 1
            // the item and slot 2+i enemy i, so adding an enemy needs a larger array.
            sprites = new Sprite[7];
            sprites[0] = new Sprite(0, 0, posY);
            sprites[1] = new Sprite(1, 1, itemPositions[0][1]);
            for (int i = 0; i < enemyImages.length; i++) {
                sprites[2 + i] = new Sprite(i + 2, 2 + i, enemyPositions[i][1]);
            }

        } else if (game.cursor == 51) {

            counters = new int[3];
            loadMap(3);
            player.setAnim(2, 0);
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

            enemyImages = new Image[4];
            for (int i = 0; i < enemyImages.length; i++) {
                enemyImages[i] = GameCanvas.loadImage("/sp/ck" + String.valueOf(i) + ".png");
            }
            enemyPositions = new int[][]{
                        {14, 175},
                        {9, 231},
                        {178, 210},
                        {155, 268}

                    };

            sprites = new Sprite[6];
            sprites[0] = new Sprite(0, 0, posY);
            sprites[1] = new Sprite(1, 1, itemPositions[0][1]);
            for (int i = 0; i < enemyImages.length; i++) {
                sprites[2 + i] = new Sprite(i + 2, 2 + i, enemyPositions[i][1]);
            }

        } else if (game.cursor == 52) {

            counters = new int[4];
            loadMap(13);
            player.setAnim(4, 0);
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

            enemyImages = new Image[2];
            for (int i = 0; i < enemyImages.length; i++) {
                enemyImages[i] = GameCanvas.loadImage("/sp/cf" + String.valueOf(i) + ".png");
            }
            enemyPositions = new int[][]{
                        {13, 261},
                        {180, 246},
                    };

            sprites = new Sprite[4];
            sprites[0] = new Sprite(0, 0, posY);
            sprites[1] = new Sprite(1, 1, itemPositions[0][1]);
            for (int i = 0; i < enemyImages.length; i++) {
                sprites[2 + i] = new Sprite(i + 2, 2 + i, enemyPositions[i][1]);
            }

        } else if (game.cursor == 53) {

            counters = new int[4];
            loadMap(14);
            player.setAnim(2, 0);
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

            sprites = new Sprite[2];
            sprites[0] = new Sprite(0, 0, posY);
            sprites[1] = new Sprite(1, 1, itemPositions[0][1]);

        } else if (game.cursor == 54) {

            counters = new int[4];
            loadMap(15);
            player.setAnim(6, 0);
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
                // Enemy 0 uses ct0.png and enemies 1 and 2 use sf0.png and sf1.png, hence i - 1.
                if (i == 0) {
                    enemyImages[i] = GameCanvas.loadImage("/sp/ct0.png");
                } else {
                    enemyImages[i] = GameCanvas.loadImage("/sp/sf" + String.valueOf(i - 1) + ".png");
                }


            }
            enemyPositions = new int[][]{
                        {96, 153},
                        {62, 164},
                        {11, 284}
                    };
            sprites = new Sprite[5];
            sprites[0] = new Sprite(0, 0, posY);
            sprites[1] = new Sprite(1, 1, itemPositions[0][1]);
            for (int i = 0; i < enemyImages.length; i++) {
                sprites[2 + i] = new Sprite(i + 2, 2 + i, enemyPositions[i][1]);
            }

        } else if (game.cursor == 55) {

            counters = new int[4];
            loadMap(6);
            player.setAnim(6, 0);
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

            // This stage has only the role sprite. The role, item and enemy arrays stay null.
            sprites = new Sprite[1];
            sprites[0] = new Sprite(0, 0, posY);


        }
    }

////////////////////////////////////////////////////////
    /**
     * Reads the animation file xy.ani and creates the animation player
     */
    private void loadAnimation() {
        DataInputStream myfile;
        byte[] temp = new byte[3];

        game.dialogScene = new Scene('f', 30);
        animData = new AnimData();
        myfile = game.dialogScene.openStream("xy.ani");
        //先读取三个字节
        try {
            myfile.read(temp);

            // the number of image names
            animData.nameCount = myfile.readShort();

            animData.names = new String[animData.nameCount];

            for (int i = 0; i < animData.nameCount; i++) {
                // one length byte, then the name bytes

                byte length = myfile.readByte();
                // The length byte is signed, so a name can hold at most 127 bytes.
                byte[] temp1 = new byte[length];
                myfile.read(temp1);
                animData.names[i] = new String(temp1);
            }

            // The number of shape template
            animData.entryCount = myfile.readShort();
            animData.entries = new int[animData.entryCount][5];

            for (int i = 0; i < animData.entryCount; i++) {
                // Each entry is five bytes masked to unsigned values 0 to 255.
                animData.entries[i][0] = myfile.readByte() & 0xff;
                animData.entries[i][1] = myfile.readByte() & 0xff;
                animData.entries[i][2] = myfile.readByte() & 0xff;
                animData.entries[i][3] = myfile.readByte() & 0xff;
                animData.entries[i][4] = myfile.readByte() & 0xff;
            }

            // frame template number
            animData.groupCount = myfile.readShort();
            animData.groupSizes = new int[animData.groupCount];
            // each frame includes the number of parts
            animData.groups = new int[animData.groupCount][][];
            for (int i = 0; i < animData.groupCount; i++) {
                //Read the number of parts first
                animData.groupSizes[i] = myfile.readShort();
                animData.groups[i] = new int[animData.groupSizes[i]][3];
                for (int j = 0; j < animData.groupSizes[i]; j++) {
                    //Part serial number, offset x, offset y
                    animData.groups[i][j][0] = myfile.readShort();
                    animData.groups[i][j][1] = myfile.readShort();
                    animData.groups[i][j][2] = myfile.readShort();
                }
            }

            //  animation action number
            animData.indexCount = myfile.readShort();
            animData.indexLengths = new int[animData.indexCount];
            animData.indices = new int[animData.indexCount][];

            for (int i = 0; i < animData.indexCount; i++) {
                //每一动作所包含帧数

                animData.indexLengths[i] = myfile.readByte() & 0xff;
                animData.indices[i] = new int[animData.indexLengths[i]];

                for (int j = 0; j < animData.indexLengths[i]; j++) {
                    //每一动作所包含帧序号
                    animData.indices[i][j] = myfile.readByte() & 0xff;
                }
            }

            myfile.close();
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

        // From here on only the animation player refers to the images and data, so these fields
        // are cleared before the garbage collection request.
        tileImages = null;
        animData = null;
        game.dialogScene.close();
        game.dialogScene = null;
        System.gc();
    }

    /**
     * load the specified map
     */
    private void loadMap(int temp) {
        mapId = temp;
        DataInputStream map;


        game.hintScene = new Scene('m', 30);
        try {

            // For map 1 this opens "1.m".
            map = game.hintScene.openStream(String.valueOf(temp) + ".m");

            //read map information

            lineOffset = map.readByte();
            mapData = new byte[lineOffset];

            map.read(mapData);
            // Width and height are signed bytes, so a map is at most 127 tiles per side.
            mapWidth = map.readByte();
            mapHeight = map.readByte();
            System.out.println("w" + mapWidth + ",h" + mapHeight);

            // Indexed as tileMap[row][column]. Each tile is an unsigned byte from 0 to 255.
            tileMap = new int[mapHeight][mapWidth];
            for (int i = 0; i < mapHeight; i++) {
                for (int j = 0; j < mapWidth; j++) {
                    tileMap[i][j] = 0xff & map.readByte();
                }
            }

            // close the map file and reclaim memory
            game.hintScene.close();
            game.hintScene = null;
            System.gc();

        } catch (Exception e) {
            System.out.println("map");
        }

        // This is outside the try, so the background is loaded even if reading the map file
        // failed. For map 1 it is "/map/1map.png".
        background = GameCanvas.loadImage("/map/" + String.valueOf(temp) + "map.png");

    }

    final public void release() {

        digitImages = null;
        player = null;

        mapData = null;
        tileMap = null;
        background = null;

        // role
        roleImages = null;

        // enemy
        enemyImages = null;

        // the background of the right dialog box
        background2 = null;

        // This also drops the canvas background, not only this controller's images.
        game.nBackground = null;
        itemPositions = null;

        enemyPositions = null;
        sprites = null;
        counters = null;

        // This is called after every reference is dropped, so the images can be reclaimed.
        System.gc();
    }

    public final void applyPose() {

        // Directions 0, 1, 2 and 3 select animations 2, 0, 4 and 6.
        switch (direction) {
            case 0:
                player.setAnim(2, 0);
                break;
            case 1:
                player.setAnim(0, 0);
                break;
            case 2:
                player.setAnim(4, 0);
                break;
            case 3:
                player.setAnim(6, 0);
                break;
            default:
                break;
        }
        // Direction 4 matches no case, so a pose is applied once and later calls change nothing
        // until direction is set to 0 to 3 again.
        direction = 4;
    }

}
