package app.model;

/**
 * Holds a word together with a deck; only the deck can be replaced after construction.
 */
public class ContainerItem implements TypedItem {

    private entity.Word first;

    private entity.Deck second;

    public ContainerItem(entity.Word first, entity.Deck second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public int getType() {
        // Same type code as TextItem and TitledItem.
        return 2;
    }

    public entity.Deck getSecond() {
        return second;
    }

    public entity.Word getFirst() {
        return first;
    }

    public void setSecond(entity.Deck second) {
        this.second = second;
    }
}
