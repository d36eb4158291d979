/*
 * Fish models one swimming fish that the player can catch, with a kind from 0 to 12. The
 * constructor loads images into per-kind static caches and picks a random direction. It places the
 * fish just off one side of the scene at a random depth, and sets its speed, special flag, catch
 * image and coin value from its kind. Each tick, update runs the current state and then the
 * animation timer, and draw renders the same state on screen. States 1–3 are timed sequences that
 * lock the player's input until they end, and state 4 drags the boat and hook along. Fish and the
 * player share Player2.inputEnabled, busy, boatX, hookPos and heroSprite, plus Scene.shaking.
 * update never moves state from 0 into 1–4; only state 4 moves itself back to 0.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 鱼类实体。
 * 职责：记录鱼的基础属性、选择图片资源并控制游动与各阶段的表现。
 * 状态：state 0→游动；1→依次显示提示图片；2→在鱼的位置播放动画；3→在船的位置播放动画；4→拖着船移动。
 */
public final class Fish {
    /**
     * Per-instance helper used for random numbers, mirroring and rotation.
     */
    public GameUtil gfx = new GameUtil();

    /** 世界坐标 */
    public Position position = new Position();
    /** 每次移动像素 */
    public int moveStep = 5;
    /** 鱼的种类 */
    public int kind = 0;

    /** 游泳动画使用的原图；frame 是当前要绘制的图（朝向 direction 决定是否翻转） */
    public static Image[] kindImages = new Image[13];
    /**
     * Horizontal strip of frameCount equal frames; one frame is frame.getWidth() / frameCount
     * wide.
     */
    public Image frame;
    /** 按种类缓存的旋转图 */
    public static Image[] rotatedImages = new Image[13];
    /** 帧控制 */
    public int frameTimer = 0;
    /**
     * Because tickFrame resets only when frameTimer > frameDelay, a delay of 3 advances the frame
     * on every 4th update call.
     */
    public int frameDelay = 3;
    public int frameIndex = 0;
    /**
     * 3 by default; the constructor raises it to 7 for kind 11 and 5 for kind 12.
     */
    public int frameCount = 3;

    /** 0：向右游；1：向左游（使用翻转图） */
    public int direction = 0;
    /**
     * Shared by all fish and loaded by the first constructor that finds it null.
     */
    public static Image warningMark;

    /** 鱼图高度的一半 */
    public int halfHeight = 0;
    /** 为 false 时是特殊鱼，在鱼上方绘制 warningMark 提示图 */
    public boolean ordinary;
    /** 按种类设定的金币数 */
    public int coinValue = 0;

    /** 为 true 表示该鱼的流程已结束 */
    public boolean finished;
    /** 状态：0 游动，1 提示图片，2 鱼位置动画，3 船位置动画，4 拖拽 */
    public int state = 0;
    /** 特殊种类在状态 1~4 中绘制的图片 */
    public Image catchImage;
    /** 状态内部的帧计数 */
    public int stateTimer = 0;
    /** 状态 1 结束前的等待计数 */
    public int waitTicks = 0;

