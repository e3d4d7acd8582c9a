/*
 * Holds one ServiceProvider, created when this class is first initialised and shared by every
 * getInstance caller.
 */
package app.ads;

abstract class ServiceHolder {
  private static final ServiceProvider INSTANCE = new ServiceProvider();

  static ServiceProvider getInstance() {
    return INSTANCE;
  }
}
