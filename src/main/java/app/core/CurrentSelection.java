/*
 * Static fields holding the selected lesson and query for the whole app.
 */
package app.core;

import model.Lesson;

public abstract class CurrentSelection {

    public static Lesson currentEntry;

    public static String currentQuery;
}
