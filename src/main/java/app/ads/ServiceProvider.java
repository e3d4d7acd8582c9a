/*
 * Serves a fresh AdsService on each q() or create() call. getInstance returns the single shared
 * provider held by ServiceHolder.
 */
package app.ads;

import com.google.android.gms.internal.ads.Xy0;

public final class ServiceProvider implements Xy0 {
  @Override
  public AdsService q() {
    return create();
  }

  public static ServiceProvider getInstance() {
    return ServiceHolder.getInstance();
  }

  public static AdsService create() {
    return new AdsService();
  }
}
