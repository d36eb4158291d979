/*
 * Player2 holds the boat, fishing line and hook, the hero and girl sprites, a cargo meter and an
 * optional wandering driver. update runs once per tick and handles capacity by boat type,
 * movement, swing, clamping, animation timing, the driver, hero pose changes and unloading at the
 * home position. draw turns world positions into screen positions and also extends and retracts
 * the line and places the hook, so hook motion advances only when draw is called. The key handlers
 * set moveDelta and toggle the line. Fish objects write inputEnabled, busy, boatX and hookPos
 * while a catch runs.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 玩家：船、鱼钩、女孩与司机的状态和绘制。
 */
public final class Player2 {
    /**
     * These are hero action indices passed to GameUtil.updateSprite; they are static but not
     * final.
     */
    public static int STATE_IDLE = 0;
    public static int STATE_LAND = 1;
    public static int STATE_REEL = 2;
    public static int STATE_HOLD = 3;
    public static int STATE_STRUGGLE = 4;
    public static int STATE_SHOCK = 5;

    public static int STATE_THROW = 7;

    public static int STATE_RELEASE = 8;
    public GameUtil gfx = new GameUtil();

    /** 船底中心 */
    public int boatX = 0;
    /**
     * boatX and boatY are the boat's bottom centre in world coordinates.
     */
    public int boatY = 0;
    /**
     * The per-tick x change applied while a move key is held.
     */
    public int moveSpeed = 8;
    public int moveDelta = 0;
    public int moveDeltaY = 0;
    public int boatType = 0;
    public Image boatImage;
    public Image waveImage;
    /**
     * Alternates 0/1 to bob the boat by 2 px and pick the wave frame.
     */
    public int bobFrame = 0;
    /** 积攒鱼数量 */
    public int chargeLevel = 0;
    /**
     * Set by update from boatType: 7, 15 or 25 for types 0–2.
     */
    public int maxCharge;
    public boolean chargeFull = false;
    public Image chargeBar;
    public Sprite heroSprite;
    public int homeX = 0;
    /** 女孩位置 */
    public Sprite girlSprite;
    public int girlX = 0;
    public int girlY = 0;

    /** 钩子线参数 */
    public Position hookAnchor = new Position();
    /**
     * While busy is false, draw computes the hook position each frame; while busy is true, other
     * code may place it.
     */
    public Position hookPos = new Position();
    /**
     * Grows or shrinks by lineStep on each draw call.
     */
    public int lineLength = 5;
    public int lineStep = 8;
    /**
     * An angle offset in degrees added to 90 when the hook position is computed.
     */
    public int swing = 0;
    public int swingStep = 0;
    public boolean lineOut;
    public boolean fishHooked;
    public Image hookImage;

    public boolean hookActive;

    public int frameTimer = 0;

    public int frameDelay = 3;
    /**
     * While busy is true, the line cannot extend and draw leaves hookPos alone.
     */
    public boolean busy;
    public boolean inputEnabled = true;
    public int sequenceFrame = 0;
    public boolean bombExploded;
    public boolean effectActive;
    public Image effectImage;
    public int effectTimer = 0;

    /** 司机动画 */
    public Image driverMirrored;
    public Image driverImage;
    /** 司机位置与简单游荡速度 */
    public Position driverPos = new Position();
    public int driverVx = 1;
    public int driverVy = 1;
    public int driverFrame = 0;
    public int driverFrames = 3;

    /**
     * Positions are scaled from a 240x320 base. For example, a 480x640 screen gives homeX 160 and
     * boatY 280.
     */
    public Player2() {
        heroSprite = GameUtil.createSprite("/role/hero.sprite", GameUtil.loadImage("/role/hero.png"));
        girlSprite = GameUtil.createSprite("/role/xiaoLongNv.sprite", GameUtil.loadImage("/role/xiaoLongNv.png"));
        effectImage = GameUtil.loadImage("/role/ui_10.png");
        hookImage = GameUtil.loadImage("/role/hook.png");
        double scaleX = GameScreen.screenWidth / 240.0;
        double scaleY = GameScreen.screenHeight / 320.0;
        homeX = (int) (80 * scaleX);
        boatX = homeX;
        boatY = (int) (140 * scaleY);
        girlX = (int) (30 * scaleX);
        girlY = (int) (140 * scaleY);
    }

