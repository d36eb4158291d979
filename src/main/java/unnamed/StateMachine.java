/*
 * Base for tick-driven state machines. A subclass requests a change by setting pendingState, and
 * each tick runs updateState before applying that request through enterState and restarting
 * stateTicks.
 */
package unnamed;

public abstract class StateMachine {
    public int state;
    public int pendingState;
    public int stateTicks;

    public StateMachine() {
        this.state = 0;
        // -1 means no change is pending.
        this.pendingState = -1;
    }

    // 先更新当前状态; 若有待切换的状态则进入该状态并清零计数, 否则计数加一
    public void tick() {
        this.updateState();
        if (this.pendingState != -1) {
            final int nextState = this.pendingState;
            this.pendingState = -1;
            // enterState runs before state is assigned, so it still sees the previous state in the
            // field.
            this.enterState(nextState);
            this.state = nextState;
            System.currentTimeMillis();
            this.stateTicks = 0;
        } else {
            ++this.stateTicks;
        }
    }

    // 状态更新回调
    public abstract void updateState();

    // 进入新状态时调用
    public abstract void enterState(final int newState);
}
