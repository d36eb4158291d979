/*
 * A score-submission overlay backed by GameBridge. The constructor configures the bridge,
 * registers soft keys -6 and -7, then signs in. The static showing flag turns the overlay on, and
 * paint then draws either the score prompt or a confirmation. onKey submits the static score once
 * with -6 and closes the overlay with -7.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SaveManager extends BaseScreen {
    /**
     * Static, so it is shared by paint, which displays it, and submitScore, which sends it.
     */
    public static int score = 0;
    public static boolean showing = false;
    public boolean submitted;


    public SaveManager(int gameId, String appId, String appKey) {
        GameBridge.configure(gameId, appId, appKey);

        // These are the same two key codes that onKey tests for confirm (-6) and back (-7).
        GameBridge.setSoftKeys(-6, -7);
        GameBridge.signIn();
    }

    public static void openGameCircle() {
        GameBridge.openGameCircle(GameScreen.m_MIDlet);
    }

    public static void openRecommended() {
        GameBridge.openRecommended(GameScreen.m_MIDlet);
    }

    private static final void submitScore() {
        GameBridge.submitScore(score);
    }

    public final void paint(Graphics g) {
        if (showing) {
            GameUtil.fillOrDrawRect(g, 0, true, 0, 0, GameScreen.screenWidth, GameScreen.screenHeight);

            // Before submission the overlay shows the score with yes/no labels in the bottom
            // corners; after it, only a confirmation and a back label.
            if (!submitted) {
                String prompt = "您当前积分为:" + score;
                String confirmMsg = "是否提交成绩?";
                String instruction = "选择 是 提交成绩";
                gfx.drawWrappedLines(g, new String[]{prompt, confirmMsg, instruction},
                        0x00FFFFFF, 1, GameScreen.screenWidth / 2,
                        GameScreen.screenHeight / 2 - 30, "小", 50);

                GameUtil.drawAlignedText(g, "是", 0x00FFFFFF, 0.0D, 1.0D, "左下", "小");
                GameUtil.drawAlignedText(g, "否", 0x00FFFFFF, 1.0D, 1.0D, "右下", "小");
            } else {
                String confirmMsg = "成绩已经提交!";
                gfx.drawWrappedLines(g, new String[]{confirmMsg},
                        0x00FFFFFF, 1, GameScreen.screenWidth / 2,
                        GameScreen.screenHeight / 2 - 30, "小", 50);

                GameUtil.drawAlignedText(g, "返回", 0x00FFFFFF, 1.0D, 1.0D, "右下", "小");
            }
        }
    }

    public final void onKey(int button) {
        if (showing) {
            // The submitted check keeps a second press of -6 from sending the score again.
            if (button == -6 && !submitted) {
                submitScore();
                submitted = true;
            } else if (button == -7) {
                // Clearing submitted along with showing makes the prompt appear fresh the next
                // time the overlay opens.
                showing = false;
                submitted = false;
            }
        }
    }

}
