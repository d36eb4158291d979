/*
 * Reads a grid sprite's frame size, anchor and frames per action from a three-line data file, then
 * draws the current frame with its anchor at (x, y). update switches the action, advance steps and
 * wraps the frame, and paint draws only while enabled.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 网格精灵：帧 (动作 a, 第 f 帧) 位于图片的 (f*frameWidth, a*frameHeight)。
 * 数据文件三行：帧宽,帧高；锚点X,锚点Y；每个动作的帧数。
 */
public final class Sprite {
    public Image sheet;
    public int frameWidth;
    public int frameHeight;
    public int anchorX;
    public int anchorY;
    /** 每个动作的帧数 */
    public int[] frameCounts;
    public boolean enabled;
    /** 当前动作 */
    public int action = 0;
    /** 动作内的帧索引 */
    public int frameIndex = 0;
    /** 锚点的屏幕坐标 */
    public int x = 0;
    public int y = 0;

    public Sprite(String dataPath, Image image) {
        sheet = image;
        String[] lines = new GameUtil().readLines(dataPath);
        int[] size = parseInts(lines[0]);
        int[] anchor = parseInts(lines[1]);
        frameWidth = size[0];
        frameHeight = size[1];
        anchorX = anchor[0];
        anchorY = anchor[1];
        frameCounts = parseInts(lines[2]);
    }

    /**
     * Counts commas to size the array, then builds each value from its decimal digits: "16,24"
     * gives [16, 24], and an empty field gives 0.
     */
    private static int[] parseInts(String line) {
        int n = 1;
        for (int i = 0; i < line.length(); i++) {
            if (line.charAt(i) == ',') {
                n++;
            }
        }
        int[] values = new int[n];
        int k = 0;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == ',') {
                k++;
            } else {
                values[k] = values[k] * 10 + (c - '0');
            }
        }
        return values;
    }

    public final int getFrameCount() {
        return frameCounts[action];
    }

    /** 换动作时才从第一帧重新开始 */
    public final void update(int next) {
        // Setting the same action again keeps the current frame running.
        if (next != action) {
            action = next;
            frameIndex = 0;
        }
    }

    /** 推进到下一帧，到末尾后回到 0 */
    public final void advance() {
        frameIndex++;
        if (frameIndex >= getFrameCount()) {
            frameIndex = 0;
        }
    }

    public final void move(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final int getClipX() {
        // This is the top-left of the drawn frame: with anchor (32, 32) at (100, 200) the frame
        // starts at (68, 168).
        return x - anchorX;
    }

    public final int getClipY() {
        return y - anchorY;
    }

    public final int getClipWidth() {
        return frameWidth;
    }

    public final int getClipHeight() {
        return frameHeight;
    }

    public final void paint(Graphics g) {
        if (enabled) {
            // The offsets -frameIndex*frameWidth and -action*frameHeight pick the grid cell: frame
            // 2 of action 1 with 64x32 frames gives (-128, -32).
            GameUtil.drawImageClipped(g, sheet, getClipX(), getClipY(), frameWidth, frameHeight, -frameIndex * frameWidth, -action * frameHeight);
        }
    }
}
