/**
 * The animation that GameController.loadAnimation reads from /f/xy.ani: image names, image
 * regions, frames made of regions and actions made of frames.
 */
public final class AnimData {

    // the number of image names
    int nameCount;
    // image file names under /role/
    String[] names;

    int entryCount;
    /**
     * One image region an entry: {image index, x, y, width, height}.
     */
    int[][] entries;

    int groupCount;
    int[] groupSizes;
    /**
     * One frame a group, each part {entry index, offset x, offset y}.
     */
    int[][][] groups;

    int indexCount;
    int[] indexLengths;
    /**
     * One action an index: the frame numbers it plays in order.
     */
    int[][] indices;
}
