/*
 * Pairs a Word with a Deck as a list entry of type 2. The Deck can be replaced through setSecond,
 * but the Word cannot.
 */
package app.model;

import model.Deck;
import model.Word;

public class ContainerItem implements TypedItem {

    private Word first;

    private Deck second;

    public ContainerItem(Word first, Deck second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public int getType() {
        return 2;
    }

    public Deck getSecond() {
        return second;
    }

    public Word getFirst() {
        return first;
    }

    public void setSecond(Deck second) {
        this.second = second;
    }
}
