/*
 * Keeps a set of non-null elements in one power-of-two array with linear probing. add mixes the
 * hash, probes forward from the home slot, and rehashes into a table twice the size once size
 * reaches 75% of capacity. shiftKeys deletes a slot by pulling later entries of the same probe run
 * back, so lookups that stop at the first empty slot still find them. size, mask and threshold
 * must always match the current table length.
 */
package unnamed;

public final class OpenHashSet<T> {
    public T[] table;
    public int size ;
    public int mask ;
    public int threshold ;

    @SuppressWarnings("unchecked")
    public OpenHashSet() {
        // roundToPowerOfTwo(16) yields 16, giving mask 15 and threshold 12.
        int capacity = io.reactivex.internal.util.Pow2.roundToPowerOfTwo(16);
        this.mask = capacity - 1;
        this.threshold = (int) (0.75f * capacity);
        this.table = (T[]) new Object[capacity];
    }

    // spreads the bits of the hash code
    public static int hash(int h) {
        // Folding the high 16 bits into the low ones lets the mask, which keeps only low bits,
        // still depend on the whole product.
        h *= -1640531527;
        return h ^ (h >>> 16);
    }

    /**
     * Add an instance to Set if there is no equal one.
     *
     * @return true if it was added.
     */
    @SuppressWarnings("unchecked")
    public boolean add(final T item) {
        final T[] table = this.table;
        final int mask = this.mask;

        // A null item throws NullPointerException here.
        int pos = hash(item.hashCode()) & mask;
        T curr = table[pos];

        if (curr != null) {
            if (curr.equals(item)) {
                return false;
            }
            while (true) {
                pos = (pos + 1) & mask;
                curr = table[pos];
                if (curr == null) {
                    break;
                }
                if (curr.equals(item)) {
                    return false;
                }
            }
        }

        table[pos] = item;
        // With capacity 16, the 12th insertion makes size 12 >= 12, so the table grows to 32 with
        // threshold 24.
        if (++size >= threshold) {
            final T[] oldTable = this.table;
            int oldCapacity = oldTable.length;

            final int newCapacity = oldCapacity << 1;
            final int newMask = newCapacity - 1;
            final T[] newTable = (T[]) new Object[newCapacity];

            // Walks the old table from the top and stops after size non-null entries, so slots
            // below the last entry are never scanned.
            int index = oldCapacity;
            int count = size;
            while (count-- != 0) {
                do {
                    index--;
                } while (oldTable[index] == null);

                curr = oldTable[index];
                int newPos = hash(curr.hashCode()) & newMask;
                if (newTable[newPos] != null) {
                    while (true) {
                        newPos = (newPos + 1) & newMask;
                        if (newTable[newPos] == null) {
                            break;
                        }
                    }
                }
                newTable[newPos] = curr;
            }

            this.mask = newMask;
            this.threshold = (int) (0.75f * newCapacity);
            this.table = newTable;
        }
        return true;
    }

    // clears the slot at origPos and moves following entries of the same probe chain back
    public boolean shiftKeys(int origPos, final T[] table, final int mask) {
        // size is decremented unconditionally, so origPos must hold an element of this table.
        size--;
        while (true) {
            int pos = origPos + 1;
            while (true) {
                pos &= mask;
                final T curr = table[pos];
                if (curr == null) {
                    table[origPos] = null;
                    return true;
                }
                int slot = hash(curr.hashCode()) & mask;
                // An entry moves into the hole only if its home slot does not lie cyclically in
                // (origPos, pos]. With hole 3 and an entry at 5, home 4 keeps it in place, while
                // home 2 moves it to 3.
                if (origPos <= pos ? (origPos >= slot || slot > pos) : (origPos >= slot && slot > pos)) {
                    table[origPos] = curr;
                    origPos = pos;
                    break;
                }
                pos++;
            }
        }
    }
}
