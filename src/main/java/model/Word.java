/*
 * A word with optional transcription, language, translations, audio, deck and checking state, plus
 * helpers that compare answers against its translations. Answer checks walk the translations list,
 * so it must be set before hasTranslation, checkAnswer or getTranslation is called.
 */
package model;

import java.util.List;

public class Word {

    private int id;

    private String name;

    /**
     * Stays "" unless a constructor that takes a transcription sets it, which may then store null.
     */
    private String transcription = "";

    private int langId;

    private int errorCount;

    private List<Word> translations;

    private boolean primary;

    private byte[] audio;

    private int resultId;

    private Deck deck;

    private int favId;

    private boolean checked;

    public Word(int id, String name, String transcription, int langId) {
        this.id = id;
        this.name = name;
        this.transcription = transcription;
        this.langId = langId;
    }

    public Word(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public Word(int id, String name, int favId) {
        this.id = id;
        this.name = name;
        this.favId = favId;
    }

    /**
     * Same as the constructor below, with langId and transcription in the other order.
     */
    public Word(String name, int langId, String transcription) {
        this(name, transcription, langId);
    }

    public Word(String name, String transcription, int langId) {
        this.name = name;
        this.transcription = transcription;
        this.langId = langId;
    }

    public Word(String name, int langId) {
        this.name = name;
        this.langId = langId;
    }

    /**
     * Holds only audio; name stays null, so hasName is false for every input.
     */
    public Word(byte[] audio) {
        this.audio = audio;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTranscription() {
        return transcription;
    }

    public int getLangId() {
        return langId;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public List<Word> getTranslations() {
        return translations;
    }

    public void setTranslations(List<Word> translations) {
        this.translations = translations;
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    public byte[] getAudio() {
        return audio;
    }

    public void setAudio(byte[] audio) {
        this.audio = audio;
    }

    public int getResultId() {
        return resultId;
    }

    public void setResultId(int resultId) {
        this.resultId = resultId;
    }

    public Deck getDeck() {
        return deck;
    }

    public void setDeck(Deck deck) {
        this.deck = deck;
    }

    public int getFavId() {
        return favId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean hasName(String s) {
        // Both sides are trimmed and case is ignored, so " Koer" matches "koer ". The argument
        // itself must not be null.
        return name != null && name.trim().equalsIgnoreCase(s.trim());
    }

    public boolean hasTranslation(String s) {
        // Each translation is checked by its own hasName; the first match ends the loop.
        for (Word t : translations) {
            if (t.hasName(s))
                return true;
        }
        return false;
    }

    public boolean checkAnswer(String answer) {
        // An answer counts as right when it equals any one translation.
        return hasTranslation(answer);
    }

    /**
     * The translations' names joined with ", ".
     */
    public String getTranslation() {
        StringBuilder sb = new StringBuilder();
        for (Word t : translations) {
            // The separator goes in only before the second and later names, so ["cat", "kitten"]
            // gives "cat, kitten" and an empty list gives "".
            if (sb.length() > 0)
                sb.append(", ");
            sb.append(t.getName());
        }
        return sb.toString();
    }

    public String getAnswerHtml() {
        // The word and its joined translations, with the translations in bold, for example "koer -
        // <b>dog</b>".
        return name + " - <b>" + getTranslation() + "</b>";
    }
}
