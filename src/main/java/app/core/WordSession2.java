/*
 * Keeps one shared list of words loaded from WordDatabase2 for a deck and sort option, together
 * with a cursor index that moves forward with wrap-around and backward stopping at 0. loadWords
 * must run before getCurrentWord, getWord or nextWord, because the list is null until then, and it
 * leaves the index unchanged. Translations are fetched only when a word's translations are null,
 * then stored on that Word so later calls reuse them. The listener is only stored here for other
 * code to fetch.
 */
package app.core;

import android.content.Context;
import android.util.Log;

import java.util.List;

import model.Deck;
import model.SortOption;
import model.Word;
import app.database.WordDatabase2;

public class WordSession2 {

    private static WordSession2 instance;

    private int index = 0;

    private List<Word> words;

    private SortOption.WordListener callback;

    private boolean ready = false;

    public static WordSession2 getInstance(){
        if(instance == null){
            instance = new WordSession2();
        }

        return instance;
    }

    public int getIndex() {
        Log.i("ForegroundService", "getCounter "+ index);

        return index;
    }

    public Word getCurrentWord(Context context) {
        // Throws IndexOutOfBoundsException if the index is outside the current list, for example
        // after loading a shorter list.
        Word w = words.get(index);
        if(w.getTranslations() == null){
            w.setTranslations(WordDatabase2.getInstance(context).getTranslations(w));
        }

        return w;
    }

    public List<Word> getWords() {
        // An empty list is reported as null, so callers need to test only one case.
        return (words == null || words.size() ==0)? null: words;
    }

    public SortOption.WordListener getCallback() {
        return callback;
    }

    public Word getWord(Context context, int i) {
        Word w = words.get(i);
        if(w.getTranslations() == null){
            w.setTranslations(WordDatabase2.getInstance(context).getTranslations(w));
        }
        return w;
    }

    public void setIndex(int counter) {
        this.index = counter;
    }

    public void loadWords(Context context, Deck d, SortOption option){
        words = WordDatabase2.getInstance(context).getWordsWithAudio(d, option);
    }

    /**
     * Wraps from the last word to the first: with 3 words, index 2 becomes 0.
     */
    public void nextWord(){
            if (index == words.size() -1){
                index = 0;
            }else{
                index ++;
            }
        Log.i("ForegroundService", "setNextWord "+ index);
    }

    public void setCallback(SortOption.WordListener callback) {
        this.callback = callback;
    }

    public void previousWord() {
        // Stops at the first word instead of wrapping, so index 0 stays 0.
        if (index == 0){
            index = 0;
        }else{
            index --;
        }

        Log.i("ForegroundService", "setPreviousWord "+ index);
    }
}
