/*
 * Public abstract entry to the loader hierarchy, declaring no members of its own.
 */
package app.loader;

public abstract class BaseLoader extends LoaderCore {
}
