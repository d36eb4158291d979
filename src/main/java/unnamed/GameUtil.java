/*
 * Gathers helpers for a MIDP game built on the lcdui, media and rms APIs. The helpers cover
 * clipped drawing of images, text, lines, rectangles, gradients and sprites; pixel-level image
 * transforms; integer math; text resource loading; a saved long value; and one sound player. Most
 * drawing helpers set the Graphics clip to the area they paint before painting. Code that calls
 * them must not rely on a clip it set earlier. Instance state is limited to a Random for
 * randomRange and a single Player. loadSound replaces that Player, and startPlayer and stopPlayer
 * then act on it.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

public final class GameUtil {
    /**
     * Shared generator behind randomRange; one is created per GameUtil instance.
     */
    public Random random;
    /**
     * Holds the one active sound player. It is null until loadSound succeeds, and loadSound closes
     * the previous player before replacing it.
     */
    private Player player;
    /**
     * Keeps the resource stream that the current player was created from.
     */
    public InputStream audioStream;

    public GameUtil() {
        this.random = new Random();
        this.player = null;
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Returns a value in min..max, both ends included, by folding the signed remainder to
     * non-negative. For example, min 3 and max 7 give a range of 5, so nextInt()%5 lies in -4..4,
     * abs gives 0..4, and adding 3 gives 3..7.
     */
    public final int randomRange(int min, int max) {
        return abs(this.random.nextInt() % ((max + 1) - min)) + min;
    }

    /**
     * Resolves the size key to a small, medium or large system font; any other key stays medium.
     * It returns the string width for the 宽 key, the font height for the 高 key, and 0 for any
     * other metric key.
     */
    public static int getTextMetric(String text, String size, String metric) {
        int fontSize = Font.SIZE_MEDIUM;
        if (size == "大") {
            fontSize = Font.SIZE_LARGE;
        }
        if (size == "中") {
            fontSize = Font.SIZE_MEDIUM;
        }
        if (size == "小") {
            fontSize = Font.SIZE_SMALL;
        }
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, fontSize);
        if (metric == "宽") {
            return font.stringWidth(text);
        }
        if (metric == "高") {
            return font.getHeight();
        }
        return 0;
    }

    /**
     * Sums, over all lines, how many rows each line needs at a fixed character count per row,
     * rounding up. A 25-character line at 10 per row gives 2 + 1 = 3 rows, and an empty line adds
     * 0.
     */
    public static int countWrappedLines(String[] lines, int charsPerLine) {
        int count = 0;
        for (int n = 0; n < lines.length; n++) {
            count += lines[n].length() / charsPerLine;
            if (lines[n].length() % charsPerLine != 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the image as ARGB ints in row-major order, with the scanline length equal to the
     * width.
     */
    private static int[] getPixels(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getRGB(pixels, 0, width, 0, 0, width, height);
        return pixels;
    }

    /**
     * Drops the alpha byte and splits the rest into red, green and blue in 0..255. For example,
     * 0xFF112233 yields {0x11, 0x22, 0x33}.
     */
    private static int[] toRgbComponents(int color) {
        int rgb = color & 16777215;
        int[] components = new int[3];
        components[0] = (rgb & 16711680) >> 16;
        components[1] = (rgb & 65280) >> 8;
        components[2] = rgb & 0xff;
        return components;
    }

    /**
     * Passing true keeps each pixel's alpha byte, so transparent areas survive the transforms.
     */
    private static Image createImageFromPixels(int[] pixels, int width, int height) {
        return Image.createRGBImage(pixels, width, height, true);
    }

    /**
     * Returns null for a null path, and also when loading throws IOException, after printing the
     * path.
     */
    public static Image loadImage(String path) {
        if (path == null) {
            return null;
        }
        Image image = null;
        try {
            image = Image.createImage(path);
        } catch (IOException e) {
            System.out.println(new StringBuffer(String.valueOf(path)).append("图片加载错误").toString());
        }
        return image;
    }

    /**
     * Clips to the window at x,y and draws the whole image shifted by the offset, so only part of
     * a larger image shows. For example, offsetX -32 shows the image from its column 32 at the
     * window's left edge.
     */
    public static void drawImageClipped(Graphics graphics, Image image, int x, int y, int width, int height, int offsetX, int offsetY) {
        graphics.setClip(x, y, width, height);
        graphics.drawImage(image, offsetX + x, offsetY + y, 0);
    }

    public static void drawImage(Graphics graphics, Image image, int x, int y) {
        graphics.setClip(x, y, image.getWidth(), image.getHeight());
        graphics.drawImage(image, x, y, 0);
    }

    /**
     * Swaps each pixel with its mirror in the same row, in place, up to half the width. With an
     * odd width the middle column stays put.
     */
    public final Image mirrorHorizontal(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = getPixels(image);
        for (int row = 0; row < height; row++) {
            int rowEnd = (row + 1) * width;
            for (int col = 0; col < width / 2; col++) {
                int pixel = pixels[(row * width) + col];
                pixels[(row * width) + col] = pixels[(rowEnd - 1) - col];
                pixels[(rowEnd - 1) - col] = pixel;
            }
        }
        return createImageFromPixels(pixels, width, height);
    }

    /**
     * Output row r takes source row height-1-r, because pixels.length - rowStart - width equals
     * (height-1-row)*width.
     */
    public final Image flipVertical(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = getPixels(image);
        int[] flipped = new int[pixels.length];
        for (int row = 0; row < height; row++) {
            int rowStart = row * width;
            for (int col = 0; col < width; col++) {
                flipped[rowStart + col] = pixels[((pixels.length - rowStart) - width) + col];
            }
        }
        return createImageFromPixels(flipped, width, height);
    }

    // Nearest-neighbour scaling; identical consecutive source rows are copied from the previous output row.
    public static Image scaleImage(Image image, int newWidth, int newHeight) {
        // An image that already has the requested size is returned as is, not copied.
        if (image.getWidth() == newWidth && image.getHeight() == newHeight) {
            return image;
        }
        int width = image.getWidth();
        int height = image.getHeight();
        int[] source = new int[width * height];
        image.getRGB(source, 0, width, 0, 0, width, height);
        int[] rowMap = new int[newHeight];
        int[] colMap = new int[newWidth];
        int srcRow = 0;
        int dstRow = 0;
        int srcStep = 0;
        int dstStep = 0;
        // The row map is built by stepping two accumulators over max(height, newHeight) ticks.
        // Each advances its row when it passes that total, so every output row records the source
        // row it samples.
        int rowSteps = height > newHeight ? height : newHeight;
        for (int n = 0; n <= rowSteps; n++) {
            rowMap[dstRow] = srcRow;
            srcStep += height;
            dstStep += newHeight;
            if (srcStep > rowSteps) {
                srcStep -= rowSteps;
                srcRow++;
            }
            if (dstStep > rowSteps) {
                dstStep -= rowSteps;
                dstRow++;
            }
        }
        int srcCol = 0;
        int dstCol = 0;
        int srcColStep = 0;
        int dstColStep = 0;
        // The column map uses the same accumulator scheme over max(width, newWidth) ticks.
        int colSteps = width > newWidth ? width : newWidth;
        for (int k = 0; k <= colSteps; k++) {
            colMap[dstCol] = (short) srcCol;
            srcColStep += width;
            dstColStep += newWidth;
            if (srcColStep > colSteps) {
                srcColStep -= colSteps;
                srcCol++;
            }
            if (dstColStep > colSteps) {
                dstColStep -= colSteps;
                dstCol++;
            }
        }
        int[] scaled = new int[newWidth * newHeight];
        int outPos = 0;
        int srcPos = 0;
        int lastRow = -1;
        for (int y = 0; y < newHeight; y++) {
            // When several output rows sample the same source row, only the first is built pixel
            // by pixel; later ones copy the row just written.
            if (lastRow != rowMap[y]) {
                int offset = 0;
                for (int x = 0; x < newWidth; x++) {
                    scaled[outPos + offset] = source[srcPos + colMap[x]];
                    if (0 == scaled[outPos + offset]) {
                        scaled[outPos + offset] = scaled[outPos + offset] & 16777215;
                    }
                    offset++;
                }
                srcPos += (rowMap[y] - lastRow) * width;
            } else {
                System.arraycopy(scaled, outPos - newWidth, scaled, outPos, newWidth);
            }
            lastRow = rowMap[y];
            outPos += newWidth;
        }
        return Image.createRGBImage(scaled, newWidth, newHeight, true);
    }

    // Rotates into a square canvas whose side is the diagonal of the given size.
    public final Image rotateImage(Image image, int width, int height, int degrees) {
        // Each destination pixel is inverse-mapped into source coordinates centred on the image.
        // Stepping by cos and -sin along a row avoids recomputing the trigonometry for every
        // pixel.
        double radians = Math.toRadians(degrees);
        int[] pixels = getPixels(image);
        // The side is the truncated diagonal, so any rotation of the width by height box fits. For
        // example, 30 by 40 gives 50.
        int side = (int) Math.sqrt((width * width) + (height * height));
        int[] rotated = new int[side * side];
        // Points that map outside the source stay 0, which is fully transparent once alpha is
        // processed.
        for (int k = 0; k < rotated.length; k++) {
            rotated[k] = 0;
        }
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);
        for (int row = 0; row < side; row++) {
            double srcX = (-((side / 2) * cos)) + ((row - (side / 2)) * sin);
            double srcY = ((side / 2) * sin) + ((row - (side / 2)) * cos);
            int x = (int) srcX;
            int y = (int) srcY;
            for (int col = 0; col < side; col++) {
                // The bounds use integer halves of the size, so the source index
                // (y+height/2)*width + x + width/2 stays inside the pixel array for these checks.
                if (x >= (-width) / 2 && x < width / 2 && y >= (-height) / 2 && y < height / 2) {
                    rotated[(row * side) + col] = pixels[((y + (height / 2)) * width) + x + (width / 2)];
                }
                srcX += cos;
                srcY -= sin;
                x = (int) srcX;
                y = (int) srcY;
            }
        }
        return createImageFromPixels(rotated, side, side);
    }

    public final void drawLine(Graphics graphics, int color, int x1, int y1, int x2, int y2) {
        graphics.setColor(color);
        // Clips to the line's bounding box; the +1 covers both end pixels.
        graphics.setClip(x1 > x2 ? x2 : x1, y1 > y2 ? y2 : y1, abs(x1 - x2) + 1, abs(y1 - y2) + 1);
        graphics.drawLine(x1, y1, x2, y2);
    }

    /**
     * Paints a black fill, a left-to-right gradient for progress, and a white outline, in that
     * order so the outline sits on top. The label goes one small-font line plus 2 pixels above the
     * bar, and everything is shifted down 10 pixels from y. Progress width is step*(width/steps)
     * with integer division; for example, width 100 and steps 3 fill 33 pixels per step, or 99 at
     * step 3.
     */
    public final void drawLoadingBar(Graphics graphics, int x, int y, int width, int height, int steps, int step) {
        fillOrDrawRect(graphics, 0, true, x, y + 10, width, height);
        drawGradient(graphics, x, y + 10, step * (width / steps), height, 6696081, 14862582, 1);
        fillOrDrawRect(graphics, 16777215, false, x, y + 10, width, height);
        drawTextBox(graphics, "loading......", 16777215, x, (y + 10) - (getTextMetric("单", "小", "高") + 2), getTextMetric("loading......", "小", "宽"), getTextMetric("单", "小", "高"), 0, 0, "小");
    }

    public static void fillOrDrawRect(Graphics graphics, int color, boolean fill, int x, int y, int width, int height) {
        graphics.setColor(color);
        // The clip is one pixel larger in each direction because drawRect covers width+1 by
        // height+1 pixels.
        graphics.setClip(x, y, width + 1, height + 1);
        if (!fill) {
            graphics.drawRect(x, y, width, height);
        } else {
            graphics.fillRect(x, y, width, height);
        }
    }

    /**
     * Same as fillOrDrawRect but takes separate colour channels, which suits the per-band colours
     * of drawGradient.
     */
    private static void drawRectRgb(Graphics graphics, int red, int green, int blue, boolean fill, int x, int y, int width, int height) {
        graphics.setColor(red, green, blue);
        graphics.setClip(x, y, width + 1, height + 1);
        if (!fill) {
            graphics.drawRect(x, y, width, height);
        } else {
            graphics.fillRect(x, y, width, height);
        }
    }

    public static void drawText(Graphics graphics, String text, int color, int x, int y, String size) {
        int fontSize = Font.SIZE_MEDIUM;
        if (size == "大") {
            fontSize = Font.SIZE_LARGE;
        }
        if (size == "中") {
            fontSize = Font.SIZE_MEDIUM;
        }
        if (size == "小") {
            fontSize = Font.SIZE_SMALL;
        }
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, fontSize);
        graphics.setFont(font);
        graphics.setColor(color);
        // Clips exactly to the text's measured box at the top-left anchor.
        graphics.setClip(x, y, font.stringWidth(text), font.getHeight());
        graphics.drawString(text, x, y, 0);
    }

    /**
     * The position is a fraction of the screen size read from GameScreen, shifted by the anchor.
     * Top-left, top-right, centre, bottom-left and bottom-right each subtract the text width
     * and/or height as needed, and an unknown anchor acts as top-left. For example, relX 0.5 on a
     * 240-wide screen with the centre anchor puts the text's middle at x 120.
     */
    public static void drawAlignedText(Graphics graphics, String text, int color, double relX, double relY, String anchor, String size) {
        int fontSize = Font.SIZE_MEDIUM;
        if (size == "大") {
            fontSize = Font.SIZE_LARGE;
        }
        if (size == "中") {
            fontSize = Font.SIZE_MEDIUM;
        }
        if (size == "小") {
            fontSize = Font.SIZE_SMALL;
        }
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, fontSize);
        int dx = 0;
        int dy = 0;
        if (anchor.equals("左上")) {
            dx = 0;
            dy = 0;
        }
        if (anchor.equals("右上")) {
            dx = -font.stringWidth(text);
            dy = 0;
        }
        if (anchor.equals("中")) {
            dx = (-font.stringWidth(text)) / 2;
            dy = (-font.getHeight()) / 2;
        }
        if (anchor.equals("左下")) {
            dx = 0;
            dy = -font.getHeight();
        }
        if (anchor.equals("右下")) {
            dx = -font.stringWidth(text);
            dy = -font.getHeight();
        }
        int x = (int) (GameScreen.screenWidth * relX) + dx;
        int y = (int) (GameScreen.screenHeight * relY) + dy;
        graphics.setFont(font);
        graphics.setColor(color);
        graphics.setClip(x, y, font.stringWidth(text), font.getHeight());
        graphics.drawString(text, x, y, 0);
    }

    /**
     * Clips to the given box and draws the text at the offset inside it, so text running past the
     * box is cut off.
     */
    public static void drawTextBox(Graphics graphics, String text, int color, int x, int y, int width, int height, int offsetX, int offsetY, String size) {
        int fontSize = Font.SIZE_MEDIUM;
        if (size == "大") {
            fontSize = Font.SIZE_LARGE;
        }
        if (size == "中") {
            fontSize = Font.SIZE_MEDIUM;
        }
        if (size == "小") {
            fontSize = Font.SIZE_SMALL;
        }
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, fontSize));
        graphics.setColor(color);
        graphics.setClip(x, y, width, height);
        graphics.drawString(text, x + offsetX, y + offsetY, 0);
    }

    /**
     * The outline colour is drawn one pixel left, right, up and down before the main colour. The
     * main pass must come last so it covers the centre.
     */
    public final void drawOutlinedText(Graphics graphics, String text, int color, int outlineColor, int x, int y, String size) {
        drawText(graphics, text, outlineColor, x - 1, y, size);
        drawText(graphics, text, outlineColor, x + 1, y, size);
        drawText(graphics, text, outlineColor, x, y - 1, size);
        drawText(graphics, text, outlineColor, x, y + 1, size);
        drawText(graphics, text, color, x, y, size);
    }

    /**
     * Splits the text into chunks of charsPerLine characters, one row per small-font line height.
     * It runs length/charsPerLine + 1 times, so 25 characters at 10 per line give chunks 0-10,
     * 10-20 and 20-25. When the length is an exact multiple, the last pass draws an empty chunk.
     * Each chunk goes through drawText with the small key, which sets its own font. Align 1
     * centres each chunk on x using its small-font width.
     */
    public final void drawWrappedText(Graphics graphics, String text, int color, int align, int x, int y, String size, int charsPerLine) {
        int fontSize = Font.SIZE_MEDIUM;
        if (size == "大") {
            fontSize = Font.SIZE_LARGE;
        }
        if (size == "中") {
            fontSize = Font.SIZE_MEDIUM;
        }
        if (size == "小") {
            fontSize = Font.SIZE_SMALL;
        }
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, fontSize));
        int start = 0;
        int line = 0;
        for (int n = 0; n < (text.length() / charsPerLine) + 1; n++) {
            int lineX = x;
            if (align == 1) {
                lineX -= getTextMetric(text.substring(start, start + charsPerLine < text.length() ? start + charsPerLine : text.length()), "小", "宽") / 2;
            }
            if (start + charsPerLine <= text.length()) {
                drawText(graphics, text.substring(start, start + charsPerLine), color, lineX, y + (getTextMetric("单", "小", "高") * line), "小");
                start += charsPerLine;
            } else {
                drawText(graphics, text.substring(start, text.length()), color, lineX, y + (getTextMetric("单", "小", "高") * line), "小");
            }
            line++;
        }
    }

    /**
     * Wraps each line the same way as drawWrappedText, with one row counter running across all
     * lines so they stack. drawText is passed white (16777215), and it sets the colour again for
     * every chunk.
     */
    public final void drawWrappedLines(Graphics graphics, String[] lines, int color, int align, int x, int y, String size, int charsPerLine) {
        int fontSize = Font.SIZE_MEDIUM;
        if (size == "大") {
            fontSize = Font.SIZE_LARGE;
        }
        if (size == "中") {
            fontSize = Font.SIZE_MEDIUM;
        }
        if (size == "小") {
            fontSize = Font.SIZE_SMALL;
        }
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, fontSize));
        graphics.setColor(color);
        int row = 0;
        for (int k = 0; k < lines.length; k++) {
            int start = 0;
            for (int n = 0; n < (lines[k].length() / charsPerLine) + 1; n++) {
                int lineX = x;
                if (align == 1) {
                    lineX -= getTextMetric(lines[k].substring(start, start + charsPerLine < lines[k].length() ? start + charsPerLine : lines[k].length()), "小", "宽") / 2;
                }
                if (start + charsPerLine <= lines[k].length()) {
                    drawText(graphics, lines[k].substring(start, start + charsPerLine), 16777215, lineX, y + (getTextMetric("单", "小", "高") * row), "小");
                    start += charsPerLine;
                } else {
                    drawText(graphics, lines[k].substring(start, lines[k].length()), 16777215, lineX, y + (getTextMetric("单", "小", "高") * row), "小");
                }
                row++;
            }
        }
    }

    // Direction 0 draws horizontal bands top to bottom, direction 1 vertical bands left to right.
    public final void drawGradient(Graphics graphics, int x, int y, int width, int height, int fromColor, int toColor, int direction) {
        int[] from = toRgbComponents(fromColor);
        int[] to = toRgbComponents(toColor);
        double stepRed = (double) (to[0] - from[0]) / (direction == 0 ? height : width);
        double stepGreen = (double) (to[1] - from[1]) / (direction == 0 ? height : width);
        double stepBlue = (double) (to[2] - from[2]) / (direction == 0 ? height : width);
        if (direction == 0) {
            for (int k = 0; k < height; k++) {
                drawRectRgb(graphics, from[0] + ((int) (stepRed * k)), from[1] + ((int) (stepGreen * k)), from[2] + ((int) (stepBlue * k)), true, x, y + k, width, 1);
            }
        }
        if (direction == 1) {
            for (int k = 0; k < width; k++) {
                drawRectRgb(graphics, from[0] + ((int) (stepRed * k)), from[1] + ((int) (stepGreen * k)), from[2] + ((int) (stepBlue * k)), true, x + k, y, 1, height);
            }
        }
    }

    /**
     * Compares squared distance with the squared sum of radii, avoiding a square root. Circles
     * that only touch return false because the test is strict: centres 10 apart with radii 4 and 6
     * give 100 < 100, which is false.
     */
    public static boolean isInsideCircle(int x1, int y1, int r1, int x2, int y2, int r2) {
        if (((x1 - x2) * (x1 - x2)) + ((y1 - y2) * (y1 - y2)) < (r1 + r2) * (r1 + r2)) {
            return true;
        }
        return false;
    }

    private static int abs(int value) {
        return value < 0 ? -value : value;
    }

    /**
     * Returns the decimal digit at a 1-based position counted from the right. For example, value
     * 1234 at position 2 gives 1234 % 100 = 34, and 34 / 10 = 3.
     */
    public final int digitAt(int value, int position) {
        return (value % (10 * pow(10, position - 1))) / pow(10, position - 1);
    }

    /**
     * Plain repeated multiplication; exponent 0 returns 1.
     */
    private static int pow(int base, int exponent) {
        if (exponent == 0) {
            return 1;
        }
        int result = base;
        for (int k = 1; k < exponent; k++) {
            result *= base;
        }
        return result;
    }

    /**
     * Counts decimal digits by dividing by 10 while the value is at least 10. 1234 gives 4, and
     * any value below 10, including negatives, gives 1.
     */
    public static int digitCount(int value) {
        int count = 1;
        while (value >= 10) {
            count++;
            value /= 10;
        }
        return count;
    }

    /**
     * Builds H:MM:SS with minutes and seconds zero-padded but hours unpadded. For example, 3725
     * seconds gives 1:02:05.
     */
    public static String formatTime(long seconds) {
        int h = (int) seconds / 3600;
        int m = (int) (seconds % 3600) / 60;
        int s = (int) (seconds % 3600) % 60;
        String text = new StringBuffer().append(h).toString();
        if (m < 10) {
            text = new StringBuffer(String.valueOf(text)).append(":0").append(m).toString();
        } else {
            text = new StringBuffer(String.valueOf(text)).append(":").append(m).toString();
        }
        if (s < 10) {
            text = new StringBuffer(String.valueOf(text)).append(":0").append(s).toString();
        } else {
            text = new StringBuffer(String.valueOf(text)).append(":").append(s).toString();
        }
        return text;
    }

    /**
     * True while fewer than duration milliseconds have passed since the given timestamp.
     */
    public static boolean isWithinDuration(long since, long duration) {
        if (System.currentTimeMillis() - since < duration) {
            return true;
        }
        return false;
    }

    // Skips the 3-byte UTF-8 BOM and splits the rest on CR LF.
    public final String[] readLines(String path) {
        int lineCount = 0;
        int length = 0;
        int lineStart = 0;
        int read = 0;
        InputStream stream = getClass().getResourceAsStream(path);
        DataInputStream in = new DataInputStream(stream);
        try {
            in.skip(3L);
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] bytes = new byte[2048];
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        try {
            // Reads the whole resource in 2048-byte chunks into memory before splitting, so the
            // line count is known before the array is allocated.
            while ((read = in.read(bytes)) > 0) {
                all.write(bytes, 0, read);
            }
        } catch (IOException e) {
            System.out.println("total = dis.read(b);");
        }
        try {
            in.close();
        } catch (IOException e) {
        }
        // A last line without CR LF gets one, so it is kept too.
        if (all.size() > 0 && !all.toString().endsWith("\r\n")) {
            all.write(13);
            all.write(10);
        }
        bytes = all.toByteArray();
        length = bytes.length;
        // The first pass only counts CR LF pairs, which sizes the result array.
        for (int k = 0; k < length; k++) {
            if (13 == bytes[k] && 10 == bytes[k + 1]) {
                lineCount++;
            }
        }
        String[] lines = new String[lineCount];
        int line = 0;
        // The second pass decodes each span between pairs as UTF-8 and starts the next line just
        // past the LF. A CR without a following LF stays inside the line.
        for (int k = 0; k < length; k++) {
            if (13 == bytes[k] && 10 == bytes[k + 1]) {
                int lineLength = k - lineStart;
                try {
                    lines[line] = new String(bytes, lineStart, lineLength, "UTF-8");
                } catch (Exception e) {
                    System.out.println("(s[z] = new String");
                }
                lineStart = k + 2;
                if (line < lines.length) {
                    line++;
                }
            }
        }
        return lines;
    }

    /**
     * Opens the store, creating it if absent, and reads record 1 as an 8-byte big-endian long via
     * DataInputStream. Any failure prints a message and returns 0, and the store is closed in
     * every case.
     */
    public static long readRecordLong(String name) {
        RecordStore recordStore = null;
        DataInputStream dataInputStream;
        long value = 0;
        try {
            recordStore = RecordStore.openRecordStore(name, true);
            byte[] record = recordStore.getRecord(1);
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(record);
            dataInputStream = new DataInputStream(byteArrayInputStream);
            value = dataInputStream.readLong();
            dataInputStream.close();
        } catch (Exception e) {
            System.out.println("读取错误");
        } finally {
            try {
                recordStore.closeRecordStore();
            } catch (Exception e) {
            }
        }
        return value;
    }

    /**
     * Loads a classpath resource as MIDI for type mid or WAV for type wav. The loop count is
     * passed to Player.setLoopCount, where -1 means loop indefinitely. Load and media errors are
     * printed with the path, and the player is not started here.
     */
    public final void loadSound(String path, String type, int loopCount) {
        if (this.player != null) {
            this.player.close();
        }
        this.audioStream = getClass().getResourceAsStream(path);
        try {
            if (type == "mid") {
                this.player = Manager.createPlayer(this.audioStream, "audio/midi");
            }
            if (type == "wav") {
                this.player = Manager.createPlayer(this.audioStream, "audio/x-wav");
            }
            this.player.setLoopCount(loopCount);
        } catch (IOException e) {
            System.out.println(new StringBuffer("载入音乐错误1").append(path).toString());
        } catch (MediaException e2) {
            System.out.println(new StringBuffer("载入音乐错误2").append(path).toString());
        }
    }

    /**
     * Starts only if the player is not already started. Any exception, including when no player
     * exists yet, is ignored.
     */
    public final void startPlayer() {
        try {
            if (this.player.getState() == Player.STARTED) {
                return;
            }
            this.player.start();
        } catch (Exception e) {
        }
    }

    /**
     * Stops only a started player, ignoring any exception in the same way as startPlayer.
     */
    public final void stopPlayer() {
        try {
            if (this.player.getState() != Player.STARTED) {
                return;
            }
            this.player.stop();
        } catch (Exception e) {
        }
    }

    /**
     * The constant converts degrees to radians, and the angle is measured from the positive x
     * axis. For example, length 10 at 90 degrees puts the target 10 below the origin in screen
     * coordinates, where y grows downward. Each coordinate is truncated toward zero after the
     * origin is added.
     */
    public static void setPolarPosition(Position target, Position origin, int length, int degrees) {
        double radians = degrees * 0.017453292519943295d;
        target.x = (int) ((length * Math.cos(radians)) + origin.x);
        target.y = (int) ((length * Math.sin(radians)) + origin.y);
    }

    /**
     * The new sprite is marked enabled before it is returned.
     */
    public static Sprite createSprite(String dataPath, Image image) {
        Sprite sprite = new Sprite(dataPath, image);
        sprite.enabled = true;
        return sprite;
    }

    public static void updateSprite(Sprite sprite, int action) {
        if (sprite != null) {
            sprite.update(action);
        }
    }

    /**
     * True only when the sprite shows its last frame, that is, frameIndex equals the frame count
     * minus one; a null sprite gives false.
     */
    public static boolean isSpriteFinished(Sprite sprite) {
        if (sprite != null && sprite.frameIndex == sprite.getFrameCount() - 1) {
            return true;
        }
        return false;
    }

    public static void advanceSprite(Sprite sprite) {
        sprite.advance();
    }

    /**
     * Clips to the sprite's current clip rectangle so painting stays inside the sprite's area; a
     * null sprite draws nothing.
     */
    public final void drawSprite(Graphics graphics, Sprite sprite) {
        if (sprite != null) {
            graphics.setClip(getSpriteClipX(sprite), getSpriteClipY(sprite), getSpriteClipWidth(sprite), getSpriteClipHeight(sprite));
            sprite.paint(graphics);
        }
    }

    public static void moveSprite(Sprite sprite, int x, int y) {
        if (sprite != null) {
            sprite.move(x, y);
        }
    }

    /**
     * A null sprite yields 99, the same value the clip getters return for null.
     */
    public static int getSpriteAction(Sprite sprite) {
        if (sprite != null) {
            return sprite.action;
        }
        return 99;
    }

    private static int getSpriteClipX(Sprite sprite) {
        if (sprite != null) {
            return sprite.getClipX();
        }
        return 99;
    }

    private static int getSpriteClipY(Sprite sprite) {
        if (sprite != null) {
            return sprite.getClipY();
        }
        return 99;
    }

    private static int getSpriteClipWidth(Sprite sprite) {
        if (sprite != null) {
            return sprite.getClipWidth();
        }
        return 99;
    }

    public static int getSpriteClipHeight(Sprite sprite) {
        if (sprite != null) {
            return sprite.getClipHeight();
        }
        return 99;
    }
}
