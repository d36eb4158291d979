/*
 * Holds one displayed item with a kind, a value drawn with digit images, screen coordinates, a
 * counter and a phase.
 */
package unnamed;

public final class Particle {
    public int kind;
    /** 用数字图显示的数值 */
    public int value;
    /** 屏幕坐标 */
    public int x;
    public int y;
    public int counter;
    public int phase;

    public Particle(int kind, int value, int x, int y, int counter) {
        // The five-argument form starts the phase at 0.
        this(kind, value, x, y, counter, 0);
    }

    public Particle(int kind, int value, int x, int y, int counter, int phase) {
        this.kind = kind;
        this.value = value;
        this.x = x;
        this.y = y;
        this.counter = counter;
        this.phase = phase;
    }
}
