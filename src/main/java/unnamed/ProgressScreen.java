/*
 * A screen base for the state machine that shows either a green progress bar or its own content.
 * While the private transitioning flag is set, tick advances a shared static counter (only once
 * ready is also set) and ends the transition when the counter reaches maxProgress; otherwise tick
 * goes to StateMachine. paint shows the bar during a transition, and subclass content otherwise.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class ProgressScreen extends StateMachine {

    public int screenWidth = Constants.screenWidth;
    public int screenHeight = Constants.screenHeight;

    /**
     * Static, so every ProgressScreen instance reads and advances the same counter.
     */
    public static int progress = 0;
    public static int maxProgress = 10;

    private boolean transitioning;
    private boolean ready;

    public abstract void onEnterState(int button);

    public abstract void paintContent(Graphics g);

    public final void tick() {
        if (transitioning) {
            if (ready) {
                progress++;
            }
            // The transition ends here, but progress is not reset, so a later transition starts
            // from wherever the counter stands.
            if (progress >= maxProgress) {
                transitioning = false;
                ready = false;
            }
        } else {
            super.tick();
        }
    }

    public final void enterState(int state) {
        onEnterState(state);
    }

    public final void paint(Graphics g) {
        if (transitioning) {
            paintProgress(g);
            return;
        }
        // A state of -1 means the screen has not been initialised, so it logs a message instead of
        // painting content.
        if (state == -1) {
            Geometry.log("  myscreen  尚未初始化  !!!!");
        } else {
            paintContent(g);
        }
    }

    public void paintProgress(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);

        g.setColor(0x0000FF00);
        int barMargin = screenWidth / 30;
        int barWidth = screenWidth - barMargin - barMargin;
        int barHeight = screenHeight / 16;
        int barY = screenHeight >> 1;

        g.drawRect(barMargin, barY - barHeight, barWidth, barHeight);
        // The fill width is (progress + 1) * barWidth / maxProgress, so the first frame already
        // shows a segment. At width 240 the margin is 8 and barWidth is 224; with maxProgress 10,
        // progress 0 fills 22 px and progress 9 fills all 224.
        g.fillRect(barMargin, barY - barHeight, (progress + 1) * barWidth / maxProgress, barHeight);
    }

}
