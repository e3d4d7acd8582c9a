/*
 * Declares no members of its own beyond those inherited from BaseTimer.
 */
package timing.api;

public interface MeasuredTimer extends BaseTimer {
}
