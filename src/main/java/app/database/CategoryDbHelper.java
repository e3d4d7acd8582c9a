package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.core.AppHelper;
import app.core.AppPreferences;
import app.model.Deck;
import app.model.Exercise;

public class CategoryDbHelper extends SQLiteOpenHelper {

    /**
     * Passed to the constructor as the schema version; changing it before an instance is built
     * makes SQLiteOpenHelper run its upgrade or downgrade path on existing databases.
     */
    public static int version=1;

    private Context context;

    public CategoryDbHelper(Context context) {
        super(context, "user_data", null, version);
        this.context=context;
    }

    // Stores the deck and adds one lesson row for each exercise kind.
    private void insertFavorite(Deck deck,SQLiteDatabase db){
        ContentValues cv=new ContentValues();
        // The name is stored normalized, so lookups must normalize the query the same way to
        // match.
        cv.put("name", AppHelper.normalizeQuery(deck.getName()));
        // Ties the deck to whichever language is current when it is saved, not to any language in
        // the deck itself.
        cv.put("currentLangId", AppPreferences.getInstance(context).getCurrentLang());
        cv.put("color",deck.getColor());
        cv.put("image",deck.getImage());
        // Stored as epoch milliseconds in a column declared TEXT, so SQLite keeps it with integer
        // affinity.
        cv.put("date",System.currentTimeMillis());

        // The new row id becomes each lesson's favoriteId; if the insert fails it is -1 and the
        // lessons point at no deck. The cast to int drops the upper bits of ids above
        // Integer.MAX_VALUE.
        int id=(int)db.insert("favorite",null,cv);

        // The eight rows carry no position column, so this call order is only their insertion
        // order.
        insertLesson(new Exercise(true, Exercise.ExerciseKind.WORD_CHOOSE_TRANS,id),db);
        insertLesson(new Exercise(true,Exercise.ExerciseKind.WORD_WRITE_TRANS,id),db);
        insertLesson(new Exercise(true, Exercise.ExerciseKind.LISTEN_CHOOSE,id),db);
        insertLesson(new Exercise(true,Exercise.ExerciseKind.LISTEN_WRITE,id),db);
        insertLesson(new Exercise(true,Exercise.ExerciseKind.WORD_WRITE,id),db);
        insertLesson(new Exercise(true, Exercise.ExerciseKind.LISTEN_CHOOSE_TRANS,id),db);
        insertLesson(new Exercise(true,Exercise.ExerciseKind.LISTEN_WRITE_TRANS,id),db);
        insertLesson(new Exercise(true,Exercise.ExerciseKind.LISTEN_REPEAT,id),db);

    }

    /**
     * Lessons rely on the defaults for range (5) and count (0) since only type, flag and deck id
     * are set.
     */
    private void insertLesson(Exercise exercise,SQLiteDatabase db){
        ContentValues cv=new ContentValues();
        cv.put("type",exercise.getType().toString());
        // Stored as 0 or 1 because the column is a plain integer with no boolean type.
        cv.put("isLearn",exercise.isLearn()?1:0);
        cv.put("favoriteId",exercise.getFavoriteId());
        db.insert("lesson",null,cv);
    }

    /**
     * isSelected defaults to 0, so new categories start unselected unless the insert sets it.
     */
    private static void createFavCategoriesTable(SQLiteDatabase db){
        String sql="CREATE TABLE favCategories (" +
                "id integer primary key autoincrement   NOT NULL, " +
                "name        TEXT    NOT NULL, " +
                "isSelected           integer  DEFAULT 0 " +
                ");";
        db.execSQL(sql);
    }



