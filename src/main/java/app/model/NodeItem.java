/*
 * Wraps a single Word as a list entry of type 5, the same code that ValueItem reports.
 */
package app.model;

import model.Word;

public class NodeItem implements TypedItem {

    private Word item;

    public NodeItem(Word item) {
        this.item = item;
    }

    @Override
    public int getType() {
        return 5;
    }

    public Word getItem() {
        return item;
    }

}
