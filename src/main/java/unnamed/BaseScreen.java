/*
 * Abstract screen base; each instance creates its own GameUtil helper.
 */
package unnamed;

public abstract class BaseScreen {

    public GameUtil gfx;

    public BaseScreen() {
        gfx = new GameUtil();
    }
}
