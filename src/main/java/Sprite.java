/**
 * One entry of the map's draw list. update finds the player as the sprite whose active is 0 and
 * sorts the list by sortY; render draws each by kind.
 */
public final class Sprite {

    int active;
    int kind;
    int sortY;

    public Sprite(int active, int kind, int sortY) {
        this.active = active;
        this.kind = kind;
        this.sortY = sortY;
    }
}