    /**
     * Must run before update, because updateSwing and clampPosition read boatImage.
     */
    public final void loadBoat() {
        boatImage = GameUtil.loadImage("/role/boat" + boatType + ".png");
        waveImage = GameUtil.loadImage("/role/shuibo.png");
    }

    /**
     * Must run before update whenever GameScreen.m_bHasMonster is true, because updateDriver reads
     * both driver images.
     */
    public final void loadDriver() {
        driverImage = GameUtil.loadImage("/role/driver.png");
        driverMirrored = gfx.mirrorHorizontal(driverImage);
        driverPos.x = GameScreen.screenWidth / 2;
        driverPos.y = GameScreen.screenHeight / 2;
    }

    /**
     * 每帧推进移动、钩子摆动、动画与状态切换。
     */
    public final void update(Scene scene) {
        if (chargeBar == null) {
            // Loaded once for the boatType current at the first update; a later change of type
            // does not reload it.
            chargeBar = GameUtil.loadImage("/role/zhuangzaitiao_" + boatType + ".png");
        }

        // A boatType outside 0–2 keeps the previous maxCharge.
        if (boatType == 0) {
            maxCharge = 7;
        }
        if (boatType == 1) {
            maxCharge = 15;
        }

        if (boatType == 2) {
            maxCharge = 25;
        }

        if (chargeLevel >= maxCharge) {
            chargeFull = true;
        }

        // Disabled input cancels any held movement on each tick.
        if (!inputEnabled) {
            moveDelta = 0;
        }
        // Busy forces the line to stop paying out.
        if (busy) {
            lineOut = false;
        }

        applyMove();
        if (!busy) {
            updateSwing(scene);
        }
        clampPosition(scene);
        tickFrame();
        if (GameScreen.m_bHasMonster) {
            updateDriver(scene);
        }
        // A finished throw starts the effect and switches to the release pose. A finished struggle
        // is counted, and after more than 7 finished ticks the hero goes idle and input is
        // re-enabled. Any other non-idle pose returns to idle once finished.
        if (GameUtil.getSpriteAction(heroSprite) == STATE_THROW) {
            if (GameUtil.isSpriteFinished(heroSprite)) {
                effectActive = true;
                GameUtil.updateSprite(heroSprite, STATE_RELEASE);
            }
        } else if (GameUtil.getSpriteAction(heroSprite) == STATE_STRUGGLE) {
            if (GameUtil.isSpriteFinished(heroSprite)) {
                sequenceFrame++;
                if (sequenceFrame > 7) {
                    // 进入闲置状态
                    GameUtil.updateSprite(heroSprite, STATE_IDLE);
                    sequenceFrame = 0;
                    inputEnabled = true;
                    busy = false;
                }
            }
        } else if (GameUtil.getSpriteAction(heroSprite) != STATE_IDLE) {
            if (GameUtil.isSpriteFinished(heroSprite)) {
                // 进入闲置状态
                GameUtil.updateSprite(heroSprite, STATE_IDLE);
            }
        }


        // 小女孩状态切换
        if (boatX == homeX && chargeFull) {
            // 提交鱼获
            GameUtil.updateSprite(girlSprite, 2);
        } else if (boatX == homeX) {
            // 静止
            GameUtil.updateSprite(girlSprite, 1);
        } else {
            // 移动
            GameUtil.updateSprite(girlSprite, 0);
        }

        // Cargo empties when the boat is home and full. The girl's pose was set from the same test
        // just above, so her hand-over pose shows on this tick before the reset.
        if (boatX == homeX && chargeFull) {
            chargeFull = false;
            chargeLevel = 0;
        }

        if (effectActive) {
            // The effect lasts 4 ticks; effectTimer 0..3 selects its frame in draw, and the end
            // sets bombExploded.
            effectTimer++;
            if (effectTimer > 3) {
                effectActive = false;
                effectTimer = 0;
                bombExploded = true;
            }
        }

    }

