/*
 * Holds a dictionary entry with its name, description, transcription, categories of further
 * entries and an optional parent Word. The script number is fixed at construction; every other
 * field is filled through setters.
 */
package model;

import java.util.List;

import app.model.TypedItem;

/**
 * A dictionary entry: a headword or one of its translations.
 */
public class Word2 implements TypedItem {

    private int id;

    private String name;

    private String description;

    private int script;

    private String transcription;

    /**
     * Sections of related entries, each holding its own list of Word2.
     */
    private List<WordSection> categories;

    private String preDescription;

    private Word parent;

    /**
     * Only the script is set here; the id stays 0 and the other fields stay null until set.
     */
    public Word2(int script) {
        this.script = script;
    }

    @Override
    public int getType() {
        // Every Word2 reports the same type value 3 through TypedItem.
        return 3;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getScript() {
        return script;
    }

    public String getTranscription() {
        return transcription;
    }

    public void setTranscription(String transcription) {
        this.transcription = transcription;
    }

    public List<WordSection> getCategories() {
        return categories;
    }

    public void setCategories(List<WordSection> categories) {
        this.categories = categories;
    }

    public String getPreDescription() {
        return preDescription;
    }

    public void setPreDescription(String preDescription) {
        this.preDescription = preDescription;
    }

    /**
     * The Word this entry hangs under, or null if none was set.
     */
    public Word getParent() {
        return parent;
    }

    public void setParent(Word parent) {
        this.parent = parent;
    }

    /**
     * The entry's own text; it is what is added as the translation.
     */
    public String getTranslation() {
        return name;
    }
}
