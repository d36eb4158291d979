package unnamed;

public abstract class BaseScreen {

    public GameUtil menu;

    public BaseScreen() {
        menu = new GameUtil();
    }
}