    /**
     * 司机简单游荡逻辑：在船下方小幅度漂移，遇到边界就反弹。
     */
    private void updateDriver(Scene scene) {
        driverPos.x += driverVx;
        driverPos.y += driverVy;
        // The vertical speed flips when the driver leaves the band between half its height below
        // the boat and the screen bottom. Position is not clamped, so one step past the edge is
        // possible.
        if (driverPos.y < boatY + driverMirrored.getHeight() / 2 || driverPos.y > GameScreen.screenHeight - driverMirrored.getHeight() / 2) {
            driverVy = -driverVy;
        }
        // The horizontal bounds are half a frame in from 0 and from twice the tile width.
        if (driverPos.x < driverImage.getWidth() / driverFrames / 2 || driverPos.x > scene.tiles[0][0].getWidth() * 2 - driverImage.getWidth() / driverFrames / 2) {
            driverVx = -driverVx;
        }
    }

    private void tickFrame() {
        frameTimer++;
        // Like Fish, a delay of 3 advances the frames on every 4th update call.
        if (frameTimer > frameDelay) {
            frameTimer = 0;
            advanceFrame();
        }
    }

    /**
     * 逐帧推进帧索引，并在首尾之间循环。
     */
    private void advanceFrame() {
        GameUtil.advanceSprite(heroSprite);
        GameUtil.advanceSprite(girlSprite);

        bobFrame++;
        if (bobFrame > 1) {
            bobFrame = 0;
        }

        driverFrame++;
        if (driverFrame >= driverFrames) {
            driverFrame = 0;
        }
    }

    private void applyMove() {
        boatX += moveDelta;
        boatY += moveDeltaY;
    }

    private void updateSwing(Scene scene) {
        // Swing builds from moveDelta only inside the boat's allowed range and then halves on each
        // tick. With moveDelta 8 held, swing goes 0→4→6→7 and settles at 7; after release it goes
        // 7→3→1→0.
        if (boatX >= homeX && boatX <= (scene.tiles[0][0].getWidth() * 2 - boatImage.getWidth() / 2)) {
            // swing 影响钩子角度，模拟惯性。
            swingStep = moveDelta;
            swing += swingStep;
        }
        if (swing > 0 || swing < 0) {
            if (swing < 1 && swing > -1) {
                swing = 0;
            }
            swing /= 2;
        }
    }

    private void clampPosition(Scene scene) {
        // Keeps boatX between homeX and twice the tile width minus half the boat width.
        if (boatX < homeX) {
            boatX = homeX;
        }
        if (boatX > (scene.tiles[0][0].getWidth() * 2 - boatImage.getWidth() / 2)) {
            boatX = scene.tiles[0][0].getWidth() * 2 - boatImage.getWidth() / 2;
        }
    }

