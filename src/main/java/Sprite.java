/**
 * One entry of the map's draw list. update finds the player as the sprite whose id is 0 and
 * sorts the list by sortY; render draws each by kind.
 */
public final class Sprite {

    int id;
    int kind;
    int sortY;

    public Sprite(int id, int kind, int sortY) {
        this.id = id;
        this.kind = kind;
        this.sortY = sortY;
    }
}
