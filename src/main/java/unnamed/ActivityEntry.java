/*
 * Holds one player activity entry as a single mutable text string.
 */
package unnamed;

/**
 * 一条玩家动态。
 */
public final class ActivityEntry {
    public String text;
}
