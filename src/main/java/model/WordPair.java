/*
 * Holds two words side by side; each side is fixed when the pair is built.
 */
package model;

public class WordPair {

    private Word first;

    private Word second;

    public WordPair(Word first, Word second) {
        this.first = first;
        this.second = second;
    }

    public Word getFirst() {
        return first;
    }

    public Word getSecond() {
        return second;
    }
}
