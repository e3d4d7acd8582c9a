/*
 * Carries one fixed text string as a list entry that reports type 2.
 */
package app.model;

public class TextItem implements TypedItem {

    private String text;

    public TextItem(String text) {
        this.text = text;
    }

    @Override
    public int getType() {
        return 2;
    }

    public String getText() {
        return this.text;
    }

}
