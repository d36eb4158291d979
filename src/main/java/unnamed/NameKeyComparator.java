/*
 * Orders objects by primaryKey and falls back to secondaryKey only when the primary keys are
 * equal.
 */
package unnamed;

public final class NameKeyComparator implements Comparator {
    public String primaryKey;
    public String secondaryKey;

    public final int compare(final Object o, final Object o2) {
        // Both arguments must be NameKeyComparator instances with non-null keys, or the cast or
        // compareTo throws.
        final NameKeyComparator first = (NameKeyComparator) o;
        final NameKeyComparator second = (NameKeyComparator) o2;
        final int result;
        if ((result = first.primaryKey.compareTo(second.primaryKey)) == 0) {
            return first.secondaryKey.compareTo(second.secondaryKey);
        }
        return result;
    }
}
