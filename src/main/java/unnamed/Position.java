/*
 * A mutable integer x, y pair that set copies coordinates into.
 */
package unnamed;

public final class Position {
    public int x;
    public int y;

    public final void set(Position p) {
        x = p.x;
        y = p.y;
    }
}
