/*
 * Abstract subclass of ResourceBase that adds no members of its own.
 */
package app.util.io;

public abstract class CloseableSupport extends ResourceBase {
}
