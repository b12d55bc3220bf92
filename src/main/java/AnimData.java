/**
 * The animation that GameController.loadAnimation reads from /f/xy.ani: image names, image
 * regions, frames made of regions and actions made of frames.
 */
public final class AnimData {

    // the number of image names
    int nameCount;
    // image file names under /role/
    String[] names;

    int regionCount;
    /**
     * One image region: {image index, x, y, width, height}.
     */
    int[][] regions;

    int frameCount;
    int[] frameSizes;
    /**
     * Each frame: its parts, each {region index, offset x, offset y}.
     */
    int[][][] frames;

    int actionCount;
    int[] actionLengths;
    /**
     * Each action: the frame numbers it plays in order.
     */
    int[][] actions;
}
