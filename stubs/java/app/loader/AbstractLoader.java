// Stand-in for the library base class of app.loader (not in this tree); no members are used.
package app.loader;

public abstract class AbstractLoader {
}
