/*
 * Builds the app's local SQLite database the first time it is opened and seeds it with starting
 * data. SQLiteOpenHelper calls onCreate once, when the user_data file has no schema yet. onCreate
 * runs createTables, which creates seven tables, fills favCategories with a fixed list of names
 * inside its own transaction, and then adds twenty indexes. Only after the tables exist does
 * onCreate add one default favorite through insertFavorite, which writes the favorite row and then
 * eight lesson rows linked to the new id through insertLesson. Rows are linked only by plain
 * integer columns; the schema declares no foreign keys, so nothing checks or cascades those links.
 */
package app.database;

import dordelin.alldict.com.base.R;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.core.AppHelper;
import app.core.AppPreferences;
import model.Deck;
import model.Exercise;

// SQLite helper that creates the database and fills in its favourite categories.
public class CategoryDbHelper extends SQLiteOpenHelper {

    /**
     * Schema version handed to SQLiteOpenHelper. When it is higher than the version stored in the
     * database file, SQLiteOpenHelper calls onUpgrade instead of onCreate on the next open. The
     * field is read in the constructor, so a new value only affects helpers constructed after the
     * change.
     */
    public static int version=1;

    /**
     * Kept because onCreate and insertFavorite run later than the constructor. Through it they
     * read the default deck name string resource and the current language from AppPreferences.
     */
    private Context context;

    /**
     * Constructing the helper does not open or create the file. SQLiteOpenHelper defers that to
     * the first getWritableDatabase or getReadableDatabase call, and onCreate can run only at that
     * point, using the context stored here.
     */
    public CategoryDbHelper(Context context) {
        // user_data is the database file name. The null factory selects the default cursor type.
        // The version passed here is compared with the version recorded in the file to choose
        // between onCreate, onUpgrade or neither.
        super(context, "user_data", null, version);
        // Must be set before any database is opened, because onCreate reads this field through
        // insertFavorite.
        this.context=context;
    }

    // Stores the deck and adds one lesson row for each exercise kind.
    private void insertFavorite(Deck deck,SQLiteDatabase db){
        // One ContentValues per row, keyed by column names of the favorite table. A key that
        // matches no column makes the insert fail. The id column is left out so autoincrement
        // assigns it.
        ContentValues cv=new ContentValues();
        // The stored name is whatever AppHelper.normalizeQuery returns for the deck name, not the
        // raw name. Any code that looks a favorite up by name has to compare against that same
        // transformed form.
        cv.put("name", AppHelper.normalizeQuery(deck.getName()));
        // Ties the new favorite to the language selected in preferences at the moment of
        // insertion. The column is NOT NULL and indexed by IX_013, so listing favorites per
        // language relies on this value being set here.
        cv.put("currentLangId", AppPreferences.getInstance(context).getCurrentLang());
        // color and image are both NOT NULL in the favorite table. A null from the deck therefore
        // makes the insert fail: SQLiteDatabase.insert returns -1 instead of throwing.
        cv.put("color",deck.getColor());
        cv.put("image",deck.getImage());
        // Epoch milliseconds as a long. The date column has TEXT affinity, so SQLite stores the
        // number as its decimal text; a value such as 123456 is kept as the string '123456'.
        cv.put("date",System.currentTimeMillis());

        // insert returns the new row id, which for an integer primary key is the id column itself.
        // The long is narrowed to int, which keeps its value while ids stay below 2147483648. On a
        // failed insert the result is -1, and that -1 is what the lesson rows below receive as
        // favoriteId.
        int id=(int)db.insert("favorite",null,cv);

        // Each lesson is built with isLearn true and the new favorite id, so the eight calls add
        // eight rows, one per listed kind, in this order. The lesson schema fills range with 5 and
        // count with 0, because insertLesson sets neither.
        insertLesson(new Exercise(true, Exercise.ExerciseKind.WORD_CHOOSE_TRANS,id),db);
        insertLesson(new Exercise(true,Exercise.ExerciseKind.WORD_WRITE_TRANS,id),db);
        // The first two kinds written are word kinds and this one starts the listening kinds; the
        // order of the calls only decides the order in which lesson ids are handed out.
        insertLesson(new Exercise(true, Exercise.ExerciseKind.LISTEN_CHOOSE,id),db);
        insertLesson(new Exercise(true,Exercise.ExerciseKind.LISTEN_WRITE,id),db);
        insertLesson(new Exercise(true,Exercise.ExerciseKind.WORD_WRITE,id),db);
        insertLesson(new Exercise(true, Exercise.ExerciseKind.LISTEN_CHOOSE_TRANS,id),db);
        insertLesson(new Exercise(true,Exercise.ExerciseKind.LISTEN_WRITE_TRANS,id),db);
        // These calls run only when a favorite is inserted. A favorite created earlier keeps only
        // the lesson rows it got at that time, so a kind added to this list later does not reach
        // existing favorites.
        insertLesson(new Exercise(true,Exercise.ExerciseKind.LISTEN_REPEAT,id),db);

    }

    /**
     * Writes one lesson row taken from an Exercise. The row id that insert returns is not used, so
     * a caller cannot tell from this method whether the row was written.
     */
    private void insertLesson(Exercise exercise,SQLiteDatabase db){
        ContentValues cv=new ContentValues();
        // type holds the text of getKind().toString(). Code that reads lessons back must map that
        // exact text to a kind. Renaming a kind changes what new rows store, while rows written
        // before keep the earlier text.
        cv.put("type",exercise.getKind().toString());
        // SQLite has no boolean type, so the flag goes into the NOT NULL isLearn column as integer
        // 1 for true and 0 for false.
        cv.put("isLearn",exercise.isLearn()?1:0);
        // Links the lesson to its favorite row. Nothing in the schema checks that this id exists,
        // so a value of -1 from a failed favorite insert is stored as is.
        cv.put("favoriteId",exercise.getFavoriteId());
        // The null second argument is the nullColumnHack. It only matters when the values are
        // empty, which cannot happen here because three columns are always set.
        db.insert("lesson",null,cv);
    }

    /**
     * Creates favCategories on its own. createTables calls it just before insertCategories, which
     * inserts into this table and fails if the table is missing.
     */
    private static void createFavCategoriesTable(SQLiteDatabase db){
        // isSelected defaults to 0, so every seeded category starts unselected: insertCategories
        // supplies only the name, and autoincrement assigns the id.
        String sql="CREATE TABLE favCategories (" +
                "id integer primary key autoincrement   NOT NULL, " +
                "name        TEXT    NOT NULL, " +
                "isSelected           integer  DEFAULT 0 " +
                ");";
        // execSQL runs a single statement and throws SQLException on failure. It fails, for
        // example, when favCategories already exists, because the statement has no IF NOT EXISTS.
        db.execSQL(sql);
    }



