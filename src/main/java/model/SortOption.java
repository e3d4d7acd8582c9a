/*
 * Pairs a label with a type code and two flags for sorting or filtering word lists. The type codes
 * and the word-changed callback live in WordListener, so implementers such as PlayerActivity use
 * the codes unqualified.
 */
package model;

public class SortOption {

    public interface WordListener {
        int NAME_UP = 0;
        int NAME_DOWN = 1;
        int DATE_UP = 2;
        int DATE_DOWN = 3;
        int POPULARITY_DOWN = 4;
        int RANDOM = 5;
        /**
         * The codes from ALL on appear to select sets of words rather than orders.
         */
        int ALL = 6;
        int LEARN = 7;
        int LEARNED = 8;
        int ERRORS = 9;

        /**
         * Called with the new word index whenever the current word moves.
         */
        void onWordChanged(int index);
    }

    private String label;

    private int type;

    private boolean descending;

    private boolean isSort;

    public SortOption(String label, int type, boolean descending, boolean isSort) {
        this.label = label;
        this.type = type;
        this.descending = descending;
        this.isSort = isSort;
    }

    public String getLabel() {
        return label;
    }

    public int getType() {
        return type;
    }

    public boolean isDescending() {
        return descending;
    }

    public boolean isSort() {
        return isSort;
    }

    /**
     * The label is returned as is, so a null label gives null.
     */
    @Override
    public String toString() {
        return label;
    }
}
