/*
 * Package-private abstract layer over AbstractLoader that declares no members itself.
 */
package app.loader;

abstract class LoaderCore extends AbstractLoader {
}
