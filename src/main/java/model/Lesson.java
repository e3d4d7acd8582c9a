/*
 * Wraps a list of Word2 results; the list is kept as given, not copied.
 */
package model;

import java.util.List;

/**
 * One dictionary search result set.
 */
public class Lesson {

    private List<Word2> words;

    public Lesson(List<Word2> words) {
        this.words = words;
    }

    public List<Word2> getWords() {
        return words;
    }
}
