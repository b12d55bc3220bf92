import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

/**
 * Key handling for the map screen, the pause menu and its help pager. Story progress is tracked by
 * game.cursor plus the counters array. Each interaction on a map moves counters[0..3] one step
 * forward, and advanceState is called once a chain for the current cursor is complete.
 */
public final class GameController {

    /**
     * Canvas whose cursor, lineIndex, text-paging fields and menu state this controller reads and
     * writes on every key.
     */
    private GameCanvas game;

    private AnimData animData;

    private Image[] tileImages;

    /**
     * Its animation value decides which item check applies when key 5 is pressed: 2 uses hasItem,
     * and 0, 4 and 6 use the matching hasItemInState methods.
     */
    AnimPlayer player;
    /**
     * Set from the last direction key: 0, 1, 2, 3 for keys 2, 8, 4, 6 in that order.
     */
    int direction;

    /**
     * Kept in units where one tileMap cell spans 4, so posX / 4 and posY / 4 give the player's
     * column and row.
     */
    private int posX, posY;
    private int scrollX, scrollY;

    private Image[] roleImages;

    private int[][] itemPositions;
    private int[][] enemyPositions;

    private Sprite[] sprites;

    /**
     * True while a dialogue is on screen. Key 5 then pages through animNames, and direction keys
     * and key 6 are ignored until the last line is closed.
     */
    boolean dialogActive;
    /**
     * Lines of the current dialogue. It is non-null whenever dialogActive is true, and is set back
     * to null when the last line is closed.
     */
    private String[] animNames;
    /**
     * Story progress flags read by index 0 to 3, so the array needs at least four entries.
     * counters[0] steps through a sequence per cursor, while counters[1], [2] and [3] hold 0 or 1.
     */
    private int[] counters;

    private int mapWidth, mapHeight;
    private int lineOffset;
    private byte[] mapData;

    /**
     * Indexed [row][column]. Interaction checks read the row above the player across four columns.
     */
    private int[][] tileMap;

    private Image background;
    /**
     * Chooses the interaction block for key 5. Id 1 has its own block in the final else, and ids
     * with no branch ignore the key.
     */
    private int mapId;