    /**
     * Public and static, so it can run against any open database, not only from onCreate. It
     * expects none of the seven tables or twenty indexes to exist yet. No CREATE statement has IF
     * NOT EXISTS, so a second call on the same database throws at the first CREATE TABLE. It also
     * seeds favCategories, so the category rows always come with the schema.
     */
    public static void createTables(SQLiteDatabase db){
        // favorite rows are decks. Other tables refer to their id through lesson.favoriteId,
        // word.favId and result.idFavorite. Every value column is NOT NULL with no default, so
        // insertFavorite has to set each one.
        String sql="CREATE TABLE favorite (" +
                "id integer primary key autoincrement   NOT NULL, " +
                "currentLangId        integer    NOT NULL, "+
                "name        TEXT    NOT NULL, " +
                "color       TEXT    NOT NULL, " +
                "date       TEXT    NOT NULL, " +
                "image       TEXT    NOT NULL" +
                ");";
        // Each CREATE runs immediately. If a later statement throws, the tables created before it
        // stay in place unless an outer transaction rolls them back, as the one SQLiteOpenHelper
        // opens around onCreate does.
        db.execSQL(sql);

        // One lesson row per exercise kind per favorite. range and count have defaults of 5 and 0,
        // so an insert that sets only type, isLearn and favoriteId, as insertLesson does, still
        // yields a complete row.
        sql="CREATE TABLE lesson (" +
                "id integer primary key autoincrement   NOT NULL, " +
                "type        TEXT    NOT NULL, " +
                "isLearn        integer    NOT NULL, " +
                "range        integer    default 5, " +
                "count        integer    default 0, " +
                "favoriteId           integer   NOT NULL" +
                ");";
        // lesson.favoriteId is indexed by IX_004, which serves fetching the eight rows of one
        // favorite.
        db.execSQL(sql);

        // word holds entries for a favorite (favId) in a language (langId). isPrimary is a NOT
        // NULL integer flag indexed together with favId by IX_001. transcription defaults to an
        // empty string and errorCount to 0 when omitted, while audio is a nullable BLOB.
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
        // Five of the twenty indexes cover word columns: IX_001, IX_005, IX_006, IX_014, IX_019
        // and IX_020 between them index favId, isPrimary, id, name, audio and errorCount. Each
        // insert into word updates all of them.
        db.execSQL(sql);

        // Pairs an idWord with an idTranslation, one row per pair. This lets a word have any
        // number of translations. Both columns are NOT NULL and separately indexed, by IX_008 and
        // IX_007, so the pairs can be looked up from either side.
        sql="CREATE TABLE word_translation (" +
                "id integer primary key autoincrement   NOT NULL, " +
                "idWord        integer    NOT NULL, "+
                "idTranslation        integer    NOT NULL   " +
                ");";
        db.execSQL(sql);

        // result records, for one word and one favorite, an exercise type with a count. isError is
        // TEXT with default '0', so it holds text. A comparison with the integer literal 0 still
        // matches, because SQLite applies the column's TEXT affinity to the other operand.
        sql="CREATE TABLE result (" +
                "id integer primary key autoincrement   NOT NULL, " +
                "idWord        integer    NOT NULL, "+
                "idFavorite        integer    NOT NULL, "+
                "type        TEXT    NOT NULL, "+
                "count        integer    DEFAULT 0, " +
                "isError           TEXT   DEFAULT '0'" +
                ");";
        // count defaults to 0 and isError to '0', so a result row inserted with only idWord,
        // idFavorite and type reads back as count 0 and isError '0'.
        db.execSQL(sql);

        // history keeps a name with a date and a language id. count has neither NOT NULL nor a
        // default, so a row inserted without it reads back as NULL rather than 0.
        sql="CREATE TABLE history (" +
                "id integer primary key autoincrement   NOT NULL, " +
                "name        TEXT    NOT NULL, " +
                "date        TEXT    NOT NULL, " +
                "currentLangId        integer    NOT NULL, "+
                "count           integer   " +
                ");";
        db.execSQL(sql);

        // Must come before insertCategories, which inserts into this table.
        createFavCategoriesTable(db);

        // The seed rows go in before any CREATE INDEX runs. None of the twenty indexes is on
        // favCategories, so moving this call after them would not change the outcome.
        insertCategories(db);

        // Composite index. SQLite can use it for filters on favId alone or on favId together with
        // isPrimary. It cannot use it for isPrimary alone, because an index is searched by its
        // leftmost column first.
        db.execSQL("CREATE INDEX IX_001 ON word (favId, isPrimary);");
        db.execSQL("CREATE INDEX IX_002 ON lesson (id);");
        db.execSQL("CREATE INDEX IX_003 ON favorite (id);");
        // Serves fetching all lessons of one favorite, such as the eight rows insertFavorite
        // writes for each deck.
        db.execSQL("CREATE INDEX IX_004 ON lesson (favoriteId);");
        db.execSQL("CREATE INDEX IX_005 ON word (id);");
        // Serves equality and prefix lookups on word.name. IX_020 also starts with name, so
        // queries filtering by name can be answered through either index.
        db.execSQL("CREATE INDEX IX_006 ON word (name);");
        db.execSQL("CREATE INDEX IX_007 ON word_translation (idTranslation);");
        db.execSQL("CREATE INDEX IX_008 ON word_translation (idWord);");
        // Indexes on result's two link columns. They let results be read per word or per favorite
        // without scanning the whole table.
        db.execSQL("CREATE INDEX IX_009 ON result (idWord);");
        db.execSQL("CREATE INDEX IX_010 ON result (idFavorite);");

        // Serves history lookups by name, or by name and language together. A filter on
        // currentLangId alone cannot use it, because name is the leading column.
        db.execSQL("CREATE INDEX IX_011 ON history (name, currentLangId);");
        db.execSQL("CREATE INDEX IX_012 ON history (id);");
        // Lets favorites be listed per language, which is the value insertFavorite takes from
        // AppPreferences.
        db.execSQL("CREATE INDEX IX_013 ON favorite (currentLangId);");
        // SQLite allows indexing a BLOB column. Filters such as audio IS NULL can use this index.
        db.execSQL("CREATE INDEX IX_014 ON word (audio);");
        // isError, count and type each get a single-column index. Each one serves filters or ORDER
        // BY on that one column; a query combining them can use at most one of these indexes per
        // table scan.
        db.execSQL("CREATE INDEX IX_015 ON result (isError);");
        db.execSQL("CREATE INDEX IX_016 ON result (count);");
        db.execSQL("CREATE INDEX IX_017 ON result (type);");
        db.execSQL("CREATE INDEX IX_018 ON result (id);");
        // errorCount defaults to 0, so every word has a value in this index from its first insert
        // on.
        db.execSQL("CREATE INDEX IX_019 ON word (errorCount);");
        // Holds name and audio together, so a query such as name = ? AND audio IS NOT NULL can be
        // answered from this one index.
        db.execSQL("CREATE INDEX IX_020 ON word (name, audio);");
    }

