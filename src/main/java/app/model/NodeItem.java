package app.model;

public class NodeItem implements TypedItem {

    private entity.Word item;

    public NodeItem(entity.Word item) {
        this.item = item;
    }

    @Override
    public int getType() {
        // Same type code as ValueItem.
        return 5;
    }

    public entity.Word getItem() {
        return item;
    }

}
