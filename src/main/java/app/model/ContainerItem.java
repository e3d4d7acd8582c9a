package app.model;

/**
 * Holds a word together with a deck; only the deck can be replaced after construction.
 */
public class ContainerItem implements TypedItem {

    private model.Word first;

    private model.Deck second;

    public ContainerItem(model.Word first, model.Deck second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public int getType() {
        // Same type code as TextItem and TitledItem.
        return 2;
    }

    public model.Deck getSecond() {
        return second;
    }

    public model.Word getFirst() {
        return first;
    }

    public void setSecond(model.Deck second) {
        this.second = second;
    }
}
