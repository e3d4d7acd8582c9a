/*
 * Common contract for list entries: each reports an int type code through getType.
 */
package app.model;

public interface TypedItem {

    public int getType();
}
