/*
 * Pair of colour ints, one for the active state and one for the inactive state.
 */
package model;

public class Theme {

    private int activeColor;

    private int inactiveColor;

    public Theme(int activeColor, int inactiveColor) {
        this.activeColor = activeColor;
        this.inactiveColor = inactiveColor;
    }

    public int getActiveColor() {
        return activeColor;
    }

    public int getInactiveColor() {
        return inactiveColor;
    }
}
