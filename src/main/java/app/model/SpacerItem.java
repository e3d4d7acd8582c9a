/*
 * A list entry with no data that reports type 4.
 */
package app.model;

public class SpacerItem implements TypedItem {

    @Override
    public int getType() {
        return 4;
    }

}
