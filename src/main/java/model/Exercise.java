/*
 * Describes one exercise: its kind, whether it is in learn mode, and the favourite it belongs to.
 */
package model;

public class Exercise {

    /**
     * The eight kinds an exercise can take; an Exercise holds exactly one.
     */
    public enum ExerciseKind {
        WORD_CHOOSE_TRANS, WORD_WRITE_TRANS, LISTEN_CHOOSE, LISTEN_WRITE, WORD_WRITE, LISTEN_CHOOSE_TRANS,
        LISTEN_WRITE_TRANS, LISTEN_REPEAT
    }

    private int id;

    private ExerciseKind kind;

    private boolean isLearn;

    private int favoriteId;

    /**
     * Used when the id is already known; the other constructor leaves id at 0.
     */
    public Exercise(int id, ExerciseKind kind, boolean isLearn, int favoriteId) {
        this.id = id;
        this.kind = kind;
        this.isLearn = isLearn;
        this.favoriteId = favoriteId;
    }

    /**
     * The argument order differs from the four-argument constructor: the flag comes first here.
     */
    public Exercise(boolean isLearn, ExerciseKind kind, int favoriteId) {
        this.isLearn = isLearn;
        this.kind = kind;
        this.favoriteId = favoriteId;
    }

    public int getId() {
        return id;
    }

    public ExerciseKind getKind() {
        return kind;
    }

    public boolean isLearn() {
        return isLearn;
    }

    /**
     * The learn flag is the only field that can change after construction.
     */
    public void setLearn(boolean isLearn) {
        this.isLearn = isLearn;
    }

    public int getFavoriteId() {
        return favoriteId;
    }
}
