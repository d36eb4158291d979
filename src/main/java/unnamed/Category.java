package unnamed;

/**
 * 排行榜分类, parentId 为 "-1" 的是顶层分类。
 */
public final class Category {
    public String id;
    public String key;
    public String title;
    public String parentId;
}
