package unnamed;

public final class NameComparator implements Comparator {

    public final int compare(Object obj1, Object obj2) {
        NameKeyComparator a = (NameKeyComparator) obj1;
        NameKeyComparator b = (NameKeyComparator) obj2;
        int i;
        if ((i = a.name.compareTo(b.name)) == 0) {
            return a.key.compareTo(b.key);
        } else {
            return i;
        }
    }
}
