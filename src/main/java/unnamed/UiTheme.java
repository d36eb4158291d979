/*
 * UiTheme sets up shared UI constants once, when the class loads: three plain system fonts, a
 * default font, spacing and padding, and a row height derived from the large font. spacing drops
 * from 10 to 2 when Constants.screenHeight is below 240 at load time, so Constants must hold the
 * real screen height before UiTheme is first used.
 */
package unnamed;

import javax.microedition.lcdui.Font;

/**
 * 聚合全局 UI 常量（字体、布局参数），所有组件直接引用这里的静态字段即可。
 */
public final class UiTheme {
    private static char sampleChar = '滕';
    /** 常用字体 */
    public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static final Font mediumFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    public static final Font largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
    private static Font currentFont;
    /** 默认字体 */
    public static final Font defaultFont;
    /** 默认间距 */
    public static byte spacing;
    /**
     * Set to 4 in the static block; Panel uses it twice for its inner inset.
     */
    public static byte padding;
    /** 紧凑布局高度 */
    public static final byte rowHeight;

    public static boolean isSelectPressed() {
        return Geometry.contains(Constants.pointerX, Constants.pointerY, 0, 0, 0, 0
        );
    }

    public static boolean isCancelPressed() {
        return Geometry.contains(Constants.pointerX, Constants.pointerY, 0, 0, 0, 0
        );
    }

    static {
        // These results are not stored.
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
        mediumFont.charWidth(sampleChar);
        largeFont.charWidth(sampleChar);
        largeFont.getHeight();
        currentFont = largeFont;
        defaultFont = mediumFont;
        int[] pairColors = {1197672, 2171169, 9157837, 12933246};
        int[] warmColors = {14086142, 13027014, 14873594, 16573678};
        int[] coolColors = {1730198, 5197647, 7325942, 15164039};
        int[] highlight = {7390199, 9605778, 12642815, 16485804};
        int[] neutralColors = {12049393, 16692513, 16773577, 16639983};
        int[] darkColors = {1657708, 2368291, 16309383, 16035017};
        int[] normal = {8535, 0, 8535, 7929894};
        int[] danger = {10868211, 10066329, 8535, 7929894};
        int[] success = {3113913, 6447714, 2396354, 10168646};
        spacing = 10;
        padding = 4;
        // Read only once, at class load.
        if (Constants.screenHeight < 240) {
            spacing = 2;
        }
        // The row height is 5 plus the large font height plus spacing, cast to byte. For example,
        // a 22-px font with spacing 10 gives 37.
        rowHeight = (byte) ((byte) (5 + currentFont.getHeight()) + spacing);
    }
};
