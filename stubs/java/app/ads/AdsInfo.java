// Stand-in for the play-services-ads type that AdsInfoProvider builds (not in this tree); only the members this project calls.
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

public final class AdsInfo {
    private final Context context;
    private final VersionInfoParcel versionInfoParcel;

    public AdsInfo(Context context, VersionInfoParcel versionInfoParcel) {
        this.context = context;
        this.versionInfoParcel = versionInfoParcel;
    }
}
