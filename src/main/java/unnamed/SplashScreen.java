/*
 * Startup splash driven by a stage counter: update advances stages by time elapsed since
 * startTime, paint draws the current stage, and onKeyEvent answers the stage-0 prompt. With
 * GameScreen.channelBuild set, the constructor loads the start logos and the splash plays a timed
 * logo animation through stages 0 to 5. Without it, only text is drawn and the splash finishes 3
 * seconds after a key answer. Each stage change resets startTime, so each delay is measured from
 * that change, and finished becomes true at the end.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen {

    public GameUtil gfx;
    public Image bgImage;
    public Image[] logoImages;
    public Image[] animImages;
    /**
     * Sub-step of stage 4, 1 to 3, choosing how many slots show the final images.
     */
    public int phase;
    public boolean finished;
    public int stage;
    public long startTime;
    /**
     * Per-slot values passed to drawImageClipped in stage 2 and raised by 2 on each paint;
     * offsets[0] also serves as the frame counter in stages 3 and 4.
     */
    public int[] offsets;

    public SplashScreen() {
        gfx = new GameUtil();
        logoImages = new Image[3];
        animImages = new Image[3];
        phase = 0;
        stage = 0;
        startTime = 0L;
        offsets = new int[3];
        if (GameScreen.channelBuild) {
            loadStartImages();
        } else {
            startTimer();
        }
    }

    private void startTimer() {
        startTime = GameUtil.currentTimeMillis();
    }

    private void loadStartImages() {
        logoImages[0] = GameUtil.loadImage("/logo/logo0.png");
        // Screens taller than 300 pixels get a different image; the same split picks bgImage in
        // stage 0.
        if (GameScreen.screenHeight > 300) {
            logoImages[1] = GameUtil.loadImage("/logo/mingzi.png");
        } else {
            logoImages[1] = GameUtil.loadImage("/logo/mingzi2.png");
        }
        startTime = GameUtil.currentTimeMillis();
    }

    public final void update() {
        if (GameScreen.channelBuild) {
            updateAnimation();
        } else {
            updateSplash();
        }
    }

    private void updateSplash() {
        switch (stage) {
            case 0:
                break;
            case 1:
                // Only stage 1 is timed here; stage 0 waits for onKeyEvent to move it on.
                if (GameUtil.currentTimeMillis() - startTime >= 3000L) {
                    finished = true;
                }
                break;
        }
    }

    private void updateAnimation() {
        switch (stage) {
            case 0:
                // Loads bgImage 500 ms after the start; the null check stops it from loading again
                // each frame, and stage 0 never advances on time alone.
                if (GameUtil.currentTimeMillis() - startTime < 500L || bgImage != null) {
                    break;
                }
                if (GameScreen.screenHeight > 300) {
                    bgImage = GameUtil.loadImage("/logo/soundAsk.png");
                } else {
                    bgImage = GameUtil.loadImage("/logo/soundAsk2.png");
                }
                break;
            case 1:
                // Each timed stage waits out its delay, restarts the clock and preloads the images
                // the next stage paints: 500 ms for stages 1 and 2, 1000 ms for stage 3.
                if (GameUtil.currentTimeMillis() - startTime < 500L) {
                    break;
                }
                startTime = GameUtil.currentTimeMillis();
                stage = 2;
                animImages[0] = GameUtil.loadImage("/logo/tubiao.png");
                animImages[1] = GameUtil.loadImage("/logo/logo0.png");
                animImages[2] = GameUtil.loadImage("/logo/zhuan_1.png");
                break;
            case 2:
                if (GameUtil.currentTimeMillis() - startTime < 500L) {
                    break;
                }
                startTime = GameUtil.currentTimeMillis();
                offsets[0] = 0;
                stage = 3;
                // The three rotating frames drawn by stages 3 and 4.
                logoImages[0] = GameUtil.loadImage("/logo/zhuan1.png");
                logoImages[1] = GameUtil.loadImage("/logo/zhuan2.png");
                logoImages[2] = GameUtil.loadImage("/logo/zhuan3.png");
                break;
            case 3:
                if (GameUtil.currentTimeMillis() - startTime < 1000L) {
                    break;
                }
                startTime = GameUtil.currentTimeMillis();
                stage = 4;
                // These images replace the rotating frames slot by slot during stage 4.
                animImages[0] = GameUtil.loadImage("/logo/tubiao.png");
                animImages[1] = GameUtil.loadImage("/logo/logo0.png");
                animImages[2] = GameUtil.loadImage("/logo/zhuan_1.png");
                break;
            case 4:
                // Checks run from the longest elapsed time down, so the first match wins: 0 to 199
                // ms gives phase 1, 200 to 399 phase 2, 400 to 499 phase 3, and 500 ms moves to
                // stage 5 with the final images in logoImages and the offsets reset.
                if (GameUtil.currentTimeMillis() - startTime >= 500L) {
                    startTime = GameUtil.currentTimeMillis();
                    stage = 5;
                    logoImages[0] = GameUtil.loadImage("/logo/tubiao.png");
                    logoImages[1] = GameUtil.loadImage("/logo/logo0.png");
                    logoImages[2] = GameUtil.loadImage("/logo/zhuan_1.png");
                    for (int idx = 0; idx < offsets.length; idx++) {
                        offsets[idx] = 0;
                    }
                    break;
                }
                if (GameUtil.currentTimeMillis() - startTime >= 400L) {
                    phase = 3;
                    break;
                }
                if (GameUtil.currentTimeMillis() - startTime >= 200L) {
                    phase = 2;
                    break;
                }
                if (GameUtil.currentTimeMillis() - startTime >= 0L) {
                    phase = 1;
                    break;
                }
                break;
            case 5:
                if (GameUtil.currentTimeMillis() - startTime < 500L) {
                    break;
                }
                // The splash finishes after 500 ms on the final frame.
                finished = true;
                break;
        }
    }

    public final void paint(Graphics g) {
        if (GameScreen.channelBuild) {
            paintAnimation(g);
        } else {
            paintText(g);
        }
    }

    /**
     * Only stage 0 draws here: one caption centred and two answer captions in the bottom-left and
     * bottom-right corners.
     */
    private void paintText(Graphics g) {
        switch (stage) {
            case 0:
                GameUtil.drawAlignedText(g, "\u662f\u5426\u5f00\u542f\u97f3\u4e50", 0xFFFFFF, 0.5, 0.5, "\u4e2d", "\u5c0f");
                GameUtil.drawAlignedText(g, "\u662f", 0xFFFFFF, 0.0, 1.0, "\u5de6\u4e0b", "\u5c0f");
                GameUtil.drawAlignedText(g, "\u5426", 0xFFFFFF, 1.0, 1.0, "\u53f3\u4e0b", "\u5c0f");
                break;
        }
    }

    private void paintAnimation(Graphics g) {
        switch (stage) {
            case 0:
                // The second logo is centred at the top and the first 5 pixels below it; bgImage
                // is added at the bottom once stage 0 has loaded it.
                GameUtil.drawImage(g, logoImages[1], GameScreen.screenWidth / 2 - logoImages[1].getWidth() / 2, 0);
                GameUtil.drawImage(g, logoImages[0], GameScreen.screenWidth / 2 - logoImages[0].getWidth() / 2, logoImages[1].getHeight() + 5);
                if (bgImage != null) {
                    GameUtil.drawImage(g, bgImage, GameScreen.screenWidth / 2 - bgImage.getWidth() / 2, GameScreen.screenHeight - bgImage.getHeight());
                }
                break;
            case 1:
                // onKeyEvent sets bgImage before stage 1 begins, so it is non-null from here on.
                GameUtil.drawImage(g, bgImage, GameScreen.screenWidth / 2 - bgImage.getWidth() / 2, GameScreen.screenHeight / 2 - bgImage.getHeight() / 2);
                for (int idx = 0; idx < logoImages.length; idx++) {
                    // The three slots sit 54 pixels apart around the centre, each offset by half
                    // its width; e.g. screen width 240 and a 40-pixel image put slot 0 at 120 - 54
                    // - 20 = 46.
                    GameUtil.drawImage(g, logoImages[idx], GameScreen.screenWidth / 2 - 54 * (1 - idx) - logoImages[idx].getWidth() / 2, GameScreen.screenHeight / 2 - logoImages[idx].getHeight() / 2);
                }
                break;
            case 2:
                GameUtil.drawImage(g, bgImage, GameScreen.screenWidth / 2 - bgImage.getWidth() / 2, GameScreen.screenHeight / 2 - bgImage.getHeight() / 2);
                for (int idx = 0; idx < logoImages.length; idx++) {
                    GameUtil.drawImageClipped(g, logoImages[idx], GameScreen.screenWidth / 2 - 54 * (1 - idx) - logoImages[idx].getWidth() / 2, GameScreen.screenHeight / 2 - logoImages[idx].getHeight() / 2, logoImages[idx].getWidth(), logoImages[idx].getHeight(), 0, offsets[idx]);
                    // Raised on every paint, not every update, so this value advances with the
                    // frame rate.
                    offsets[idx] += 2;
                }
                break;
            case 3:
                offsets[0]++;
                GameUtil.drawImage(g, bgImage, GameScreen.screenWidth / 2 - bgImage.getWidth() / 2, GameScreen.screenHeight / 2 - bgImage.getHeight() / 2);
                {
                    // Rotates frames on each paint: slot imgIdx shows frame (offsets[0] + 1 +
                    // imgIdx) % 3, e.g. offsets[0] of 4 puts frames 2, 0, 1 in slots 0, 1, 2.
                    int idx = offsets[0] % 3;
                    for (int imgIdx = 0; imgIdx < logoImages.length; imgIdx++) {
                        idx++;
                        if (idx > 2) {
                            idx = 0;
                        }
                        GameUtil.drawImageClipped(g, logoImages[idx], GameScreen.screenWidth / 2 - 54 * (1 - imgIdx) - logoImages[idx].getWidth() / 2, GameScreen.screenHeight / 2 - logoImages[idx].getHeight() / 2, logoImages[idx].getWidth(), logoImages[idx].getHeight(), 0, 0);
                    }
                }
                break;
            case 4:
                offsets[0]++;
                GameUtil.drawImage(g, bgImage, GameScreen.screenWidth / 2 - bgImage.getWidth() / 2, GameScreen.screenHeight / 2 - bgImage.getHeight() / 2);
                {
                    int idx2 = offsets[0] % 3;
                    for (int imgIdx2 = 0; imgIdx2 < logoImages.length; imgIdx2++) {
                        idx2++;
                        if (idx2 > 2) {
                            idx2 = 0;
                        }
                        // Phase 1 fixes the middle slot, phase 2 also the left slot and phase 3
                        // all three; the other slots keep rotating.
                        if (phase == 1 && imgIdx2 == 1) {
                            GameUtil.drawImage(g, animImages[imgIdx2], GameScreen.screenWidth / 2 - 54 * (1 - imgIdx2) - animImages[imgIdx2].getWidth() / 2, GameScreen.screenHeight / 2 - animImages[imgIdx2].getHeight() / 2);
                        } else if (phase == 2 && (imgIdx2 == 1 || imgIdx2 == 0)) {
                            GameUtil.drawImage(g, animImages[imgIdx2], GameScreen.screenWidth / 2 - 54 * (1 - imgIdx2) - animImages[imgIdx2].getWidth() / 2, GameScreen.screenHeight / 2 - animImages[imgIdx2].getHeight() / 2);
                        } else if (phase == 3) {
                            GameUtil.drawImage(g, animImages[imgIdx2], GameScreen.screenWidth / 2 - 54 * (1 - imgIdx2) - animImages[imgIdx2].getWidth() / 2, GameScreen.screenHeight / 2 - animImages[imgIdx2].getHeight() / 2);
                        } else {
                            GameUtil.drawImageClipped(g, logoImages[idx2], GameScreen.screenWidth / 2 - 54 * (1 - imgIdx2) - logoImages[idx2].getWidth() / 2, GameScreen.screenHeight / 2 - logoImages[idx2].getHeight() / 2, logoImages[idx2].getWidth(), logoImages[idx2].getHeight(), 0, 0);
                        }
                    }
                }
                break;
            case 5:
                // Final frame: the three images loaded at the end of stage 4, drawn unclipped in
                // their slots.
                GameUtil.drawImage(g, bgImage, GameScreen.screenWidth / 2 - bgImage.getWidth() / 2, GameScreen.screenHeight / 2 - bgImage.getHeight() / 2);
                for (int idx = 0; idx < logoImages.length; idx++) {
                    GameUtil.drawImage(g, logoImages[idx], GameScreen.screenWidth / 2 - 54 * (1 - idx) - logoImages[idx].getWidth() / 2, GameScreen.screenHeight / 2 - logoImages[idx].getHeight() / 2);
                }
                break;
        }
    }

    /**
     * Answers the stage-0 prompt in either build: -7 turns music off and -6 turns it on, and both
     * then load the stage-1 images and restart the clock. Other keys, and any key after stage 0,
     * are ignored.
     */
    public final void onKeyEvent(int keyCode) {
        if (stage == 0) {
            switch (keyCode) {
                case -7:
                    GameScreen.musicOn = false;
                    stage = 1;
                    logoImages[0] = GameUtil.loadImage("/logo/logo0.png");
                    logoImages[1] = GameUtil.loadImage("/logo/logo1.png");
                    logoImages[2] = GameUtil.loadImage("/logo/logo2.png");
                    bgImage = GameUtil.loadImage("/logo/bg1.png");
                    startTime = GameUtil.currentTimeMillis();
                    break;
                case -6:
                    GameScreen.musicOn = true;
                    stage = 1;
                    logoImages[0] = GameUtil.loadImage("/logo/logo0.png");
                    logoImages[1] = GameUtil.loadImage("/logo/logo1.png");
                    logoImages[2] = GameUtil.loadImage("/logo/logo2.png");
                    bgImage = GameUtil.loadImage("/logo/bg1.png");
                    startTime = GameUtil.currentTimeMillis();
                    break;
            }
        }
    }
}
