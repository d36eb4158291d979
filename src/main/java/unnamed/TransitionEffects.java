/*
 * Draws one frame of a screen transition per call, returning true while it runs and false once it
 * has finished. Only type 0 draws the given image; the other types draw rectangles with
 * GameUtil.fillOrDrawRect. Progress is kept in the static counters offset (types 0, 3, 4) and
 * progress (types 1, 2), shared by every caller, and each type resets its counter to 0 when it
 * ends. A caller must therefore keep calling with the same type and direction until false before
 * starting another. Fade-out endings finish with one full-screen fill.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TransitionEffects {
    public static int offset = 0;
    public static int progress = 0;
    /**
     * Grid pitch for types 1 to 4; the loops draw screenWidth / cellSize + 1 columns, so a partial
     * last cell is covered, e.g. 240 / 20 + 1 = 13.
     */
    public static int cellSize = 20;

    // 绘制一帧转场动画, 动画结束时返回 false
    public static boolean drawTransition(final Graphics graphics, final Image image, final boolean fadeIn, final int transitionType) {
        switch (transitionType) {
            // Interlaced slide: even rows of the image are shifted right by offset and odd rows
            // left. Fade-in starts at offset screenWidth and shrinks by screenWidth / 10 each
            // frame: at width 240 the frames use 240, 216, down to 24, and the call that reaches 0
            // returns false without drawing. Fade-out grows from 24 to 240, and the next call
            // fills the screen and returns false.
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
                    GameUtil.fillOrDrawRect(graphics, 0, true, 0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
                    return false;
                }
                else TransitionEffects.offset += GameScreen.screenWidth / 10;
                // The screen is filled first, so areas left open by the shifted rows show the fill
                // rather than the previous frame.
                GameUtil.fillOrDrawRect(graphics, 0, true, 0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
                for (int i = 0; i < GameScreen.screenHeight; ++i) {
                    // Each pass draws a one-pixel-high band of the image at y = i.
                    GameUtil.drawImageClipped(graphics, image, (i % 2 == 0) ? TransitionEffects.offset : (-TransitionEffects.offset), i, GameScreen.screenWidth, 1, 0, -i);
                }
                break;
            }
            // Vertical curtain with a ragged edge: a solid fill plus a band of squares whose side
            // 2 * l grows with grid row l, moving cellSize per frame until progress reaches 2 *
            // screenHeight. With height 320 and cellSize 20 that is 32 drawn frames.
            case 1: {
                if (fadeIn) {
                    if (TransitionEffects.progress >= GameScreen.screenHeight * 2) {
                        TransitionEffects.progress = 0;
                        return false;
                    }
                    for (int k = 0; k < GameScreen.screenWidth / TransitionEffects.cellSize + 1; ++k) {
                        for (int l = 0; l < GameScreen.screenHeight / TransitionEffects.cellSize + 1; ++l) {
                            // Subtracting l from the cell midpoint centres each 2l square in its
                            // column.
                            GameUtil.fillOrDrawRect(graphics, 0, true, k * TransitionEffects.cellSize + (TransitionEffects.cellSize / 2 - l), l * TransitionEffects.cellSize - GameScreen.screenHeight + TransitionEffects.progress, l * 2, l * 2);
                        }
                    }
                    // Fade-in: the solid part spans from y = progress to the bottom, so it
                    // withdraws downward while the squares trail just above its edge, largest next
                    // to it.
                    GameUtil.fillOrDrawRect(graphics, 0, true, 0, TransitionEffects.progress, GameScreen.screenWidth, GameScreen.screenHeight - TransitionEffects.progress);
                    TransitionEffects.progress += TransitionEffects.cellSize;
                    break;
                }
                // Fade-out comes up from the bottom: the band of squares enters first and the
                // solid part follows, its top at 2 * screenHeight - progress. With height 320 and
                // progress 400 it covers from y 240 down.
                if (TransitionEffects.progress >= GameScreen.screenHeight * 2) {
                    TransitionEffects.progress = 0;
                    GameUtil.fillOrDrawRect(graphics, 0, true, 0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
                    return false;
                }
                for (int k = 0; k < GameScreen.screenWidth / TransitionEffects.cellSize + 1; ++k) {
                    for (int l = 0; l < GameScreen.screenHeight / TransitionEffects.cellSize + 1; ++l) {
                        GameUtil.fillOrDrawRect(graphics, 0, true, k * TransitionEffects.cellSize + (TransitionEffects.cellSize / 2 - l), l * TransitionEffects.cellSize + GameScreen.screenHeight - TransitionEffects.progress, l * 2, l * 2);
                    }
                }
                GameUtil.fillOrDrawRect(graphics, 0, true, 0, GameScreen.screenHeight * 2 - TransitionEffects.progress, GameScreen.screenWidth, TransitionEffects.progress);
                TransitionEffects.progress += TransitionEffects.cellSize;
                break;
            }
            // One square per grid cell, resized by 2 pixels per frame for cellSize / 2 frames. For
            // cellSize 20, fade-in sides shrink 20, 18, down to 2; fade-out sides grow 0, 2, up to
            // 18, then the full-screen fill ends it.
            case 2: {
                if (fadeIn) {
                    if (TransitionEffects.progress >= TransitionEffects.cellSize) {
                        TransitionEffects.progress = 0;
                        return false;
                    }
                    for (int k = 0; k < GameScreen.screenWidth / TransitionEffects.cellSize + 1; ++k) {
                        for (int m = 0; m < GameScreen.screenHeight / TransitionEffects.cellSize + 1; ++m) {
                            // x works out to k * cellSize - (cellSize - progress) / 2: with
                            // progress 4 and cellSize 20, x = 20k - 8 and the side is 16, so
                            // fade-in squares are centred on the grid corners.
                            GameUtil.fillOrDrawRect(graphics, 0, true, k * TransitionEffects.cellSize + (TransitionEffects.cellSize / 2 - (TransitionEffects.cellSize - TransitionEffects.progress / 2)), m * TransitionEffects.cellSize + (TransitionEffects.cellSize / 2 - (TransitionEffects.cellSize - TransitionEffects.progress / 2)), TransitionEffects.cellSize - TransitionEffects.progress, TransitionEffects.cellSize - TransitionEffects.progress);
                        }
                    }
                    TransitionEffects.progress += 2;
                    break;
                }
                if (TransitionEffects.progress >= TransitionEffects.cellSize) {
                    TransitionEffects.progress = 0;
                    GameUtil.fillOrDrawRect(graphics, 0, true, 0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
                    return false;
                }
                for (int k = 0; k < GameScreen.screenWidth / TransitionEffects.cellSize + 1; ++k) {
                    for (int m = 0; m < GameScreen.screenHeight / TransitionEffects.cellSize + 1; ++m) {
                        // With progress 4, x = 20k + 8 and the side is 4, so fade-out squares are
                        // centred on the cell middles at 20k + 10.
                        GameUtil.fillOrDrawRect(graphics, 0, true, k * TransitionEffects.cellSize + (TransitionEffects.cellSize / 2 - TransitionEffects.progress / 2), m * TransitionEffects.cellSize + (TransitionEffects.cellSize / 2 - TransitionEffects.progress / 2), TransitionEffects.progress, TransitionEffects.progress);
                    }
                }
                TransitionEffects.progress += 2;
                break;
            }
            // Horizontal wipe with a striped edge lasting 2 * screenWidth / cellSize drawn frames,
            // 24 at width 240 with cellSize 20. Stripe k is 2k wide, so the widest stripe sits
            // next to the solid part and the stripes narrow with distance from it. Fade-in slides
            // the solid part off to the left with the stripes following from the right; fade-out
            // brings the stripes and then the solid part in from the left, moving right.
            case 3: {
                if (fadeIn) {
                    if (TransitionEffects.offset >= GameScreen.screenWidth * 2) {
                        TransitionEffects.offset = 0;
                        return false;
                    }
                    for (int k = 0; k < GameScreen.screenWidth / TransitionEffects.cellSize + 1; ++k) {
                        GameUtil.fillOrDrawRect(graphics, 0, true, k * (-TransitionEffects.cellSize) + GameScreen.screenWidth * 2 - TransitionEffects.offset, 0, k * 2, GameScreen.screenHeight);
                    }
                    GameUtil.fillOrDrawRect(graphics, 0, true, -TransitionEffects.offset, 0, GameScreen.screenWidth, GameScreen.screenHeight);
                    TransitionEffects.offset += TransitionEffects.cellSize;
                    break;
                }
                if (TransitionEffects.offset >= GameScreen.screenWidth * 2) {
                    TransitionEffects.offset = 0;
                    GameUtil.fillOrDrawRect(graphics, 0, true, 0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
                    return false;
                }
                for (int k = 0; k < GameScreen.screenWidth / TransitionEffects.cellSize + 1; ++k) {
                    GameUtil.fillOrDrawRect(graphics, 0, true, k * (-TransitionEffects.cellSize) + TransitionEffects.offset, 0, k * 2, GameScreen.screenHeight);
                }
                GameUtil.fillOrDrawRect(graphics, 0, true, -GameScreen.screenWidth * 2 + TransitionEffects.offset, 0, GameScreen.screenWidth, GameScreen.screenHeight);
                TransitionEffects.offset += TransitionEffects.cellSize;
                break;
            }
            // Mirror of type 3: fade-in slides the solid part off to the right with the stripes
            // trailing on its left, and fade-out brings stripes and then the solid part in from
            // the right, moving left. The frame count is the same, 2 * screenWidth / cellSize.
            case 4: {
                if (fadeIn) {
                    if (TransitionEffects.offset >= GameScreen.screenWidth * 2) {
                        TransitionEffects.offset = 0;
                        return false;
                    }
                    for (int k = 0; k < GameScreen.screenWidth / TransitionEffects.cellSize + 1; ++k) {
                        GameUtil.fillOrDrawRect(graphics, 0, true, k * TransitionEffects.cellSize - GameScreen.screenWidth + TransitionEffects.offset, 0, k * 2, GameScreen.screenHeight);
                    }
                    GameUtil.fillOrDrawRect(graphics, 0, true, TransitionEffects.offset, 0, GameScreen.screenWidth, GameScreen.screenHeight);
                    TransitionEffects.offset += TransitionEffects.cellSize;
                    break;
                }
                if (TransitionEffects.offset >= GameScreen.screenWidth * 2) {
                    TransitionEffects.offset = 0;
                    GameUtil.fillOrDrawRect(graphics, 0, true, 0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
                    return false;
                }
                for (int k = 0; k < GameScreen.screenWidth / TransitionEffects.cellSize + 1; ++k) {
                    GameUtil.fillOrDrawRect(graphics, 0, true, k * TransitionEffects.cellSize + GameScreen.screenWidth - TransitionEffects.offset, 0, k * 2, GameScreen.screenHeight);
                }
                GameUtil.fillOrDrawRect(graphics, 0, true, GameScreen.screenWidth * 2 - TransitionEffects.offset, 0, GameScreen.screenWidth, GameScreen.screenHeight);
                TransitionEffects.offset += TransitionEffects.cellSize;
                break;
            }
        }
        return true;
    }
}