    /**
     * Uses CREATE TABLE without IF NOT EXISTS, so calling it on a database that already has these
     * tables throws; it suits only a fresh database.
     */
    public static void createTables(SQLiteDatabase db){
        String sql="CREATE TABLE favorite (" +
                "id integer primary key autoincrement   NOT NULL, " +
                "currentLangId        integer    NOT NULL, "+
                "name        TEXT    NOT NULL, " +
                "color       TEXT    NOT NULL, " +
                "date       TEXT    NOT NULL, " +
                "image       TEXT    NOT NULL" +
                ");";
        db.execSQL(sql);

        sql="CREATE TABLE lesson (" +
                "id integer primary key autoincrement   NOT NULL, " +
                "type        TEXT    NOT NULL, " +
                "isLearn        integer    NOT NULL, " +
                "range        integer    default 5, " +
                "count        integer    default 0, " +
                "favoriteId           integer   NOT NULL" +
                ");";
        db.execSQL(sql);

        sql="CREATE TABLE word (" +
                "id integer primary key autoincrement   NOT NULL, " +
                "name        TEXT    NOT NULL, " +
                "transcription        TEXT    default '', "+
                "langId        integer    NOT NULL, "+
                "isPrimary        integer    NOT NULL, "+
                "favId        integer    NOT NULL, "+
                "audio        BLOB    , " +
                "errorCount           integer  default 0 " +
                ");";
        db.execSQL(sql);

        sql="CREATE TABLE word_translation (" +
                "id integer primary key autoincrement   NOT NULL, " +
                "idWord        integer    NOT NULL, "+
                "idTranslation        integer    NOT NULL   " +
                ");";
        db.execSQL(sql);

        sql="CREATE TABLE result (" +
                "id integer primary key autoincrement   NOT NULL, " +
                "idWord        integer    NOT NULL, "+
                "idFavorite        integer    NOT NULL, "+
                "type        TEXT    NOT NULL, "+
                "count        integer    DEFAULT 0, " +
                "isError           TEXT   DEFAULT '0'" +
                ");";
        db.execSQL(sql);

        sql="CREATE TABLE history (" +
                "id integer primary key autoincrement   NOT NULL, " +
                "name        TEXT    NOT NULL, " +
                "date        TEXT    NOT NULL, " +
                "currentLangId        integer    NOT NULL, "+
                "count           integer   " +
                ");";
        db.execSQL(sql);

        createFavCategoriesTable(db);

        // Runs after favCategories exists, since the category rows go into that table.
        insertCategories(db);

        // Indexes are built after the seed rows, so those inserts skip index upkeep and the index
        // is built once.
        db.execSQL("CREATE INDEX IX_001 ON word (favId, isPrimary);");
        db.execSQL("CREATE INDEX IX_002 ON lesson (id);");
        db.execSQL("CREATE INDEX IX_003 ON favorite (id);");
        db.execSQL("CREATE INDEX IX_004 ON lesson (favoriteId);");
        db.execSQL("CREATE INDEX IX_005 ON word (id);");
        db.execSQL("CREATE INDEX IX_006 ON word (name);");
        db.execSQL("CREATE INDEX IX_007 ON word_translation (idTranslation);");
        db.execSQL("CREATE INDEX IX_008 ON word_translation (idWord);");
        db.execSQL("CREATE INDEX IX_009 ON result (idWord);");
        db.execSQL("CREATE INDEX IX_010 ON result (idFavorite);");

        db.execSQL("CREATE INDEX IX_011 ON history (name, currentLangId);");
        db.execSQL("CREATE INDEX IX_012 ON history (id);");
        db.execSQL("CREATE INDEX IX_013 ON favorite (currentLangId);");
        db.execSQL("CREATE INDEX IX_014 ON word (audio);");
        // isError is TEXT with default '0', so filters must compare against the string form.
        db.execSQL("CREATE INDEX IX_015 ON result (isError);");
        db.execSQL("CREATE INDEX IX_016 ON result (count);");
        db.execSQL("CREATE INDEX IX_017 ON result (type);");
        db.execSQL("CREATE INDEX IX_018 ON result (id);");
        db.execSQL("CREATE INDEX IX_019 ON word (errorCount);");
        db.execSQL("CREATE INDEX IX_020 ON word (name, audio);");
    }


}
