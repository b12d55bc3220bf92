/**
 * Fixed position tables chosen by kind; a kind outside 0 to 5 leaves m_poss null.
 */
public final class LayoutTable {
    int m_kind;
    int[][] m_poss;
    int spare;
    boolean m_swipeable;

    public LayoutTable(int kind)
    {

        m_kind = kind;
        if (m_kind == 0) {
            m_poss = new int[15][4];
            for (int i = 0; i < m_poss.length; i++) {
                m_poss[i][0] = i * 24;
                m_poss[i][1] = 0;
                m_poss[i][2] = 0;
                m_poss[i][3] = 480;
            }
        } else if (m_kind == 1) {
            m_poss = new int[16][4];
            for (int i = 0; i < m_poss.length; i++) {
                m_poss[i][0] = 0;
                m_poss[i][1] = i * 30;
                m_poss[i][2] = 360;
                m_poss[i][3] = 0;
            }

        } else if (m_kind == 2) {
            m_poss = new int[16][4];
            for (int i = 0; i < m_poss.length; i++) {
                // Filled in reverse, so row 0 gets 15*22+32 = 362 and row 15 gets 32.
                m_poss[15 - i][0] = i * 22 + 32;
                m_poss[15 - i][1] = 0;
                m_poss[15 - i][2] = 0;
                m_poss[15 - i][3] = 480;
            }
        } else if (m_kind == 3) {
            m_poss = new int[16][4];
            for (int i = 0; i < m_poss.length; i++) {
                m_poss[15 - i][0] = 0;
                m_poss[15 - i][1] = i * 30 + 40;
                m_poss[15 - i][2] = 360;
                m_poss[15 - i][3] = 0;
            }
        } else if (m_kind == 4) {
            m_poss = new int[48][4];
            for (int i = 0; i < m_poss.length; i++) {
                // Six columns by eight rows on a 60 pixel pitch: column 0 gives 30, column 5 gives
                // 330, row 7 gives 450.
                m_poss[i][0] = ((40 * (i % 6) + 20) * 3) / 2;
                m_poss[i][1] = ((40 * (i / 6) + 20) * 3) / 2;
                m_poss[i][2] = 0;
                m_poss[i][3] = 0;
            }
        } else if (m_kind == 5) {
            // Only column 0 is set, giving 0, 90, 180 and 270; column 1 stays 0.
            m_poss = new int[4][2];
            for (int i = 0; i < m_poss.length; i++) {
                m_poss[i][0] = i * 90;
            }
        }
    }

}
