package unnamed;

/**
 * 比较器接口，提供 compare 方法用于排序/查找。
 */
public interface Comparator {
    int compare(Object left, Object right);
};