    /**
     * Three modes are handled. When GameCanvas.dialogOpen is set, keys drive the pause menu, or
     * the help pager when one exists. When a dialogue is active, key 5 pages it. Otherwise keys
     * move the player, interact, or open the menu.
     */
    public final void handleKey(int key) {
        // GameCanvas.dialogOpen is static, so the menu mode is shared through the canvas class
        // rather than held per controller.
        if (!GameCanvas.dialogOpen) {
            if (!dialogActive) {
                // Each action accepts both a keypad code and a small code: 1 to 4 for directions
                // and 5 for the action key. Code 6 opens the menu, and code 7 closes the menu or
                // the help pager.
                if (key == Canvas.KEY_NUM2 || key == 1) {
                    // Direction keys set odd animations 3, 1, 5 and 7. The interaction checks
                    // below test the even values 2, 0, 4 and 6.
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
                        // animNames, converts the line at game.lineIndex with parseSpeakerName,
                        // then sets dialogActive. If no condition matches, neither field is
                        // touched and the key does nothing.
                        if (mapId == 3) {
                            // The animation 2 branch is the only one with the cursor-51 opening
                            // step. The branches for 0, 4 and 6 repeat the cursor 52 and 53 steps
                            // using their own item checks.
                            if (player.animation == 2) {
                                // If none of the six item checks pass, only hasItem(7) at cursor
                                // 51 produces a dialogue. Any other case shows nothing.
                                if (!hasItem(3) && !hasItem(4) && !hasItem(5) && !hasItem(6) && !hasItem(9) && !hasItem(10)) {
                                    if (hasItem(7) && game.cursor == 51) {
                                        // The first visit moves counters[0] to 1, which mapId 11
                                        // requires before its step can run. Later visits show the
                                        // single repeat line and leave the counters alone.
                                        if (counters[0] != 1) {
                                            animNames = new String[]{"{\u590f\u6708}\u9019\u756b\u770b\u8d77\u4f86\u602a\u602a\u7684\uff0c\u6703\u4e0d\u6703\u6709\u4ec0\u9ebc\u6a5f\u95dc\u90a3\uff01\uff01",
                                                "\u590f\u6708\u628a\u756b\u6380\u958b\uff0c\u767c\u73fe\u756b\u7684\u5f8c\u9762\u6709\u4e00\u500b\u6697\u683c\u3002\u88cf\u9762\u6709\u500b\u4e0a\u4e86\u9396\u7684\u76d2\u5b50\u3002",
                                                "{\u590f\u6708}\u6069\uff0c\u6771\u897f\u61c9\u8a72\u5c31\u5728\u9019\u88cf\u4e86\u5427\uff01\uff01\u53ef\u662f\u9019\u76d2\u5b50\u8981\u600e\u9ebc\u6253\u958b\u90a3\uff01\uff01\u5be6\u5728\u4e0d\u884c\u6211\u5c31\u627e\u628a\u5200\u628a\u9019\u76d2\u5b50\u64ac\u958b\uff01\u5c0d\uff0c\u5148\u53bb\u9910\u5ef3\u627e\u628a\u5200\u8a66\u8a66\u3002"};
                                            counters[0] = 1;
                                        } else {
                                            animNames = new String[]{"\u6697\u683c\u88cf\u4ec0\u9ebc\u90fd\u6c92\u6709\u4e86\u3002"};
                                        }
                                        // Only the line about to be shown is converted. Each later
                                        // line is converted when it becomes current.
                                        // game.lineIndex is 0 here because closing the previous
                                        // dialogue reset it.
                                        animNames[game.lineIndex] = parseSpeakerName(animNames[game.lineIndex]);
                                        dialogActive = true;
                                    }
                                } else {
                                    // The generic line is assigned first, and any matching branch
                                    // below replaces it. If no branch matches, the generic line is
                                    // shown, so animNames is never null when line 103 runs.
                                    animNames = new String[]{"{\u590f\u6708}\u9019\u88cf\u61c9\u8a72\u6c92\u6709\u4ec0\u9ebc\u6211\u9700\u8981\u7684\u6771\u897f\uff0c\u9084\u662f\u8d95\u5feb\u627e\u6771\u897f\u8981\u7dca\uff01"};
                                    if (game.cursor == 52) {
                                        // Runs once. It needs counters[0] == 2, which the mapId 13
                                        // hint sets, and counters[1] still 0. Setting counters[1]
                                        // and counters[2] to 1 lets the mapId 13 tile check set
                                        // counters[3] and finish cursor 52.
                                        if (hasItem(3) && counters[0] == 2 && counters[1] == 0) {
                                            animNames = null;
                                            animNames = new String[]{"{\u590f\u6708}\u54ce\uff0c\u9019\u4e9b\u76d2\u5b50\u4e0b\u9762\u597d\u50cf\u6709\u4ec0\u9ebc\u6771\u897f\u554a\uff01\uff01\u53ef\u662f\u58d3\u7684\u9019\u9ebc\u7262\uff01\uff01\u770b\u4f86\u8981\u628a\u9019\u4e9b\u76d2\u5b50\u534a\u958b\u624d\u53ef\u4ee5\u4e86\uff01\uff01", "\u534a\u500b\u5c0f\u6642\u4ee5\u5f8c\u3002", "{\u590f\u6708}\u4e5f\u6c92\u4ec0\u9ebc\u65b0\u9bae\u7684\u55ce\uff01\u4e0d\u5c31\u662f\u500b\u6a23\u5b50\u597d\u770b\u9ede\u7684\u7bb1\u5b50\u55ce\uff01\uff01\u54ce\u5440\u9019\u7bb1\u5b50\u9084\u5e36\u9396\u90a3\uff01\uff01\u9019\u4e0d\u662f\u73a9\u4eba\u55ce\uff01\uff01\u6211\u5feb\u760b\u4e86\uff01\uff01\u6298\u9a30\u4e86\u534a\u500b\u5c0f\u6642\u5c31\u627e\u5230\u500b\u7834\u76d2\u5b50\uff0c\u9084\u6253\u4e0d\u958b\uff01\uff01", "{\u590f\u6708}\u54ce\uff0c\u9019\u9084\u6709\u500b\u5c0f\u888b\uff0c\u597d\u50cf\u662f\u500b\u662f\u628a\u9470\u5319\uff01\uff01\u9019\u662f\u5e79\u5565\u7528\u7684\uff01\uff01\u660e\u986f\u4e0d\u662f\u9019\u7bb1\u5b50\u7684\u9470\u5319\u554a\uff01\u9084\u662f\u5148\u56de\u53bb\u554f\u554f\u5a23\u611b\u5427\uff01"};
                                            counters[1] = 1;
                                            counters[2] = 1;
                                        }
                                    } else if (game.cursor == 53) {
                                        // When hasItem(5) is true, the hasItem(4) step below is
                                        // never reached, even at counters[0] == 4.
                                        if (hasItem(5)) {
                                            // Step 1 or 2 moves to 2, so reaching this at 2
                                            // replays the same lines with no change. Step 2 is
                                            // what mapId 14 waits for.
                                            if (counters[0] == 1 || counters[0] == 2) {
                                                animNames = null;
                                                animNames = new String[]{"{\u590f\u6708}\u5176\u4ed6\u7684\u5730\u65b9\u4e5f\u6c92\u6709\u4ec0\u9ebc\u5947\u602a\u7684\uff0c\u5c31\u662f\u9019\u7bb1\u5b50\u4e00\u76f4\u88ab\u91d8\u6b7b\u7684\uff0c\u770b\u4f86\u6771\u897f\u5c31\u5728\u9019\u88cf\u4e86\uff01\uff01\u5f97\u627e\u500b\u6771\u897f\u628a\u9019\u500b\u7bb1\u5b50\u6253\u958b\u624d\u53ef\u4ee5\u554a\u3002",
                                                    "{\u590f\u6708}\u9084\u662f\u5148\u53bb\u554f\u554f\u6c34\u7dd2\u5427\uff0c\u770b\u4f86\u9019\u4e9b\u5973\u50d5\u88cf\u5c31\u4ed6\u80fd\u5e6b\u4e0a\u6211\u3002"};
                                                counters[0] = 2;
                                            } else if (counters[0] == 5) {
                                                animNames = null;
                                                animNames = new String[]{"{\u590f\u6708}\u53ef\u60e1\u7684\u76d2\u5b50\u842c\u60e1\u7684\u91d8\u5b50\uff0c\u8b93\u6211\u590f\u6708\u5927\u795e\u4f86\u5be9\u5224\u4f60\u5011\u5427\uff01\uff01", "\u590f\u6708\u4f7f\u7528\u9318\u5b50\u548c\u92f8\u689d\u82b1\u4e86\u534a\u5929\u7d42\u65bc\u6253\u958b\u4e86\u7bb1\u5b50\u3002"};
                                                // Step 6 is what the mapId 14 tile check waits for
                                                // to call advanceState.
                                                counters[0] = 6;
                                            }
                                        } else if (hasItem(4) && counters[0] == 4) {
                                            animNames = null;
                                            animNames = new String[]{"{\u590f\u6708}\u539f\u4f86\u5de5\u5177\u90fd\u5728\u9019\u88cf\u554a\uff0c\u5bb3\u5f97\u6211\u515c\u4e86\u9019\u9ebc\u4e00\u5927\u5708\uff0c\u4e0d\u904e\u4e5f\u597d\u5a23\u611b\u5c0f\u59d0\u548c\u6211\u7684\u95dc\u4fc2\u4e5f\u6709\u4e86\u8f49\u6a5f\u4e86\uff0c\u4e5f\u7b97\u662f\u597d\u4e8b\u5427\uff01\uff01OK\u62ff\u5230\u5de5\u5177\u4e86\uff0c\u8d95\u7dca\u958b\u5de5\u5427\uff01\uff01"};
                                            // Step 5 lets the hasItem(5) branch above move to 6 on
                                            // a later press.
                                            counters[0] = 5;
                                        }
                                    } else if (game.cursor == 54 && hasItem(6) && counters[0] == 4) {
                                        animNames = null;
                                        animNames = new String[]{"{\u590f\u6708}\u5c31\u662f\u9019\u500b\u6ac3\u5b50\u4e86\uff01\u9470\u5319\u548c\u9396\u5b54\u6b63\u597d\u914d\u5c0d\uff0c\u54c8\u54c8\uff0c\u9019\u6b21\u7e3d\u7b97\u6709\u53ef\u4ee5\u904e\u95dc\u4e86\uff01\uff01", "\u590f\u6708\u7528\u9470\u5319\u6253\u958b\u6ac3\u5b50\uff0c\u53d6\u51fa\u6ac3\u5b50\u88cf\u7684\u6771\u897f\u3002"};
                                        // For cursor 54, step 5 is what the mapId 15 tile check
                                        // waits for to call advanceState.
                                        counters[0] = 5;
                                    }
                                    animNames[game.lineIndex] = parseSpeakerName(animNames[game.lineIndex]);
                                    dialogActive = true;
                                }
                            } else if (player.animation == 0) {
                                // This branch repeats the animation 2 branch for the cursor 52 and
                                // 53 steps, with hasItemInStateZero in place of hasItem. It opens
                                // a dialogue only when one of the six checks passes.
                                if (hasItemInStateZero(3) || hasItemInStateZero(4) || hasItemInStateZero(5) || hasItemInStateZero(6) || hasItemInStateZero(9) || hasItemInStateZero(10)) {
                                    animNames = new String[]{"{\u590f\u6708}\u9019\u88cf\u61c9\u8a72\u6c92\u6709\u4ec0\u9ebc\u6211\u9700\u8981\u7684\u6771\u897f\uff0c\u9084\u662f\u8d95\u5feb\u627e\u6771\u897f\u8981\u7dca\uff01"};
                                    if (game.cursor == 52) {
                                        // Here counters[2] is set before counters[1]. Both end at
                                        // 1 before anything reads them, so the order has no
                                        // effect.
                                        if (hasItemInStateZero(3) && counters[0] == 2 && counters[1] == 0) {
                                            animNames = null;
                                            animNames = new String[]{"{\u590f\u6708}\u54ce\uff0c\u9019\u4e9b\u76d2\u5b50\u4e0b\u9762\u597d\u50cf\u6709\u4ec0\u9ebc\u6771\u897f\u554a\uff01\uff01\u53ef\u662f\u58d3\u7684\u9019\u9ebc\u7262\uff01\uff01\u770b\u4f86\u8981\u628a\u9019\u4e9b\u76d2\u5b50\u534a\u958b\u624d\u53ef\u4ee5\u4e86\uff01\uff01", "\u534a\u500b\u5c0f\u6642\u4ee5\u5f8c\u3002", "{\u590f\u6708}\u4e5f\u6c92\u4ec0\u9ebc\u65b0\u9bae\u7684\u55ce\uff01\u4e0d\u5c31\u662f\u500b\u6a23\u5b50\u597d\u770b\u9ede\u7684\u7bb1\u5b50\u55ce\uff01\uff01\u54ce\u5440\u9019\u7bb1\u5b50\u9084\u5e36\u9396\u90a3\uff01\uff01\u9019\u4e0d\u662f\u73a9\u4eba\u55ce\uff01\uff01\u6211\u5feb\u760b\u4e86\uff01\uff01\u6298\u9a30\u4e86\u534a\u500b\u5c0f\u6642\u5c31\u627e\u5230\u500b\u7834\u76d2\u5b50\uff0c\u9084\u6253\u4e0d\u958b\uff01\uff01", "{\u590f\u6708}\u54ce\uff0c\u9019\u9084\u6709\u500b\u5c0f\u888b\uff0c\u597d\u50cf\u662f\u500b\u662f\u628a\u9470\u5319\uff01\uff01\u9019\u662f\u5e79\u5565\u7528\u7684\uff01\uff01\u660e\u986f\u4e0d\u662f\u9019\u7bb1\u5b50\u7684\u9470\u5319\u554a\uff01\u9084\u662f\u5148\u56de\u53bb\u554f\u554f\u5a23\u611b\u5427\uff01"};
                                            counters[2] = 1;
                                            counters[1] = 1;
                                        }
                                    } else if (game.cursor == 53) {
                                        if (hasItemInStateZero(5)) {
                                            if (counters[0] == 1 || counters[0] == 2) {
                                                animNames = null;
                                                animNames = new String[]{"{\u590f\u6708}\u5176\u4ed6\u7684\u5730\u65b9\u4e5f\u6c92\u6709\u4ec0\u9ebc\u5947\u602a\u7684\uff0c\u5c31\u662f\u9019\u7bb1\u5b50\u4e00\u76f4\u88ab\u91d8\u6b7b\u7684\uff0c\u770b\u4f86\u6771\u897f\u5c31\u5728\u9019\u88cf\u4e86\uff01\uff01\u5f97\u627e\u500b\u6771\u897f\u628a\u9019\u500b\u7bb1\u5b50\u6253\u958b\u624d\u53ef\u4ee5\u554a\u3002",
                                                    "{\u590f\u6708}\u9084\u662f\u5148\u53bb\u554f\u554f\u6c34\u7dd2\u5427\uff0c\u770b\u4f86\u9019\u4e9b\u5973\u50d5\u88cf\u5c31\u4ed6\u80fd\u5e6b\u4e0a\u6211\u3002"};
                                                counters[0] = 2;
                                            } else if (counters[0] == 5) {
                                                animNames = null;
                                                animNames = new String[]{"{\u590f\u6708}\u53ef\u60e1\u7684\u76d2\u5b50\u842c\u60e1\u7684\u91d8\u5b50\uff0c\u8b93\u6211\u590f\u6708\u5927\u795e\u4f86\u5be9\u5224\u4f60\u5011\u5427\uff01\uff01", "\u590f\u6708\u4f7f\u7528\u9318\u5b50\u548c\u92f8\u689d\u82b1\u4e86\u534a\u5929\u7d42\u65bc\u6253\u958b\u4e86\u7bb1\u5b50\u3002"};
                                                counters[0] = 6;
                                            }
                                        } else if (hasItemInStateZero(4) && counters[0] == 4) {
                                            animNames = null;
                                            animNames = new String[]{"{\u590f\u6708}\u539f\u4f86\u5de5\u5177\u90fd\u5728\u9019\u88cf\u554a\uff0c\u5bb3\u5f97\u6211\u515c\u4e86\u9019\u9ebc\u4e00\u5927\u5708\uff0c\u4e0d\u904e\u4e5f\u597d\u5a23\u611b\u5c0f\u59d0\u548c\u6211\u7684\u95dc\u4fc2\u4e5f\u6709\u4e86\u8f49\u6a5f\u4e86\uff0c\u4e5f\u7b97\u662f\u597d\u4e8b\u5427\uff01\uff01OK\u62ff\u5230\u5de5\u5177\u4e86\uff0c\u8d95\u7dca\u958b\u5de5\u5427\uff01\uff01"};
                                            counters[0] = 5;
                                        }
                                    }
                                    animNames[game.lineIndex] = parseSpeakerName(animNames[game.lineIndex]);
                                    dialogActive = true;
                                }
                            } else if (player.animation == 4) {
                                // Same steps as the animation 0 branch, using hasItemInStateFour.
                                if (hasItemInStateFour(3) || hasItemInStateFour(4) || hasItemInStateFour(5) || hasItemInStateFour(6) || hasItemInStateFour(9) || hasItemInStateFour(10)) {
                                    animNames = new String[]{"{\u590f\u6708}\u9019\u88cf\u61c9\u8a72\u6c92\u6709\u4ec0\u9ebc\u6211\u9700\u8981\u7684\u6771\u897f\uff0c\u9084\u662f\u8d95\u5feb\u627e\u6771\u897f\u8981\u7dca\uff01"};
                                    if (game.cursor == 52) {
                                        if (hasItemInStateFour(3) && counters[0] == 2 && counters[1] == 0) {
                                            animNames = null;
                                            animNames = new String[]{"{\u590f\u6708}\u54ce\uff0c\u9019\u4e9b\u76d2\u5b50\u4e0b\u9762\u597d\u50cf\u6709\u4ec0\u9ebc\u6771\u897f\u554a\uff01\uff01\u53ef\u662f\u58d3\u7684\u9019\u9ebc\u7262\uff01\uff01\u770b\u4f86\u8981\u628a\u9019\u4e9b\u76d2\u5b50\u534a\u958b\u624d\u53ef\u4ee5\u4e86\uff01\uff01", "\u534a\u500b\u5c0f\u6642\u4ee5\u5f8c\u3002", "{\u590f\u6708}\u4e5f\u6c92\u4ec0\u9ebc\u65b0\u9bae\u7684\u55ce\uff01\u4e0d\u5c31\u662f\u500b\u6a23\u5b50\u597d\u770b\u9ede\u7684\u7bb1\u5b50\u55ce\uff01\uff01\u54ce\u5440\u9019\u7bb1\u5b50\u9084\u5e36\u9396\u90a3\uff01\uff01\u9019\u4e0d\u662f\u73a9\u4eba\u55ce\uff01\uff01\u6211\u5feb\u760b\u4e86\uff01\uff01\u6298\u9a30\u4e86\u534a\u500b\u5c0f\u6642\u5c31\u627e\u5230\u500b\u7834\u76d2\u5b50\uff0c\u9084\u6253\u4e0d\u958b\uff01\uff01", "{\u590f\u6708}\u54ce\uff0c\u9019\u9084\u6709\u500b\u5c0f\u888b\uff0c\u597d\u50cf\u662f\u500b\u662f\u628a\u9470\u5319\uff01\uff01\u9019\u662f\u5e79\u5565\u7528\u7684\uff01\uff01\u660e\u986f\u4e0d\u662f\u9019\u7bb1\u5b50\u7684\u9470\u5319\u554a\uff01\u9084\u662f\u5148\u56de\u53bb\u554f\u554f\u5a23\u611b\u5427\uff01"};
                                            counters[2] = 1;
                                            counters[1] = 1;
                                        }
                                    } else if (game.cursor == 53) {
                                        if (hasItemInStateFour(5)) {
                                            if (counters[0] == 1 || counters[0] == 2) {
                                                animNames = null;
                                                animNames = new String[]{"{\u590f\u6708}\u5176\u4ed6\u7684\u5730\u65b9\u4e5f\u6c92\u6709\u4ec0\u9ebc\u5947\u602a\u7684\uff0c\u5c31\u662f\u9019\u7bb1\u5b50\u4e00\u76f4\u88ab\u91d8\u6b7b\u7684\uff0c\u770b\u4f86\u6771\u897f\u5c31\u5728\u9019\u88cf\u4e86\uff01\uff01\u5f97\u627e\u500b\u6771\u897f\u628a\u9019\u500b\u7bb1\u5b50\u6253\u958b\u624d\u53ef\u4ee5\u554a\u3002",
                                                    "{\u590f\u6708}\u9084\u662f\u5148\u53bb\u554f\u554f\u6c34\u7dd2\u5427\uff0c\u770b\u4f86\u9019\u4e9b\u5973\u50d5\u88cf\u5c31\u4ed6\u80fd\u5e6b\u4e0a\u6211\u3002"};
                                                counters[0] = 2;
                                            } else if (counters[0] == 5) {
                                                animNames = null;
                                                animNames = new String[]{"{\u590f\u6708}\u53ef\u60e1\u7684\u76d2\u5b50\u842c\u60e1\u7684\u91d8\u5b50\uff0c\u8b93\u6211\u590f\u6708\u5927\u795e\u4f86\u5be9\u5224\u4f60\u5011\u5427\uff01\uff01", "\u590f\u6708\u4f7f\u7528\u9318\u5b50\u548c\u92f8\u689d\u82b1\u4e86\u534a\u5929\u7d42\u65bc\u6253\u958b\u4e86\u7bb1\u5b50\u3002"};
                                                counters[0] = 6;
                                            }
                                        } else if (hasItemInStateFour(4) && counters[0] == 4) {
                                            animNames = null;
                                            animNames = new String[]{"{\u590f\u6708}\u539f\u4f86\u5de5\u5177\u90fd\u5728\u9019\u88cf\u554a\uff0c\u5bb3\u5f97\u6211\u515c\u4e86\u9019\u9ebc\u4e00\u5927\u5708\uff0c\u4e0d\u904e\u4e5f\u597d\u5a23\u611b\u5c0f\u59d0\u548c\u6211\u7684\u95dc\u4fc2\u4e5f\u6709\u4e86\u8f49\u6a5f\u4e86\uff0c\u4e5f\u7b97\u662f\u597d\u4e8b\u5427\uff01\uff01OK\u62ff\u5230\u5de5\u5177\u4e86\uff0c\u8d95\u7dca\u958b\u5de5\u5427\uff01\uff01"};
                                            counters[0] = 5;
                                        }
                                    }
                                    animNames[game.lineIndex] = parseSpeakerName(animNames[game.lineIndex]);
                                    dialogActive = true;
                                }
                            } else if (player.animation == 6 && (hasItemInStateSix(3) || hasItemInStateSix(4) || hasItemInStateSix(5) || hasItemInStateSix(6)
                                    || hasItemInStateSix(9) || hasItemInStateSix(10))) {
                                // Same steps for animation 6. The any-item check is folded into
                                // the else-if condition above.
                                animNames = new String[]{"{\u590f\u6708}\u9019\u88cf\u61c9\u8a72\u6c92\u6709\u4ec0\u9ebc\u6211\u9700\u8981\u7684\u6771\u897f\uff0c\u9084\u662f\u8d95\u5feb\u627e\u6771\u897f\u8981\u7dca\uff01"};
                                if (game.cursor == 52) {
                                    if (hasItemInStateSix(3) && counters[0] == 2 && counters[1] == 0) {
                                        animNames = null;
                                        animNames = new String[]{"{\u590f\u6708}\u54ce\uff0c\u9019\u4e9b\u76d2\u5b50\u4e0b\u9762\u597d\u50cf\u6709\u4ec0\u9ebc\u6771\u897f\u554a\uff01\uff01\u53ef\u662f\u58d3\u7684\u9019\u9ebc\u7262\uff01\uff01\u770b\u4f86\u8981\u628a\u9019\u4e9b\u76d2\u5b50\u534a\u958b\u624d\u53ef\u4ee5\u4e86\uff01\uff01", "\u534a\u500b\u5c0f\u6642\u4ee5\u5f8c\u3002", "{\u590f\u6708}\u4e5f\u6c92\u4ec0\u9ebc\u65b0\u9bae\u7684\u55ce\uff01\u4e0d\u5c31\u662f\u500b\u6a23\u5b50\u597d\u770b\u9ede\u7684\u7bb1\u5b50\u55ce\uff01\uff01\u54ce\u5440\u9019\u7bb1\u5b50\u9084\u5e36\u9396\u90a3\uff01\uff01\u9019\u4e0d\u662f\u73a9\u4eba\u55ce\uff01\uff01\u6211\u5feb\u760b\u4e86\uff01\uff01\u6298\u9a30\u4e86\u534a\u500b\u5c0f\u6642\u5c31\u627e\u5230\u500b\u7834\u76d2\u5b50\uff0c\u9084\u6253\u4e0d\u958b\uff01\uff01", "{\u590f\u6708}\u54ce\uff0c\u9019\u9084\u6709\u500b\u5c0f\u888b\uff0c\u597d\u50cf\u662f\u500b\u662f\u628a\u9470\u5319\uff01\uff01\u9019\u662f\u5e79\u5565\u7528\u7684\uff01\uff01\u660e\u986f\u4e0d\u662f\u9019\u7bb1\u5b50\u7684\u9470\u5319\u554a\uff01\u9084\u662f\u5148\u56de\u53bb\u554f\u554f\u5a23\u611b\u5427\uff01"};
                                        counters[2] = 1;
                                        counters[1] = 1;
                                    }
                                } else if (game.cursor == 53) {
                                    if (hasItemInStateSix(5)) {
                                        if (counters[0] == 1 || counters[0] == 2) {
                                            animNames = null;
                                            animNames = new String[]{"{\u590f\u6708}\u5176\u4ed6\u7684\u5730\u65b9\u4e5f\u6c92\u6709\u4ec0\u9ebc\u5947\u602a\u7684\uff0c\u5c31\u662f\u9019\u7bb1\u5b50\u4e00\u76f4\u88ab\u91d8\u6b7b\u7684\uff0c\u770b\u4f86\u6771\u897f\u5c31\u5728\u9019\u88cf\u4e86\uff01\uff01\u5f97\u627e\u500b\u6771\u897f\u628a\u9019\u500b\u7bb1\u5b50\u6253\u958b\u624d\u53ef\u4ee5\u554a\u3002",
                                                "{\u590f\u6708}\u9084\u662f\u5148\u53bb\u554f\u554f\u6c34\u7dd2\u5427\uff0c\u770b\u4f86\u9019\u4e9b\u5973\u50d5\u88cf\u5c31\u4ed6\u80fd\u5e6b\u4e0a\u6211\u3002"};
                                            counters[0] = 2;
                                        } else if (counters[0] == 5) {
                                            animNames = null;
                                            animNames = new String[]{"{\u590f\u6708}\u53ef\u60e1\u7684\u76d2\u5b50\u842c\u60e1\u7684\u91d8\u5b50\uff0c\u8b93\u6211\u590f\u6708\u5927\u795e\u4f86\u5be9\u5224\u4f60\u5011\u5427\uff01\uff01", "\u590f\u6708\u4f7f\u7528\u9318\u5b50\u548c\u92f8\u689d\u82b1\u4e86\u534a\u5929\u7d42\u65bc\u6253\u958b\u4e86\u7bb1\u5b50\u3002"};
                                            counters[0] = 6;
                                        }
                                    } else if (hasItemInStateSix(4) && counters[0] == 4) {
                                        animNames = null;
                                        animNames = new String[]{"{\u590f\u6708}\u539f\u4f86\u5de5\u5177\u90fd\u5728\u9019\u88cf\u554a\uff0c\u5bb3\u5f97\u6211\u515c\u4e86\u9019\u9ebc\u4e00\u5927\u5708\uff0c\u4e0d\u904e\u4e5f\u597d\u5a23\u611b\u5c0f\u59d0\u548c\u6211\u7684\u95dc\u4fc2\u4e5f\u6709\u4e86\u8f49\u6a5f\u4e86\uff0c\u4e5f\u7b97\u662f\u597d\u4e8b\u5427\uff01\uff01OK\u62ff\u5230\u5de5\u5177\u4e86\uff0c\u8d95\u7dca\u958b\u5de5\u5427\uff01\uff01"};
                                        counters[0] = 5;
                                    }
                                }
                                animNames[game.lineIndex] = parseSpeakerName(animNames[game.lineIndex]);
                                dialogActive = true;
                            }

                            // Each pair needs one of two neighbouring cells to match, so the
                            // middle two columns matching is enough. Example: with posX = 10 and
                            // posY = 20, row 4 columns 2 to 5 are checked. The values [0, 8, 8, 0]
                            // pass, but [8, 0, 0, 8] fail. posY must be at least 4 and posX / 4 +
                            // 3 must be a valid column for the indexing to stay in range. This
                            // check runs after the item checks above, so on the same press its
                            // dialogue replaces theirs.
                            if ((tileMap[posY / 4 - 1][posX / 4] == 8 || tileMap[posY / 4 - 1][posX / 4 + 1] == 8)
                                    && (tileMap[posY / 4 - 1][posX / 4 + 1] == 8 || tileMap[posY / 4 - 1][posX / 4 + 2] == 8)
                                    && (tileMap[posY / 4 - 1][posX / 4 + 2] == 8 || tileMap[posY / 4 - 1][posX / 4 + 3] == 8)
                                    && player.animation == 2) {
                                // Once counters[2] is 1, from mapId 7 or from the cursor 52 box
                                // step, this spot calls advanceState directly with no dialogue.
                                // The cursor is not checked.
                                if (counters[2] != 1) {
                                    animNames = new String[]{"{\u590f\u6708}\u9019\u9ebc\u591a\u96dc\u7269\u554a\uff01\u8981\u6e05\u7406\u5b8c\u9019\u4e9b\u96dc\u7269\u8981\u7b49\u5230\u4ec0\u9ebc\u6642\u5019\u554a\uff01\uff01",
                                        "{\u6642\u7483}\u5176\u5be6\u6211\u662f\u5f88\u60f3\u5e6b\u4f60\u7684\uff0c\u53ef\u8981\u662f\u88ab\u4ed6\u5011\u767c\u73fe\u90a3\u6211\u5011\u5c31\u90fd\u6158\u4e86\u3002",
                                        "{\u590f\u6708}\u600e\u9ebc\u500b\u6158\u6cd5\uff0c\u96e3\u9053\u8981\u903c\u6211\u5011\u5169\u500b\u7d50\u5a5a\u4e0d\u6210\uff1f",
                                        "{\u6642\u7483}\u8a0e\u53ad\u5566\uff01\u8001\u723a\u53ea\u662f\u8aaa\u6771\u897f\u5c31\u5728\u9019\u5009\u5eab\uff0c\u4f60\u9084\u662f\u81ea\u5df1\u8d95\u5feb\u627e\u5427\uff01"};
                                    animNames[game.lineIndex] = parseSpeakerName(animNames[game.lineIndex]);
                                    dialogActive = true;
                                } else {
                                    advanceState();
                                }
                            }
                        } else if (mapId == 6) {
                            // Only cursor 55 progresses here: step 2 moves to 3, and step 6 moves
                            // to 7. Other cursors get the single line, and cursor 55 at any other
                            // step shows nothing.
                            if (player.animation == 2 && hasItem(3)) {
                                if (game.cursor != 55) {
                                    animNames = new String[]{"{\u590f\u6708}\u9019\u500b\u5e8a\u982d\u6ac3\u600e\u9084\u9ebc\u88ab\u9396\u4f4f\u4e86\uff0c\u9019\u4e0d\u662f\u6211\u7684\u623f\u9593\u55ce\uff01\uff01\u96e3\u9053\u53c8\u662f\u6211\u90a3\u5916\u516c\u7684\u8b0e\u984c\uff01\uff01"};
                                    animNames[game.lineIndex] = parseSpeakerName(animNames[game.lineIndex]);
                                    dialogActive = true;
                                } else if (counters[0] == 2) {
                                    animNames = new String[]{"\u590f\u6708\u5617\u8a66\u6253\u958b\u9396\uff0c\u4f46\u662f\u4e00\u76f4\u6c92\u6709\u8fa6\u6cd5\u3002", "{\u590f\u6708}\u9019\u8a72\u6b7b\u7684\u9396\u982d\u600e\u9ebc\u9019\u9ebc\u7d50\u5be6\u3002\u662f\u5728\u4e0d\u884c\u6211\u5c31\u628a\u4f60\u64ac\u958b\uff01\uff01\u6211\u5c31\u4e0d\u4fe1\u6253\u4e0d\u958b\u7684\uff0c\u6211\u9019\u5c31\u53bb\u627e\u5a23\u611b\u90a3\u88cf\u53bb\u501f\u5de5\u5177\u53bb\uff01\uff01"};
                                    // Step 3 lets the mapId 9 cursor-55 dialogue run next.
                                    counters[0] = 3;
                                    animNames[game.lineIndex] = parseSpeakerName(animNames[game.lineIndex]);
                                    dialogActive = true;
                                } else if (counters[0] == 6) {
                                    animNames = new String[]{"{\u590f\u6708}\u5fc3\u60c5\u6709\u4e9b\u6fc0\u52d5\u554a\uff0c\u662f\u56e0\u70ba\u99ac\u4e0a\u5c31\u8981\u64c1\u6709\u9019\u4e9b\u7522\u696d\u4e86\u9084\u662f\u61c9\u70ba\u53ef\u4ee5\u548c\u9019\u4e9b\u7f8e\u5973\u4e00\u8d77\u671d\u5915\u76f8\u8655\u4e86\u624d\u6fc0\u52d5\u7684\u90a3\uff1f\uff1f\u4e0d\u7ba1\u90a3\u9ebc\u591a\u4e86\uff01\u8d95\u5feb\u55ae\u958b\u770b\u770b\u5427\uff01\uff01",
                                        "\u590f\u6708\u6253\u958b\u5e8a\u982d\u6ac3\uff0c\u53d6\u51fa\u4e86\u88cf\u9762\u7684\u6771\u897f\u3002"};
                                    // Step 7 makes closing this dialogue call advanceState through
                                    // the cursor 55 check at the end of handleKey.
                                    counters[0] = 7;
                                    animNames[game.lineIndex] = parseSpeakerName(animNames[game.lineIndex]);
                                    dialogActive = true;
                                }
                            }
                        } else if (mapId == 7) {
                            // Same four-column test as at mapId 3, with tile value 3 in place of
                            // 8.
                            if ((tileMap[posY / 4 - 1][posX / 4] == 3 || tileMap[posY / 4 - 1][posX / 4 + 1] == 3)
                                    && (tileMap[posY / 4 - 1][posX / 4 + 1] == 3 || tileMap[posY / 4 - 1][posX / 4 + 2] == 3)
                                    && (tileMap[posY / 4 - 1][posX / 4 + 2] == 3 || tileMap[posY / 4 - 1][posX / 4 + 3] == 3)
                                    && player.animation == 2) {
                                // Needs counters[1] == 1, which only mapId 11 sets for cursor 51,
                                // and counters[2] still 0, so this long dialogue plays once.
                                if (counters[1] == 1
                                        && counters[2] == 0 && game.cursor == 51) {
                                    animNames = new String[]{"{\u6c34\u7dd2}\u4f60\u600e\u9ebc\u9019\u9ebc\u4e0d\u5c0f\u5fc3\u554a\uff01", "{\u590f\u6708}\u9019\u80fd\u602a\u6211\uff0c\u9084\u4e0d\u662f\u56e0\u70ba\u9019\u76d2\u5b50\u9b27\u7684\uff0c\u9084\u662f\u500b\u5bc6\u78bc\u9396\uff0c\u9019\u4e0d\u662f\u73a9\u4eba\u55ce\uff01\uff01", "{\u6c34\u7dd2}\u4f60\u6709\u8a66\u904e\u731c\u5bc6\u78bc\u662f\u4ec0\u9ebc\u55ce\uff1f\uff1f", "{\u590f\u6708}\u6c92\u6709\uff0c\u4e00\u76f4\u731c\u9019\u76d2\u5b50\u88cf\u662f\u4ec0\u9ebc\u6771\u897f\uff0c\u90a3\u4e9b\u90fd\u6c92\u4f86\u5f97\u53ca\u60f3\u3002", "{\u6c34\u7dd2}\u6211\u4f86\u8a66\u8a66\u770b\u3002",
                                        "{\u590f\u6708}\u597d\u554a\uff01\u597d\u554a\uff01", "\u6c34\u7dd2\u601d\u7d22\u4e86\u534a\u97ff\uff0c\u64a5\u52d5\u4e86\u9396\u982d\uff0c\u8abf\u7bc0\u6578\u5b57\u3002\u8abf\u597d\u5f8c\uff0c\u9396\u982d\u7adf\u7136\u5947\u8de1\u822c\u7684\u958b\u4e86\uff01\uff01", "{\u590f\u6708}\u55e8\uff0c\u539f\u4f86\u4f60\u65e9\u5c31\u77e5\u9053\u5bc6\u78bc\uff01\uff01",
                                        "{\u6c34\u7dd2}\u7b28\u86cb\uff0c\u5bc6\u78bc\u5c31\u662f\u4f60\u7684\u751f\u65e5\uff0c\u8001\u723a\u9019\u9ebc\u601d\u5ff5\u4f60\uff0c\u80af\u5b9a\u6703\u7528\u4f60\u7684\u751f\u65e5\u505a\u5bc6\u78bc\u7684\uff01\uff01",
                                        "{\u590f\u6708}\u662f\u554a\uff01\uff01\u6709\u9053\u7406\uff01\u6211\u600e\u9ebc\u6c92\u60f3\u5230\u90a3\u3002\u8b1d\u8b1d\u4f60\uff0c\u6c34\u7dd2\uff01\u6211\u53bb\u627e\u6642\u7483\u4e86\u3002"};

                                    // counters[2] == 1 lets the mapId 3 tile-8 check call
                                    // advanceState.
                                    counters[2] = 1;
                                } else {
                                    // Generic line, replaced only for cursor 55 at step 4.
                                    animNames = new String[]{"{\u6c34\u7dd2}\u9019\u88cf\u662f\u6211\u81ea\u5df1\u7684\u79c1\u4eba\u7a7a\u9593\uff0c\u5c11\u723a\u6c92\u4ec0\u9ebc\u4e8b\u5c31\u5148\u56de\u53bb\u5427\u3002"};
                                    if (game.cursor == 55 && counters[0] == 4) {
                                        animNames = null;
                                        animNames = new String[]{"{\u590f\u6708}\u6c34\u7dd2\u5c0f\u59d0\uff0c\u6211\u627e\u5230\u6700\u5f8c\u4e00\u5c01\u4fe1\u4e86\uff01\uff01",
                                            "{\u6c34\u7dd2}\u771f\u7684\u55ce\uff1f\uff1f\u5feb\u62ff\u4f86\u6211\u770b\u770b\uff01\uff01",
                                            "{\u590f\u6708}\u53ea\u662f\u627e\u5230\uff0c\u4f46\u662f\u9084\u6c92\u62ff\u5230\u90a3\uff01\uff01",
                                            "{\u6c34\u7dd2}\u4ec0\u9ebc\u610f\u601d\uff1f\uff1f\u4e0d\u660e\u767d\u3002",
                                            "{\u590f\u6708}\u6211\u5206\u6790\uff0c\u90a3\u6700\u5f8c\u4e00\u5c01\u4fe1\u61c9\u8a72\u5c31\u5728\u6211\u81e5\u5ba4\u7684\u5e8a\u982d\u6ac3\u88cf\uff0c\u53ef\u662f\u90a3\u6ac3\u5b50\u9396\u7684\u5f88\u56b4\uff0c\u6211\u6253\u4e0d\u958b\u3002\u8981\u627e\u6771\u897f\u64ac\u958b\uff01\uff01\u4f46\u662f\u5a23\u611b\u4e0d\u501f\u7d66\u6211\u5de5\u5177\uff0c\u8aaa\u8981\u4f60\u6279\u51c6\u624d\u53ef\u4ee5\u3002",
                                            "{\u6c34\u7dd2}\u4f60\u90a3\u500b\u5e8a\u982d\u6ac3\u554a\uff01\u597d\u50cf\u4e0d\u7528\u64ac\u958b\u7684\uff01\uff01\u6211\u77e5\u9053\u9470\u5319\u5728\u90a3\u88cf\u3002",
                                            "{\u590f\u6708}\u771f\u7684\uff1f\uff1f",
                                            "{\u6c34\u7dd2}\u662f\u554a\uff0c\u90a3\u500b\u9470\u5319\u5728\u66f8\u623f\u88cf\uff0c\u53ef\u662f\u6211\u4e0d\u77e5\u9053\u5177\u9ad4\u4f4d\u7f6e\u5728\u54ea\u3002",
                                            "{\u590f\u6708}\u9019\u5c31\u5920\u4e86\uff0c\u90a3\u6211\u9019\u5c31\u53bb\u66f8\u623f\u627e\u627e\u770b\uff01\uff01"};
                                        // Step 5 unlocks the mapId 15 cursor-55 book step for
                                        // animations 0 and 4.
                                        counters[0] = 5;
                                    }
                                }

                                // A single conversion covers whichever array was chosen above.
                                // Every path in this block ends with a non-null animNames.
                                animNames[game.lineIndex] = parseSpeakerName(animNames[game.lineIndex]);
                                dialogActive = true;
                            }

                        } else if (mapId == 9) {
                            if ((tileMap[posY / 4 - 1][posX / 4] == 3 || tileMap[posY / 4 - 1][posX / 4 + 1] == 3)
                                    && (tileMap[posY / 4 - 1][posX / 4 + 1] == 3 || tileMap[posY / 4 - 1][posX / 4 + 2] == 3)
                                    && (tileMap[posY / 4 - 1][posX / 4 + 2] == 3 || tileMap[posY / 4 - 1][posX / 4 + 3] == 3)
                                    && player.animation == 2) {
                                // Generic line. Cursors 53 and 55 replace it only at step 3.
                                animNames = new String[]{"{\u9d5c\u611b}\u9019\u88cf\u662f\u6211\u81ea\u5df1\u7684\u79c1\u4eba\u7a7a\u9593\uff0c\u5c11\u723a\u6c92\u4ec0\u9ebc\u4e8b\u5c31\u5148\u56de\u53bb\u5427\u3002"};
                                if (game.cursor == 53) {
                                    if (counters[0] == 3) {
                                        animNames = null;
                                        animNames = new String[]{"{\u590f\u6708}\u5a23\u611b\u5c0f\u59d0\uff0c\u6709\u4e9b\u4e8b\u60f3\u8acb\u6559\u4f60\u3002", "{\u9d5c\u611b}\u6709\u4ec0\u9ebc\u4e8b\u76f4\u63a5\u8aaa\u5c31\u662f\uff0c\u4e0d\u8981\u771f\u9ebc\u5a46\u5a46\u5abd\u5abd\u7684\u3002",
                                            "{\u590f\u6708}\u4e5f\u6c92\u4ec0\u9ebc\u4e86\uff0c\u5c31\u662f\u60f3\u627e\u4f60\u501f\u500b\u9318\u5b50\u6216\u8005\u92f8\u689d\u4ec0\u9ebc\u7684\u3002", "{\u9d5c\u611b}\u600e\u9ebc\u4f60\u8981\u62c6\u623f\u5b50\u55ce\uff1f\uff1f",
                                            "{\u590f\u6708}\u600e\u9ebc\u53ef\u80fd\u90a3\uff0c\u6211\u5728\u5009\u5eab\u627e\u5230\u4e86\u4e00\u500b\u7bb1\u5b50\uff0c\u4f46\u662f\u90fd\u88ab\u91d8\u5b50\u91d8\u6b7b\u4e86\uff0c\u6211\u60f3\u628a\u91d8\u5b50\u8d77\u4e0b\u4f86\u3002",
                                            "{\u9d5c\u611b}\u6c92\u6709\uff0c\u597d\u4e0d\u5bb9\u91d8\u4e0a\u7684\u7bb1\u5b50\uff0c\u600e\u9ebc\u53ef\u80fd\u8aaa\u958b\u5c31\u958b\u958b\uff01", "{\u590f\u6708}\u6211\u5c31\u77e5\u9053\u6703\u662f\u9019\u7a2e\u7d50\u679c\uff0c\u597d\u5427\u3002\u6211\u518d\u53bb\u60f3\u5225\u7684\u8fa6\u6cd5\uff01\u5509\uff01\uff01",
                                            "{\u9d5c\u611b}\u7b49\u7b49\uff0c\u9318\u5b50\u4ec0\u9ebc\u7684\u597d\u50cf\u5728\u5009\u5eab\uff0c\u5177\u9ad4\u5728\u90a3\u88cf\u6211\u5fd8\u8a18\u4e86\u3002",
                                            "{\u590f\u6708}\u54c8\u54c8\uff0c\u7d42\u65bc\u6709\u8f49\u6a5f\u4e86\uff01\uff01\u5a23\u611b\u5c45\u7136\u53ef\u4ee5\u5e6b\u6211\u5fd9\uff01\uff01",
                                            "{\u9d5c\u611b}\u597d\u4e86\uff0c\u51fa\u53bb\u5427\uff01\uff01"};
                                        // For cursor 53, step 4 enables the mapId 3 hasItem(4)
                                        // step, which moves to 5.
                                        counters[0] = 4;
                                    }
                                } else if (game.cursor == 55 && counters[0] == 3) {
                                    animNames = null;
                                    animNames = new String[]{"{\u590f\u6708}\u5a23\u611b\u5c0f\u59d0\u4e0d\u597d\u610f\u601d\u6253\u64fe\u4e86\uff0c\u6211\u53c8\u4f86\u4e86\uff01\uff01\uff01",
                                        "{\u9d5c\u611b}\u9019\u6b21\u53c8\u6709\u4ec0\u9ebc\u4e8b\uff1f",
                                        "{\u590f\u6708}\u4e5f\u6c92\u4ec0\u9ebc\u7279\u5225\u7684\u4e86\uff0c\u5c31\u662f\u60f3\u627e\u4f60\u501f\u500b\u5de5\u5177\u3002\u501f\u500b\u64ac\u68cd\u4ec0\u9ebc\u7684\uff01",
                                        "{\u9d5c\u611b}\u501f\u90a3\u6771\u897f\u5e79\u561b\uff1f\uff1f\u4f60\u53c8\u60f3\u641e\u7834\u58de\uff1f",
                                        "{\u590f\u6708}\u600e\u9ebc\u53ef\u80fd\u90a3\uff0c\u6700\u5f8c\u7684\u90a3\u5c01\u4fe1\u53ef\u80fd\u5728\u6211\u7684\u5e8a\u982d\u6ac3\u88cf\uff0c\u53ef\u662f\u90a3\u8a72\u6b7b\u7684\u6ac3\u5b50\u9396\u7684\u5f88\u56b4\uff0c\u6211\u6839\u90e8\u6253\u4e0d\u958b\uff01\uff01\u6240\u4ee5\u6211\u60f3\u53bb\u64ac\u958b\u5b83\uff01\uff01",
                                        "{\u9d5c\u611b}\u4e0d\u884c\uff0c\u90a3\u6a23\u7684\u8a71\u6ac3\u5b50\u4e0d\u5c31\u58de\u4e86\u55ce\uff01\uff01",
                                        "{\u590f\u6708}\u53ef\u8981\u662f\u62ff\u4e0d\u5230\u4fe1\u7684\u8a71\uff0c\u518d\u904e\u5e7e\u5929\u6211\u5011\u5c31\u8981\u5206\u958b\u4e86\u554a\uff01\uff01",
                                        "{\u9d5c\u611b}\u90a3\u2026\u2026\u4f60\u53bb\u554f\u554f\u6c34\u7dd2\u5c0f\u59d0\u5427\uff0c\u5979\u8981\u662f\u540c\u610f\u7684\u8a71\u6211\u5c31\u501f\u4f60\uff01",
                                        "{\u590f\u6708}\u597d\uff0c\u6211\u9019\u5c31\u53bb\u3002"};
                                    // For cursor 55, step 4 enables the mapId 7 step, which moves
                                    // to 5.
                                    counters[0] = 4;
                                }

                                animNames[game.lineIndex] = parseSpeakerName(animNames[game.lineIndex]);
                                dialogActive = true;
                            }

                        } else if (mapId == 8) {
                            if ((tileMap[posY / 4 - 1][posX / 4] == 3 || tileMap[posY / 4 - 1][posX / 4 + 1] == 3)
                                    && (tileMap[posY / 4 - 1][posX / 4 + 1] == 3 || tileMap[posY / 4 - 1][posX / 4 + 2] == 3)
                                    && (tileMap[posY / 4 - 1][posX / 4 + 2] == 3 || tileMap[posY / 4 - 1][posX / 4 + 3] == 3)
                                    && player.animation == 2) {
                                // Generic line. Cursor 54 at step 3 and cursor 55 at step 1
                                // replace it.
                                animNames = new String[]{"{\u6642\u7483}\u9019\u88cf\u662f\u6211\u81ea\u5df1\u7684\u79c1\u4eba\u7a7a\u9593\uff0c\u5c11\u723a\u6c92\u4ec0\u9ebc\u4e8b\u5c31\u5148\u56de\u53bb\u5427\u3002"};
                                if (game.cursor == 54) {
                                    if (counters[0] == 3) {
                                        animNames = null;
                                        animNames = new String[]{"{\u590f\u6708}\u6642\u7483\u5c0f\u59d0\uff0c\u6709\u4e9b\u4e8b\u6211\u60f3\u9ebb\u7169\u4f60\u4e00\u4e0b\u3002", "{\u6642\u7483}\u4ec0\u9ebc\u9ebb\u7169\u4e0d\u9ebb\u7169\u7684\uff0c\u6709\u4ec0\u9ebc\u4e8b\u76f4\u8aaa\u5c31\u597d\u4e86\uff01\uff01",
                                            "{\u590f\u6708}\u9019\u500b\uff0c\u662f\u95dc\u65bc\u9019\u6b21\u6e2c\u8a66\u7684\u4e8b\u60c5\uff0c\u5728\u93e1\u6708\u7684\u5e6b\u52a9\u4e0b\uff0c\u6211\u5df2\u7d93\u627e\u5230\u4e86\u9470\u5319\u4e86\uff0c\u53ef\u662f\u9019\u9470\u5319\u662f\u958b\u90a3\u500b\u6ac3\u5b50\u7684\uff0c\u93e1\u6708\u537b\u6b7b\u6d3b\u4e0d\u8aaa\u3002",
                                            "{\u6642\u7483}\u4e0d\u932f\uff0c\u8981\u662f\u8aaa\u4e86\u7684\u8a71\uff0c\u5c31\u4e0d\u7b97\u5c11\u723a\u4f60\u81ea\u5df1\u7684\u529f\u52de\u4e86\uff01\uff01",
                                            "{\u590f\u6708}\u54ce\uff01\uff01\u4f46\u662f\u7d93\u904e\u6211\u7684\u6b7b\u7e8f\u721b\u6253\uff0c\u93e1\u6708\u6700\u5f8c\u900f\u9732\u7d66\u6211\u7684\u6d88\u606f\u662f\u6642\u7483\u5c0f\u59d0\u4f60\u53ef\u4ee5\u544a\u8a34\u6211\u9019\u6ac3\u5b50\u7684\u5730\u9ede\u3002",
                                            "{\u6642\u7483}\u600e\u9ebc\u53ef\u4ee5\u9019\u6a23\uff01\uff01\u93e1\u6708\u9019\u50a2\u4f19\uff0c\u81ea\u5df1\u4e0d\u6562\u72af\u898f\u5c31\u628a\u4e8b\u60c5\u63a8\u7d66\u6211\uff01\uff01\u6709\u6a5f\u6703\u4e00\u5b9a\u8981\u597d\u597d\u627e\u4ed6\u7b97\u7b97\u8cec\uff01",
                                            "{\u590f\u6708}\u4ed6\u9019\u4e0d\u4e5f\u662f\u70ba\u4e86\u6211\u597d\u55ce\uff01\uff01\u54ea\u9ebc\u6642\u7483\u5c0f\u59d0\u4f60\u5c31\u544a\u8a34\u6211\u6ac3\u5b50\u5728\u90a3\u5427\uff01\uff01", "{\u6642\u7483}\u9019\u600e\u9ebc\u53ef\u80fd\u3002\u6211\u662f\u4e0d\u6703\u8aaa\u7684\uff01\uff01", "{\u590f\u6708}\u90a3\u7d66\u9ede\u63d0\u793a\u4ec0\u9ebc\u7684\u7e3d\u53ef\u4ee5\u5427\uff01\uff01",
                                            "{\u6642\u7483}\u9019\u500b\uff0c\u4f60\u5c31\u56de\u61b6\u4e00\u4e0b\uff0c\u7d93\u6b77\u4e86\u9019\u9ebc\u5e7e\u5929\uff0c\u5c11\u723a\u4f60\u61c9\u8a72\u5c0d\u9019\u88cf\u4e5f\u719f\u6089\u5f88\u591a\u4e86\u3002\u4f60\u5c31\u5118\u91cf\u56de\u61b6\u4e00\u4e0b\uff0c\u90a3\u500b\u5c4b\u5b50\u88cf\u6709\u6ac3\u5b50\u9084\u4e0a\u9396\u7684\uff01",
                                            "{\u590f\u6708}\u597d\u50cf\u6c92\u6709\u4ec0\u9ebc\u5730\u65b9\u6709\u9396\u7684\uff0c\u4e00\u822c\u5e36\u9396\u7684\u90fd\u662f\u76d2\u5b50\u3002\u54e6\uff01\u5c0d\u4e86\uff0c\u5009\u5eab\u90a3\u908a\u597d\u50cf\u6709\u500b\u8001\u820a\u7684\u6ac3\u5b50\uff0c\u6211\u7b2c\u4e00\u6b21\u627e\u6771\u897f\u7684\u6642\u5019\u5c31\u767c\u73fe\u4e86\uff0c\u53ef\u662f\u90a3\u6ac3\u5b50\u88ab\u9396\u7684\u5f88\u56b4\uff0c\u4e00\u76f4\u90fd\u6c92\u6253\u958b\uff01", "{\u6642\u7483}\u90a3\u9084\u4e0d\u8d95\u7dca\u53bb\u8a66\u8a66\uff01\uff01", "{\u590f\u6708}\u8b1d\u8b1d\u4f60\u554a\uff01\uff01\u4f60\u53ef\u771f\u5e6b\u4e86\u6211\u7684\u5927\u5fd9\u4e86\uff01\uff01"};
                                        // For cursor 54, step 4 enables the mapId 3 step that
                                        // needs hasItem(6).
                                        counters[0] = 4;
                                    }
                                } else if (game.cursor == 55 && counters[0] == 1) {
                                    animNames = null;
                                    animNames = new String[]{"{\u6642\u7483}\u600e\u9ebc\u4e86\uff0c\u662f\u4e0d\u662f\u6700\u5f8c\u4e00\u5c01\u4fe1\u627e\u5230\u4e0d\u5728\u7169\u5fc3\uff1f",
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

                                    // For cursor 55, step 2 enables the mapId 6 step, which moves
                                    // to 3.
                                    counters[0] = 2;
                                }
                                animNames[game.lineIndex] = parseSpeakerName(animNames[game.lineIndex]);
                                dialogActive = true;
                            }

                        } else if (mapId == 10) {
                            if ((tileMap[posY / 4 - 1][posX / 4] == 3 || tileMap[posY / 4 - 1][posX / 4 + 1] == 3)
                                    && (tileMap[posY / 4 - 1][posX / 4 + 1] == 3 || tileMap[posY / 4 - 1][posX / 4 + 2] == 3)
                                    && (tileMap[posY / 4 - 1][posX / 4 + 2] == 3 || tileMap[posY / 4 - 1][posX / 4 + 3] == 3)
                                    && player.animation == 2) {
                                // Generic line, replaced only by the first step of the cursor-55
                                // sequence.
                                animNames = new String[]{"{\u93e1\u6708}\u9019\u88cf\u662f\u6211\u81ea\u5df1\u7684\u79c1\u4eba\u7a7a\u9593\uff0c\u5c11\u723a\u6c92\u4ec0\u9ebc\u4e8b\u5c31\u5148\u56de\u53bb\u5427\u3002"};
                                if (game.cursor == 55 && counters[0] == 0) {
                                    animNames = null;
                                    animNames = new String[]{"{\u93e1\u6708}\u5c11\u723a\uff0c\u7a81\u7136\u4f86\u627e\u6211\u6709\u4ec0\u9ebc\u662f\u55ce\uff1f\uff1f",
                                        "{\u590f\u6708}\u4e5f\u6c92\u4ec0\u9ebc\u4e86\uff0c\u53ea\u662f\u6700\u5f8c\u4e00\u5c01\u4fe1\u4e00\u76f4\u90fd\u6c92\u627e\u5230\uff0c\u4e5f\u6c92\u6709\u4ec0\u9ebc\u982d\u7dd2\uff01\u6240\u4ee5\u5c31\u96a8\u4fbf\u627e\u627e\u770b\u4e86\u3002",
                                        "{\u93e1\u6708}\u597d\u50cf\u6700\u5f8c\u4e00\u5c01\u4fe1\u662f\u95dc\u65bc\u5c11\u723a\u4f60\u7684\u90a3\u3002",
                                        "{\u590f\u6708}\u6069\uff1f\u4f60\u600e\u9ebc\u77e5\u9053\u7684\uff1f\uff1f\u96e3\u9053\u4f60\u77e5\u9053\u4fe1\u5728\u54ea\uff01",
                                        "{\u93e1\u6708}\u552f\u7368\u6700\u5f8c\u4e00\u5c01\u4fe1\u662f\u8001\u723a\u81ea\u5df1\u85cf\u7684\uff0c\u6211\u5011\u90fd\u6c92\u6709\u53c3\u8207\u3002\u4f46\u662f\u5c11\u723a\u4f60\u767c\u73fe\u6c92\u6709\uff0c\u4e4b\u524d\u6bcf\u5c01\u4fe1\u90fd\u662f\u8207\u6211\u5011\u6709\u95dc\u7684\u7684\uff0c\u73fe\u5728\u5c31\u5dee\u6c92\u6709\u548c\u5c11\u723a\u4f60\u6709\u95dc\u7684\u4fe1\u4e86\u3002",
                                        "{\u590f\u6708}\u9019\u500b\u6211\u4e5f\u60f3\u5230\u904e\uff0c\u53ef\u4e5f\u5f97\u5148\u627e\u5230\u4fe1\u624d\u80fd\u77e5\u9053\u554a\uff01\uff01",
                                        "{\u93e1\u6708}\u4e0d\u597d\u610f\u601d\uff0c\u9019\u9ede\u6211\u771f\u7684\u5e6b\u4e0d\u5230\u5c11\u723a\u4e86\uff01",
                                        "{\u590f\u6708}\u6c92\u95dc\u4fc2\u6211\u518d\u53bb\u5225\u7684\u5730\u65b9\u627e\u627e\u3002"};
                                    // This is the start of the cursor-55 sequence. mapId 8 moves
                                    // it from 1 to 2 next.
                                    counters[0] = 1;
                                }
                                animNames[game.lineIndex] = parseSpeakerName(animNames[game.lineIndex]);
                                dialogActive = true;
                            }

                        } else if (mapId == 11) {
                            // One-shot step for cursor 51. It needs counters[0] == 1 from the
                            // first visit at mapId 3. Setting counters[1] to 1 both blocks a
                            // repeat and enables the mapId 7 step.
                            if (player.animation == 2) {
                                if (hasItem(3) && game.cursor == 51 && counters[0] == 1 && counters[1] != 1) {
                                    animNames = new String[]{"{\u590f\u6708}\u9019\u628a\u5200\u770b\u4f86\u5408\u9069\uff01\u4f60\u9019\u7834\u76d2\u5b50\u770b\u6211\u600e\u9ebc\u6536\u62fe\u4f60\uff01\uff01",
                                        "\u590f\u6708\u7528\u5200\u958b\u59cb\u5728\u76d2\u5b50\u7684\u7e2b\u9699\u8655\u64ac\u52d5\uff0c\u7a81\u7136\u5200\u5b50\u6ed1\u812b\uff0c\u628a\u590f\u6708\u7684\u624b\u524c\u958b\u4e00\u500b\u5927\u6d1e\u3002",
                                        "{\u590f\u6708}\u8981\u547d\u554a\uff01\uff01\u9019\u9ebc\u591a\u8840\uff0c\u4e00\u5b9a\u8981\u5148\u5305\u7d2e\u4e00\u4e0b\u4e86\uff01\uff01\u5f97\u8d95\u7dca\u53bb\u6c34\u7dd2\u7684\u623f\u9593\u627e\u4ed6\u5e6b\u5fd9\u5305\u7d2e\uff01"};
                                    animNames[game.lineIndex] = parseSpeakerName(animNames[game.lineIndex]);
                                    dialogActive = true;
                                    counters[1] = 1;
                                }
                            } else if (player.animation == 0) {
                                // Same step for animation 0, using hasItemInStateZero.
                                if (hasItemInStateZero(3) && game.cursor == 51 && counters[0] == 1 && counters[1] != 1) {
                                    animNames = new String[]{"{\u590f\u6708}\u9019\u628a\u5200\u770b\u4f86\u5408\u9069\uff01\u4f60\u9019\u7834\u76d2\u5b50\u770b\u6211\u600e\u9ebc\u6536\u62fe\u4f60\uff01\uff01",
                                        "\u590f\u6708\u7528\u5200\u958b\u59cb\u5728\u76d2\u5b50\u7684\u7e2b\u9699\u8655\u64ac\u52d5\uff0c\u7a81\u7136\u5200\u5b50\u6ed1\u812b\uff0c\u628a\u590f\u6708\u7684\u624b\u524c\u958b\u4e00\u500b\u5927\u6d1e\u3002",
                                        "{\u590f\u6708}\u8981\u547d\u554a\uff01\uff01\u9019\u9ebc\u591a\u8840\uff0c\u4e00\u5b9a\u8981\u5148\u5305\u7d2e\u4e00\u4e0b\u4e86\uff01\uff01\u5f97\u8d95\u7dca\u53bb\u6c34\u7dd2\u7684\u623f\u9593\u627e\u4ed6\u5e6b\u5fd9\u5305\u7d2e\uff01"};
                                    animNames[game.lineIndex] = parseSpeakerName(animNames[game.lineIndex]);
                                    dialogActive = true;
                                    counters[1] = 1;
                                }
                            }
                        } else if (mapId == 13) {
                            // Step 0 moves to 1. If the tile check below also passes on the same
                            // press, it reads counters[0] as 1 and falls into the hint branch.
                            // That branch moves counters[0] to 2, and its dialogue replaces this
                            // one.
                            if (player.animation == 2 && hasItem(4) && game.cursor == 52 && counters[0] == 0) {
                                animNames = new String[]{"{\u590f\u6708}\u9019\u6b21\u8981\u627e\u7684\u6771\u897f\u771f\u7c21\u55ae\u554a\uff01\uff01\u5c31\u5728\u9019\u6ae5\u6ac3\u88cf\uff01\uff01\u54c8\u54c8\u9019\u6e2c\u9a57\u771f\u662f\u624b\u5230\u64d2\u4f86\u554a\uff01\uff01",
                                    "\u590f\u6708\u5f9e\u6ae5\u6ac3\u88cf\u53d6\u51fa\u4e00\u500b\u7cbe\u7f8e\u7684\u76d2\u5b50\uff0c\u4f46\u662f\u76d2\u5b50\u540c\u6a23\u88ab\u9396\u4f4f\u4e86\u3002",
                                    "{\u590f\u6708}\u4e0d\u662f\u5427\uff01\uff01\u53c8\u662f\u500b\u5e36\u9396\u7684\u76d2\u5b50\uff01\u600e\u9ebc\u6211\u5916\u516c\u4ee5\u524d\u662f\u5e79\u9396\u5320\u8d77\u5bb6\u7684\u55ce\uff01\uff01"};
                                animNames[game.lineIndex] = parseSpeakerName(animNames[game.lineIndex]);
                                dialogActive = true;
                                counters[0] = 1;
                            }

                            if ((tileMap[posY / 4 - 1][posX / 4] == 6 || tileMap[posY / 4 - 1][posX / 4 + 1] == 6)
                                    && (tileMap[posY / 4 - 1][posX / 4 + 1] == 6 || tileMap[posY / 4 - 1][posX / 4 + 2] == 6)
                                    && (tileMap[posY / 4 - 1][posX / 4 + 2] == 6 || tileMap[posY / 4 - 1][posX / 4 + 3] == 6)
                                    && player.animation == 2
                                    && game.cursor == 52) {

                                // Branch order matters. Once counters[2] is 1, this reply is
                                // skipped even at step 0 or 2, and the flags below decide the
                                // outcome.
                                if ((counters[0] == 0 || counters[0] == 2) && counters[2] != 1) {
                                    animNames = new String[]{"{\u590f\u6708}\u600e\u9ebc\uff0c\u597d\u50cf\u6211\u6b20\u4e86\u4f60\u5f88\u591a\u9322\u4f3c\u7684\uff01\uff01\u70ba\u4ec0\u9ebc\u8001\u662f\u5c0d\u6211\u9019\u9ebc\u51b7\u6de1\uff1f\uff1f",
                                        "{\u9d5c\u611b}\u6709\u55ce\uff1f\uff1f\u6211\u5c0d\u8ab0\u90fd\u662f\u9019\u6a23\uff01\uff01",
                                        "{\u590f\u6708}\u54ce\uff0c\u6211\u9084\u662f\u5148\u53bb\u627e\u6771\u897f\u5427\uff01\uff01"};
                                    animNames[game.lineIndex] = parseSpeakerName(animNames[game.lineIndex]);
                                    dialogActive = true;
                                } else if (counters[1] != 0) {
                                    if (counters[2] == 1) {
                                        // counters[3] == 1 makes closing this dialogue call
                                        // advanceState through the cursor 52 check at the end of
                                        // handleKey.
                                        counters[3] = 1;
                                        animNames = new String[]{"{\u590f\u6708}\u6211\u5728\u5009\u5eab\u627e\u4e86\u534a\u5929\u96bb\u627e\u5230\u9019\u4e9b\u3002", "\u590f\u6708\u628a\u7bb1\u5b50\u548c\u9470\u5319\u5c55\u793a\u7d66\u5a23\u611b\u3002", "{\u590f\u6708}\u9019\u9470\u5319\u548c\u8457\u7bb1\u5b50\u4e5f\u4e0d\u662f\u914d\u5957\u7684\u554a\uff01\uff01", "{\u9d5c\u611b}\u4f60\u958b\u59cb\u4e0d\u662f\u627e\u5230\u500b\u7bb1\u5b50\u55ce\uff1f\uff1f\u7528\u9019\u500b\u9470\u5319\u958b\u90a3\u76d2\u5b50\u8a66\u904e\u55ce\uff01", "{\u590f\u6708}\u554a\uff01\uff01\u5475\u5475\uff01\uff01\u770b\u4f86\u6211\u8166\u5b50\u8f49\u7684\u662f\u6c92\u4f60\u5011\u5feb\u554a\uff01\uff01", "\u590f\u6708\u7528\u9470\u5319\u6253\u958b\u4e86\u5148\u524d\u5728\u5eda\u623f\u627e\u5230\u7684\u7bb1\u5b50\uff0c\u7bb1\u5b50\u88cf\u9762\u53c8\u6709\u4e00\u628a\u9470\u5319\u3002", "{\u590f\u6708}\u4e0d\u7528\u4f60\u8aaa\uff01\uff01\u9019\u500b\u6211\u77e5\u9053\u4e86\uff01\u9019\u4e00\u5b9a\u662f\u6211\u5728\u5009\u5eab\u627e\u5230\u7684\u76d2\u5b50\u7684\u9470\u5319\u4e86\uff01\uff01", "\u590f\u6708\u4f7f\u7528\u9470\u5319\u6253\u958b\u4e86\u76d2\u5b50\u3002", "{\u9d5c\u611b}\u8001\u723a\u54ea\u9ebc\u7cbe\u660e\uff0c\u4f60\u600e\u9ebc\u53ef\u80fd\u662f\u4ed6\u7684\u5916\u5b6b\u90a3\uff01", "{\u590f\u6708}\u770b\u5728\u4f60\u5e6b\u6211\u7684\u4efd\u4e0a\uff0c\u6211\u4e0d\u548c\u4f60\u8a08\u8f03\uff01\uff01\u5475\u5475\u53cd\u6b63\u6771\u897f\u90fd\u627e\u5230\u4e86\uff01"};
                                        animNames[game.lineIndex] = parseSpeakerName(animNames[game.lineIndex]);
                                        dialogActive = true;
                                    }
                                } else {
                                    // Reached only when counters[1] is 0 and counters[0] is
                                    // neither 0 nor 2. Step 2 is what the mapId 3 cursor 52 box
                                    // step needs.
                                    animNames = new String[]{"{\u590f\u6708}\u6709\u6c92\u6709\u4ec0\u9ebc\u63d0\u793a\uff1f\u95dc\u65bc\u9019\u76d2\u5b50\u7684\uff1f\uff1f", "{\u9d5c\u611b}\u6c92\u6709\uff01",
                                        "{\u590f\u6708}\u9019\u600e\u9ebc\u53ef\u80fd\u90a3\uff01\uff01\u4e0d\u662f\u8aaa\u90a3\u6b21\u90fd\u6709\u63d0\u793a\u7684\u55ce\uff01\uff01\u4f60\u9019\u5206\u660e\u662f\u5728\u5201\u96e3\u6211\uff01", "{\u9d5c\u611b}\u6c92\u6709\u95dc\u65bc\u9019\u76d2\u5b50\u7684\u63d0\u793a\uff0c\u8001\u723a\u53ea\u662f\u544a\u8a34\u904e\u6211\u5eda\u623f\u7684\u79d8\u5bc6\u5176\u5be6\u4e5f\u5728\u5009\u5eab\u88cf\u3002",
                                        "{\u590f\u6708}\u9019\u4e0d\u5c31\u662f\u63d0\u793a\u55ce\uff01\uff01\u6211\u9019\u53bb\u5009\u5eab\u770b\u770b\u53bb\u3002"};
                                    animNames[game.lineIndex] = parseSpeakerName(animNames[game.lineIndex]);
                                    dialogActive = true;
                                    counters[0] = 2;
                                }
                            }

                        } else if (mapId == 14) {
                            if ((tileMap[posY / 4 - 1][posX / 4] == 3 || tileMap[posY / 4 - 1][posX / 4 + 1] == 3)
                                    && (tileMap[posY / 4 - 1][posX / 4 + 1] == 3 || tileMap[posY / 4 - 1][posX / 4 + 2] == 3)
                                    && (tileMap[posY / 4 - 1][posX / 4 + 2] == 3 || tileMap[posY / 4 - 1][posX / 4 + 3] == 3)
                                    && player.animation == 2) {
                                // This spot serves the cursor-53 sequence: step 0 moves to 1, step
                                // 2 moves to 3, and step 6 calls advanceState. The cursor itself
                                // is not checked here.
                                if (counters[0] == 0) {
                                    animNames = new String[]{"{\u590f\u6708}\u6c34\u7dd2\u5c0f\u59d0\u70ba\u4ec0\u9ebc\u6703\u559c\u6b61\u9019\u500b\u7403\u5834\u90a3\uff1f", "{\u6c34\u7dd2}\u6069\uff0c\u4e5f\u6c92\u4ec0\u9ebc\u4e86\uff0c\u53ea\u662f\u5c0f\u6642\u5019\u5c31\u7d93\u5e38\u5728\u9019\u88cf\u73a9\uff0c\u6240\u4ee5\u5c0d\u9019\u88cf\u7684\u611f\u60c5\u6bd4\u8f03\u6df1\u5427\u3002",
                                        "{\u590f\u6708}\u54e6\uff0c\u9019\u6a23\u554a\uff01", "{\u6c34\u7dd2}\u4e0d\u8981\u8aaa\u9019\u4e9b\u4e86\uff0c\u5c11\u723a\u4f60\u9084\u662f\u5feb\u4e9b\u627e\u6771\u897f\u5427\u3002",
                                        "{\u590f\u6708}\u6211\u4e5f\u60f3\u554a\uff0c\u53ef\u662f\u4f60\u4e5f\u770b\u5230\u4e86\u9019\u88cf\u96d6\u7136\u5927\u4f46\u662f\u5168\u662f\u8349\u576a\uff0c\u96e3\u9053\u8981\u6211\u627e\u500b\u9435\u9341\u628a\u9019\u88cf\u7684\u8349\u5730\u90fd\u7d66\u7ffb\u904e\u4f86\u55ce\uff1f\uff1f",
                                        "{\u6c34\u7dd2}\u5343\u842c\u4e0d\u8981\u554a\uff01\u5176\u5be6\u5c11\u723a\u4f60\u8981\u627e\u7684\u6771\u897f\u6839\u672c\u5c31\u4e0d\u5728\u9019\u88cf\uff0c\u61c9\u8a72\u662f\u5728\u5009\u5eab\u88cf\u3002", "{\u590f\u6708}\u600e\u9ebc\u53c8\u662f\u5009\u5eab\u554a\uff01\uff01", "{\u6c34\u7dd2}\u5c11\u723a\u4f60\u53ef\u5343\u842c\u5225\u548c\u4ed6\u5011\u8aaa\u662f\u6211\u544a\u8a34\u4f60\u7684\u554a\uff0c\u6211\u9019\u53ef\u662f\u56b4\u91cd\u72af\u898f\u4e86\u554a\uff01", "{\u590f\u6708}\u77e5\u9053\u4e86\uff01\u77e5\u9053\u4e86\uff01\uff01"};
                                    counters[0] = 1;
                                    animNames[game.lineIndex] = parseSpeakerName(animNames[game.lineIndex]);
                                    dialogActive = true;
                                } else if (counters[0] == 2) {
                                    animNames = new String[]{"{\u590f\u6708}\u6c34\u7dd2\u5c0f\u59d0\u6211\u53c8\u4f86\u4e86\u3002", "{\u6c34\u7dd2}\u600e\u9ebc\u6771\u897f\u9019\u9ebc\u5feb\u5c31\u627e\u5230\u4e86\uff1f\uff1f", "{\u590f\u6708}\u600e\u9ebc\u53ef\u80fd\u90a3\uff01\uff01\u6211\u4f86\u53ea\u662f\u60f3\u78ba\u5b9a\u4e00\u4e9b\u4e8b\u60c5\u3002", "{\u6c34\u7dd2}\u4ec0\u9ebc\u4e8b\uff0c\u6211\u544a\u8a34\u4f60\u7684\u5df2\u7d93\u5f88\u591a\u4e86\uff0c\u4e0d\u80fd\u518d\u544a\u8a34\u4f60\u5225\u7684\u4e86\uff0c\u9019\u6a23\u7684\u8a71\u3002\u3002\u3002\u3002\u3002\u3002", "{\u590f\u6708}\u90a3\u597d\u5427\uff0c\u6211\u53bb\u554f\u5225\u4eba\uff0c\u4ed6\u5011\u8981\u662f\u554f\u6211\u600e\u9ebc\u77e5\u9053\u6771\u897f\u5728\u5009\u5eab\u7684\u6211\u5c31\u8aaa\u662f\u6c34\u7dd2\u5c0f\u59d0\u544a\u8a34\u6211\u7684\u3002", "{\u6c34\u7dd2}\u4f60\uff01\uff01", "{\u590f\u6708}\u5475\u5475\uff0c\u6211\u4e5f\u6c92\u6709\u5225\u7684\uff0c\u5c31\u662f\u6211\u5728\u5009\u5eab\u627e\u5230\u4e86\u4e00\u500b\u88ab\u91d8\u6b7b\u7684\u7bb1\u5b50\uff0c\u6211\u53ea\u662f\u60f3\u78ba\u8a8d\u4e00\u4e0b\u9019\u6b21\u8981\u6211\u627e\u7684\u6771\u897f\u662f\u4e0d\u662f\u5728\u90a3\u7bb1\u5b50\u88cf\uff0c\u9084\u6709\u600e\u9ebc\u6253\u958b\u90a3\u7bb1\u5b50\u3002", "{\u6c34\u7dd2}\u6c92\u6cd5\u767c\u554a\uff0c\u6771\u897f\u78ba\u5be6\u5c31\u5728\u90a3\u7bb1\u5b50\u88cf\uff0c\u81f3\u65bc\u6253\u958b\u7bb1\u5b50\u9019\u7a2e\u4e8b\u60c5\u4f60\u61c9\u8a72\u53bb\u554f\u554f\u5a23\u611b\uff0c\u5c0d\u65bc\u9019\u7a2e\u4e8b\u60c5\u5979\u6bd4\u8f03\u5728\u884c\u3002", "{\u590f\u6708}\u5495\uff01\u8981\u53bb\u554f\u54ea\u500b\u715e\u661f\uff1f\uff1f\u597d\u5427\uff0c\u6211\u53bb\u8a66\u8a66\u3002"};
                                    counters[0] = 3;
                                    animNames[game.lineIndex] = parseSpeakerName(animNames[game.lineIndex]);
                                    dialogActive = true;
                                } else if (counters[0] == 6) {
                                    advanceState();
                                }
                            }

                        } else if (mapId == 15) {
                            // Animation 2 handles the cursor-54 key step. Animations 0 and 4
                            // handle the cursor-55 book step, each with its own item check.
                            if (player.animation == 2) {
                                if (game.cursor == 54 && hasItem(3) && counters[0] == 1) {
                                    animNames = new String[]{"{\u590f\u6708}\u9019\u4e9b\u66f8\u90fd\u662f\u5916\u516c\u770b\u904e\u7684\u55ce\uff1f\uff1f\u55ef\uff01\u9019\u672c\u66f8\u597d\u50cf\u653e\u932f\u5730\u65b9\u4e86\u3002\u6703\u4e0d\u6703\u6709\u4ec0\u9ebc\u8e4a\u8e7a\uff01\uff01",
                                        "\u590f\u6708\u5f9e\u66f8\u6ac3\u4e2d\u53d6\u4e0b\u66f8\uff0c\u767c\u73fe\u66f8\u4e2d\u593e\u8457\u4e00\u500b\u9470\u5319\u3002"};
                                    // Step 2 is what the tile check below moves to 3. If that
                                    // check also passes on this press, it runs right away and its
                                    // dialogue replaces this one.
                                    counters[0] = 2;
                                    animNames[game.lineIndex] = parseSpeakerName(animNames[game.lineIndex]);
                                    dialogActive = true;
                                }
                            } else if (player.animation == 0) {
                                if (game.cursor == 55 && hasItemInStateZero(4) && counters[0] == 5) {
                                    animNames = new String[]{"{\u590f\u6708}\u6069\uff1f\u9019\u66f8\u88cf\u597d\u50cf\u9084\u6709\u6771\u897f\u3002\u9470\u5319\u6703\u4e0d\u6703\u593e\u5728\u9019\u66f8\u88cf\u90a3\uff1f\uff1f", "\u590f\u6708\u53d6\u904e\u66f8\uff0c\u6253\u958b\u3002\u679c\u7136\u767c\u73fe\u9470\u5319\u5c31\u5728\u5176\u4e2d\u3002", "{\u590f\u6708}\u7d42\u65bc\u627e\u5230\u9470\u5319\u4e86\uff0c\u8d95\u5feb\u56de\u623f\u53bb\u53d6\u6700\u5f8c\u4e00\u5c01\u4fe1\u5427\uff01"};
                                    // Step 6 makes the mapId 6 cursor-55 step, which moves to 7,
                                    // the next one.
                                    counters[0] = 6;
                                    animNames[game.lineIndex] = parseSpeakerName(animNames[game.lineIndex]);
                                    dialogActive = true;
                                }
                            } else if (player.animation == 4 && game.cursor == 55 && hasItemInStateFour(4) && counters[0] == 5) {
                                animNames = new String[]{"{\u590f\u6708}\u6069\uff1f\u9019\u66f8\u88cf\u597d\u50cf\u9084\u6709\u6771\u897f\u3002\u9470\u5319\u6703\u4e0d\u6703\u593e\u5728\u9019\u66f8\u88cf\u90a3\uff1f\uff1f", "\u590f\u6708\u53d6\u904e\u66f8\uff0c\u6253\u958b\u3002\u679c\u7136\u767c\u73fe\u9470\u5319\u5c31\u5728\u5176\u4e2d\u3002", "{\u590f\u6708}\u7d42\u65bc\u627e\u5230\u9470\u5319\u4e86\uff0c\u8d95\u5feb\u56de\u623f\u53bb\u53d6\u6700\u5f8c\u4e00\u5c01\u4fe1\u5427\uff01"};
                                // Same step for animation 4, using hasItemInStateFour.
                                counters[0] = 6;
                                animNames[game.lineIndex] = parseSpeakerName(animNames[game.lineIndex]);
                                dialogActive = true;
                            }

                            // Tile value 5 for this map. Step 0 moves to 1, step 2 moves to 3, and
                            // step 5 calls advanceState, which for cursor 54 ends its sequence.
                            if ((tileMap[posY / 4 - 1][posX / 4] == 5 || tileMap[posY / 4 - 1][posX / 4 + 1] == 5)
                                    && (tileMap[posY / 4 - 1][posX / 4 + 1] == 5 || tileMap[posY / 4 - 1][posX / 4 + 2] == 5)
                                    && (tileMap[posY / 4 - 1][posX / 4 + 2] == 5 || tileMap[posY / 4 - 1][posX / 4 + 3] == 5)
                                    && player.animation == 2) {
                                if (counters[0] == 0) {
                                    animNames = new String[]{"{\u590f\u6708}\u9019\u56de\u53ef\u8cbb\u4e86\uff01\uff01\u9019\u623f\u9593\u9019\u9ebc\u591a\u66f8\uff0c\u96a8\u4fbf\u4e00\u672c\u91cc\u52a0\u500b\u4fe1\u5c31\u5f97\u628a\u6211\u627e\u6b7b\uff01\uff01",
                                        "{\u93e1\u6708}\u4e5f\u4e0d\u4e00\u5b9a\u554a\uff0c\u5c11\u723a\u4f60\u8981\u4e0d\u8981\u807d\u9019\u6b21\u7684\u63d0\u793a\uff01\uff01",
                                        "{\u590f\u6708}\u7576\u7136\u4e86\uff01\uff01\u6211\u7b49\u7684\u5c31\u662f\u4f60\u9019\u8a71\uff01\uff01",
                                        "{\u93e1\u6708}\u8001\u723a\u7576\u521d\u4e5f\u6c92\u4ec0\u9ebc\u7279\u6b8a\u4ea4\u5f85\u4e86\uff0c\u5927\u6982\u7684\u610f\u601d\u5c31\u662f\u9470\u5319\u5728\u9019\u5c4b\u5b50\u88cf\uff0c\u548c\u9470\u5319\u5339\u914d\u7684\u6ac3\u5b50\u6211\u5c31\u4e0d\u77e5\u9053\u4e86\uff01",
                                        "{\u590f\u6708}\u6ac3\u5b50\uff1f\u4f60\u600e\u9ebc\u77e5\u9053\u662f\u6ac3\u5b50\uff01\uff01\uff01\u800c\u4e0d\u662f\u76d2\u5b50\u6216\u7bb1\u5b50\u4e4b\u985e\u7684\uff01\uff01\u5feb\u8aaa\u4f60\u80af\u5b9a\u9084\u77e5\u9053\u5f88\u591a\u6771\u897f\uff01",
                                        "{\u93e1\u6708}\u54ce\u5440\uff01\u771f\u7684\u4e0d\u80fd\u518d\u8aaa\u4e86\uff01\u518d\u5f8c\u4f86\u5c31\u8981\u5c11\u723a\u4f60\u81ea\u5df1\u627e\u4e86\uff01",
                                        "{\u590f\u6708}\u6c92\u610f\u601d\uff01\uff01\u6211\u9084\u662f\u5148\u53bb\u627e\u9470\u5319\u5427\uff01"};
                                    counters[0] = 1;
                                    animNames[game.lineIndex] = parseSpeakerName(animNames[game.lineIndex]);
                                    dialogActive = true;
                                } else if (counters[0] == 2) {
                                    animNames = new String[]{"{\u590f\u6708}\u662f\u4e0d\u662f\u9019\u628a\u9470\u5319\uff1f\uff1f", "{\u93e1\u6708}\u61c9\u8a72\u662f\u5427\uff0c\u9019\u66f8\u623f\u61c9\u8a72\u4e0d\u6703\u518d\u6709\u7b2c\u4e8c\u628a\u9470\u5319\u7684\u4e86\u3002", "{\u590f\u6708}\u90a3\u597d\u6211\u5df2\u7d93\u627e\u5230\u9470\u5319\u4e86\uff0c\u544a\u8a34\u6211\u6ac3\u5b50\u5728\u90a3\u88cf\u5427\uff01\uff01", "{\u93e1\u6708}\u4e0d\u53ef\u80fd\u7684\uff0c\u518d\u8aaa\u4e0b\u53bb\uff0c\u6211\u5c31\u6703\u72af\u898f\u4e86\uff01\uff01\u5c11\u723a\u4f60\u53ef\u80fd\u6703\u56e0\u6b64\u88ab\u9a45\u9010\u51fa\u53bb\u90a3\uff01\uff01\u6211\u9019\u4e5f\u662f\u70ba\u4e86\u4f60\u597d\u554a\u3002", "{\u590f\u6708}\u54fc\uff01\uff01\u6211\u53bb\u627e\u6642\u7483\u5c0f\u59d0\u6253\u807d\u53bb\uff01\uff01\u5979\u53ef\u6bd4\u4f60\u597d\u8aaa\u8a71\u591a\u4e86\uff01\uff01", "{\u93e1\u6708}\u5c11\u723a\uff01\uff01"};
                                    counters[0] = 3;
                                    animNames[game.lineIndex] = parseSpeakerName(animNames[game.lineIndex]);
                                    dialogActive = true;
                                } else if (counters[0] == 5) {
                                    advanceState();
                                }
                            }
                        }
                    } else {
                        // mapId 1 serves the cursor-50 sequence. Animation 2 with hasItem(7) opens
                        // it, animation 4 with hasItemInStateFour(8) finishes it, and hasItem(10)
                        // alone gives a fixed line.
                        if (player.animation == 2) {
                            if (hasItem(7)) {
                                if (game.cursor == 50) {
                                    if (counters[0] == 0) {
                                        animNames = new String[]{"{\u590f\u6708}\u54ce\uff01\u9019\u58c1\u7210\u908a\u4e0a\u600e\u9ebc\u9084\u6709\u500b\u5c0f\u62bd\u5c5c\u554a\uff01\uff01", "\uff08"
                                            + "\u6253\u958b\u62bd\u5c5c\uff0c\u767c\u73fe\u4e00\u628a\u9470\u5319"
                                            + "\uff09", "{\u590f\u6708}\u9019\u9ebc\u5c0f\u7684\u62bd\u5c5c\u80af\u5b9a\u4e0d\u6703\u6709\u4fe1\u4e86\uff01\uff01\u9019\u9470\u5319\u662f\u5e79\u4ec0\u9ebc\uff1f\uff01\u5148\u7559\u8457\u770b\u770b\u5427\uff0c\u61c9\u8a72\u6703\u6709\u7528\u7684\uff01\uff01"};
                                    } else {
                                        animNames = new String[]{"{\u590f\u6708}\u5df2\u7d93\u6c92\u6709\u4ec0\u9ebc\u53ef\u4ee5\u8abf\u67e5\u7684\u4e86\u3002\u3002\u3002"};
                                    }
                                    // counters[0] is set to 1 after either text, so the
                                    // first-visit text shows only once. Step 1 is what the
                                    // animation 4 branch needs to finish.
                                    counters[0] = 1;

                                } else {
                                    // Any cursor other than 50 gets this line, and counters are
                                    // left unchanged.
                                    animNames = new String[]{"{\u590f\u6708}\u5df2\u7d93\u6c92\u6709\u4ec0\u9ebc\u53ef\u4ee5\u8abf\u67e5\u7684\u4e86\u3002\u3002\u3002"};
                                }

                                animNames[game.lineIndex] = parseSpeakerName(animNames[game.lineIndex]);
                                dialogActive = true;
                            } else if (hasItem(10)) {
                                animNames = new String[]{"{\u590f\u6708}\u9019\u6771\u897f\u600e\u9ebc\u770b\u90fd\u6c92\u4ec0\u9ebc\u7528\uff0c\u61c9\u8a72\u548c\u8981\u627e\u7684\u6771\u897f\u626f\u4e0d\u4e0a\u534a\u9ede\u95dc\u4fc2\uff01"};
                                animNames[game.lineIndex] = parseSpeakerName(animNames[game.lineIndex]);
                                dialogActive = true;
                            }
                        } else if (player.animation == 0) {
                            if (hasItemInStateZero(10)) {
                                animNames = new String[]{"{\u590f\u6708}\u9019\u6771\u897f\u600e\u9ebc\u770b\u90fd\u6c92\u4ec0\u9ebc\u7528\uff0c\u61c9\u8a72\u548c\u8981\u627e\u7684\u6771\u897f\u626f\u4e0d\u4e0a\u534a\u9ede\u95dc\u4fc2\uff01"};
                                animNames[game.lineIndex] = parseSpeakerName(animNames[game.lineIndex]);
                                dialogActive = true;
                            }
                        } else if (player.animation == 4) {
                            if (hasItemInStateFour(8)) {
                                if (game.cursor == 50) {
                                    // Before the animation 2 step, counters[0] is 0 and this text
                                    // changes nothing. After it, the else branch sets counters[1].
                                    if (counters[0] == 0) {
                                        animNames = new String[]{"{\u590f\u6708}\u5f9e\u5074\u9762\u770b\u9019\u6a13\u68af\u597d\u50cf\u6709\u500b\u6ac3\u5b50\uff0c\u53ef\u80fd\u6771\u897f\u5c31\u5728\u88cf\u9762\u4e86\uff01\uff01",
                                            "\uff08\u590f\u6708\u4e0a\u524d\u8981\u6253\u958b\u6ac3\u5b50\uff0c\u53ef\u662f\u6ac3\u5b50\u9396\u7684\u5f88\u8fd1\uff0c\u6c92\u6709\u9470\u5319\u7121\u6cd5\u6253\u958b\u3002\uff09",
                                            "{\u590f\u6708}\u9019\u6ac3\u5b50\u600e\u9ebc\u9396\u7684\u9019\u9ebc\u7dca\uff01\uff01\u4f30\u8a08\u6771\u897f\u5c31\u5728\u9019\u88cf\u4e86\uff01\uff01"};
                                    } else {
                                        animNames = new String[]{"{\u590f\u6708}\u9019\u9470\u5319\u6703\u4e0d\u6703\u5c31\u662f\u958b\u6ac3\u5b50\u7528\u7684\u90a3\uff01\uff01\u4e0d\u7ba1\u4e86\u5148\u8a66\u8a66\u518d\u8aaa\uff01",
                                            "\uff08\u4f7f\u7528\u9470\u5319\u6253\u958b\u6ac3\u5b50\uff0c\u5f97\u5230\u6700\u521d\u7684\u4fe1\u3001\u65e5\u8a18\u3001\u5009\u5eab\u7684\u9470\u5319\uff09",
                                            "{\u590f\u6708}\u7d42\u65bc\u627e\u5230\u4e86\u6211\u5c31\u8aaa\u561b\uff0c\u6c92\u6709\u6211\u8fa6\u4e0d\u6210\u7684\u4e8b\uff01\uff01"};

                                        // counters[1] == 1 makes closing this dialogue call
                                        // advanceState through the cursor 50 check at the end of
                                        // handleKey.
                                        counters[1] = 1;
                                    }
                                } else {
                                    animNames = new String[]{"{\u590f\u6708}\u5df2\u7d93\u6c92\u6709\u4ec0\u9ebc\u53ef\u4ee5\u8abf\u67e5\u7684\u4e86\u3002\u3002\u3002"};
                                }

                                animNames[game.lineIndex] = parseSpeakerName(animNames[game.lineIndex]);
                                dialogActive = true;
                            } else if (hasItemInStateFour(10)) {
                                animNames = new String[]{"{\u590f\u6708}\u9019\u6771\u897f\u600e\u9ebc\u770b\u90fd\u6c92\u4ec0\u9ebc\u7528\uff0c\u61c9\u8a72\u548c\u8981\u627e\u7684\u6771\u897f\u626f\u4e0d\u4e0a\u534a\u9ede\u95dc\u4fc2\uff01"};
                                animNames[game.lineIndex] = parseSpeakerName(animNames[game.lineIndex]);
                                dialogActive = true;
                            }
                        } else if (player.animation == 6 && hasItemInStateSix(10)) {
                            animNames = new String[]{"{\u590f\u6708}\u9019\u6771\u897f\u600e\u9ebc\u770b\u90fd\u6c92\u4ec0\u9ebc\u7528\uff0c\u61c9\u8a72\u548c\u8981\u627e\u7684\u6771\u897f\u626f\u4e0d\u4e0a\u534a\u9ede\u95dc\u4fc2\uff01"};
                            animNames[game.lineIndex] = parseSpeakerName(animNames[game.lineIndex]);
                            dialogActive = true;
                        }

                        // Tile value 9 for this map. It runs last, so its dialogue replaces any
                        // set by the item checks above on the same press.
                        if ((tileMap[posY / 4 - 1][posX / 4] == 9 || tileMap[posY / 4 - 1][posX / 4 + 1] == 9)
                                && (tileMap[posY / 4 - 1][posX / 4 + 1] == 9 || tileMap[posY / 4 - 1][posX / 4 + 2] == 9)
                                && (tileMap[posY / 4 - 1][posX / 4 + 2] == 9 || tileMap[posY / 4 - 1][posX / 4 + 3] == 9)
                                && player.animation == 2) {
                            animNames = new String[]{"{\u590f\u6708}\u9019\u600e\u9ebc\u627e\u554a\uff01\u9019\u9ebc\u5927\u500b\u5c4b\u5b50\uff0c\u5c31\u6c92\u9ede\u63d0\u793a\u55ce\uff1f\uff1f",
                                "{\u6642\u7483}\u5176\u5be6\u8001\u723a\u7684\u63d0\u793a\u5df2\u7d93\u5f88\u660e\u77ad\u4e86\uff0c\u6771\u897f\u5c31\u5728\u9019\u623f\u9593\u7684\u5927\u5ef3\u88cf\uff0c\u5927\u5ef3\u5c31\u9019\u9ebc\u5927\uff0c\u5c31\u662f\u5b8c\u5168\u627e\u4e00\u904d\u4e5f\u7528\u4e0d\u4e86\u591a\u5c11\u6642\u9593\u5427\uff01\uff01",
                                "{\u590f\u6708}\u6c92\u6709\u7684\u4e8b\uff01\u9019\u9ebc\u5927\u7684\u5c4b\u5b50\uff0c\u8981\u627e\u8d77\u4f86\u975e\u5f97\u7d2f\u5410\u4e86\u8840\uff01\uff01",
                                "{\u6642\u7483}\u90a3\u5c31\u5f97\u5c11\u723a\u4f60\u81ea\u5df1\u52aa\u529b\u4e86\uff0c\u8981\u9ebc\u4e0d\u8981\u8001\u723a\u7684\u8ca1\u7522\uff0c\u8981\u9ebc\u5c31\u627e\u627e\u770b\u5427\uff01\uff01"};

                            animNames[game.lineIndex] = parseSpeakerName(animNames[game.lineIndex]);
                            dialogActive = true;
                        }
                    }
                } else if (key == 6) {
                    // Pausing happens before the flag is set, so the next key goes to the menu
                    // branch while the game is already paused.
                    game.pauseGame();
                    GameCanvas.dialogOpen = true;
                }
            } else if (key == Canvas.KEY_NUM5 || key == 5) {
                // charCount is compared with the converted line, so conversion must happen before
                // the line is shown. While the line is incomplete, key 5 flips autoAdvance and
                // sets dirty to the opposite value.
                if (GameCanvas.charCount != animNames[game.lineIndex].length()) {
                    if (game.autoAdvance) {
                        game.dirty = true;
                        game.autoAdvance = false;
                    } else {
                        game.autoAdvance = true;
                        game.dirty = false;
                    }
                } else if (game.lineIndex < animNames.length - 1) {
                    // The input buffer and counters are reset and autoAdvance is turned back on
                    // before the next line is converted, so the new line starts from its first
                    // character.
                    game.lineIndex++;
                    GameCanvas.inputBuffer.delete(0, GameCanvas.inputBuffer.length());
                    GameCanvas.charCount = 0;
                    GameCanvas.cursorPos = 0;

                    game.autoAdvance = true;
                    game.dirty = false;
                    game.pageCount = 1;
                    animNames[game.lineIndex] = parseSpeakerName(animNames[game.lineIndex]);
                } else {
                    // Closing resets lineIndex to 0, which every opener above relies on when it
                    // indexes the first line of a new array.
                    dialogActive = false;
                    game.lineIndex = 0;
                    animNames = null;
                    GameCanvas.inputBuffer.delete(0, GameCanvas.inputBuffer.length());
                    GameCanvas.charCount = 0;
                    GameCanvas.cursorPos = 0;
                    game.autoAdvance = true;
                    game.dirty = false;
                    game.pageCount = 1;
                    game.currentText = null;
                    // Completion checks run after the dialogue state is cleared. Each cursor has
                    // one flag that marks its sequence finished: counters[1] for 50, counters[3]
                    // for 52 and counters[0] == 7 for 55.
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
            // While the help pager exists, keys page it, and key 7 returns to the menu list.
            if (game.helpPager == null) {
                // menuIndex wraps over four entries, 0 to 3. Going up from 0 gives 3, and going
                // down from 3 gives 0.
                if (key == Canvas.KEY_NUM2 || key == 1 || key == Canvas.KEY_NUM4 || key == 3) {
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
                    // Each case returns, except case 3 and the default, which fall out of the
                    // switch with nothing left to run.
                    switch (game.menuIndex) {
                        case 0:
                            game.menuIndex = 0;
                            GameCanvas.dialogOpen = false;
                            game.resumeGame();
                            return;
                        case 1:
                            // Turning sound on plays sound 2 at once. Turning it off stops
                            // soundPlayer.
                            game.soundOn = !game.soundOn;
                            if (game.soundOn) {
                                game.playSound(2);
                                return;
                            }
                            game.soundPlayer.stop();
                            return;
                        case 2:
                            // The image and pager are created together here and dropped together
                            // by key 7.
                            game.helpImage = GameCanvas.loadImage("/title/str.png");
                            game.helpPager = new TextPager();
                            game.helpPager.setText("\u904a\u6232\u5e6b\u52a9\uff1a\n\n\u904a\u6232\u63a7\u5236\uff1a\n\u9ede\u87a2\u5e55\u56db\u5468\u4f86\u6539\u8b8a\u884c\u8d70\u65b9\u5411\n\u9ede\u89d2\u8272\u672c\u8eab\u53ca\u87a2\u5e55\u4e2d\u592e\u4eba\u7269\u6703\u505c\u6b62\u884c\u8d70\n\u5982\u679c\u4eba\u7269\u524d\u65b9\u6709\u969c\u7919\u7269\uff0c\u9ede\u89d2\u8272\u672c\u8eab\u5c0b\u627e\u7269\u54c1\n\u904a\u6232\u898f\u5247\uff1a\n\u904a\u6232\u5206\u70ba2\u500b\u6a21\u5f0f\u7b2c\u4e00\u500b\u6a21\u5f0f\u70ba\u6200\u611b\u6a21\u5f0f\uff0c\u73a9\u5bb6\u53ea\u8981\u56de\u7b54\u5973\u5b69\u7684\u554f\u984c\u5373\u53ef\u904e\u95dc\u3002\u5c0d\u8a71\u6a21\u5f0f\u7d50\u675f\u5f8c\u70ba\u5c0b\u5bf6\u6a21\u5f0f\uff0c\u5c0b\u5bf6\u6a21\u5f0f\u4e2d\uff0c\u73a9\u5bb6\u53ef\u4ee5\u5728\u5404\u500b\u5df2\u958b\u653e\u7684\u623f\u9593\u4e2d\u904a\u8569\uff0c\u6c92\u6709\u958b\u653e\u7684\u623f\u9593\u7b49\u5f85\u5287\u60c5\u5ef6\u7e8c\uff0c\u53d6\u5f97\u8a72\u623f\u9593\u7684\u9470\u5319\u5373\u53ef\u9032\u5165\u3002\u5728\u623f\u9593\u4e2d\u5c0b\u627e\u76f8\u95dc\u7684\u7dda\u7d22\u548c\u5287\u60c5\u7269\u54c1\uff0c\u6536\u96c6\u5230\u8db3\u5920\u7684\u5287\u60c5\u7269\u54c1\u5373\u53ef\u904e\u95dc\u3002\u82e5\u89d2\u8272\u672a\u5728\u898f\u5b9a\u6642\u9593\u5167\u627e\u5230\u4efb\u52d9\u7269\u54c1\uff0c\u5247\u904a\u6232\u5931\u6557\u3002\n",
                                    game.textFont, 320, 540, 20, 152, 14, 12, "\n");
                            return;
                        case 3:
                            game.menuIndex = 0;
                            game.resumeGame();
                            GameCanvas.dialogOpen = false;
                            game.menuIndex = 0;
                            // Case 3 resumes the game, then replaces the scene with scene data 6
                            // and sets cursor to 30.
                            game.scene = new Scene(game.loadSceneData(6));
                            game.cursor = 30;
                            break;
                        default:
                            break;
                    }
                } else if (key == 7) {
                    // Key 7 leaves the menu the same way as entry 0: the index is reset, the flag
                    // is cleared and the game is resumed.
                    game.menuIndex = 0;
                    GameCanvas.dialogOpen = false;
                    game.resumeGame();
                }
            } else {
                // Pages run from 1 to pageCount and wrap at both ends. With pageCount 3, going
                // back from page 1 shows page 3, and going forward from page 3 shows page 1.
                if (key == Canvas.KEY_NUM2 || key == 1 || key == Canvas.KEY_NUM4 || key == 3) {
                    game.helpPager.currentPage--;
                    if (game.helpPager.currentPage == 0) {
                        game.helpPager.currentPage = game.helpPager.pageCount;
                    }
                    game.helpPager.showPage(game.helpPager.currentPage);
                } else if (key == Canvas.KEY_NUM8 || key == 2 || key == Canvas.KEY_NUM6 || key == 4) {
                    game.helpPager.currentPage++;
                    if (game.helpPager.currentPage == game.helpPager.pageCount + 1) {
                        game.helpPager.currentPage = 1;
                    }
                    game.helpPager.showPage(game.helpPager.currentPage);
                } else if (key == 7) {
                    // Both references are cleared before System.gc is asked to collect, so the
                    // help image can be reclaimed.
                    game.helpPager = null;
                    game.helpImage = null;
                    System.gc();
                }
            }
        }
    }
}