    /**
     * 渲染司机、女孩、船、装载条、主角和鱼钩，并推进下钩/收钩。
     */
    public final void draw(Graphics graphics, Scene scene) {
        int drawX = scene.offsetX + boatX;
        // bobFrame lowers the boat by 0 or 2 px.
        int drawY = boatY + scene.offsetY + bobFrame * 2;

        if (GameScreen.m_bHasMonster) {
            // The driver faces by the sign of driverVx and shows one frame of its horizontal
            // strip.
            GameUtil.drawImageClipped(graphics, (driverVx > 0) ? driverImage : driverMirrored, scene.offsetX + driverPos.x - driverImage.getWidth() / driverFrames / 2, scene.offsetY + driverPos.y - driverImage.getHeight() / 2, driverImage.getWidth() / driverFrames, driverImage.getHeight(), -(driverImage.getWidth() / driverFrames) * driverFrame, 0);
        }


        GameUtil.moveSprite(girlSprite, girlX + scene.offsetX, girlY - 20 + scene.offsetY);
        gfx.drawSprite(graphics, girlSprite);

        GameUtil.drawImage(graphics, boatImage, drawX - (boatImage.getWidth() / 2), drawY - boatImage.getHeight());
        // The wave image holds two frames stacked vertically, and bobFrame selects the frame.
        GameUtil.drawImageClipped(graphics, waveImage, drawX - (waveImage.getWidth() / 2), drawY - waveImage.getHeight() / 2 - 5 - bobFrame, waveImage.getWidth(), waveImage.getHeight() / 2, 0, -bobFrame * waveImage.getHeight() / 2);
        // 装载进度
        if (chargeBar != null) {
            int chargeX = drawX - (boatImage.getWidth() / 2);
            int chargeY = drawY - boatImage.getHeight();
            // The bar fills from the bottom up. For example, chargeLevel 3, maxCharge 7 and a
            // 70-px bar give 30 px, drawn from the bar's lower 30 px.
            int chargeH = (int) ((double) chargeLevel / maxCharge * chargeBar.getHeight());
            // These per-type offsets place the bar inside each boat image.
            switch (boatType) {
                case 0:
                    chargeX += 4;
                    chargeY += 12;
                    break;
                case 1:
                    chargeX += 1;
                    chargeY += 5;
                    break;
                case 2:
                    chargeX += 1;
                    chargeY += 17;
                    break;
            }
            GameUtil.drawImageClipped(graphics, chargeBar, chargeX, chargeY + chargeBar.getHeight() - chargeH, chargeBar.getWidth(), chargeH, 0, -(chargeBar.getHeight() - chargeH));
        }
        GameUtil.moveSprite(heroSprite, drawX, drawY - 20);
        gfx.drawSprite(graphics, heroSprite);


        // The line starts at a fixed offset from the boat's drawn position, so it bobs with the
        // boat.
        hookAnchor.x = drawX + 42;
        hookAnchor.y = drawY - 40 - 20;
        // While paying out, the line grows 8 px per draw until the hook nears the screen bottom,
        // then switches to retracting.
        if (lineOut) {
            lineLength += lineStep;
            if (hookPos.y > (GameScreen.screenHeight - hookImage.getHeight())) {
                lineOut = false;
            }
        } else if (!busy) {
            if (lineLength > 0) {
                // It can step below zero; for example, the starting length 5 becomes -3 and is set
                // to 0 on the next call.
                lineLength -= lineStep;
            } else {
                lineLength = 0;
            }
            // Once the line is fully in after a cast, the reel pose plays as soon as the hero is
            // idle.
            if (lineLength == 0 && hookActive) {
                if (GameUtil.getSpriteAction(heroSprite) == STATE_IDLE) {
                    GameUtil.updateSprite(heroSprite, STATE_REEL);
                    hookActive = false;
                }
            }
        }
        if (!busy) {
            if (lineLength != 0) {
                // The angle is 90 plus swing, so boat motion tilts the line.
                GameUtil.setPolarPosition(hookPos, hookAnchor, lineLength, swing + 90);
            } else {
                hookPos.set(hookAnchor);
            }
        }

        // 绘制鱼线和鱼钩
        gfx.drawLine(graphics, 0xffffff, hookAnchor.x, hookAnchor.y, hookPos.x, hookPos.y);

        // The hook image is centred horizontally on the hook position, with its top edge there.
        GameUtil.drawImage(graphics, hookImage, hookPos.x - (hookImage.getWidth() / 2), hookPos.y);

        // 特效动画
        if (effectActive) {
            // effectImage holds 4 frames side by side, and effectTimer picks the frame.
            GameUtil.drawImageClipped(graphics, effectImage, (GameScreen.screenWidth / 2) - (effectImage.getWidth() / 4) / 2, GameScreen.screenHeight / 2 - effectImage.getHeight() / 2 + 80, effectImage.getWidth() / 4, effectImage.getHeight(), -(effectTimer * (effectImage.getWidth() / 4)), 0);
        }

    }

    /**
     * Left and right codes set a signed move speed. The cast key toggles the line out or in, but
     * is ignored while a fish is hooked or cargo is full.
     */
    public final void onKeyPressed(int key) {
        if (!inputEnabled) {
            return;
        }
        switch (key) {
            case -4:
            case '6':
                moveDelta = moveSpeed;
                break;
            case -3:
            case '4':
                moveDelta = -moveSpeed;
                break;
            case -5:
            case '5':
                if (!fishHooked && !chargeFull) {
                    hookActive = true;
                    lineOut = !lineOut;
                }
                break;
            case -1:
            case '2':
                break;
            case -2:
            case '8':
                break;
        }
    }

    public final void onKeyReleased(int key) {
        if (!inputEnabled) {
            return;
        }
        switch (key) {
            case -1:
            case '2':
                break;
            case -2:
            case '8':

                break;
            case -4:
            case '6':
                // Releasing either direction stops the boat: holding right, pressing left, then
                // releasing right leaves it still.
                moveDelta = 0;
                break;
            case -3:
            case '4':
                moveDelta = 0;

                break;
        }
    }
}
