/*
 * Exposes one view id from the base module's R class as a constant.
 */
package app.resource;

import dordelin.alldict.com.base.R;

public abstract class ResourceIds {
    public static final int resId = R.id.expand_double_tap_bottom;
}
