package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Scene {
    public GameUtil drawer = new GameUtil();
    public Image[][] tiles;

    public int offsetX = 0;
    public int offsetY = 0;

    public Position tileOffset = new Position();
    public int scrollStep;
    public boolean scrolling;

    public Scene(int mapIndex) {
        loadTiles();
    }

    private void loadTiles() {
        int COLS = 8;

        tiles = null;
        tiles = new Image[2][COLS];

        for (int i = 0; i < tiles.length; i++) {
            for (int j = 0; j < tiles[i].length; j++) {
                tiles[i][j] = GameUtil.loadImage(new StringBuffer("/map/").append(i).append("_").append(j).append(".png").toString());
            }
        }
    }

    public final void rescaleTiles() {
        if (GameScreen.screenWidth != 240 || GameScreen.screenHeight != 320) {
            double scaleX = GameScreen.screenWidth / 240.0;

            int scaledTileWidth = (int) (scaleX * tiles[0][0].getWidth());

            for (int i = 0; i < tiles.length; i++)
                for (int j = 0; j < tiles[i].length; j++)
                    tiles[i][j] = GameUtil.scaleImage(tiles[i][j],
                            scaledTileWidth + 1, GameScreen.screenHeight / 8 + 1);
        }
    }

    public final void update(Player2 player) {
        followTarget(player);
        clampOffset();

        if (scrolling) {
            scrollStep++;
            switch (scrollStep) {
                case 1:
                    tileOffset.x = -3;
                    tileOffset.y = -2;
                    break;
                case 2:
                    tileOffset.x = 2;
                    tileOffset.y = 3;
                    break;
                case 3:
                    tileOffset.x = -2;
                    tileOffset.y = 2;
                    break;
                case 4:
                    tileOffset.x = 3;
                    tileOffset.y = -3;
                    break;
                case 5:
                    tileOffset.x = 0;
                    tileOffset.y = 0;
                    scrolling = false;
                    scrollStep = 0;
                    break;
            }
        }
    }

    private void followTarget(Player2 player) {
        offsetX = GameScreen.screenWidth / 2 - player.boatX;
    }

    private void clampOffset() {
        if (offsetX > 0) {
            offsetX = 0;
        }
        if (offsetX < -(tiles[0][0].getWidth() * 2 - GameScreen.screenWidth)) {
            offsetX = -(tiles[0][0].getWidth() * 2 - GameScreen.screenWidth);
        }
    }

    public final void paint(Graphics g) {
        GameUtil.fillOrDrawRect(g, 0, true, 0, 0, GameScreen.screenWidth, GameScreen.screenHeight);

        if (tiles != null) {
            for (int ii = 0; ii < tiles.length; ii++) {
                for (int i = 0; i < tiles[ii].length; i++) {
                    GameUtil.drawImage(g, tiles[ii][i], offsetX + ii * tiles[ii][i].getWidth() + tileOffset.x,
                            offsetY + i * tiles[ii][i].getHeight() + tileOffset.y);
                }
            }
        }
    }

}
