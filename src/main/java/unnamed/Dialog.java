/*
 * Draws a two-item pause menu over the game and moves its selection by key. Confirming the first
 * item clears GameScreen.m_bOverlayActive. Confirming the second switches GameScreen to its
 * main-menu sub-state. Either way the selection falls back to the first item.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 地图与关卡中的菜单：继续游戏 / 返回主菜单。
 */
public final class Dialog extends BaseScreen {
    public String[] items = new String[]{"继续游戏", "返回主菜单"};
    public int selected = 0;

    public final void paint(Graphics g) {
        GameUtil.fillOrDrawRect(g, 0, true, 0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        int h = GameUtil.getTextMetric("单", "中", "高");
        // Rows sit two text heights apart around mid-screen: with h = 20 on a 320-px screen the
        // two items land at y 140 and 180.
        for (int i = 0; i < items.length; i++) {
            gfx.drawOutlinedText(g, items[i], i == selected ? 0xFFFFFF : 0x858585, 0, GameScreen.screenWidth / 2 - GameUtil.getTextMetric(items[i], "中", "宽") / 2, GameScreen.screenHeight / 2 - h + i * h * 2, "中");
        }
        GameUtil.drawAlignedText(g, "确定", 0xFFFFFF, 0.0D, 1.0D, "左下", "小");
        GameUtil.drawAlignedText(g, "返回", 0xFFFFFF, 1.0D, 1.0D, "右下", "小");
    }

    public final void onKey(int keyCode) {
        switch (keyCode) {
            case -1:
            case '2':
                // Up and down stop at the ends rather than wrapping around.
                if (selected > 0) {
                    selected--;
                }
                break;
            case -2:
            case '8':
                if (selected < items.length - 1) {
                    selected++;
                }
                break;
            case -5:
            case '5':
            case -6:
                if (selected == 0) {
                    GameScreen.m_bOverlayActive = false;
                } else {
                    GameScreen.setSubState(GameScreen.SUBSTATE_MAIN_MENU);
                }
                // Reset so the menu opens again on the first item.
                selected = 0;
                break;
            case -7:
                GameScreen.m_bOverlayActive = false;
                selected = 0;
                break;
        }
    }

    public final void onKeyReleased(int keyCode) {
    }
}
