/*
 * Immutable id, name and selection flag for one category; selection is fixed at construction.
 */
package model;

public class FavCategory {

    private int id;

    private String name;

    private boolean selected;

    public FavCategory(int id, String name, boolean selected) {
        this.id = id;
        this.name = name;
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }
}
