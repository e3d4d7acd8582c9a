// Stand-in for the library timer interface that MeasuredTimer extends (not in this tree); no members are used.
package timing.api;

public interface BaseTimer {
}
