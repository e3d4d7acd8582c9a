/*
 * Wraps one Word2 as a list entry reporting type 5, shared with NodeItem.
 */
package app.model;

import model.Word2;

public class ValueItem implements TypedItem {

    private Word2 value;

    public ValueItem(Word2 value) {
        this.value = value;
    }

    @Override
    public int getType() {
        return 5;
    }

    public Word2 getValue() {
        return value;
    }

}
