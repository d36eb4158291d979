package unnamed;

/**
 * 四段文本的集合。
 */
public final class Labels {
    public String title;
    public String subtitle;
    public String hint;
    public String caption;

    public Labels() {
        title = "";
        subtitle = "";
        hint = "";
        caption = "";
    }
};
