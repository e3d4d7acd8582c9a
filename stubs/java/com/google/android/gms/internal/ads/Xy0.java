// Stand-in for an internal play-services-ads type (no published artifact); only the members this project calls.
package com.google.android.gms.internal.ads;

// A factory is a provider whose q() builds the value.
public interface Xy0 extends oz0 {
}
