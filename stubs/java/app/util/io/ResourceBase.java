// Stand-in for the library base class of CloseableSupport (not in this tree); no members are used.
package app.util.io;

public abstract class ResourceBase {
}
