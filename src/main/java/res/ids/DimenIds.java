/*
 * Holds three dimension resource ids as compile-time constants.
 */
package res.ids;

public abstract class DimenIds {
	public static final int dimenSmall = 0x7f0700ed;
	public static final int dimenMedium = 0x7f0700ee;
	public static final int dimenLarge = 0x7f0700ef;
}
