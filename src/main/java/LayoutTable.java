/**
 * Fixed position tables chosen by kind; a kind outside 0 to 5 leaves rects null.
 */
public final class LayoutTable {
    /**
     * Every table row is one rectangle of four ints, except in kind 5. Kinds 0 and 2 set only
     * column 0 and set column 3 to 480. Kinds 1 and 3 set only column 1 and set column 2 to 360.
     */
    int kind;
    int[][] rects;
    int spare;
    boolean swipeable;

    public LayoutTable(int kind)
    {

        this.kind = kind;
        if (kind == 0) {
            rects = new int[15][4];
            for (int i = 0; i < rects.length; i++) {
                rects[i][0] = i * 24;
                rects[i][1] = 0;
                rects[i][2] = 0;
                rects[i][3] = 480;
            }
        } else if (kind == 1) {
            rects = new int[16][4];
            for (int i = 0; i < rects.length; i++) {
                rects[i][0] = 0;
                rects[i][1] = i * 30;
                rects[i][2] = 360;
                rects[i][3] = 0;
            }

        } else if (kind == 2) {
            rects = new int[16][4];
            for (int i = 0; i < rects.length; i++) {
                // Kind 2 fills its rows in reverse order, so row 15 gets 32 and row 0 gets
                // 15*22+32 = 362.
                rects[15 - i][0] = i * 22 + 32;
                rects[15 - i][1] = 0;
                rects[15 - i][2] = 0;
                rects[15 - i][3] = 480;
            }
        } else if (kind == 3) {
            rects = new int[16][4];
            for (int i = 0; i < rects.length; i++) {
                rects[15 - i][0] = 0;
                // Row 15 gets 40 and row 0 gets 15*30+40 = 490.
                rects[15 - i][1] = i * 30 + 40;
                rects[15 - i][2] = 360;
                rects[15 - i][3] = 0;
            }
        } else if (kind == 4) {
            rects = new int[48][4];
            for (int i = 0; i < rects.length; i++) {
                // Kind 4 is a grid of six columns by eight rows, with each offset scaled by 3/2.
                // For example, i = 7 is column 1, row 1, which gives (60*3)/2 = 90 for both x and
                // y.
                rects[i][0] = ((40 * (i % 6) + 20) * 3) / 2;
                rects[i][1] = ((40 * (i / 6) + 20) * 3) / 2;
                rects[i][2] = 0;
                rects[i][3] = 0;
            }
        } else if (kind == 5) {
            // Kind 5 rows have only two columns. Only column 0 is set (0, 90, 180, 270), and
            // column 1 stays 0.
            rects = new int[4][2];
            for (int i = 0; i < rects.length; i++) {
                rects[i][0] = i * 90;
            }
        }
    }

}
