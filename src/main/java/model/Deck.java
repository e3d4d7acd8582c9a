/*
 * Holds a deck's id, name, colour string, image name and a word count; screens rebuild it from
 * intent extras through fromExtras.
 */
package model;

import android.content.Intent;

public class Deck {

    private int id;

    private String name;

    private String color;

    private String image;

    /**
     * Neither constructor nor fromExtras sets the count, so it is 0 until setWordCount is called.
     */
    private int wordCount;

    public Deck(int id, String name, String color, String image) {
        this.id = id;
        this.name = name;
        this.color = color;
        this.image = image;
    }

    /**
     * Used for a deck not stored yet; the id stays 0.
     */
    public Deck(String name, String color, String image) {
        this.name = name;
        this.color = color;
        this.image = image;
    }

    /** The deck a screen was started for: its extras "id", "name", "color" and "image". */
    public static Deck fromExtras(Intent intent) {
        // A missing "id" extra gives -1 and missing texts give null, so callers get a deck object
        // even from an empty intent.
        return new Deck(intent.getIntExtra("id", -1), intent.getStringExtra("name"),
                intent.getStringExtra("color"), intent.getStringExtra("image"));
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    public String getImage() {
        return image;
    }

    public int getWordCount() {
        return wordCount;
    }

    public void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }
}
