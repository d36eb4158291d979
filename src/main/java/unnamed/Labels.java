/*
 * Labels holds four strings, and the constructor makes each non-null.
 */
package unnamed;

/**
 * 一款游戏：名称、图标地址、下载地址与在玩人数。
 */
public final class Labels {
    public String name;
    public String iconUrl;
    public String downloadUrl;
    public String playerCount;

    public Labels() {
        name = "";
        iconUrl = "";
        downloadUrl = "";
        playerCount = "";
    }
};
