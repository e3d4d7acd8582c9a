// Stand-in for an internal play-services-ads type (no published artifact); only the members this project calls.
package com.google.android.gms.internal.ads;

// A provider: q() returns the value it supplies.
public interface oz0 {
    Object q();
}