    // Fills the favCategories table with the built-in category names.
    private static void insertCategories(SQLiteDatabase db){
        // Groups both INSERT statements into one transaction, so the rows are written in a single
        // commit instead of one per statement. Called from onCreate, it nests inside the
        // transaction SQLiteOpenHelper already holds, and that outer transaction decides the final
        // commit.
        db.beginTransaction();
        try {
            // One INSERT ... SELECT whose UNION ALL arms each add one row. UNION ALL keeps every
            // arm, while UNION would drop repeated names. Only name is given, so id comes from
            // autoincrement and isSelected from its default 0. This statement has 450 arms, under
            // SQLite's default limit of 500 terms in one compound SELECT.
            db.execSQL("INSERT INTO favCategories (name) \n" +
                    "SELECT 'Ebay'\n" +
                    "UNION ALL SELECT 'Hi-Fi' \n" +
                    "UNION ALL SELECT 'SAP' \n" +
                    "UNION ALL SELECT 'SAP технические термины' \n" +
                    "UNION ALL SELECT 'SAP финансы' \n" +
                    "UNION ALL SELECT 'Аварийное восстановление' \n" +
                    "UNION ALL SELECT 'Авиационная медицина' \n" +
                    "UNION ALL SELECT 'Авиация' \n" +
                    "UNION ALL SELECT 'Австралийский сленг' \n" +
                    "UNION ALL SELECT 'Австрийское выражение' \n" +
                    "UNION ALL SELECT 'Автодорожное право' \n" +
                    "UNION ALL SELECT 'Автоматика' \n" +
                    "UNION ALL SELECT 'Автоматическое регулирование' \n" +
                    "UNION ALL SELECT 'Автомобильный термин' \n" +
                    "UNION ALL SELECT 'Авторское право' \n" +
                    "UNION ALL SELECT 'Агрохимия' \n" +
                    "UNION ALL SELECT 'Административное право' \n" +
                    "UNION ALL SELECT 'Аккумуляторы' \n" +
                    "UNION ALL SELECT 'Акупунктура' \n" +
                    "UNION ALL SELECT 'Акустика' \n" +
                    "UNION ALL SELECT 'Акушерство' \n" +
                    "UNION ALL SELECT 'Алгебра' \n" +
                    "UNION ALL SELECT 'Алкалоиды' \n" +
                    "UNION ALL SELECT 'Аллергология' \n" +
                    "UNION ALL SELECT 'Альпинизм' \n" +
                    "UNION ALL SELECT 'Алюминиевая промышленность' \n" +
                    "UNION ALL SELECT 'Американизм' \n" +
                    "UNION ALL SELECT 'Американская фондовая биржа' \n" +
                    "UNION ALL SELECT 'Американские мультфильмы' \n" +
                    "UNION ALL SELECT 'Американский английский' \n" +
                    "UNION ALL SELECT 'Американский футбол' \n" +
                    "UNION ALL SELECT 'Амфибии и рептилии' \n" +
                    "UNION ALL SELECT 'Аналитическая химия' \n" +
                    "UNION ALL SELECT 'Анатомия' \n" +
                    "UNION ALL SELECT 'Анестезиология' \n" +
                    "UNION ALL SELECT 'Антарктика' \n" +
                    "UNION ALL SELECT 'Антенны и волноводы' \n" +
                    "UNION ALL SELECT 'Антропология' \n" +
                    "UNION ALL SELECT 'Арабский язык' \n" +
                    "UNION ALL SELECT 'Аргентина' \n" +
                    "UNION ALL SELECT 'Арго' \n" +
                    "UNION ALL SELECT 'Арматура' \n" +
                    "UNION ALL SELECT 'Артиллерия' \n" +
                    "UNION ALL SELECT 'Архаизм' \n" +
                    "UNION ALL SELECT 'Археология' \n" +
                    "UNION ALL SELECT 'Архитектура' \n" +
                    "UNION ALL SELECT 'Астрология' \n" +
                    "UNION ALL SELECT 'Астрометрия' \n" +
                    "UNION ALL SELECT 'Астрономия' \n" +
                    "UNION ALL SELECT 'Астроспектроскопия' \n" +
                    "UNION ALL SELECT 'Астрофизика' \n" +
                    "UNION ALL SELECT 'Атомная энергия' \n" +
                    "UNION ALL SELECT 'Аудит' \n" +
                    "UNION ALL SELECT 'Афоризм' \n" +
                    "UNION ALL SELECT 'Африка' \n" +
                    "UNION ALL SELECT 'Африканизм' \n" +
                    "UNION ALL SELECT 'Аэрогидродинамика' \n" +
                    "UNION ALL SELECT 'Аэродинамика' \n" +
                    "UNION ALL SELECT 'Аэропорты' \n" +
                    "UNION ALL SELECT 'Аэрофототопография' \n" +
                    "UNION ALL SELECT 'Базы данных' \n" +
                    "UNION ALL SELECT 'Бактериология' \n" +
                    "UNION ALL SELECT 'Баллистика' \n" +
                    "UNION ALL SELECT 'Банковское дело' \n" +
                    "UNION ALL SELECT 'Баскетбол' \n" +
                    "UNION ALL SELECT 'Безопасность' \n" +
                    "UNION ALL SELECT 'Бейсбол' \n" +
                    "UNION ALL SELECT 'Бетонное производство' \n" +
                    "UNION ALL SELECT 'Библиография' \n" +
                    "UNION ALL SELECT 'Библиотечное дело' \n" +
                    "UNION ALL SELECT 'Библия' \n" +
                    "UNION ALL SELECT 'Биллиард' \n" +
                    "UNION ALL SELECT 'Биоакустика' \n" +
                    "UNION ALL SELECT 'Биогеография' \n" +
                    "UNION ALL SELECT 'Биологическое оружие' \n" +
                    "UNION ALL SELECT 'Биология' \n" +
                    "UNION ALL SELECT 'Биометрия' \n" +
                    "UNION ALL SELECT 'Бионика' \n" +
                    "UNION ALL SELECT 'Биотехнология' \n" +
                    "UNION ALL SELECT 'Биофизика' \n" +
                    "UNION ALL SELECT 'Биохимия' \n" +
                    "UNION ALL SELECT 'Биржевой термин' \n" +
                    "UNION ALL SELECT 'Бокс' \n" +
                    "UNION ALL SELECT 'Ботаника' \n" +
                    "UNION ALL SELECT 'Бранное выражение' \n" +
                    "UNION ALL SELECT 'Британский английский' \n" +
                    "UNION ALL SELECT 'Бронетанковая техника' \n" +
                    "UNION ALL SELECT 'Буквальное выражение' \n" +
                    "UNION ALL SELECT 'Бумажная промышленность' \n" +
                    "UNION ALL SELECT 'Бурение' \n" +
                    "UNION ALL SELECT 'Бухгалтерия' \n" +
                    "UNION ALL SELECT 'Бытовая техника' \n" +
                    "UNION ALL SELECT 'Вакуумная техника' \n" +
                    "UNION ALL SELECT 'Валютные операции' \n" +
                    "UNION ALL SELECT 'Вексельное право' \n" +
                    "UNION ALL SELECT 'Велогонки' \n" +
                    "UNION ALL SELECT 'Велосипеды' \n" +
                    "UNION ALL SELECT 'Венгерский язык' \n" +
                    "UNION ALL SELECT 'Венерология' \n" +
                    "UNION ALL SELECT 'Вентиляция' \n" +
                    "UNION ALL SELECT 'Вертолёты' \n" +
                    "UNION ALL SELECT 'Ветеринария' \n" +
                    "UNION ALL SELECT 'Взрывчатые вещества' \n" +
                    "UNION ALL SELECT 'Вибромониторинг' \n" +
                    "UNION ALL SELECT 'Виноградарство' \n" +
                    "UNION ALL SELECT 'Виноделие' \n" +
                    "UNION ALL SELECT 'Вирусология' \n" +
                    "UNION ALL SELECT 'Внешняя политика' \n" +
                    "UNION ALL SELECT 'Внешняя торговля' \n" +
                    "UNION ALL SELECT 'Водоснабжение' \n" +
                    "UNION ALL SELECT 'Военно-воздушные силы' \n" +
                    "UNION ALL SELECT 'Военно-морской флот' \n" +
                    "UNION ALL SELECT 'Военно-политический термин' \n" +
                    "UNION ALL SELECT 'Военный жаргон' \n" +
                    "UNION ALL SELECT 'Военный термин' \n" +
                    "UNION ALL SELECT 'Возвышенное выражение' \n" +
                    "UNION ALL SELECT 'Воздухоплавание' \n" +
                    "UNION ALL SELECT 'Воздушно-десантные войска' \n" +
                    "UNION ALL SELECT 'Волейбол' \n" +
                    "UNION ALL SELECT 'Волоконная техника' \n" +
                    "UNION ALL SELECT 'Воровское выражение' \n" +
                    "UNION ALL SELECT 'Восклицание' \n" +
                    "UNION ALL SELECT 'Всемирная торговая организация' \n" +
                    "UNION ALL SELECT 'Вулканология' \n" +
                    "UNION ALL SELECT 'Выборы' \n" +
                    "UNION ALL SELECT 'Выключатели' \n" +
                    "UNION ALL SELECT 'Высокое напряжение' \n" +
                    "UNION ALL SELECT 'Высокопарно' \n" +
                    "UNION ALL SELECT 'Высокочастотная электроника' \n" +
                    "UNION ALL SELECT 'Выставки' \n" +
                    "UNION ALL SELECT 'Вычислительная техника' \n" +
                    "UNION ALL SELECT 'Гавайский' \n" +
                    "UNION ALL SELECT 'Газовые турбины' \n" +
                    "UNION ALL SELECT 'Газоперерабатывающие заводы' \n" +
                    "UNION ALL SELECT 'Гальваника' \n" +
                    "UNION ALL SELECT 'Гастроэнтерология' \n" +
                    "UNION ALL SELECT 'Гельминтология' \n" +
                    "UNION ALL SELECT 'Гематология' \n" +
                    "UNION ALL SELECT 'Генетика' \n" +
                    "UNION ALL SELECT 'Генная инженерия' \n" +
                    "UNION ALL SELECT 'Геоботаника' \n" +
                    "UNION ALL SELECT 'География' \n" +
                    "UNION ALL SELECT 'Геодезия' \n" +
                    "UNION ALL SELECT 'Геология' \n" +
                    "UNION ALL SELECT 'Геометрия' \n" +
                    "UNION ALL SELECT 'Геомеханика' \n" +
                    "UNION ALL SELECT 'Геоморфология' \n" +
                    "UNION ALL SELECT 'Геофизика' \n" +
                    "UNION ALL SELECT 'Геохимия' \n" +
                    "UNION ALL SELECT 'Геральдика' \n" +
                    "UNION ALL SELECT 'Герпентология' \n" +
                    "UNION ALL SELECT 'Гигиена' \n" +
                    "UNION ALL SELECT 'Гидравлика' \n" +
                    "UNION ALL SELECT 'Гидроакустика' \n" +
                    "UNION ALL SELECT 'Гидрогеология' \n" +
                    "UNION ALL SELECT 'Гидрография' \n" +
                    "UNION ALL SELECT 'Гидрология' \n" +
                    "UNION ALL SELECT 'Гидромеханика' \n" +
                    "UNION ALL SELECT 'Гидротехника' \n" +
                    "UNION ALL SELECT 'Гидроэлектростанции' \n" +
                    "UNION ALL SELECT 'Гимнастика' \n" +
                    "UNION ALL SELECT 'Гинекология' \n" +
                    "UNION ALL SELECT 'Гироскопы' \n" +
                    "UNION ALL SELECT 'Гистология' \n" +
                    "UNION ALL SELECT 'Гляциология' \n" +
                    "UNION ALL SELECT 'Голландский язык' \n" +
                    "UNION ALL SELECT 'Гольф' \n" +
                    "UNION ALL SELECT 'Гомеопатия' \n" +
                    "UNION ALL SELECT 'Гомосексуальный' \n" +
                    "UNION ALL SELECT 'Гондурас' \n" +
                    "UNION ALL SELECT 'Горное дело' \n" +
                    "UNION ALL SELECT 'Горные лыжи' \n" +
                    "UNION ALL SELECT 'ГОСТ' \n" +
                    "UNION ALL SELECT 'Гостиничное дело' \n" +
                    "UNION ALL SELECT 'Государственное право' \n" +
                    "UNION ALL SELECT 'Гравиметрия' \n" +
                    "UNION ALL SELECT 'Гражданско-процессуальное право' \n" +
                    "UNION ALL SELECT 'Гражданское право' \n" +
                    "UNION ALL SELECT 'Грамматика' \n" +
                    "UNION ALL SELECT 'Греческая мифология' \n" +
                    "UNION ALL SELECT 'Греческий язык' \n" +
                    "UNION ALL SELECT 'Грубое выражение' \n" +
                    "UNION ALL SELECT 'Грузовики' \n" +
                    "UNION ALL SELECT 'Дактилоскопия' \n" +
                    "UNION ALL SELECT 'Датский язык' \n" +
                    "UNION ALL SELECT 'Двигатели внутреннего сгорания' \n" +
                    "UNION ALL SELECT 'Деловая лексика' \n" +
                    "UNION ALL SELECT 'Демография' \n" +
                    "UNION ALL SELECT 'Деревообработка' \n" +
                    "UNION ALL SELECT 'Дерматология' \n" +
                    "UNION ALL SELECT 'Детали машин' \n" +
                    "UNION ALL SELECT 'Детская речь' \n" +
                    "UNION ALL SELECT 'Дефектоскопия' \n" +
                    "UNION ALL SELECT 'Джаз' \n" +
                    "UNION ALL SELECT 'Джейн' \n" +
                    "UNION ALL SELECT 'Диалект' \n" +
                    "UNION ALL SELECT 'Дипломатический термин' \n" +
                    "UNION ALL SELECT 'Дистилляция' \n" +
                    "UNION ALL SELECT 'Должность' \n" +
                    "UNION ALL SELECT 'Домашние животные' \n" +
                    "UNION ALL SELECT 'Доменное производство' \n" +
                    "UNION ALL SELECT 'Доминиканская республика' \n" +
                    "UNION ALL SELECT 'Дореволюционный термин' \n" +
                    "UNION ALL SELECT 'Дорожное движение' \n" +
                    "UNION ALL SELECT 'Дорожное дело' \n" +
                    "UNION ALL SELECT 'Дорожное покрытие' \n" +
                    "UNION ALL SELECT 'Дорожное строительство' \n" +
                    "UNION ALL SELECT 'Дорожный знак' \n" +
                    "UNION ALL SELECT 'Древне-еврейский язык' \n" +
                    "UNION ALL SELECT 'Древне-римское' \n" +
                    "UNION ALL SELECT 'Древнегреческий язык' \n" +
                    "UNION ALL SELECT 'ЕБРР' \n" +
                    "UNION ALL SELECT 'Еврейский язык' \n" +
                    "UNION ALL SELECT 'Евросоюз' \n" +
                    "UNION ALL SELECT 'Египтология' \n" +
                    "UNION ALL SELECT 'Единицы измерений' \n" +
                    "UNION ALL SELECT 'Жаргон' \n" +
                    "UNION ALL SELECT 'Железнодорожная сигнализация' \n" +
                    "UNION ALL SELECT 'Железнодорожный термин' \n" +
                    "UNION ALL SELECT 'Живопись' \n" +
                    "UNION ALL SELECT 'Журналистика' \n" +
                    "UNION ALL SELECT 'Занятость' \n" +
                    "UNION ALL SELECT 'Защита от оружия массового поражения' \n" +
                    "UNION ALL SELECT 'Звукозапись кинофильмов' \n" +
                    "UNION ALL SELECT 'Звукоподражание' \n" +
                    "UNION ALL SELECT 'Здравоохранение' \n" +
                    "UNION ALL SELECT 'Земляные работы' \n" +
                    "UNION ALL SELECT 'Зенитная артиллерия' \n" +
                    "UNION ALL SELECT 'Золотодобыча' \n" +
                    "UNION ALL SELECT 'Зоология' \n" +
                    "UNION ALL SELECT 'Зоотехния' \n" +
                    "UNION ALL SELECT 'Зубная имплантология' \n" +
                    "UNION ALL SELECT 'Зубчатые передачи' \n" +
                    "UNION ALL SELECT 'Игорный бизнес' \n" +
                    "UNION ALL SELECT 'Идиоматическое выражение' \n" +
                    "UNION ALL SELECT 'Идиш' \n" +
                    "UNION ALL SELECT 'Издательские системы' \n" +
                    "UNION ALL SELECT 'Измерительные приборы' \n" +
                    "UNION ALL SELECT 'Изоляция' \n" +
                    "UNION ALL SELECT 'Имена и фамилии' \n" +
                    "UNION ALL SELECT 'Иммуногенетика' \n" +
                    "UNION ALL SELECT 'Иммунология' \n" +
                    "UNION ALL SELECT 'Иммунофармакология' \n" +
                    "UNION ALL SELECT 'Инвестиции' \n" +
                    "UNION ALL SELECT 'Индийский язык' \n" +
                    "UNION ALL SELECT 'Индонезийское выражение' \n" +
                    "UNION ALL SELECT 'Инженерная геология' \n" +
                    "UNION ALL SELECT 'Инженерные войска' \n" +
                    "UNION ALL SELECT 'Инструменты' \n" +
                    "UNION ALL SELECT 'Интернет' \n" +
                    "UNION ALL SELECT 'Инфекционные болезни' \n" +
                    "UNION ALL SELECT 'Информационная безопасность' \n" +
                    "UNION ALL SELECT 'Инфракрасная техника' \n" +
                    "UNION ALL SELECT 'Ирландский язык' \n" +
                    "UNION ALL SELECT 'Ироническое выражение' \n" +
                    "UNION ALL SELECT 'Искусственный интеллект' \n" +
                    "UNION ALL SELECT 'Искусство' \n" +
                    "UNION ALL SELECT 'Исландский язык' \n" +
                    "UNION ALL SELECT 'Испано-американский жаргон' \n" +
                    "UNION ALL SELECT 'Испанский язык' \n" +
                    "UNION ALL SELECT 'Исследование операций' \n" +
                    "UNION ALL SELECT 'Исследования и разработки' \n" +
                    "UNION ALL SELECT 'История' \n" +
                    "UNION ALL SELECT 'Итальянский язык' \n" +
                    "UNION ALL SELECT 'Ихтиология' \n" +
                    "UNION ALL SELECT 'Кабельные производство' \n" +
                    "UNION ALL SELECT 'Каменные конструкции' \n" +
                    "UNION ALL SELECT 'Канадский термин' \n" +
                    "UNION ALL SELECT 'Канализация' \n" +
                    "UNION ALL SELECT 'Канцеляризм' \n" +
                    "UNION ALL SELECT 'Капитализм' \n" +
                    "UNION ALL SELECT 'Карачаганак' \n" +
                    "UNION ALL SELECT 'Кардиология' \n" +
                    "UNION ALL SELECT 'Карибский район' \n" +
                    "UNION ALL SELECT 'Картография' \n" +
                    "UNION ALL SELECT 'Карточный термин' \n" +
                    "UNION ALL SELECT 'Карцинология' \n" +
                    "UNION ALL SELECT 'Каспий' \n" +
                    "UNION ALL SELECT 'Католический термин' \n" +
                    "UNION ALL SELECT 'Квантовая механика' \n" +
                    "UNION ALL SELECT 'Квантовая электроника' \n" +
                    "UNION ALL SELECT 'Керамика' \n" +
                    "UNION ALL SELECT 'Кибернетика' \n" +
                    "UNION ALL SELECT 'Кино' \n" +
                    "UNION ALL SELECT 'Кинология' \n" +
                    "UNION ALL SELECT 'Киноосветительная аппаратура' \n" +
                    "UNION ALL SELECT 'Кинопроекционная техника' \n" +
                    "UNION ALL SELECT 'Киносъёмочная аппаратура' \n" +
                    "UNION ALL SELECT 'Кинотехника' \n" +
                    "UNION ALL SELECT 'Китайский язык' \n" +
                    "UNION ALL SELECT 'Клинические исследования' \n" +
                    "UNION ALL SELECT 'Клинические обследования' \n" +
                    "UNION ALL SELECT 'Клише' \n" +
                    "UNION ALL SELECT 'Книжное выражение' \n" +
                    "UNION ALL SELECT 'Ковка' \n" +
                    "UNION ALL SELECT 'Кожевенная промышленность' \n" +
                    "UNION ALL SELECT 'Коллоидная химия' \n" +
                    "UNION ALL SELECT 'Комиксы' \n" +
                    "UNION ALL SELECT 'Коммерция' \n" +
                    "UNION ALL SELECT 'Коммунальное хозяйство' \n" +
                    "UNION ALL SELECT 'Компьютерная графика' \n" +
                    "UNION ALL SELECT 'Компьютерная музыка' \n" +
                    "UNION ALL SELECT 'Компьютерная техника' \n" +
                    "UNION ALL SELECT 'Компьютерные игры' \n" +
                    "UNION ALL SELECT 'Кондитерские изделия' \n" +
                    "UNION ALL SELECT 'Кондиционеры' \n" +
                    "UNION ALL SELECT 'Коневодство' \n" +
                    "UNION ALL SELECT 'Конный спорт' \n" +
                    "UNION ALL SELECT 'Консалтинг' \n" +
                    "UNION ALL SELECT 'Консервирование' \n" +
                    "UNION ALL SELECT 'Контактные линзы' \n" +
                    "UNION ALL SELECT 'Контроль качества' \n" +
                    "UNION ALL SELECT 'Корейский язык' \n" +
                    "UNION ALL SELECT 'Корма' \n" +
                    "UNION ALL SELECT 'Корпоративное управление' \n" +
                    "UNION ALL SELECT 'Коррупция' \n" +
                    "UNION ALL SELECT 'Косметология' \n" +
                    "UNION ALL SELECT 'Космический летательный аппарат' \n" +
                    "UNION ALL SELECT 'Космогония и космология' \n" +
                    "UNION ALL SELECT 'Космонавтика' \n" +
                    "UNION ALL SELECT 'Крахмально-паточная промышленность' \n" +
                    "UNION ALL SELECT 'Крашение' \n" +
                    "UNION ALL SELECT 'Криминология' \n" +
                    "UNION ALL SELECT 'Криптография' \n" +
                    "UNION ALL SELECT 'Кристаллография' \n" +
                    "UNION ALL SELECT 'Кулинария' \n" +
                    "UNION ALL SELECT 'Культурология' \n" +
                    "UNION ALL SELECT 'Лабораторное оборудование' \n" +
                    "UNION ALL SELECT 'Лазерная медицина' \n" +
                    "UNION ALL SELECT 'Лазеры' \n" +
                    "UNION ALL SELECT 'Лакокрасочные материалы' \n" +
                    "UNION ALL SELECT 'Ландшафтный дизайн' \n" +
                    "UNION ALL SELECT 'Ласкательно' \n" +
                    "UNION ALL SELECT 'Ласковое выражение' \n" +
                    "UNION ALL SELECT 'Латино-американский жаргон' \n" +
                    "UNION ALL SELECT 'Латино-американское выражение' \n" +
                    "UNION ALL SELECT 'Латинский язык' \n" +
                    "UNION ALL SELECT 'Лекарство' \n" +
                    "UNION ALL SELECT 'Лексикография' \n" +
                    "UNION ALL SELECT 'Лесоводство' \n" +
                    "UNION ALL SELECT 'Лесопиление' \n" +
                    "UNION ALL SELECT 'Лесосплав' \n" +
                    "UNION ALL SELECT 'Лесохимия' \n" +
                    "UNION ALL SELECT 'Лингвистика' \n" +
                    "UNION ALL SELECT 'Лингвострановедческий термин' \n" +
                    "UNION ALL SELECT 'Линии электропередач' \n" +
                    "UNION ALL SELECT 'Литейное производство' \n" +
                    "UNION ALL SELECT 'Литература' \n" +
                    "UNION ALL SELECT 'Литология' \n" +
                    "UNION ALL SELECT 'Литьевая машина' \n" +
                    "UNION ALL SELECT 'Литьё под давлением' \n" +
                    "UNION ALL SELECT 'Лифты' \n" +
                    "UNION ALL SELECT 'Логика' \n" +
                    "UNION ALL SELECT 'Логистика' \n" +
                    "UNION ALL SELECT 'Лыжные гонки' \n" +
                    "UNION ALL SELECT 'Льдообразование' \n" +
                    "UNION ALL SELECT 'Лёгкая атлетика' \n" +
                    "UNION ALL SELECT 'Магнетизм' \n" +
                    "UNION ALL SELECT 'Майкрософт' \n" +
                    "UNION ALL SELECT 'Макаров' \n" +
                    "UNION ALL SELECT 'Малайский язык' \n" +
                    "UNION ALL SELECT 'Малакология' \n" +
                    "UNION ALL SELECT 'Малярное дело' \n" +
                    "UNION ALL SELECT 'Маммология' \n" +
                    "UNION ALL SELECT 'Маори' \n" +
                    "UNION ALL SELECT 'Маркетология' \n" +
                    "UNION ALL SELECT 'Маркшейдерия' \n" +
                    "UNION ALL SELECT 'Масложировая промышленность' \n" +
                    "UNION ALL SELECT 'Математика' \n" +
                    "UNION ALL SELECT 'Математический анализ' \n" +
                    "UNION ALL SELECT 'Материаловедение' \n" +
                    "UNION ALL SELECT 'Машиностроение' \n" +
                    "UNION ALL SELECT 'Мебель' \n" +
                    "UNION ALL SELECT 'Медицина' \n" +
                    "UNION ALL SELECT 'Медицинская техника' \n" +
                    "UNION ALL SELECT 'Международная торговля' \n" +
                    "UNION ALL SELECT 'Международное право' \n" +
                    "UNION ALL SELECT 'Международное частное право' \n" +
                    "UNION ALL SELECT 'Международные отношения' \n" +
                    "UNION ALL SELECT 'Международные перевозки' \n" +
                    "UNION ALL SELECT 'Мексиканское выражение' \n" +
                    "UNION ALL SELECT 'Мелиорация' \n" +
                    "UNION ALL SELECT 'Менеджмент' \n" +
                    "UNION ALL SELECT 'Местное название' \n" +
                    "UNION ALL SELECT 'Металловедение' \n" +
                    "UNION ALL SELECT 'Металлургия' \n" +
                    "UNION ALL SELECT 'Метеорология' \n" +
                    "UNION ALL SELECT 'Метрология' \n" +
                    "UNION ALL SELECT 'Метрополитен' \n" +
                    "UNION ALL SELECT 'Механизмы' \n" +
                    "UNION ALL SELECT 'Механика' \n" +
                    "UNION ALL SELECT 'Механика грунтов' \n" +
                    "UNION ALL SELECT 'Механическая запись звука' \n" +
                    "UNION ALL SELECT 'МИД' \n" +
                    "UNION ALL SELECT 'Микология' \n" +
                    "UNION ALL SELECT 'Микробиология' \n" +
                    "UNION ALL SELECT 'Микроскопия' \n" +
                    "UNION ALL SELECT 'Микроэлектроника' \n" +
                    "UNION ALL SELECT 'Минералогия' \n" +
                    "UNION ALL SELECT 'Мифология' \n" +
                    "UNION ALL SELECT 'Млекопитающие' \n" +
                    "UNION ALL SELECT 'Мода' \n" +
                    "UNION ALL SELECT 'Молекулярная биология' \n" +
                    "UNION ALL SELECT 'Молекулярная генетика' \n" +
                    "UNION ALL SELECT 'Моликпак' \n" +
                    "UNION ALL SELECT 'Молодёжный жаргон' \n" +
                    "UNION ALL SELECT 'Молочное производство' \n" +
                    "UNION ALL SELECT 'Монтажное дело' \n" +
                    "UNION ALL SELECT 'Морской термин' \n" +
                    "UNION ALL SELECT 'Москва' \n" +
                    "UNION ALL SELECT 'Мостостроение' \n" +
                    "UNION ALL SELECT 'Мотоциклы' \n" +
                    "UNION ALL SELECT 'Музеи' \n" +
                    "UNION ALL SELECT 'Музыка' \n" +
                    "UNION ALL SELECT 'Мультипликационное кино' \n" +
                    "UNION ALL SELECT 'Мучное производство' \n" +
                    "UNION ALL SELECT 'Мясное производство' \n" +
                    "UNION ALL SELECT 'Навигация' \n" +
                    "UNION ALL SELECT 'Надёжность' \n" +
                    "UNION ALL SELECT 'Названия учебных дисциплин' \n" +
                    "UNION ALL SELECT 'Налоги' \n" +
                    "UNION ALL SELECT 'Нанотехнологии' \n" +
                    "UNION ALL SELECT 'Наркотики' \n" +
                    "UNION ALL SELECT 'Народное выражение' \n" +
                    "UNION ALL SELECT 'НАСА' \n" +
                    "UNION ALL SELECT 'НАСДАК' \n" +
                    "UNION ALL SELECT 'Наследственное право' \n" +
                    "UNION ALL SELECT 'Насосы' \n" +
                    "UNION ALL SELECT 'НАТО' \n" +
                    "UNION ALL SELECT 'Научный термин' \n" +
                    "UNION ALL SELECT 'Национальность' \n" +
                    "UNION ALL SELECT 'Неаполитанское выражение' \n" +
                    "UNION ALL SELECT 'Небесная механика' \n" +
                    "UNION ALL SELECT 'Неврология' \n" +
                    "UNION ALL SELECT 'Негритянский жаргон' \n" +
                    "UNION ALL SELECT 'Недвижимость' \n" +
                    "UNION ALL SELECT 'Нейропсихология' \n" +
                    "UNION ALL SELECT 'Нейрохирургия' \n" +
                    "UNION ALL SELECT 'Немецкий язык' \n" +
                    "UNION ALL SELECT 'Неорганическая химия' \n" +
                    "UNION ALL SELECT 'Неодобрительно' \n" +
                    "UNION ALL SELECT 'Неологизм' \n" +
                    "UNION ALL SELECT 'Неправильно употребляемый термин' \n" +
                    "UNION ALL SELECT 'Несоветский' \n" +
                    "UNION ALL SELECT 'Нефрология' \n" +
                    "UNION ALL SELECT 'Нефтегазовая техника' \n" +
                    "UNION ALL SELECT 'Нефтеперерабатывающие заводы' \n" +
                    "UNION ALL SELECT 'Нефтепромысловый' \n" +
                    "UNION ALL SELECT 'Нефть' \n" +
                    "UNION ALL SELECT 'Нефть и газ'");

            // Second batch with the remaining 409 names. Splitting the list keeps each compound
            // SELECT under the 500-term default limit. Joining both batches into one statement
            // would give 859 terms and fail with a too-many-terms error. Names are stored exactly
            // as written between the quotes.
            db.execSQL("INSERT INTO favCategories (name) \n" +
                    "SELECT 'Нижне-немецкое выражение'\n" +
                    "UNION ALL SELECT 'Новозеландское выражение'\n" +
                    "UNION ALL SELECT 'Нумизматика'\n" +
                    "UNION ALL SELECT 'Нью-Йоркская фондовая биржа'\n" +
                    "UNION ALL SELECT 'Областное выражение'\n" +
                    "UNION ALL SELECT 'Обмотки'\n" +
                    "UNION ALL SELECT 'Обогащение'\n" +
                    "UNION ALL SELECT 'Обработка данных'\n" +
                    "UNION ALL SELECT 'Обработка кинофотоматериалов'\n" +
                    "UNION ALL SELECT 'Образное выражение'\n" +
                    "UNION ALL SELECT 'Образование'\n" +
                    "UNION ALL SELECT 'Обувная промышленность'\n" +
                    "UNION ALL SELECT 'Общая лексика'\n" +
                    "UNION ALL SELECT 'Общественная организация'\n" +
                    "UNION ALL SELECT 'Огнеупоры'\n" +
                    "UNION ALL SELECT 'Ограническая химия'\n" +
                    "UNION ALL SELECT 'Одежда'\n" +
                    "UNION ALL SELECT 'Океанография'\n" +
                    "UNION ALL SELECT 'Океанология'\n" +
                    "UNION ALL SELECT 'Окружающая среда'\n" +
                    "UNION ALL SELECT 'Онкология'\n" +
                    "UNION ALL SELECT 'ООН'\n" +
                    "UNION ALL SELECT 'Операционные системы'\n" +
                    "UNION ALL SELECT 'Оптика'\n" +
                    "UNION ALL SELECT 'Организация производства'\n" +
                    "UNION ALL SELECT 'Организованная преступность'\n" +
                    "UNION ALL SELECT 'Органические красители'\n" +
                    "UNION ALL SELECT 'Оргтехника'\n" +
                    "UNION ALL SELECT 'Орнитология'\n" +
                    "UNION ALL SELECT 'Ортопедия'\n" +
                    "UNION ALL SELECT 'Оружейное производство'\n" +
                    "UNION ALL SELECT 'Отопление'\n" +
                    "UNION ALL SELECT 'Отходы'\n" +
                    "UNION ALL SELECT 'Официальное выражение'\n" +
                    "UNION ALL SELECT 'Офтальмология'\n" +
                    "UNION ALL SELECT 'Охота'\n" +
                    "UNION ALL SELECT 'Охрана труда'\n" +
                    "UNION ALL SELECT 'Палеоботаника'\n" +
                    "UNION ALL SELECT 'Палеонтология'\n" +
                    "UNION ALL SELECT 'Палинология'\n" +
                    "UNION ALL SELECT 'Панама'\n" +
                    "UNION ALL SELECT 'Паразитология'\n" +
                    "UNION ALL SELECT 'Парапсихология'\n" +
                    "UNION ALL SELECT 'Парашютный спорт'\n" +
                    "UNION ALL SELECT 'Парикмахерское искусство'\n" +
                    "UNION ALL SELECT 'Парламентское выражение'\n" +
                    "UNION ALL SELECT 'Парусные суда'\n" +
                    "UNION ALL SELECT 'Парфюмерия'\n" +
                    "UNION ALL SELECT 'Патенты'\n" +
                    "UNION ALL SELECT 'Патология'\n" +
                    "UNION ALL SELECT 'ПВО'\n" +
                    "UNION ALL SELECT 'Педиатрия'\n" +
                    "UNION ALL SELECT 'Переносный смысл'\n" +
                    "UNION ALL SELECT 'Персидский язык'\n" +
                    "UNION ALL SELECT 'Петрография'\n" +
                    "UNION ALL SELECT 'Печатные платы'\n" +
                    "UNION ALL SELECT 'Печать 3d'\n" +
                    "UNION ALL SELECT 'Пивное производство'\n" +
                    "UNION ALL SELECT 'Пищевая промышленность'\n" +
                    "UNION ALL SELECT 'Планирование'\n" +
                    "UNION ALL SELECT 'Пластмассы'\n" +
                    "UNION ALL SELECT 'Поговорка'\n" +
                    "UNION ALL SELECT 'Погрузочное оборудование'\n" +
                    "UNION ALL SELECT 'Подводное плавание'\n" +
                    "UNION ALL SELECT 'Подводные лодки'\n" +
                    "UNION ALL SELECT 'Пожарное дело'\n" +
                    "UNION ALL SELECT 'Полезные ископаемые'\n" +
                    "UNION ALL SELECT 'Полиграфия'\n" +
                    "UNION ALL SELECT 'Полимеры'\n" +
                    "UNION ALL SELECT 'Полинезийское выражение'\n" +
                    "UNION ALL SELECT 'Политика'\n" +
                    "UNION ALL SELECT 'Политэкономия'\n" +
                    "UNION ALL SELECT 'Полицейский термин'\n" +
                    "UNION ALL SELECT 'Полупроводники'\n" +
                    "UNION ALL SELECT 'Польский язык'\n" +
                    "UNION ALL SELECT 'Порошковая металлургия'\n" +
                    "UNION ALL SELECT 'Португальский язык'\n" +
                    "UNION ALL SELECT 'Пословица'\n" +
                    "UNION ALL SELECT 'Почвоведение'\n" +
                    "UNION ALL SELECT 'Почта'\n" +
                    "UNION ALL SELECT 'Почтительно'\n" +
                    "UNION ALL SELECT 'Поэтический язык'\n" +
                    "UNION ALL SELECT 'Правительство'\n" +
                    "UNION ALL SELECT 'Презрительное выражение'\n" +
                    "UNION ALL SELECT 'Пренебрежительно'\n" +
                    "UNION ALL SELECT 'Прессовое оборудование'\n" +
                    "UNION ALL SELECT 'Привод'\n" +
                    "UNION ALL SELECT 'Программирование'\n" +
                    "UNION ALL SELECT 'Программное обеспечение'\n" +
                    "UNION ALL SELECT 'Проигрыватели виниловых дисков'\n" +
                    "UNION ALL SELECT 'Производственные помещения'\n" +
                    "UNION ALL SELECT 'Производство'\n" +
                    "UNION ALL SELECT 'Производство плит'\n" +
                    "UNION ALL SELECT 'Производство спирта'\n" +
                    "UNION ALL SELECT 'Производство тары'\n" +
                    "UNION ALL SELECT 'Прокат'\n" +
                    "UNION ALL SELECT 'Промышленная гигиена'\n" +
                    "UNION ALL SELECT 'Промышленность'\n" +
                    "UNION ALL SELECT 'Просторечие'\n" +
                    "UNION ALL SELECT 'Протистология'\n" +
                    "UNION ALL SELECT 'Профессиональный термин'\n" +
                    "UNION ALL SELECT 'Профсоюзы'\n" +
                    "UNION ALL SELECT 'Процессуальное право'\n" +
                    "UNION ALL SELECT 'Прямой и переносный смысл'\n" +
                    "UNION ALL SELECT 'Психиатрия'\n" +
                    "UNION ALL SELECT 'Психоанализ'\n" +
                    "UNION ALL SELECT 'Психогигиена'\n" +
                    "UNION ALL SELECT 'Психолингвистика'\n" +
                    "UNION ALL SELECT 'Психология'\n" +
                    "UNION ALL SELECT 'Психотерапия'\n" +
                    "UNION ALL SELECT 'Психофизиология'\n" +
                    "UNION ALL SELECT 'Птицеводство'\n" +
                    "UNION ALL SELECT 'Пульмонология'\n" +
                    "UNION ALL SELECT 'Путешествия'\n" +
                    "UNION ALL SELECT 'Пчеловодство'\n" +
                    "UNION ALL SELECT 'Радио'\n" +
                    "UNION ALL SELECT 'Радиоастрономия'\n" +
                    "UNION ALL SELECT 'Радиобиология'\n" +
                    "UNION ALL SELECT 'Радиогеодезия'\n" +
                    "UNION ALL SELECT 'Радиология'\n" +
                    "UNION ALL SELECT 'Радиолокация'\n" +
                    "UNION ALL SELECT 'Разведка'\n" +
                    "UNION ALL SELECT 'Разговорное выражение'\n" +
                    "UNION ALL SELECT 'Ракетная техника'\n" +
                    "UNION ALL SELECT 'Растениеводство'\n" +
                    "UNION ALL SELECT 'Расходометрия'\n" +
                    "UNION ALL SELECT 'Расширение файла'\n" +
                    "UNION ALL SELECT 'Регулирование движения'\n" +
                    "UNION ALL SELECT 'Редкое выражение'\n" +
                    "UNION ALL SELECT 'Резиновая промышленность'\n" +
                    "UNION ALL SELECT 'Реклама'\n" +
                    "UNION ALL SELECT 'Релейная защита и автоматика'\n" +
                    "UNION ALL SELECT 'Религия'\n" +
                    "UNION ALL SELECT 'Рентгенология'\n" +
                    "UNION ALL SELECT 'Рентренография'\n" +
                    "UNION ALL SELECT 'Риторика'\n" +
                    "UNION ALL SELECT 'Рифмованный сленг'\n" +
                    "UNION ALL SELECT 'Робототехника'\n" +
                    "UNION ALL SELECT 'Ругательство'\n" +
                    "UNION ALL SELECT 'Рудные месторождения'\n" +
                    "UNION ALL SELECT 'Рукоделие'\n" +
                    "UNION ALL SELECT 'Румынский язык'\n" +
                    "UNION ALL SELECT 'Русский язык'\n" +
                    "UNION ALL SELECT 'Рыбоводство'\n" +
                    "UNION ALL SELECT 'Рыболовство'\n" +
                    "UNION ALL SELECT 'Рынок труда'\n" +
                    "UNION ALL SELECT 'Садоводство'\n" +
                    "UNION ALL SELECT 'Санитария'\n" +
                    "UNION ALL SELECT 'Санскрит'\n" +
                    "UNION ALL SELECT 'Сантехника'\n" +
                    "UNION ALL SELECT 'Сахалин'\n" +
                    "UNION ALL SELECT 'Сахалин А'\n" +
                    "UNION ALL SELECT 'Сахалин Р'\n" +
                    "UNION ALL SELECT 'Сахалин Ю'\n" +
                    "UNION ALL SELECT 'Сахарное производство'\n" +
                    "UNION ALL SELECT 'Сварка'\n" +
                    "UNION ALL SELECT 'Светотехника'\n" +
                    "UNION ALL SELECT 'Связи с общественностью'\n" +
                    "UNION ALL SELECT 'Связь'\n" +
                    "UNION ALL SELECT 'Сейсмология'\n" +
                    "UNION ALL SELECT 'Сексопатология'\n" +
                    "UNION ALL SELECT 'Селекция'\n" +
                    "UNION ALL SELECT 'Сельское хозяйство'\n" +
                    "UNION ALL SELECT 'Сенситометрия'\n" +
                    "UNION ALL SELECT 'Сетевое планирование'\n" +
                    "UNION ALL SELECT 'Сетевые технологии'\n" +
                    "UNION ALL SELECT 'Сигнализация'\n" +
                    "UNION ALL SELECT 'Силикатное производство'\n" +
                    "UNION ALL SELECT 'Система наряд-допусков'\n" +
                    "UNION ALL SELECT 'Систематика'\n" +
                    "UNION ALL SELECT 'Систематика организмов'\n" +
                    "UNION ALL SELECT 'Сказки'\n" +
                    "UNION ALL SELECT 'Скандинавские языки'\n" +
                    "UNION ALL SELECT 'Скачки'\n" +
                    "UNION ALL SELECT 'Складское дело'\n" +
                    "UNION ALL SELECT 'Скульптура'\n" +
                    "UNION ALL SELECT 'Славянское выражение'\n" +
                    "UNION ALL SELECT 'Сленг'\n" +
                    "UNION ALL SELECT 'Слоистые пластики'\n" +
                    "UNION ALL SELECT 'Смазочные материалы'\n" +
                    "UNION ALL SELECT 'СМИ'\n" +
                    "UNION ALL SELECT 'СМС'\n" +
                    "UNION ALL SELECT 'Снабжение'\n" +
                    "UNION ALL SELECT 'Собаководство'\n" +
                    "UNION ALL SELECT 'Собирательно'\n" +
                    "UNION ALL SELECT 'Советский термин'\n" +
                    "UNION ALL SELECT 'Современное выражение'\n" +
                    "UNION ALL SELECT 'Сокращение'\n" +
                    "UNION ALL SELECT 'Солнечная энергия'\n" +
                    "UNION ALL SELECT 'Соматика'\n" +
                    "UNION ALL SELECT 'Сопротивление материалов'\n" +
                    "UNION ALL SELECT 'Сотовая связь'\n" +
                    "UNION ALL SELECT 'Социализм'\n" +
                    "UNION ALL SELECT 'Социальное обеспечение'\n" +
                    "UNION ALL SELECT 'Социальные сети'\n" +
                    "UNION ALL SELECT 'Социология'\n" +
                    "UNION ALL SELECT 'Союз-Аполлон'\n" +
                    "UNION ALL SELECT 'Спектроскопия'\n" +
                    "UNION ALL SELECT 'Специальный термин'\n" +
                    "UNION ALL SELECT 'Спичечное производство'\n" +
                    "UNION ALL SELECT 'Спорт'\n" +
                    "UNION ALL SELECT 'Спутниковая связь'\n" +
                    "UNION ALL SELECT 'Станки'\n" +
                    "UNION ALL SELECT 'Статистика'\n" +
                    "UNION ALL SELECT 'Стеклодувное производство'\n" +
                    "UNION ALL SELECT 'Стеклотарная промышленность'\n" +
                    "UNION ALL SELECT 'Стерео'\n" +
                    "UNION ALL SELECT 'Стилистика'\n" +
                    "UNION ALL SELECT 'Стихосложение'\n" +
                    "UNION ALL SELECT 'Стоматология'\n" +
                    "UNION ALL SELECT 'Стратиграфия'\n" +
                    "UNION ALL SELECT 'Страхование'\n" +
                    "UNION ALL SELECT 'Стрелковое оружие'\n" +
                    "UNION ALL SELECT 'Стрелковый спорт'\n" +
                    "UNION ALL SELECT 'Строительные конструкции'\n" +
                    "UNION ALL SELECT 'Строительные материалы'\n" +
                    "UNION ALL SELECT 'Строительство'\n" +
                    "UNION ALL SELECT 'Студенческая речь'\n" +
                    "UNION ALL SELECT 'Суда на воздушной подушке'\n" +
                    "UNION ALL SELECT 'Суда на подводных крыльях'\n" +
                    "UNION ALL SELECT 'Судебная медицина'\n" +
                    "UNION ALL SELECT 'Судостроение'\n" +
                    "UNION ALL SELECT 'Сухопутные силы'\n" +
                    "UNION ALL SELECT 'США'\n" +
                    "UNION ALL SELECT 'Табачная промышленность'\n" +
                    "UNION ALL SELECT 'Табуированная лексика'\n" +
                    "UNION ALL SELECT 'Тайский язык'\n" +
                    "UNION ALL SELECT 'Таможенная деятельность'\n" +
                    "UNION ALL SELECT 'Татарский язык'\n" +
                    "UNION ALL SELECT 'Театр'\n" +
                    "UNION ALL SELECT 'Текстиль'\n" +
                    "UNION ALL SELECT 'Тектоника'\n" +
                    "UNION ALL SELECT 'Телевидение'\n" +
                    "UNION ALL SELECT 'Телеграфия'\n" +
                    "UNION ALL SELECT 'Телекоммуникации'\n" +
                    "UNION ALL SELECT 'Телемеханика'\n" +
                    "UNION ALL SELECT 'Телефония'\n" +
                    "UNION ALL SELECT 'Тенгизшевройл'\n" +
                    "UNION ALL SELECT 'Теннис'\n" +
                    "UNION ALL SELECT 'Теология'\n" +
                    "UNION ALL SELECT 'Теория'\n" +
                    "UNION ALL SELECT 'Теория вероятности'\n" +
                    "UNION ALL SELECT 'Теория графов'\n" +
                    "UNION ALL SELECT 'Теория игр'\n" +
                    "UNION ALL SELECT 'Теория информации'\n" +
                    "UNION ALL SELECT 'Теория массового обслуживания'\n" +
                    "UNION ALL SELECT 'Теория управления запасами'\n" +
                    "UNION ALL SELECT 'Тепличные технологии'\n" +
                    "UNION ALL SELECT 'Теплообменные аппараты'\n" +
                    "UNION ALL SELECT 'Теплопередача'\n" +
                    "UNION ALL SELECT 'Теплотехника'\n" +
                    "UNION ALL SELECT 'Тератология'\n" +
                    "UNION ALL SELECT 'Термодинамика'\n" +
                    "UNION ALL SELECT 'Территориальный термин'\n" +
                    "UNION ALL SELECT 'Техника'\n" +
                    "UNION ALL SELECT 'Техника киносъёмки'\n" +
                    "UNION ALL SELECT 'Технология интегральных схем'\n" +
                    "UNION ALL SELECT 'Типографика'\n" +
                    "UNION ALL SELECT 'Токсикология'\n" +
                    "UNION ALL SELECT 'Топография'\n" +
                    "UNION ALL SELECT 'Топология'\n" +
                    "UNION ALL SELECT 'Торговая марка'\n" +
                    "UNION ALL SELECT 'Торговля'\n" +
                    "UNION ALL SELECT 'Торговый флот'\n" +
                    "UNION ALL SELECT 'Торпеды'\n" +
                    "UNION ALL SELECT 'Травматология'\n" +
                    "UNION ALL SELECT 'Трансплантология'\n" +
                    "UNION ALL SELECT 'Транспорт'\n" +
                    "UNION ALL SELECT 'Трансформаторы'\n" +
                    "UNION ALL SELECT 'Трибология'\n" +
                    "UNION ALL SELECT 'Трикотаж'\n" +
                    "UNION ALL SELECT 'Трубопроводы'\n" +
                    "UNION ALL SELECT 'Трудовое право'\n" +
                    "UNION ALL SELECT 'Туземный'\n" +
                    "UNION ALL SELECT 'Туннелестроение'\n" +
                    "UNION ALL SELECT 'Турецкий язык'\n" +
                    "UNION ALL SELECT 'Туризм'\n" +
                    "UNION ALL SELECT 'Тюремный жаргон'\n" +
                    "UNION ALL SELECT 'Тюркские языки'\n" +
                    "UNION ALL SELECT 'Тяжёлая атлетика'\n" +
                    "UNION ALL SELECT 'Уголовно-процессуальное право'\n" +
                    "UNION ALL SELECT 'Уголовное право'\n" +
                    "UNION ALL SELECT 'Уголь'\n" +
                    "UNION ALL SELECT 'Уменьшительно'\n" +
                    "UNION ALL SELECT 'Университет'\n" +
                    "UNION ALL SELECT 'Упаковка'\n" +
                    "UNION ALL SELECT 'Управление проектами'\n" +
                    "UNION ALL SELECT 'Управление скважиной'\n" +
                    "UNION ALL SELECT 'Уровнеметрия'\n" +
                    "UNION ALL SELECT 'Урология'\n" +
                    "UNION ALL SELECT 'Условное обозначение'\n" +
                    "UNION ALL SELECT 'Устаревшее слово'\n" +
                    "UNION ALL SELECT 'Устоявшееся выражение'\n" +
                    "UNION ALL SELECT 'Уфология'\n" +
                    "UNION ALL SELECT 'Уэльс'\n" +
                    "UNION ALL SELECT 'Фамильярное выражение'\n" +
                    "UNION ALL SELECT 'Фантастика фэнтези'\n" +
                    "UNION ALL SELECT 'Фармакология'\n" +
                    "UNION ALL SELECT 'Фармация'\n" +
                    "UNION ALL SELECT 'Федеральное бюро расследований'\n" +
                    "UNION ALL SELECT 'Федеративная республика Германия'\n" +
                    "UNION ALL SELECT 'Фехтование'\n" +
                    "UNION ALL SELECT 'Фигурное катание'\n" +
                    "UNION ALL SELECT 'Физика'\n" +
                    "UNION ALL SELECT 'Физика металлов'\n" +
                    "UNION ALL SELECT 'Физика твёрдого тела'\n" +
                    "UNION ALL SELECT 'Физиология'\n" +
                    "UNION ALL SELECT 'Физическая химия'\n" +
                    "UNION ALL SELECT 'Филателия'\n" +
                    "UNION ALL SELECT 'Филиппины'\n" +
                    "UNION ALL SELECT 'Филология'\n" +
                    "UNION ALL SELECT 'Философия'\n" +
                    "UNION ALL SELECT 'Финансы'\n" +
                    "UNION ALL SELECT 'Фирменный знак'\n" +
                    "UNION ALL SELECT 'Фитопатология'\n" +
                    "UNION ALL SELECT 'Фольклор'\n" +
                    "UNION ALL SELECT 'Фонетика'\n" +
                    "UNION ALL SELECT 'Фото'\n" +
                    "UNION ALL SELECT 'Фразеологизм'\n" +
                    "UNION ALL SELECT 'Французский язык'\n" +
                    "UNION ALL SELECT 'Фундаментостроение'\n" +
                    "UNION ALL SELECT 'Футбол'\n" +
                    "UNION ALL SELECT 'Хакерство'\n" +
                    "UNION ALL SELECT 'Химическая номенклатура'\n" +
                    "UNION ALL SELECT 'Химические соединения'\n" +
                    "UNION ALL SELECT 'Химическое оружие'\n" +
                    "UNION ALL SELECT 'Химия'\n" +
                    "UNION ALL SELECT 'Хирургия'\n" +
                    "UNION ALL SELECT 'Хлебопекарни'\n" +
                    "UNION ALL SELECT 'Хобби'\n" +
                    "UNION ALL SELECT 'Хозяйственное право'\n" +
                    "UNION ALL SELECT 'Хоккей'\n" +
                    "UNION ALL SELECT 'Холодильная техника'\n" +
                    "UNION ALL SELECT 'Хореография'\n" +
                    "UNION ALL SELECT 'Христианство'\n" +
                    "UNION ALL SELECT 'Хроматография'\n" +
                    "UNION ALL SELECT 'Цветная металлургия'\n" +
                    "UNION ALL SELECT 'Цветная фотография'\n" +
                    "UNION ALL SELECT 'Цветоводство'\n" +
                    "UNION ALL SELECT 'Целлюлозно-бумажная промышленность'\n" +
                    "UNION ALL SELECT 'Цемент'\n" +
                    "UNION ALL SELECT 'Ценные бумаги'\n" +
                    "UNION ALL SELECT 'Центральная Америка'\n" +
                    "UNION ALL SELECT 'Церковный термин'\n" +
                    "UNION ALL SELECT 'Цинкование'\n" +
                    "UNION ALL SELECT 'Цирковой жаргон'\n" +
                    "UNION ALL SELECT 'Цитаты'\n" +
                    "UNION ALL SELECT 'Цитогенетика'\n" +
                    "UNION ALL SELECT 'Цитология'\n" +
                    "UNION ALL SELECT 'Часовое производство'\n" +
                    "UNION ALL SELECT 'Чат'\n" +
                    "UNION ALL SELECT 'Человеческие ресурсы'\n" +
                    "UNION ALL SELECT 'Черчение'\n" +
                    "UNION ALL SELECT 'Чешский язык'\n" +
                    "UNION ALL SELECT 'Шахматы'\n" +
                    "UNION ALL SELECT 'Шведский язык'\n" +
                    "UNION ALL SELECT 'Швейное производство'\n" +
                    "UNION ALL SELECT 'Швейцарское выражение'\n" +
                    "UNION ALL SELECT 'Широкий смысл'\n" +
                    "UNION ALL SELECT 'Школьное выражение'\n" +
                    "UNION ALL SELECT 'Шотландский язык'\n" +
                    "UNION ALL SELECT 'Шоу-бизнес'\n" +
                    "UNION ALL SELECT 'Штамповка'\n" +
                    "UNION ALL SELECT 'Шутливое выражение'\n" +
                    "UNION ALL SELECT 'Эволюция'\n" +
                    "UNION ALL SELECT 'Эвфемизм'\n" +
                    "UNION ALL SELECT 'Эзотерика'\n" +
                    "UNION ALL SELECT 'Эквадор'\n" +
                    "UNION ALL SELECT 'Экологическая иммунология'\n" +
                    "UNION ALL SELECT 'Экология'\n" +
                    "UNION ALL SELECT 'Эконометрика'\n" +
                    "UNION ALL SELECT 'Экономика'\n" +
                    "UNION ALL SELECT 'Экструзия'\n" +
                    "UNION ALL SELECT 'Электрические машины'\n" +
                    "UNION ALL SELECT 'Электричество'\n" +
                    "UNION ALL SELECT 'Электромедицина'\n" +
                    "UNION ALL SELECT 'Электрометаллургия'\n" +
                    "UNION ALL SELECT 'Электроника'\n" +
                    "UNION ALL SELECT 'Электронно-лучевые трубки'\n" +
                    "UNION ALL SELECT 'Электротермия'\n" +
                    "UNION ALL SELECT 'Электротехника'\n" +
                    "UNION ALL SELECT 'Электротяга'\n" +
                    "UNION ALL SELECT 'Электрохимия'\n" +
                    "UNION ALL SELECT 'Эмбриология'\n" +
                    "UNION ALL SELECT 'Эмоционально-усилительно'\n" +
                    "UNION ALL SELECT 'Эмоциональное выражение'\n" +
                    "UNION ALL SELECT 'Эндокринология'\n" +
                    "UNION ALL SELECT 'Энергетика'\n" +
                    "UNION ALL SELECT 'Энергосистемы'\n" +
                    "UNION ALL SELECT 'Энтомология'\n" +
                    "UNION ALL SELECT 'Эпидемиология'\n" +
                    "UNION ALL SELECT 'Эскимосское выражение'\n" +
                    "UNION ALL SELECT 'Эсперанто'\n" +
                    "UNION ALL SELECT 'Этика'\n" +
                    "UNION ALL SELECT 'Этнография'\n" +
                    "UNION ALL SELECT 'Этнопсихология'\n" +
                    "UNION ALL SELECT 'Этология'\n" +
                    "UNION ALL SELECT 'Ювелирное дело'\n" +
                    "UNION ALL SELECT 'Южная Америка'\n" +
                    "UNION ALL SELECT 'Южно-африканский сленг'\n" +
                    "UNION ALL SELECT 'Южно-немецкий диалект'\n" +
                    "UNION ALL SELECT 'Южно-нидерландское выражение'\n" +
                    "UNION ALL SELECT 'Юридический Н П '\n" +
                    "UNION ALL SELECT 'Юридический термин'\n" +
                    "UNION ALL SELECT 'Ядерная физика'\n" +
                    "UNION ALL SELECT 'Ядерная химия'\n" +
                    "UNION ALL SELECT 'Ядерное оружие'\n" +
                    "UNION ALL SELECT 'Японский язык'\n" +
                    "UNION ALL SELECT 'Яхтенный спорт '");
        }
        finally {
            // endTransaction commits only if setTransactionSuccessful was called after
            // beginTransaction. Without this call, the inserted category rows would be rolled
            // back.
            db.setTransactionSuccessful();
            // Closes the transaction opened by beginTransaction. Each beginTransaction needs
            // exactly one matching endTransaction, or the database stays inside the transaction.
            db.endTransaction();
        }
    }

    /**
     * SQLiteOpenHelper calls onCreate once, when the file has no schema version yet, and runs it
     * inside a transaction that it commits afterwards. If onCreate throws, none of its tables or
     * rows are kept, and the next open calls it again.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Tables come first, because insertFavorite writes to favorite and lesson, which must
        // already exist.
        createTables(db);
        // Seeds one default deck whose name comes from a string resource. The stored name is
        // therefore resolved from the device's language at the moment the database is first
        // created. The deck then gets eight lesson rows through insertFavorite.
        insertFavorite(new Deck(context.getString(R.string.default_deck_name), "#0a84bc", "ic_folder_special_white_36dp"), db);
    }

    /**
     * SQLiteOpenHelper calls this instead of onCreate when the version field exceeds the version
     * stored in the file, passing both numbers. With version 1 and a database created at 1, it is
     * not called.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
