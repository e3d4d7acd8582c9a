// Stand-in for an internal play-services-ads type (no published artifact); only the members this project calls.
package com.google.android.gms.ads.internal.util.client;

public class VersionInfoParcel {
}
