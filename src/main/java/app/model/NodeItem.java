package app.model;

public class NodeItem implements TypedItem {

    private model.Word item;

    public NodeItem(model.Word item) {
        this.item = item;
    }

    @Override
    public int getType() {
        // Same type code as ValueItem.
        return 5;
    }

    public model.Word getItem() {
        return item;
    }

}
