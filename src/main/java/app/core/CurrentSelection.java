package app.core;

import app.data.Lesson;

/**
 * Global mutable state shared between screens; callers read and write these fields directly.
 */
public abstract class CurrentSelection {

    public static Lesson currentEntry;

    public static String currentQuery;
}
