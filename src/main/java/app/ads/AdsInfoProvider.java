/*
 * Builds an AdsInfo from a Context and a VersionInfoParcel. Each is taken from its own oz0 and
 * cast to its type every time q() runs. The static createAdsInfo does the same construction for
 * callers that already hold both values, and of() is a plain constructor shortcut.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;
import com.google.android.gms.internal.ads.Xy0;
import com.google.android.gms.internal.ads.oz0;

public final class AdsInfoProvider implements Xy0 {
  private final oz0 contextProvider;

  private final oz0 versionInfoParcelProvider;

  public AdsInfoProvider(oz0 contextProvider,
      oz0 versionInfoParcelProvider) {
    this.contextProvider = contextProvider;
    this.versionInfoParcelProvider = versionInfoParcelProvider;
  }

  @Override
  public AdsInfo q() {
    // The casts throw ClassCastException if either oz0 yields an object of another type.
    return createAdsInfo((Context) contextProvider.q(), (VersionInfoParcel) versionInfoParcelProvider.q());
  }

  public static AdsInfoProvider of(oz0 contextProvider,
      oz0 versionInfoParcelProvider) {
    return new AdsInfoProvider(contextProvider, versionInfoParcelProvider);
  }

  public static AdsInfo createAdsInfo(Context context, VersionInfoParcel versionInfoParcel) {
    return new AdsInfo(context, versionInfoParcel);
  }
}
