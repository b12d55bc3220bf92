import javax.microedition.lcdui.Image;

public final class GameController {
	private GameCanvas game;

	private AnimData animData; // 動畫資料

	private Image[] tileImages;
	AnimPlayer player;
	int direction;
	private int posX;
	private int posY;
	private int scrollX;
	private int scrollY;
	private int[][] enemyPositions;
    private Sprite[] sprites;
	boolean dialogActive;
	private String[] animNames;

	private int timerMinutes;
	private int timerSeconds;
	private int frameCount;
	private int mapWidth;
	private int mapHeight;
    private int[][] tileMap;
	private int mapId;


	public final void update() {
		// While a dialog is shown there is no movement, no sprite sorting and no countdown.
		if (dialogActive) {
			return;
		}
		switch (direction) {
		case 0: // 上
			// Positions are in pixels and each map cell is 4 pixels, so the character covers a 4x4
			// block of cells. A move needs the whole row or column just past that block to be 0.
			// The row or column checked must exist in tileMap, or the index throws.
			if (tileMap[(posY / 4) - 1][posX / 4] == 0 //檢測是否可以行走該座標　0=可以
					&& tileMap[(posY / 4) - 1][(posX / 4) + 1] == 0 //前方邊緣的四格都必須是0
					&& tileMap[(posY / 4) - 1][(posX / 4) + 2] == 0
					&& tileMap[(posY / 4) - 1][(posX / 4) + 3] == 0) {
				//成功 移動角色與鏡頭
				posY -= 4;
				// mapHeight << 2 is the map height in pixels. For example, 100 cells give 400, so
				// the camera only moves up while posY is below 240 and scrollY is above 0.
				if (scrollY > 0 && posY < ((this.mapHeight << 2) - 160)) {
					scrollY -= 4;
				}
			}

			if (mapId == 1) {
			//第1張地圖
				if (testUp(3)) {
					if (game.cursor == 50) {
						animNames = new String[1];
						animNames[0] = "{時璃}主人！請不要亂跑哦~";
						// animNames was just made with length 1, so this line needs game.lineIndex
						// to be 0. It strips the {speaker} prefix and stores the name in
						// game.currentText.
						this.animNames[this.game.lineIndex] = parseSpeakerName(animNames[this.game.lineIndex]);
						dialogActive = true;
					} else this.setStage(14);
					this.player.play(2, 0);
					// 4 matches no case, so later updates stop moving the character until
					// direction is set to 0 to 3 again.
					this.direction = 4;
				} else if (testUp(2)) {
					if (game.cursor == 50) {
						animNames = new String[1];
						animNames[0] = "{時璃}主人！請不要亂跑哦~";
						this.animNames[this.game.lineIndex] = parseSpeakerName(animNames[this.game.lineIndex]);
						dialogActive = true;
					} else this.setStage(13);
					this.player.play(2, 0);
					this.direction = 4;
				}
			} else if (mapId == 2) {
				if (testUp(2)) {
					this.setStage(21);
				}
			} else if(mapId == 4){ if (testUp(5)) { setStage(47);
			} else if (testUp(6)) {setStage(49);}
			}  else if(mapId == 8){ if (testUp(2)) { setStage(84);}
			} else if(mapId == 14){ if (testUp(2)) { setStage(142);}
			}
			break;
		case 1: // 下
			if (tileMap[(posY / 4) + 4][posX / 4] == 0
					&& tileMap[(posY / 4) + 4][(posX / 4) + 1] == 0
					&& tileMap[(posY / 4) + 4][(posX / 4) + 2] == 0
					&& tileMap[(posY / 4) + 4][(posX / 4) + 3] == 0) {
				posY += 4;
				// For example, with 100 cells, scrollY can reach 80 at most, and only after posY
				// passes 160.
				if (posY > 160 && scrollY < ((this.mapHeight << 2) - 320)) {
					scrollY += 4;
				}
			}
			if (mapId == 1) { if (testDown(6)) {setStage(12);}
			} else if(mapId == 3){ if (testDown(2)) {setStage(31);}
			} else if(mapId == 4){ if (testDown(2)) { setStage(41);
			} else if (testDown(4)) {setStage(48);}
			} else if(mapId == 5){ if (testDown(4)) {setStage(51);}
			} else if(mapId == 7){ if (testDown(2)) {setStage(74);}
			} else if(mapId == 9){ if (testDown(2)) {setStage(94);}
			} else if(mapId == 12){ if (testDown(2)) {setStage(121);}
			} else if(mapId == 14){ if (testDown(2)) {setStage(142);}}
			
			break;
		case 2: // 左
			if (tileMap[posY / 4][(posX / 4) - 1] == 0
					&& tileMap[(posY / 4) + 1][(posX / 4) - 1] == 0
					&& tileMap[(posY / 4) + 2][(posX / 4) - 1] == 0
					&& tileMap[(posY / 4) + 3][(posX / 4) - 1] == 0) {
				posX -= 4;
				if (scrollX > 0 && posX < ((this.mapWidth << 2) - 120)) {
					scrollX -= 4;
				}
			}

			if (mapId == 1) { if (testLeft(4)) {
					if (game.cursor == 50) {
						animNames = new String[1];
						animNames[0] = "{時璃}主人！請不要亂跑哦~";
						this.animNames[this.game.lineIndex] = parseSpeakerName(animNames[this.game.lineIndex]);
						dialogActive = true;
						this.player.play(4, 0);
						this.direction = 4;
					} else setStage(112);
				}
			} else if(mapId == 2){ if (testLeft(3)) {
					if (game.cursor != 50 && game.cursor != 51 && game.cursor != 52) { setStage(214);
					} else {animNames = new String[1];
						animNames[0] = "{夏月}應該不在這邊吧。。。。";
						this.animNames[this.game.lineIndex] = parseSpeakerName(animNames[this.game.lineIndex]);
						dialogActive = true;
						this.player.play(4, 0);
						this.direction = 4;
					}
				}
			} else if(mapId == 6){ if (testLeft(2)) {setStage(64);}
			} else if(mapId == 4){ if (testLeft(7)) { setStage(410);}
			} else if(mapId == 11){ if (testLeft(2)) {setStage(115);}
			} else if(mapId == 5){ if (testLeft(3)) {
					if (game.cursor == 51) { animNames = new String[1];
						animNames[0] = "門被鎖上了。。。。。。";						this.animNames[this.game.lineIndex] = parseSpeakerName(animNames[this.game.lineIndex]);
						dialogActive = true;
						this.player.play(4, 0);
						this.direction = 4;
					} else setStage(513);
				}
			} else if(mapId == 14){ if (testLeft(2)) {setStage(142);}
			} else if(mapId == 15){ if (testLeft(2)) {setStage(1512);
			}
			}
			break;
		case 3: // 右
			if (tileMap[posY / 4][(posX / 4) + 4] == 0
					&& tileMap[(posY / 4) + 1][(posX / 4) + 4] == 0
					&& tileMap[(posY / 4) + 2][(posX / 4) + 4] == 0
					&& tileMap[(posY / 4) + 3][(posX / 4) + 4] == 0) {
				posX += 4;
				if (posX > 120 && scrollX < ((this.mapWidth << 2) - 240)) {
					scrollX += 4;
				}
			}
			if (mapId == 1) { if (testRight(5)) {
					if (game.cursor == 50) {
						animNames = new String[1];
						animNames[0] = "{時璃}主人！請不要亂跑哦~";
						this.animNames[this.game.lineIndex] = parseSpeakerName(animNames[this.game.lineIndex]);
						dialogActive = true;
						this.player.play(6, 0);
						this.direction = 4;
					} else setStage(15);
				}
			} else if(mapId == 4){ if (testRight(3)) {setStage(46);}
			} else if(mapId == 10){ if(testRight(2)) {setStage(104);}
			} else if(mapId == 5){ if(testRight(2)) {setStage(511);}
			} else if(mapId == 12){ if(testRight(3)) {
					if (game.cursor == 51 || game.cursor == 52 || game.cursor == 53) {animNames = new String[1];
						animNames[0] = "門被鎖上了。。。。。。";
						this.animNames[this.game.lineIndex] = parseSpeakerName(animNames[this.game.lineIndex]);
						dialogActive = true;
						this.player.play(6, 0);
						this.direction = 4;
					} else setStage(1215);
				}
			} else if(mapId == 13){ if(testRight(2)) {setStage(135); }
			} else if(mapId == 14){ if(testRight(2)){setStage(142);
			}
			}
			break;
		}
	      if (this.sprites != null) {
	            int i;
	            for (i = 0; i < this.sprites.length; i++) {
	                // Only the first inactive sprite takes the character's posY as its sort key,
	                // because of the break.
	                if (this.sprites[i].active == 0) {
	                    this.sprites[i].sortY = this.posY;
	                    break;
	                }
	            }
	            // This is a full bubble sort, ascending by sortY, and every entry in sprites must
	            // be non-null.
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
		
		// The countdown pauses while either this dialog or the canvas dialog is open.
		if (GameCanvas.dialogOpen || dialogActive) {
			return;
		}
		// 倒數計時: 每20幀減一秒
		this.frameCount++;

		if (this.frameCount == 20) {
			this.frameCount = 0;

			this.timerSeconds--;

			if (this.timerSeconds == -1) {
				this.timerSeconds = 59;
				this.timerMinutes--;
			}

			// This fires only on the exact step to 0:00. Cursor 53 maps to 104, not 103, and
			// values outside 50 to 55 are left unchanged.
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

	private String parseSpeakerName(String text) {
		// This is cleared first, so text with no speaker leaves currentText null.
		this.game.currentText = null;
		System.out.println("FString == " + text);
		System.out.println("BString == " + text);
		String result = text;

		// With no "{", start is 0. A "}" must come after start, or nothing is split. For example,
		// "{AB}hi" gives start 1, end 3, name "AB" and result "hi".
		final int start = text.indexOf("{") + 1;
		final int end = text.indexOf("}");

		if (end > start) {
			this.game.currentText = GameCanvas.substringRange(text, start, end);
			result = text.substring(end + 1, text.length());
		}
		return result;
	}
}
