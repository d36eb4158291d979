/*
 * A two-column scrolling background made of tile images loaded from /map/i_j.png. update moves the
 * horizontal camera offset to keep the player's boatX centred and clamps it so the map always
 * covers the screen. It also steps a five-frame shake. paint clears the screen and draws each tile
 * shifted by the camera and shake offsets. rescaleTiles fits tiles to screens other than 240x320.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Scene {
    public GameUtil drawer = new GameUtil();
    public Image[][] tiles;

    public int offsetX = 0;
    public int offsetY = 0;

    public Position shakeOffset = new Position();
    public int shakeStep;
    public boolean shaking;

    public Scene(int mapIndex) {
        loadTiles();
    }

    private void loadTiles() {
        int ROWS = 8;

        // The first index is the column and the second is the row; paint uses the first index for
        // x and the second for y.
        tiles = new Image[2][ROWS];

        for (int i = 0; i < tiles.length; i++) {
            for (int j = 0; j < tiles[i].length; j++) {
                tiles[i][j] = GameUtil.loadImage(new StringBuffer("/map/").append(i).append("_").append(j).append(".png").toString());
            }
        }
    }

    public final void rescaleTiles() {
        // For a 360x640 screen with 120-px tiles, the width becomes 180+1 and the height 640/8+1 =
        // 81. The extra pixel covers rounding gaps between tiles.
        if (GameScreen.screenWidth != 240 || GameScreen.screenHeight != 320) {
            double scaleX = GameScreen.screenWidth / 240.0;

            // All tiles are given the width computed from tile [0][0].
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

        // Each update advances one shake step: four fixed jitter offsets, then step 5 zeroes the
        // offset and stops shaking.
        if (shaking) {
            shakeStep++;
            switch (shakeStep) {
                case 1:
                    shakeOffset.x = -3;
                    shakeOffset.y = -2;
                    break;
                case 2:
                    shakeOffset.x = 2;
                    shakeOffset.y = 3;
                    break;
                case 3:
                    shakeOffset.x = -2;
                    shakeOffset.y = 2;
                    break;
                case 4:
                    shakeOffset.x = 3;
                    shakeOffset.y = -3;
                    break;
                case 5:
                    shakeOffset.x = 0;
                    shakeOffset.y = 0;
                    shaking = false;
                    shakeStep = 0;
                    break;
            }
        }
    }

    private void followTarget(Player2 player) {
        // This centres the player: with width 240 and boatX 300, offsetX becomes -180.
        offsetX = GameScreen.screenWidth / 2 - player.boatX;
    }

    private void clampOffset() {
        if (offsetX > 0) {
            offsetX = 0;
        }
        // The lowest allowed offset lines up the right edge of the second column with the screen
        // edge. With 240-px tiles on a 240 screen the limit is -240, so -180 stays as it is.
        if (offsetX < -(tiles[0][0].getWidth() * 2 - GameScreen.screenWidth)) {
            offsetX = -(tiles[0][0].getWidth() * 2 - GameScreen.screenWidth);
        }
    }

    public final void paint(Graphics g) {
        // The screen is filled with colour 0 first, so any area not covered by tiles is blank.
        GameUtil.fillOrDrawRect(g, 0, true, 0, 0, GameScreen.screenWidth, GameScreen.screenHeight);

        if (tiles != null) {
            for (int ii = 0; ii < tiles.length; ii++) {
                for (int i = 0; i < tiles[ii].length; i++) {
                    GameUtil.drawImage(g, tiles[ii][i], offsetX + ii * tiles[ii][i].getWidth() + shakeOffset.x,
                            offsetY + i * tiles[ii][i].getHeight() + shakeOffset.y);
                }
            }
        }
    }

}
