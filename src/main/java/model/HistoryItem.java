/*
 * Immutable record of an id, a name and a count, all set once in the constructor.
 */
package model;

public class HistoryItem {

    private int id;

    private String name;

    private int count;

    public HistoryItem(int id, String name, int count) {
        this.id = id;
        this.name = name;
        this.count = count;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
