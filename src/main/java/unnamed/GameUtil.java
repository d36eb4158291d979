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
    public Random random;
    private Player player;
    public InputStream audioStream;

    public GameUtil() {
        this.random = new Random();
        this.player = null;
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public final int randomRange(int i, int i2) {
        return abs(this.random.nextInt() % ((i2 + 1) - i)) + i;
    }

    public static int getTextMetric(String str, String str2, String str3) {
        int i = 0;
        if (str2 == "大") {
            i = 16;
        }
        if (str2 == "中") {
            i = 0;
        }
        if (str2 == "小") {
            i = 8;
        }
        Font font = Font.getFont(0, 0, i);
        if (str3 == "宽") {
            return font.stringWidth(str);
        }
        if (str3 == "高") {
            return font.getHeight();
        }
        return 0;
    }

    public static int countWrappedLines(String[] strArr, int i) {
        int i2 = 0;
        for (int i3 = 0; i3 < strArr.length; i3++) {
            i2 += strArr[i3].length() / i;
            if (strArr[i3].length() % i != 0) {
                i2++;
            }
        }
        return i2;
    }

    private static int[] getPixels(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] iArr = new int[width * height];
        image.getRGB(iArr, 0, width, 0, 0, width, height);
        return iArr;
    }

    private static int[] toRgbComponents(int i) {
        int i3 = i & 16777215;
        int[] iArr = new int[3];
        iArr[0] = (i3 & 16711680) >> 16;
        iArr[1] = (i3 & 65280) >> 8;
        iArr[2] = i3 & 0xff;
        return iArr;
    }

    private static Image createImageFromPixels(int[] iArr, int i, int i2) {
        return Image.createRGBImage(iArr, i, i2, true);
    }

    public static Image loadImage(String str) {
        if (str == null) {
            return null;
        }
        Image image = null;
        try {
            image = Image.createImage(str);
        } catch (IOException e) {
            System.out.println(new StringBuffer(String.valueOf(str)).append("图片加载错误").toString());
        }
        return image;
    }

    public static void drawImageClipped(Graphics graphics, Image image, int i, int i2, int i3, int i4, int i5, int i6) {
        graphics.setClip(i, i2, i3, i4);
        graphics.drawImage(image, i5 + i, i6 + i2, 0);
    }

    public static void drawImage(Graphics graphics, Image image, int i, int i2) {
        graphics.setClip(i, i2, image.getWidth(), image.getHeight());
        graphics.drawImage(image, i, i2, 0);
    }

    public final Image mirrorHorizontal(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = getPixels(image);
        for (int i = 0; i < height; i++) {
            int i2 = (i + 1) * width;
            for (int i3 = 0; i3 < width / 2; i3++) {
                int i4 = pixels[(i * width) + i3];
                pixels[(i * width) + i3] = pixels[(i2 - 1) - i3];
                pixels[(i2 - 1) - i3] = i4;
            }
        }
        return createImageFromPixels(pixels, width, height);
    }

    public final Image flipVertical(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = getPixels(image);
        int[] iArr = new int[pixels.length];
        for (int i = 0; i < height; i++) {
            int i2 = i * width;
            for (int i3 = 0; i3 < width; i3++) {
                iArr[i2 + i3] = pixels[((pixels.length - i2) - width) + i3];
            }
        }
        return createImageFromPixels(iArr, width, height);
    }

    // Nearest-neighbour scaling; identical consecutive source rows are copied from the previous output row.
    public static Image scaleImage(Image image, int i, int i2) {
        if (image.getWidth() == i && image.getHeight() == i2) {
            return image;
        }
        int width = image.getWidth();
        int height = image.getHeight();
        int[] iArr = new int[width * height];
        image.getRGB(iArr, 0, width, 0, 0, width, height);
        int[] iArr2 = new int[i2];
        int[] iArr3 = new int[i];
        int i3 = 0;
        int i4 = 0;
        int i5 = 0;
        int i6 = 0;
        int i7 = height > i2 ? height : i2;
        for (int i8 = 0; i8 <= i7; i8++) {
            iArr2[i4] = i3;
            i5 += height;
            i6 += i2;
            if (i5 > i7) {
                i5 -= i7;
                i3++;
            }
            if (i6 > i7) {
                i6 -= i7;
                i4++;
            }
        }
        int i9 = 0;
        int i10 = 0;
        int i11 = 0;
        int i12 = 0;
        int i13 = width > i ? width : i;
        for (int i14 = 0; i14 <= i13; i14++) {
            iArr3[i10] = (short) i9;
            i11 += width;
            i12 += i;
            if (i11 > i13) {
                i11 -= i13;
                i9++;
            }
            if (i12 > i13) {
                i12 -= i13;
                i10++;
            }
        }
        int[] iArr4 = new int[i * i2];
        int i15 = 0;
        int i16 = 0;
        int i17 = 0;
        int i18 = -1;
        for (int i19 = 0; i19 < i2; i19++) {
            if (i18 != iArr2[i19]) {
                int i20 = 0;
                for (int i21 = 0; i21 < i; i21++) {
                    iArr4[i16 + i20] = iArr[i17 + iArr3[i21]];
                    if (0 == iArr4[i16 + i20]) {
                        iArr4[i16 + i20] = iArr4[i16 + i20] & 16777215;
                    }
                    i20++;
                }
                i17 += (iArr2[i19] - i18) * width;
            } else {
                System.arraycopy(iArr4, i16 - i, iArr4, i16, i);
            }
            i18 = iArr2[i19];
            i16 += i;
        }
        return Image.createRGBImage(iArr4, i, i2, true);
    }

    // Rotates into a square canvas whose side is the diagonal of the given size.
    public final Image rotateImage(Image image, int i, int i2, int i3) {
        double radians = Math.toRadians(i3);
        int[] pixels = getPixels(image);
        int sqrt = (int) Math.sqrt((i * i) + (i2 * i2));
        int[] iArr = new int[sqrt * sqrt];
        for (int i4 = 0; i4 < iArr.length; i4++) {
            iArr[i4] = 0;
        }
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);
        for (int i5 = 0; i5 < sqrt; i5++) {
            double d = (-((sqrt / 2) * cos)) + ((i5 - (sqrt / 2)) * sin);
            double d2 = ((sqrt / 2) * sin) + ((i5 - (sqrt / 2)) * cos);
            int i6 = (int) d;
            int i7 = (int) d2;
            for (int i8 = 0; i8 < sqrt; i8++) {
                if (i6 >= (-i) / 2 && i6 < i / 2 && i7 >= (-i2) / 2 && i7 < i2 / 2) {
                    iArr[(i5 * sqrt) + i8] = pixels[((i7 + (i2 / 2)) * i) + i6 + (i / 2)];
                }
                d += cos;
                d2 -= sin;
                i6 = (int) d;
                i7 = (int) d2;
            }
        }
        return createImageFromPixels(iArr, sqrt, sqrt);
    }

    public final void drawLine(Graphics graphics, int i, int i2, int i3, int i4, int i5) {
        graphics.setColor(i);
        graphics.setClip(i2 > i4 ? i4 : i2, i3 > i5 ? i5 : i3, abs(i2 - i4) + 1, abs(i3 - i5) + 1);
        graphics.drawLine(i2, i3, i4, i5);
    }

    public final void drawLoadingBar(Graphics graphics, int i, int i2, int i3, int i4, int i5, int i6) {
        fillOrDrawRect(graphics, 0, true, i, i2 + 10, i3, i4);
        drawGradient(graphics, i, i2 + 10, i6 * (i3 / i5), i4, 6696081, 14862582, 1);
        fillOrDrawRect(graphics, 16777215, false, i, i2 + 10, i3, i4);
        drawTextBox(graphics, "loading......", 16777215, i, (i2 + 10) - (getTextMetric("单", "小", "高") + 2), getTextMetric("loading......", "小", "宽"), getTextMetric("单", "小", "高"), 0, 0, "小");
    }

    public static void fillOrDrawRect(Graphics graphics, int i, boolean z, int i2, int i3, int i4, int i5) {
        graphics.setColor(i);
        graphics.setClip(i2, i3, i4 + 1, i5 + 1);
        if (!z) {
            graphics.drawRect(i2, i3, i4, i5);
        } else {
            graphics.fillRect(i2, i3, i4, i5);
        }
    }

    private static void drawRectRgb(Graphics graphics, int i, int i2, int i3, boolean z, int i4, int i5, int i6, int i7) {
        graphics.setColor(i, i2, i3);
        graphics.setClip(i4, i5, i6 + 1, i7 + 1);
        if (!z) {
            graphics.drawRect(i4, i5, i6, i7);
        } else {
            graphics.fillRect(i4, i5, i6, i7);
        }
    }

    public static void drawText(Graphics graphics, String str, int i, int i2, int i3, String str2) {
        int i4 = 0;
        if (str2 == "大") {
            i4 = 16;
        }
        if (str2 == "中") {
            i4 = 0;
        }
        if (str2 == "小") {
            i4 = 8;
        }
        Font font = Font.getFont(0, 0, i4);
        graphics.setFont(font);
        graphics.setColor(i);
        graphics.setClip(i2, i3, font.stringWidth(str), font.getHeight());
        graphics.drawString(str, i2, i3, 0);
    }

    public static void drawAlignedText(Graphics graphics, String str, int i, double d, double d2, String str2, String str3) {
        int i2 = 0;
        if (str3 == "大") {
            i2 = 16;
        }
        if (str3 == "中") {
            i2 = 0;
        }
        if (str3 == "小") {
            i2 = 8;
        }
        Font font = Font.getFont(0, 0, i2);
        int i3 = 0;
        int i4 = 0;
        if (str2.equals("左上")) {
            i3 = 0;
            i4 = 0;
        }
        if (str2.equals("右上")) {
            i3 = -font.stringWidth(str);
            i4 = 0;
        }
        if (str2.equals("中")) {
            i3 = (-font.stringWidth(str)) / 2;
            i4 = (-font.getHeight()) / 2;
        }
        if (str2.equals("左下")) {
            i3 = 0;
            i4 = -font.getHeight();
        }
        if (str2.equals("右下")) {
            i3 = -font.stringWidth(str);
            i4 = -font.getHeight();
        }
        int screenWidth = (int) (GameScreen.screenWidth * d) + i3;
        int screenHeight = (int) (GameScreen.screenHeight * d2) + i4;
        graphics.setFont(font);
        graphics.setColor(i);
        graphics.setClip(screenWidth, screenHeight, font.stringWidth(str), font.getHeight());
        graphics.drawString(str, screenWidth, screenHeight, 0);
    }

    public static void drawTextBox(Graphics graphics, String str, int i, int i2, int i3, int i4, int i5, int i6, int i7, String str2) {
        int i8 = 0;
        if (str2 == "大") {
            i8 = 16;
        }
        if (str2 == "中") {
            i8 = 0;
        }
        if (str2 == "小") {
            i8 = 8;
        }
        graphics.setFont(Font.getFont(0, 0, i8));
        graphics.setColor(i);
        graphics.setClip(i2, i3, i4, i5);
        graphics.drawString(str, i2 + i6, i3 + i7, 0);
    }

    public final void drawOutlinedText(Graphics graphics, String str, int i, int i2, int i3, int i4, String str2) {
        drawText(graphics, str, i2, i3 - 1, i4, str2);
        drawText(graphics, str, i2, i3 + 1, i4, str2);
        drawText(graphics, str, i2, i3, i4 - 1, str2);
        drawText(graphics, str, i2, i3, i4 + 1, str2);
        drawText(graphics, str, i, i3, i4, str2);
    }

    public final void drawWrappedText(Graphics graphics, String str, int i, int i2, int i3, int i4, String str2, int i5) {
        int i6 = 0;
        if (str2 == "大") {
            i6 = 16;
        }
        if (str2 == "中") {
            i6 = 0;
        }
        if (str2 == "小") {
            i6 = 8;
        }
        graphics.setFont(Font.getFont(0, 0, i6));
        int i7 = 0;
        int i8 = 0;
        for (int i9 = 0; i9 < (str.length() / i5) + 1; i9++) {
            int i10 = i3;
            if (i2 == 1) {
                i10 -= getTextMetric(str.substring(i7, i7 + i5 < str.length() ? i7 + i5 : str.length()), "小", "宽") / 2;
            }
            if (i7 + i5 <= str.length()) {
                drawText(graphics, str.substring(i7, i7 + i5), i, i10, i4 + (getTextMetric("单", "小", "高") * i8), "小");
                i7 += i5;
            } else {
                drawText(graphics, str.substring(i7, str.length()), i, i10, i4 + (getTextMetric("单", "小", "高") * i8), "小");
            }
            i8++;
        }
    }

    public final void drawWrappedLines(Graphics graphics, String[] strArr, int i, int i2, int i3, int i4, String str, int i5) {
        int i6 = 0;
        if (str == "大") {
            i6 = 16;
        }
        if (str == "中") {
            i6 = 0;
        }
        if (str == "小") {
            i6 = 8;
        }
        graphics.setFont(Font.getFont(0, 0, i6));
        graphics.setColor(i);
        int i7 = 0;
        for (int i8 = 0; i8 < strArr.length; i8++) {
            int i9 = 0;
            for (int i10 = 0; i10 < (strArr[i8].length() / i5) + 1; i10++) {
                int i11 = i3;
                if (i2 == 1) {
                    i11 -= getTextMetric(strArr[i8].substring(i9, i9 + i5 < strArr[i8].length() ? i9 + i5 : strArr[i8].length()), "小", "宽") / 2;
                }
                if (i9 + i5 <= strArr[i8].length()) {
                    drawText(graphics, strArr[i8].substring(i9, i9 + i5), 16777215, i11, i4 + (getTextMetric("单", "小", "高") * i7), "小");
                    i9 += i5;
                } else {
                    drawText(graphics, strArr[i8].substring(i9, strArr[i8].length()), 16777215, i11, i4 + (getTextMetric("单", "小", "高") * i7), "小");
                }
                i7++;
            }
        }
    }

    // Direction 0 draws horizontal bands top to bottom, direction 1 vertical bands left to right.
    public final void drawGradient(Graphics graphics, int i, int i2, int i3, int i4, int i5, int i6, int i7) {
        int[] rgbComponents = toRgbComponents(i5);
        int[] rgbComponents2 = toRgbComponents(i6);
        double d = (double) (rgbComponents2[0] - rgbComponents[0]) / (i7 == 0 ? i4 : i3);
        double d2 = (double) (rgbComponents2[1] - rgbComponents[1]) / (i7 == 0 ? i4 : i3);
        double d3 = (double) (rgbComponents2[2] - rgbComponents[2]) / (i7 == 0 ? i4 : i3);
        if (i7 == 0) {
            for (int i8 = 0; i8 < i4; i8++) {
                drawRectRgb(graphics, rgbComponents[0] + ((int) (d * i8)), rgbComponents[1] + ((int) (d2 * i8)), rgbComponents[2] + ((int) (d3 * i8)), true, i, i2 + i8, i3, 1);
            }
        }
        if (i7 == 1) {
            for (int i9 = 0; i9 < i3; i9++) {
                drawRectRgb(graphics, rgbComponents[0] + ((int) (d * i9)), rgbComponents[1] + ((int) (d2 * i9)), rgbComponents[2] + ((int) (d3 * i9)), true, i + i9, i2, 1, i4);
            }
        }
    }

    public static boolean isInsideCircle(int i, int i2, int i3, int i4, int i5, int i6) {
        if (((i - i4) * (i - i4)) + ((i2 - i5) * (i2 - i5)) < (i3 + i6) * (i3 + i6)) {
            return true;
        }
        return false;
    }

    private static int abs(int i) {
        return i < 0 ? -i : i;
    }

    public final int digitAt(int i, int i2) {
        return (i % (10 * pow(10, i2 - 1))) / pow(10, i2 - 1);
    }

    private static int pow(int i, int i2) {
        if (i2 == 0) {
            return 1;
        }
        int i3 = i;
        for (int i4 = 1; i4 < i2; i4++) {
            i3 *= i;
        }
        return i3;
    }

    public static int digitCount(int i) {
        int i2 = 1;
        while (i >= 10) {
            i2++;
            i /= 10;
        }
        return i2;
    }

    public static String formatTime(long j) {
        int i = (int) j / 3600;
        int i2 = (int) (j % 3600) / 60;
        int i3 = (int) (j % 3600) % 60;
        String stringBuffer = new StringBuffer().append(i).toString();
        if (i2 < 10) {
            stringBuffer = new StringBuffer(String.valueOf(stringBuffer)).append(":0").append(i2).toString();
        } else {
            stringBuffer = new StringBuffer(String.valueOf(stringBuffer)).append(":").append(i2).toString();
        }
        if (i3 < 10) {
            stringBuffer = new StringBuffer(String.valueOf(stringBuffer)).append(":0").append(i3).toString();
        } else {
            stringBuffer = new StringBuffer(String.valueOf(stringBuffer)).append(":").append(i3).toString();
        }
        return stringBuffer;
    }

    public static boolean isWithinDuration(long j, long j2) {
        if (System.currentTimeMillis() - j < j2) {
            return true;
        }
        return false;
    }

    // Skips the 3-byte UTF-8 BOM and splits the rest on CR LF.
    public final String[] readLines(String str) {
        int i = 0;
        int i2 = 0;
        int i3 = 0;
        int i4 = 0;
        InputStream resourceAsStream = getClass().getResourceAsStream(str);
        DataInputStream dataInputStream = new DataInputStream(resourceAsStream);
        try {
            dataInputStream.skip(3L);
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] bArr = new byte[2048];
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        try {
            while ((i4 = dataInputStream.read(bArr)) > 0) {
                all.write(bArr, 0, i4);
            }
        } catch (IOException e) {
            System.out.println("total = dis.read(b);");
        }
        try {
            dataInputStream.close();
        } catch (IOException e) {
        }
        // A last line without CR LF gets one, so it is kept too.
        if (all.size() > 0 && !all.toString().endsWith("\r\n")) {
            all.write(13);
            all.write(10);
        }
        bArr = all.toByteArray();
        i2 = bArr.length;
        for (int i5 = 0; i5 < i2; i5++) {
            if (13 == bArr[i5] && 10 == bArr[i5 + 1]) {
                i++;
            }
        }
        String[] strArr = new String[i];
        int i6 = 0;
        for (int i7 = 0; i7 < i2; i7++) {
            if (13 == bArr[i7] && 10 == bArr[i7 + 1]) {
                int i8 = i7 - i3;
                try {
                    strArr[i6] = new String(bArr, i3, i8, "UTF-8");
                } catch (Exception e) {
                    System.out.println("(s[z] = new String");
                }
                i3 = i7 + 2;
                if (i6 < strArr.length) {
                    i6++;
                }
            }
        }
        return strArr;
    }

    public static long readRecordLong(String str) {
        RecordStore recordStore = null;
        DataInputStream dataInputStream;
        long j = 0;
        try {
            recordStore = RecordStore.openRecordStore(str, true);
            byte[] record = recordStore.getRecord(1);
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(record);
            dataInputStream = new DataInputStream(byteArrayInputStream);
            j = dataInputStream.readLong();
            dataInputStream.close();
        } catch (Exception e) {
            System.out.println("读取错误");
        } finally {
            try {
                recordStore.closeRecordStore();
            } catch (Exception e) {
            }
        }
        return j;
    }

    public final void loadSound(String str, String str2, int i) {
        if (this.player != null) {
            this.player.close();
        }
        this.audioStream = getClass().getResourceAsStream(str);
        try {
            if (str2 == "mid") {
                this.player = Manager.createPlayer(this.audioStream, "audio/midi");
            }
            if (str2 == "wav") {
                this.player = Manager.createPlayer(this.audioStream, "audio/x-wav");
            }
            this.player.setLoopCount(i);
        } catch (IOException e) {
            System.out.println(new StringBuffer("载入音乐错误1").append(str).toString());
        } catch (MediaException e2) {
            System.out.println(new StringBuffer("载入音乐错误2").append(str).toString());
        }
    }

    public final void startPlayer() {
        try {
            if (this.player.getState() == Player.STARTED) {
                return;
            }
            this.player.start();
        } catch (Exception e) {
        }
    }

    public final void stopPlayer() {
        try {
            if (this.player.getState() != Player.STARTED) {
                return;
            }
            this.player.stop();
        } catch (Exception e) {
        }
    }

    public static void setPolarPosition(Position position, Position position2, int i, int i2) {
        double d = i2 * 0.017453292519943295d;
        position.x = (int) ((i * Math.cos(d)) + position2.x);
        position.y = (int) ((i * Math.sin(d)) + position2.y);
    }

    public static Sprite createSprite(String str, Image image) {
        Sprite sprite = new Sprite(str, image);
        sprite.enabled = true;
        return sprite;
    }

    public static void updateSprite(Sprite sprite, int i) {
        if (sprite != null) {
            sprite.update(i);
        }
    }

    public static boolean isSpriteFinished(Sprite sprite) {
        if (sprite != null && sprite.frameIndex == sprite.getFrameCount() - 1) {
            return true;
        }
        return false;
    }

    public static void advanceSprite(Sprite sprite) {
        sprite.advance();
    }

    public final void drawSprite(Graphics graphics, Sprite sprite) {
        if (sprite != null) {
            graphics.setClip(getSpriteClipX(sprite), getSpriteClipY(sprite), getSpriteClipWidth(sprite), getSpriteClipHeight(sprite));
            sprite.paint(graphics);
        }
    }

    public static void moveSprite(Sprite sprite, int i, int i2) {
        if (sprite != null) {
            sprite.move(i, i2);
        }
    }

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
