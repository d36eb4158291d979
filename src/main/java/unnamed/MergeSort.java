/*
 * Sorts an object array in place with a stable top-down merge sort. sort allocates one scratch
 * buffer the size of the array, and merge splits each range at its midpoint, sorts both halves
 * recursively, then merges them through that shared buffer and copies the result back.
 */
package unnamed;

public final class MergeSort {
    private MergeSort() {
    }

    public static void sort(final Object[] array, final Comparator comparator) {
        merge(array, 0, array.length, comparator, new Object[array.length]);
    }

    private static void merge(final Object[] array, final int from, final int to, final Comparator comparator, final Object[] buffer) {
        final int length;
        if ((length = to - from) <= 1) {
            return;
        }
        final int mid = from + length / 2;
        merge(array, from, mid, comparator, buffer);
        merge(array, mid, to, comparator, buffer);
        // both halves are already in order across the midpoint
        if (comparator.compare(array[mid - 1], array[mid]) <= 0) {
            return;
        }
        int out = 0;
        int left = from;
        int right = mid;
        while (left < mid && right < to) {
            // On a tie the left element is taken first, so equal elements keep their original
            // order.
            buffer[out++] = ((comparator.compare(array[left], array[right]) <= 0) ? array[left++] : array[right++]);
        }
        // Only one half can have elements left here, so one of these two copies moves zero items.
        System.arraycopy(array, left, buffer, out, mid - left);
        System.arraycopy(array, right, buffer, out, to - right);
        System.arraycopy(buffer, 0, array, from, length);
    }
}
