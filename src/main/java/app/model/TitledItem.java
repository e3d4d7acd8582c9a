/*
 * Holds a title string and a subtitle string, both fixed at construction, as a list entry that
 * reports type 2.
 */
package app.model;

public class TitledItem implements TypedItem {

    private String title;

    private String subtitle;

    public TitledItem(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public int getType() {
        return 2;
    }

    public String getSubtitle() {
        return this.title;
    }
}
