/*
 * Holds a single theme attribute resource id as a compile-time constant.
 */
package res.ids;

public abstract class AttrIds {
	public static final int themeAttr = 0x7f0403ba;
}
