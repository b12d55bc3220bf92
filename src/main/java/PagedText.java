/*
 * Breaks a string into lines no wider than 290 pixels in the given font, groups those lines into
 * pages and paints one page at a time. layoutText builds the lines Vector, works out pageCount and
 * lastPageLines, then calls loadPage(1). loadPage copies one page's lines into pageLines, and
 * paint draws them with page arrows and an "n/m" label. The view size and origin are fixed numbers
 * set in layoutText. paint reads currentPage, but loadPage never changes it.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class PagedText {

    private int viewWidth;
    private int viewHeight;
    private int lineHeight;
    private int originX;
    private int originY;
    private int linesPerPage;
    int pageCount;
    private int lastPageLines;
    int currentPage = 1;
    private int lineCount;
    private Vector lines;
    private String[] pageLines;
    private Font font;

    public final void layoutText(String text, Font font, int width, int height, int x, int y, int linesPerPage, int directory, String breaks) {
        currentPage = 1;
        this.font = font;
        // Adds two pixels of spacing between rows.
        this.lineHeight = font.getHeight() + 2;
        viewWidth = 320;
        viewHeight = 540;
        originX = 20;
        originY = 152;

        this.linesPerPage = linesPerPage;
        this.lines = new Vector();
        boolean tooWide;
        String remaining;
        String rest;
        int splitIndex;
        int savedIndex;


        try {

            remaining = text;
            // Holds the previous line's length, which is the starting guess for the next split so
            // the width search begins near the answer.
            int charIndex = 1;

            do {
                // When the text runs out, the lines are counted into pages. For example, 25 lines
                // at 10 per page gives pageCount 3 and lastPageLines 5, and 20 lines gives 2 and
                // 10. Fewer lines than linesPerPage gives a single page holding all of them. A
                // linesPerPage of zero throws ArithmeticException, which the catch prints.
                if (remaining.equals("")) {
                    this.lineCount = this.lines.size();
                    if (lineCount > linesPerPage) {
                        this.pageCount = lineCount / linesPerPage;
                        if (lineCount % linesPerPage != 0) {
                            ++pageCount;
                            this.lastPageLines = lineCount % linesPerPage;
                        } else {
                            this.lastPageLines = linesPerPage;
                        }
                    } else {
                        this.pageCount = 1;
                        this.lastPageLines = lineCount % linesPerPage;
                        if (lineCount == linesPerPage) {
                            this.lastPageLines = linesPerPage;
                        }
                    }
                    this.loadPage(1);
                    return;
                }

                // A newline is used as the split only when the text before it is narrower than 290
                // pixels. A newline at index 0 leaves splitIndex at 0, which adds an empty line
                // and then drops that newline.
                if ((splitIndex = remaining.indexOf("\n")) > 0 && font.stringWidth(remaining.substring(0, splitIndex)) >= 290) {
                    splitIndex = -1;
                }

                if (splitIndex == -1) {
                    // If the previous length passes the end, the whole remainder becomes one line
                    // without being measured.
                    if (charIndex > remaining.length()) {
                        splitIndex = remaining.length();
                    } else {
                        splitIndex = charIndex;

                        tooWide = font.stringWidth(remaining.substring(0, splitIndex)) > 290;

                        // The search moves left when the guess is too wide and right otherwise.
                        int step = 1;
                        if (tooWide) {
                            step = -1;
                        }

                        // walk the split point until the line just fits within 290 pixels
                        if (splitIndex < remaining.length()) {
                            // The loop stops once the prefix fits and one more character would
                            // not, or when the split reaches the end of the string.
                            do {
                                if (font.stringWidth(remaining.substring(0, splitIndex)) > 290) {
                                    splitIndex += step;
                                    continue;
                                }

                                if (font.stringWidth(remaining.substring(0, splitIndex + 1)) > 290) {
                                    break;
                                }

                                splitIndex += step;
                            } while (splitIndex != remaining.length());
                        }
                    }

                    // move the split back to the last break character, if any
                    if (!breaks.equals("")) {
                        // Searches back from the split for a character listed in breaks, so the
                        // line ends just after it. If none is found, the width split is kept. This
                        // applies only when the split falls before the end of the string.
                        savedIndex = splitIndex;
                        if (splitIndex < remaining.length()) {
                            boolean found = false;
                            do {
                                if (breaks.indexOf(remaining.substring(splitIndex - 1, splitIndex)) != -1) {
                                    found = true;
                                    break;
                                }
                            } while (--splitIndex != 0);

                            if (!found) {
                                splitIndex = savedIndex;
                            }
                        }
                    }
                }

                charIndex = splitIndex;
                this.lines.addElement(remaining.substring(0, splitIndex));
                if (splitIndex == remaining.length()) {
                    rest = "";
                } else {
                    rest = remaining.substring(splitIndex);
                    // Only a leading newline is dropped. A break character stays at the end of the
                    // previous line.
                    if (rest.substring(0, 1).equals("\n")) {
                        rest = rest.substring(1);
                    }
                }

                remaining = rest;
            } while (true);



        } catch (Exception ex) {
            // Any exception here is printed and layout stops before a page is loaded.
            System.out.println("getSubsection:" + ex);
        }

    }

    public final void loadPage(int page) {
        this.pageLines = null;
        int i;
        if (page == this.pageCount) {
            this.pageLines = new String[this.lastPageLines];

            for (i = 0; i < this.pageLines.length; ++i) {
                this.pageLines[i] = (String) this.lines.elementAt((page - 1) * this.linesPerPage + i);
            }

        } else {
            this.pageLines = new String[this.linesPerPage];

            for (i = 0; i < this.pageLines.length; ++i) {
                this.pageLines[i] = (String) this.lines.elementAt((page - 1) * this.linesPerPage + i);
            }

        }
    }

    public final void paint(Graphics g, boolean active) {
        g.setFont(this.font);


        if (this.pageLines != null) {
            // Rows start 5 pixels below originY, and each row is drawn lineHeight pixels below the
            // one before.
            for (int i = 0; i < this.pageLines.length; ++i) {
                g.setColor(0x5A2A1C);
                // Centred at 20 + 154 = 174.
                g.drawString(this.pageLines[i], this.originX + (this.viewWidth - 12) / 2, this.originY + 5 + i * this.lineHeight, Graphics.HCENTER | Graphics.TOP);
            }
        }

        // Draws a downward triangle near the bottom right while later pages remain. Its tip is at
        // y = 152+540-40 = 652 and its base is 5 pixels higher.
        if (this.pageCount > 1 && this.currentPage < this.pageCount) {
            g.setColor(200, 200, 200);
            g.fillTriangle(this.originX + this.viewWidth - 7, this.originY + this.viewHeight - 40, this.originX + this.viewWidth - 12, this.originY + this.viewHeight - 5 - 40, this.originX + this.viewWidth - 2, this.originY + this.viewHeight - 5 - 40);
        }

        // Draws an upward triangle at the top right while earlier pages exist, with its tip at
        // originY and its base 5 pixels lower.
        if (this.pageCount > 1 && this.currentPage > 1) {
            g.setColor(200, 200, 200);
            g.fillTriangle(this.originX + this.viewWidth - 7, this.originY, this.originX + this.viewWidth - 12, this.originY + 5, this.originX + this.viewWidth - 2, this.originY + 5);
        }


        String pageLabel = this.currentPage + "/" + this.pageCount;
        // The label is placed at (150, 520) without the origin offset.
        int labelX = this.viewWidth / 2 - 10;
        int labelY = this.viewHeight - 20;

        // Black copies offset by one pixel each way give the white label a shadow. An anchor of 0
        // is treated as TOP|LEFT.
        g.setColor(0);
        g.drawString(pageLabel, labelX + 1, labelY + 1, 0);
        g.drawString(pageLabel, labelX - 1, labelY - 1, 0);
        g.setColor(0xFFFFFF);
        g.drawString(pageLabel, labelX, labelY, 0);

    }
}