    /**
     * kindIndex must be 0..12, because both static caches hold 13 slots; other values throw
     * ArrayIndexOutOfBoundsException.
     */
    public Fish(int kindIndex, Scene scene, Player2 player) {
        kind = kindIndex;
        if (kindImages[kind] == null) {

            // Loaded only once per kind, so later fish of the same kind reuse the cached image.
            kindImages[kind] = GameUtil.loadImage("/NPC/fish" + kind + ".png");
        }
        if (warningMark == null) {
            warningMark = GameUtil.loadImage("/NPC/ui_13.png");
        }

        direction = gfx.randomRange(0, 1);
        if (kind == 11) {
            frameCount = 7;
        }
        if (kind == 12) {
            frameCount = 5;
        }

        // direction 为 1 时使用水平翻转图，从右侧出场；否则直接使用原图从左侧出场
        if (direction == 0) {
            frame = kindImages[kind];
            // Starts one frame width left of x = 0. For example, a 90-px strip with 3 frames gives
            // x = -30.
            position.x = -frame.getWidth() / frameCount;
        } else {
            frame = gfx.mirrorHorizontal(kindImages[kind]);
            // Starts one frame width beyond twice the width of scene.tiles[0][0], the same right
            // bound Player2 clamps the boat to.
            position.x = frame.getWidth()  / frameCount + (scene.tiles[0][0].getWidth() * 2);
        }

        // Only kinds 0–9 get a cached image rotated by 270 degrees; kinds 10–12 leave their slot
        // null.
        if (kind < 10) {
            if (rotatedImages[kind] == null) {
                rotatedImages[kind] = gfx.rotateImage(kindImages[kind], kindImages[kind].getWidth(), kindImages[kind].getHeight(), 270);
            }
        }
        // Depth is random between half the screen height and 20 px above the bottom.
        position.y = gfx.randomRange(GameScreen.screenHeight / 2, GameScreen.screenHeight - 20);
        // Taken from the unmirrored source image, so it is the same for both directions.
        halfHeight = kindImages[kind].getHeight() / 2;
        // Kinds 0–8 are always ordinary. Kind 9 is ordinary only when the boat type is not 0, and
        // kinds 10–12 never are.
        if (kind <= 9) {
            if (kind == 9 && player.boatType == 0) {
                ordinary = false;
            } else {
                ordinary = true;
            }
        } else {
            ordinary = false;
        }

        // Integer division gives speed 5 for kinds 0–3, 6 for kinds 4–7, 7 for kinds 8–11 and 8
        // for kind 12.
        moveStep += kind / 4;
        // Only kind 9 with boat type 0, and kinds 10–12, get a catchImage; every other kind leaves
        // it null. Kinds 10 and 12 mirror it to match the swimming direction.
        switch (kind) {
            case 9:
                if (player.boatType == 0) {
                    catchImage = GameUtil.loadImage("/NPC/mozhi.png");
                }
                break;
            case 10:
                if (direction == 0) {
                    catchImage = GameUtil.loadImage("/NPC/dianman.png");
                } else {
                    catchImage = gfx.mirrorHorizontal(GameUtil.loadImage("/NPC/dianman.png"));
                }
                break;
            case 11:
                catchImage = GameUtil.loadImage("/NPC/hongyu.png");
                break;
            case 12:
                if (direction == 0) {
                    catchImage = GameUtil.loadImage("/NPC/fish12_0.png");
                } else {
                    catchImage = gfx.mirrorHorizontal(GameUtil.loadImage("/NPC/fish12_0.png"));
                }
                break;
        }

        // Kinds 10–12 match no case and keep a coin value of 0.
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3:
                coinValue = 20;
                break;
            case 4:
            case 5:
            case 9:
                coinValue = 50;
                break;
            case 6:
            case 7:
            case 8:
                coinValue = 90;
                break;
        }
    }

    /**
     * 只推进状态机。
     * 0：单纯游泳；1/2/3：提示与动画；4：拖着钩子和船移动。
     */
    public final void update(Scene scene, Player2 player) {
        // Each state below runs once per update call, and the animation timer runs afterwards in
        // every state.
        switch (state) {
            case 0:
                // 正常游泳
                switch (direction) {
                    case 0:
                        position.x += moveStep;
                        break;
                    case 1:
                        position.x -= moveStep;
                        break;
                }
                break;
            case 1:
                // 依次显示提示图片，然后等待结束
                player.inputEnabled = false;
                // stateTimer steps 0→1→2→3, one step per tick, and draw shows one more image at
                // each step. Once it reaches 3, waitTicks counts up, and the 21st tick at step 3
                // ends the sequence.
                switch (stateTimer) {
                    case 0:
                        stateTimer = 1;
                        break;
                    case 1:
                        stateTimer = 2;
                        break;
                    case 2:
                        stateTimer = 3;
                        break;
                    case 3:
                        waitTicks++;
                        if (waitTicks > 20) {
                            finished = true;
                            player.inputEnabled = true;
                            player.busy = false;
                        }
                        break;
                }
                break;
            case 2:
                // 在鱼的位置播放动画
                player.inputEnabled = false;
                // The scene shakes and the hero is put in the shock pose on each of the first 40
                // ticks; the 41st tick finishes the sequence.
                scene.shaking = true;
                stateTimer++;
                if (stateTimer > 40) {
                    finished = true;
                    player.inputEnabled = true;
                    player.busy = false;
                } else {
                    GameUtil.updateSprite(player.heroSprite, Player2.STATE_SHOCK);
                }
                break;
            case 3:
                // 在船的位置播放动画
                player.inputEnabled = false;
                stateTimer++;
                // This boat-side sequence lasts 50 ticks; the 51st tick finishes it and gives
                // input back.
                if (stateTimer > 50) {
                    finished = true;
                    player.inputEnabled = true;
                    player.busy = false;
                }
                break;
            case 4:
                // 拖拽：鱼带着船移动，出界后回到游动状态
                player.inputEnabled = false;
                // The drag ends once the fish passes x < 80 or goes more than 50 px past twice the
                // tile width. Ending frees the player, plays the struggle pose, shakes the scene
                // and returns the fish to swimming, still at the drag speed of 20.
                if (position.x < 80 ||
                        position.x > 50 + (scene.tiles[0][0].getWidth() * 2)) {
                    player.busy = false;
                    GameUtil.updateSprite(player.heroSprite, Player2.STATE_STRUGGLE);
                    scene.shaking = true;
                    state = 0;
                } else {
                    moveStep = 20;
                    switch (direction) {
                        case 0:
                            position.x += moveStep;
                            // The boat trails the fish by 3 px per tick, moving 17 px while the
                            // fish moves 20.
                            player.boatX += moveStep - 3;
                            break;
                        case 1:
                            position.x -= moveStep;
                            player.boatX -= moveStep - 3;
                            break;
                    }

                    GameUtil.updateSprite(player.heroSprite, Player2.STATE_HOLD);
                    // The hook is pinned to the fish so the line follows it while dragging.
                    player.hookPos.set(position);
                }
                break;
        }
        tickFrame();
    }

    private void tickFrame() {
        frameTimer++;
        // The frame index wraps to 0 after frameCount - 1 in advanceFrame.
        if (frameTimer > frameDelay) {
            frameTimer = 0;
            advanceFrame();
        }
    }

    private void advanceFrame() {
        frameIndex++;
        if (frameIndex >= frameCount) {
            frameIndex = 0;
        }
    }

    /**
     * 根据 state 绘制不同的表现。
     */
    public final void draw(Graphics graphics, Scene scene, Player2 player) {
        switch (state) {
            case 0:
                if (direction != 2) {
                    // A window one frame wide is centred on the fish, and the strip is shifted
                    // left by one frame width per frameIndex. For example, with a 90-px strip, 3
                    // frames and frameIndex 2, the shift is -60 and pixels 60–89 show.
                    GameUtil.drawImageClipped(graphics, frame, position.x - (frame.getWidth() / frameCount) / 2 + scene.offsetX, position.y - frame.getHeight() / 2 + scene.offsetY, frame.getWidth() / frameCount, frame.getHeight(), -frame.getWidth() / frameCount * frameIndex, 0);
                    if (!ordinary) {
                        // The mark is drawn directly above the top-left corner of the current
                        // frame.
                        GameUtil.drawImage(graphics, warningMark, position.x + scene.offsetX - (frame.getWidth() / frameCount) / 2, position.y + scene.offsetY - frame.getHeight() / 2 - warningMark.getHeight());
                    }
                } else {
                    // With direction 2 the fish snaps to the hook position and is drawn from its
                    // rotated image, whose frames run vertically. Only the first frame is shown,
                    // and scene offsets are not added in this branch.
                    position.set(player.hookPos);
                    GameUtil.drawImageClipped(graphics, rotatedImages[kind], position.x - rotatedImages[kind].getWidth() / 2, position.y, rotatedImages[kind].getWidth(), rotatedImages[kind].getHeight() / frameCount, 0, 0);
                }
                break;
            case 1:
                // The cases fall through, so the images add up: step 1 draws the top image, step 2
                // adds one on the left, step 3 adds one lower right, and step 0 draws nothing.
                switch (stateTimer) {
                    case 0:
                        return;
                    case 3:
                        GameUtil.drawImage(graphics, catchImage, GameScreen.screenWidth / 2 - catchImage.getWidth() / 2 + 20, GameScreen.screenHeight / 2 - catchImage.getHeight() / 2 + GameScreen.screenHeight / 4);
                        // fall through
                    case 2:
                        GameUtil.drawImage(graphics, catchImage, GameScreen.screenWidth / 4 - catchImage.getWidth() / 2, GameScreen.screenHeight / 2 - catchImage.getHeight() / 2);
                        // fall through
                    case 1:
                        GameUtil.drawImage(graphics, catchImage, GameScreen.screenWidth / 2 - catchImage.getWidth() / 2, GameScreen.screenHeight / 5 - catchImage.getHeight() / 2);
                        break;
                }
                break;
            case 2:
                // catchImage holds two frames side by side. stateTimer % 4 / 2 gives 0,0,1,1, so
                // the frame flips every 2 ticks. For example, stateTimer 6 gives 6 % 4 = 2 and 2 /
                // 2 = 1, which shifts the image left by half its width.
                GameUtil.drawImageClipped(graphics, catchImage, position.x + scene.offsetX - catchImage.getWidth() / 4, position.y + scene.offsetY - catchImage.getHeight() / 2, catchImage.getWidth() / 2, catchImage.getHeight(), -(catchImage.getWidth() / 2 * (stateTimer % 4 / 2)), 0);
                break;
            case 3:
                // Same two-frame flip, positioned over the boat and raised by the hero sprite's
                // clip height so the image sits above the hero.
                GameUtil.drawImageClipped(graphics, catchImage, player.boatX + scene.offsetX - catchImage.getWidth() / 4, player.boatY + scene.offsetY - catchImage.getHeight() - GameUtil.getSpriteClipHeight(player.heroSprite), catchImage.getWidth() / 2, catchImage.getHeight(), -(catchImage.getWidth() / 2 * (stateTimer % 4 / 2)), 0);
                break;
            case 4:
                // Draws the whole catchImage centred on the fish while it drags the boat.
                GameUtil.drawImage(graphics, catchImage, position.x + scene.offsetX - (catchImage.getWidth() / 2), position.y + scene.offsetY - catchImage.getHeight() / 2);
                break;
        }
    }

};
