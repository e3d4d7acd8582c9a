/*
 * A named group of Word2 entries, filled through its setters; both fields start null.
 */
package model;

import java.util.List;

public class WordSection {

    private String name;

    private List<Word2> words;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Word2> getWords() {
        return words;
    }

    public void setWords(List<Word2> words) {
        this.words = words;
    }
}
