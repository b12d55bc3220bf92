import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameController {

    // ─── Sprite types within a map ───
    private static final int SPR_PLAYER = 0;
    private static final int SPR_ITEM = 1;
    private static final int SPR_ENEMY_A = 2;
    private static final int SPR_ENEMY_B = 3;
    private static final int SPR_ENEMY_C = 4;
    private static final int SPR_ENEMY_D = 5;
    private static final int SPR_ENEMY_E = 6;

    // ─── References ───
    private GameCanvas game;

    // ─── Image pools ───
    private Image background;    // scaled up 1.5x
    private Image[] roleImages;
    /**
     * Enemy kind A to E, or kinds 1 to 4 on maps that reuse them, select these slots in order.
     */
    private Image[] enemyImages;    // indexed 0-4
    /**
     * The HUD reads indices 0 to 11, so the array must hold at least 12 images.
     */
    private Image[] digitImages;    // 0-9 digits, [10] and [11] are HUD frame pieces
    private Image m_NameImage;

    // ─── Animation descriptors ───
    private AnimData animData;
    private Image[] tileImages;
    private String[] animNames;
    private Sprite[] sprites;

    // ─── Item positions ───
    private int[][] itemPositions;

    // ─── Enemy positions ───
    private int[][] enemyPositions;

    // ─── Player animation & position ───
    AnimPlayer player;
    /**
     * These are map coordinates. Rendering subtracts the scroll values before scaling.
     */
    private int posX;
    private int posY;
    private int scrollX;
    private int scrollY;
    /**
     * Shown on the HUD as two digits, so it is expected to stay within 0 to 99.
     */
    private int cameraX;

    // ─── State ───
    private int mapId;
    /**
     * Used directly as a digit index in the HUD, so it is expected to stay within 0 to 9.
     */
    private int frameCount;
    /**
     * Selects between the dialogue box and the idle icon at the bottom of the play area.
     */
    boolean dialogActive;

    /**
     * Stage and popup flag are reset and resource 6 is loaded into a new Screen before the map
     * index is checked. So the screen is replaced even when the index is outside 50 to 55 and the
     * method returns early.
     */
    private void advanceState() {
        game.m_stage = 0;
        GameCanvas.m_zm = false;
        game.m_screen = new Screen(game.loadResource(6));

        byte target;
        // Only indices 50 to 55 are remapped: 50 goes to 1, and 51 to 55 go to 6, 9, 12, 15 and
        // 18, three apart. Any other index is left as it was.
        if (game.m_MapIndex == 50) {
            target = 1;
        } else if (game.m_MapIndex == 51) {
            target = 6;
        } else if (game.m_MapIndex == 52) {
            target = 9;
        } else if (game.m_MapIndex == 53) {
            target = 12;
        } else if (game.m_MapIndex == 54) {
            target = 15;
        } else if (game.m_MapIndex == 55) {
            target = 18;
        } else {
            return;
        }

        game.m_MapIndex = target;
    }

    /**
     * Screen space is 360 by 640, and the play area is the band from y 80 to y 560, which is 480
     * tall. Map coordinates are scaled by 3/2 in integer math and shifted down 80.
     */
    public final void render(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, 360, 640);

        // Draw scaled background (1.5x zoom)
        g.drawImage(background, (0 - scrollX) * 3 / 2, (0 - scrollY) * 3 / 2 + 80, 0);

        // Draw top and bottom border bars
        g.setColor(0, 0, 0);
        // The bars are drawn after the background so they cover any part of the scaled image that
        // spills above y 80 or below y 560.
        g.fillRect(0, 0, 360, 80);
        g.fillRect(0, 560, 360, 80);

        // ── Sprite layout per map type ──
        // Maps 1 to 15 have different sprite composition.
        // Position rendered as: screenX = (relX - scrollX) * 3/2, screenY = (relY(+offset) - scrollY) * 3/2 + 80.

        if (sprites != null) {
            // Draw order follows the sprites array, so a later entry paints over an earlier one. A
            // mapId outside 1 to 15 draws no sprites at all.
            switch (mapId) {
                case 1:
                    for (int s = 0; s < sprites.length; s++) {
                        switch (sprites[s].kind) {
                            case SPR_PLAYER:
                                // Player offsets go to AnimPlayer.draw without the 3/2 scale and
                                // the 80-pixel shift used for the other sprites. The animation
                                // steps once per SPR_PLAYER entry drawn, so two such entries would
                                // advance it twice per frame.
                                player.draw(g, (posX + 8 - scrollX), (posY - 10 - scrollY));
                                player.advance();
                                break;
                            case SPR_ITEM:
                                if (roleImages != null) {
                                    // Only itemPositions[0] and roleImages[0] are used, however
                                    // many item sprites the map lists.
                                    g.drawImage(roleImages[0], (itemPositions[0][0] - 8 - scrollX) * 3 / 2, (itemPositions[0][1] - 38 - scrollY) * 3 / 2 + 80, 0);
                                }
                                break;
                            case SPR_ENEMY_A:
                                // Enemy kind N reads enemyPositions[N-2] and enemyImages[N-2].
                                // Both arrays need an entry for every kind the map's sprite list
                                // uses.
                                g.drawImage(enemyImages[0], (enemyPositions[0][0] - scrollX) * 3 / 2, (enemyPositions[0][1] - 23 - scrollY) * 3 / 2 + 80, 0);
                                // The top bar is repainted after each enemy because these enemies
                                // are drawn with large upward offsets. The offset of 158 on kind E
                                // alone lifts the image 237 screen pixels, past y 80. The fill
                                // uses whatever color is current.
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
                                g.drawImage(enemyImages[4], (enemyPositions[4][0] - scrollX) * 3 / 2, (enemyPositions[4][1] - 158 - scrollY) * 3 / 2 + 80, 0);
                                g.fillRect(0, 0, 480, 80);
                                break;
                        }
                    }
                    break;

                // On this map, kinds 1 and 2 index enemy slots 0 and 1 directly, not the item and
                // SPR_ENEMY_A meanings used elsewhere.
                case 2: // sprite types 1 and 2 are enemies here
                    for (int s = 0; s < sprites.length; s++) {
                        switch (sprites[s].kind) {
                            case SPR_PLAYER:
                                player.draw(g, (posX + 8 - scrollX), (posY - 10 - scrollY));
                                player.advance();
                                break;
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

                // On this map, kind 1 draws enemy slot 0.
                case 4: // sprite type 1 is an enemy here
                    for (int s = 0; s < sprites.length; s++) {
                        switch (sprites[s].kind) {
                            case SPR_PLAYER:
                                player.draw(g, (posX + 8 - scrollX), (posY - 10 - scrollY));
                                player.advance();
                                break;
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

                // Kinds 1 to 4 map to enemy slots 0 to 3 here, shifted by one from maps that use
                // the named constants.
                case 11: // sprite types 1 to 4 are enemies here
                    for (int s = 0; s < sprites.length; s++) {
                        switch (sprites[s].kind) {
                            case SPR_PLAYER:
                                player.draw(g, (posX + 8 - scrollX), (posY - 10 - scrollY));
                                player.advance();
                                break;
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

                case 13:
                    for (int s = 0; s < sprites.length; s++) {
                        switch (sprites[s].kind) {
                            case SPR_PLAYER:
                                player.draw(g, (posX + 8 - scrollX), (posY - 10 - scrollY));
                                player.advance();
                                break;
                            case SPR_ITEM:
                                if (roleImages != null) {
                                    // The item on this map is pulled 12 pixels left, where other
                                    // maps use 8.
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
            // The panel starts at y 371. The name image is bottom-aligned to y 560, the lower edge
            // of the play area, via 480 - height + 80.
            game.drawPanel(g, 0, 371);
            g.drawImage(m_NameImage, 0, 480 - m_NameImage.getHeight() + 80, 0);
            // The clip keeps dialogue text inside the band from y 480 to y 553.
            g.setClip(0, 480, 360, 73);
            if (animNames != null) {
                // m_contentIndex must be a valid index into animNames. The line step is the font
                // height plus 8.
                game.drawDialogue(g, animNames[game.m_contentIndex], 84, 480, game.m_charWidth, game.m_font.getHeight() + 3 + 5);
            }
            // The clip is restored to the play area, not the full screen. Everything drawn after
            // this, and in later frames until changed, is limited to y 80 to 560.
            g.setClip(0, 80, 360, 480);
        } else {
            // With no dialogue, the icon takes the name image's place, bottom-aligned to y 560.
            g.drawImage(game.m_temIcon[0], 0, 480 - game.m_temIcon[0].getHeight() + 80, 0);
        }

        // ── Popup overlay ──
        if (GameCanvas.m_zm) {
            // Both cursor positions are derived from the width of m_cursors[0]. For a width of 40,
            // the first lands at (360 - 80) / 2 + 120 = 260.
            g.drawImage(game.m_cursors[0], (360 - (game.m_cursors[0].getWidth() << 1)) / 2 + 120, 140, 0);
            if (!game.m_OK) {
                g.drawImage(game.m_cursors[1], (360 - (game.m_cursors[0].getWidth() << 1)) / 2 + 152 + 120, 227, 0);
            }

            // The menu background is drawn before the dialog paints, so the dialog appears on top
            // of it.
            if (game.m_ldalog_x != null) {
                g.drawImage(game.m_Menuback1, 0, 80, 0);
                game.m_ldalog_x.paint(g, true);
            }
        }

        // ── Digit displays (top-left HUD: frameCount, cameraX) ──
        g.drawImage(digitImages[10], 0, 80, 0);
        g.drawImage(digitImages[11], 51, 101, 0);

        // Current frameCount (leading 0 + digit corresponding to frameCount)
        g.drawImage(digitImages[0], 9, 95, 0);
        // frameCount indexes the digit array directly and must stay within 0 to 9.
        g.drawImage(digitImages[frameCount], 30, 95, 0);

        // cameraX as two digits
        if (cameraX < (1 + 1) * 5) {
            g.drawImage(digitImages[0], 57, 95, 0);
            g.drawImage(digitImages[cameraX], 79, 95, 0);
        } else {
            g.drawImage(digitImages[cameraX / 10], 57, 95, 0);
            g.drawImage(digitImages[cameraX % 10], 79, 95, 0);
        }
    }
}
