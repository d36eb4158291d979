package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TransitionEffects {
    public static GameUtil drawer = new GameUtil();
    public static int offset = 0;
    public static int direction = 0;
    public static int tick = 20;

    // 绘制一帧转场动画, 动画结束时返回 false
    public static boolean drawTransition(final Graphics graphics, final Image image, final boolean fadeIn, final int transitionType) {
        switch (transitionType) {
            case 0: {
                if (fadeIn) {
                    if (TransitionEffects.offset == 0) {
                        TransitionEffects.offset = GameScreen.screenWidth;
                    } else if ((TransitionEffects.offset -= GameScreen.screenWidth / 10) <= 0) {
                        TransitionEffects.offset = 0;
                        return false;
                    }
                } else if (TransitionEffects.offset >= GameScreen.screenWidth) {
                    TransitionEffects.offset = 0;
                    TransitionEffects.drawer.fillOrDrawRect(graphics, 0, true, 0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
                    return false;
                }
                else TransitionEffects.offset += GameScreen.screenWidth / 10;
                TransitionEffects.drawer.fillOrDrawRect(graphics, 0, true, 0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
                for (int i = 0; i < GameScreen.screenHeight; ++i) {
                    TransitionEffects.drawer.drawImageClipped(graphics, image, (i % 2 == 0) ? TransitionEffects.offset : (-TransitionEffects.offset), i, GameScreen.screenWidth, 1, 0, -i);
                }
                break;
            }
            case 1: {
                if (fadeIn) {
                    if (TransitionEffects.direction >= GameScreen.screenHeight * 2) {
                        TransitionEffects.direction = 0;
                        return false;
                    }
                    for (int k = 0; k < GameScreen.screenWidth / TransitionEffects.tick + 1; ++k) {
                        for (int l = 0; l < GameScreen.screenHeight / TransitionEffects.tick + 1; ++l) {
                            TransitionEffects.drawer.fillOrDrawRect(graphics, 0, true, k * TransitionEffects.tick + (TransitionEffects.tick / 2 - l), l * TransitionEffects.tick - GameScreen.screenHeight + TransitionEffects.direction, l * 2, l * 2);
                        }
                    }
                    TransitionEffects.drawer.fillOrDrawRect(graphics, 0, true, 0, TransitionEffects.direction, GameScreen.screenWidth, GameScreen.screenHeight - TransitionEffects.direction);
                    TransitionEffects.direction += TransitionEffects.tick;
                    break;
                }
                if (TransitionEffects.direction >= GameScreen.screenHeight * 2) {
                    TransitionEffects.direction = 0;
                    TransitionEffects.drawer.fillOrDrawRect(graphics, 0, true, 0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
                    return false;
                }
                for (int k = 0; k < GameScreen.screenWidth / TransitionEffects.tick + 1; ++k) {
                    for (int l = 0; l < GameScreen.screenHeight / TransitionEffects.tick + 1; ++l) {
                        TransitionEffects.drawer.fillOrDrawRect(graphics, 0, true, k * TransitionEffects.tick + (TransitionEffects.tick / 2 - l), l * TransitionEffects.tick + GameScreen.screenHeight - TransitionEffects.direction, l * 2, l * 2);
                    }
                }
                TransitionEffects.drawer.fillOrDrawRect(graphics, 0, true, 0, GameScreen.screenHeight * 2 - TransitionEffects.direction, GameScreen.screenWidth, TransitionEffects.direction);
                TransitionEffects.direction += TransitionEffects.tick;
                break;
            }
            case 2: {
                if (fadeIn) {
                    if (TransitionEffects.direction >= TransitionEffects.tick) {
                        TransitionEffects.direction = 0;
                        return false;
                    }
                    for (int k = 0; k < GameScreen.screenWidth / TransitionEffects.tick + 1; ++k) {
                        for (int m = 0; m < GameScreen.screenHeight / TransitionEffects.tick + 1; ++m) {
                            TransitionEffects.drawer.fillOrDrawRect(graphics, 0, true, k * TransitionEffects.tick + (TransitionEffects.tick / 2 - (TransitionEffects.tick - TransitionEffects.direction / 2)), m * TransitionEffects.tick + (TransitionEffects.tick / 2 - (TransitionEffects.tick - TransitionEffects.direction / 2)), TransitionEffects.tick - TransitionEffects.direction, TransitionEffects.tick - TransitionEffects.direction);
                        }
                    }
                    TransitionEffects.direction += 2;
                    break;
                }
                if (TransitionEffects.direction >= TransitionEffects.tick) {
                    TransitionEffects.direction = 0;
                    TransitionEffects.drawer.fillOrDrawRect(graphics, 0, true, 0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
                    return false;
                }
                for (int k = 0; k < GameScreen.screenWidth / TransitionEffects.tick + 1; ++k) {
                    for (int m = 0; m < GameScreen.screenHeight / TransitionEffects.tick + 1; ++m) {
                        TransitionEffects.drawer.fillOrDrawRect(graphics, 0, true, k * TransitionEffects.tick + (TransitionEffects.tick / 2 - TransitionEffects.direction / 2), m * TransitionEffects.tick + (TransitionEffects.tick / 2 - TransitionEffects.direction / 2), TransitionEffects.direction, TransitionEffects.direction);
                    }
                }
                TransitionEffects.direction += 2;
                break;
            }
            case 3: {
                if (fadeIn) {
                    if (TransitionEffects.offset >= GameScreen.screenWidth * 2) {
                        TransitionEffects.offset = 0;
                        return false;
                    }
                    for (int k = 0; k < GameScreen.screenWidth / TransitionEffects.tick + 1; ++k) {
                        TransitionEffects.drawer.fillOrDrawRect(graphics, 0, true, k * (-TransitionEffects.tick) + GameScreen.screenWidth * 2 - TransitionEffects.offset, 0, k * 2, GameScreen.screenHeight);
                    }
                    TransitionEffects.drawer.fillOrDrawRect(graphics, 0, true, -TransitionEffects.offset, 0, GameScreen.screenWidth, GameScreen.screenHeight);
                    TransitionEffects.offset += TransitionEffects.tick;
                    break;
                }
                if (TransitionEffects.offset >= GameScreen.screenWidth * 2) {
                    TransitionEffects.offset = 0;
                    TransitionEffects.drawer.fillOrDrawRect(graphics, 0, true, 0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
                    return false;
                }
                for (int k = 0; k < GameScreen.screenWidth / TransitionEffects.tick + 1; ++k) {
                    TransitionEffects.drawer.fillOrDrawRect(graphics, 0, true, k * (-TransitionEffects.tick) + TransitionEffects.offset, 0, k * 2, GameScreen.screenHeight);
                }
                TransitionEffects.drawer.fillOrDrawRect(graphics, 0, true, -GameScreen.screenWidth * 2 + TransitionEffects.offset, 0, GameScreen.screenWidth, GameScreen.screenHeight);
                TransitionEffects.offset += TransitionEffects.tick;
                break;
            }
            case 4: {
                if (fadeIn) {
                    if (TransitionEffects.offset >= GameScreen.screenWidth * 2) {
                        TransitionEffects.offset = 0;
                        return false;
                    }
                    for (int k = 0; k < GameScreen.screenWidth / TransitionEffects.tick + 1; ++k) {
                        TransitionEffects.drawer.fillOrDrawRect(graphics, 0, true, k * TransitionEffects.tick - GameScreen.screenWidth + TransitionEffects.offset, 0, k * 2, GameScreen.screenHeight);
                    }
                    TransitionEffects.drawer.fillOrDrawRect(graphics, 0, true, TransitionEffects.offset, 0, GameScreen.screenWidth, GameScreen.screenHeight);
                    TransitionEffects.offset += TransitionEffects.tick;
                    break;
                }
                if (TransitionEffects.offset >= GameScreen.screenWidth * 2) {
                    TransitionEffects.offset = 0;
                    TransitionEffects.drawer.fillOrDrawRect(graphics, 0, true, 0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
                    return false;
                }
                for (int k = 0; k < GameScreen.screenWidth / TransitionEffects.tick + 1; ++k) {
                    TransitionEffects.drawer.fillOrDrawRect(graphics, 0, true, k * TransitionEffects.tick + GameScreen.screenWidth - TransitionEffects.offset, 0, k * 2, GameScreen.screenHeight);
                }
                TransitionEffects.drawer.fillOrDrawRect(graphics, 0, true, GameScreen.screenWidth * 2 - TransitionEffects.offset, 0, GameScreen.screenWidth, GameScreen.screenHeight);
                TransitionEffects.offset += TransitionEffects.tick;
                break;
            }
        }
        return true;
    }
}
