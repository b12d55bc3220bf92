import javax.microedition.lcdui.Image;

/**
 * Holds the per-stage state for the current map: player position, scroll offset, item and enemy
 * images, their positions, and the Sprite list built from them.
 */
public final class GameController {

	private GameCanvas game;
	AnimPlayer player;
	int direction;
	private int posX;
	private int posY;
	private int scrollX;
	/**
	 * Stages 12 and 142 share map 2 and the two hy enemies. They differ only in start position,
	 * scroll and animation.
	 */
	private int scrollY;
	private Image[] roleImages;
	/**
	 * Each row is a coordinate pair. Index 1 is passed to Sprite the same way posY is for the
	 * player.
	 */
	private int itemPositions[][];
	private Image[] enemyImages;
	/**
	 * One row per enemy image, in the same order as enemyImages.
	 */
	private int enemyPositions[][];
	/**
	 * Index 0 is the player. The Sprite's first two arguments are always equal to the array slot.
	 */
	private Sprite sprites[];
	boolean dialogActive;
	private byte mapData[];
	private int tileMap[][];
	private Image background;

	/**
	 * Rebuilds all stage fields for stageID. Each case loads its map, places the player, sets the
	 * scroll offset and loads that stage's role and enemy images. Every shown case sets direction
	 * to 4.
	 */
	private void setStage(int stageID) {
		// ready2 stays false for the whole rebuild and is set back to true only after System.gc()
		// at the end, so it is false exactly while the stage fields are being replaced.
		game.ready2=false;
		// The old map, tile grid and background are released before loadMap runs, so the previous
		// stage's data can be collected before the new one is allocated.
		mapData=null;
		tileMap=null;
		background=null;
		switch (stageID) {
		// Map 4 with the single kt enemy is shared by stages 14, 64, 74, 84 and 94, each with its
		// own start position.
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
			// Slot 0 is always the player, keyed by posY. Stages with an itemPositions entry put
			// it in slot 1 and start enemies at slot 2; the others start enemies at slot 1. The
			// array length is 1, plus 1 if there is an item, plus the enemy count.
			sprites[0] = new Sprite(0, 0, posY);
			// Enemy rows are read by the enemyImages count, so enemyPositions must have at least
			// as many rows as enemyImages has entries.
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
			if(game.cursor!=51){
				// itemPositions is never left null here, because sprites[1] below reads
				// itemPositions[0][1]. In this branch that value is 0 and roleImages stays null.
				itemPositions = new int[][] { { 0, 0 } };
				for(int i=0;i<16;i++){
					// Clears a 4 by 4 block of tiles. i%4 steps the first index and i/4 the
					// second, so with i = 5 this writes tileMap[51][26], and the block covers
					// [50..53][25..28]. This needs loadMap to have rebuilt tileMap, since it was
					// set to null above.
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
			// Uses the second coordinate of the item entry, the same role posY plays for
			// sprites[0].
			sprites[1] = new Sprite(1, 1, itemPositions[0][1]);
			for (int i = 0; i < enemyImages.length; i++) {
				sprites[i + 2] = new Sprite(i + 2, i + 2, enemyPositions[i][1]);
			}
			break;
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

		// Stages 21, 31, 41, 51 and 121 use map 1 with the same five dt enemies and the same tile
		// block. Only 21 checks the cursor; the others always clear the tiles and never load a
		// role image.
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
				   // With 24 passes this clears 4 by 6 tiles, [45..48][90..95]. For example, i =
				   // 23 gives tileMap[48][95].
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
			// Stages without enemies or items get a single player sprite, and every other list is
			// null.
			sprites = null;
			sprites = new Sprite[1];
			sprites[0] = new Sprite(0, 0, posY);
			break;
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
					// Index 2 loads sl3 rather than sl2, so this stage has no sl2 image.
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
					// Index 0 comes from the ct set, and indices 1 and 2 map to sf0 and sf1
					// through i - 1.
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
			// In this stage the tiles are cleared when cursor equals 51, and role2 is loaded for
			// every other value. Stage 13 tests the same value the other way round.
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
					// The sl files are numbered by the array index, so this stage loads sl2 and
					// sl3 after da0 and da1.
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
			// This stage builds only the player and item sprites, with no enemy loop.
			sprites = null;
			sprites = new Sprite[2]; 
			sprites[0] = new Sprite(0, 0, posY);
			sprites[1] = new Sprite(1, 1, itemPositions[0][1]);

			break;
			
		// An unlisted stageID still leaves mapData, tileMap and background null, and ready2 is
		// still set to true after the switch.
		default:
			break;
		}
		// Runs after every reference from the previous stage has been overwritten, so the
		// collector can reclaim the old images and arrays.
		System.gc();
		game.ready2=true;
	
	}
	
}
