/*
 * Orders NameKeyComparator objects by primaryKey, falling back to secondaryKey on ties.
 */
package unnamed;

public final class NameComparator implements Comparator {

    public final int compare(Object obj1, Object obj2) {
        NameKeyComparator a = (NameKeyComparator) obj1;
        NameKeyComparator b = (NameKeyComparator) obj2;
        int i;
        // The secondary key decides only when the primary keys compare equal.
        if ((i = a.primaryKey.compareTo(b.primaryKey)) == 0) {
            return a.secondaryKey.compareTo(b.secondaryKey);
        } else {
            return i;
        }
    }
}
