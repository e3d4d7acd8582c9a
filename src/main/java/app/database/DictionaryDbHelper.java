/*
 * Creates and migrates the local dictionary database. It holds the tables woordenboek, woord,
 * category and vertaling, chained by foreign keys, plus a history table and lookup indexes.
 * onCreate builds the newest schema in one pass, while onUpgrade brings an older file forward
 * through cumulative steps. Both paths must end with the same tables, columns and indexes, so a
 * schema change has to be made in both.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DictionaryDbHelper extends SQLiteOpenHelper{

    private Context context;

    public DictionaryDbHelper(Context context) {
        // Version 10 is the schema version; onUpgrade has no step above 6, so upgrades from 6
        // through 9 change nothing.
        super(context, "woordenboek_db", null, 10);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // UNIQUE(name, count, disc) rejects a second wordbook row that repeats all three values.
        sqLiteDatabase.execSQL("CREATE TABLE woordenboek (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, taalId text,count INTEGER, geleerd INTEGER DEFAULT 0, stap INTEGER DEFAULT 0, disc text DEFAULT '', UNIQUE(name, count, disc));");
        // Each child table declares ON DELETE CASCADE toward its parent, so removing a woordenboek
        // row is meant to reach its woord, category and vertaling rows.
        sqLiteDatabase.execSQL("CREATE TABLE woord (id INTEGER PRIMARY KEY AUTOINCREMENT, wbId integer, name TEXT, transcription TEXT, omschrijving TEXT, foreign key(wbId) references woordenboek(id) ON DELETE CASCADE);");
        sqLiteDatabase.execSQL("CREATE TABLE category (id INTEGER PRIMARY KEY AUTOINCREMENT,woordId integer, name TEXT, foreign key(woordId) references woord(id) ON DELETE CASCADE);");
        sqLiteDatabase.execSQL("CREATE TABLE vertaling (id INTEGER PRIMARY KEY AUTOINCREMENT, catId integer, voorOmschrijving TEXT, name TEXT, omschrijving TEXT, link TEXT, foreign key(catId) references category(id) ON DELETE CASCADE);");
        sqLiteDatabase.execSQL("CREATE INDEX IX_001 ON woordenboek(id);");
        sqLiteDatabase.execSQL("CREATE INDEX IX_002 ON woordenboek(taalId, geleerd);");
        sqLiteDatabase.execSQL("CREATE INDEX IX_003 ON woordenboek(name);");
        sqLiteDatabase.execSQL("CREATE INDEX IX_004 ON woordenboek(name,geleerd);");
        sqLiteDatabase.execSQL("CREATE INDEX IX_005 ON woord(wbId);");
        sqLiteDatabase.execSQL("CREATE INDEX IX_006 ON category(woordId);");
        sqLiteDatabase.execSQL("CREATE INDEX IX_007 ON vertaling(catId);");
        sqLiteDatabase.execSQL("CREATE TABLE history (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, count INTEGER);");
        sqLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS IXH_001 ON history(id); ");
        sqLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS IXH_002 ON history(name);");
        sqLiteDatabase.execSQL("CREATE INDEX IX_008 ON woordenboek(geleerd, stap, disc);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // The checks are not exclusive: a file at version 3 runs the <4, <5 and <6 blocks in that
        // order. A version 1 file runs all six blocks in that order.
        if (oldVersion < 2) {
            sqLiteDatabase.execSQL("ALTER TABLE woordenboek ADD COLUMN geleerd INTEGER DEFAULT 0;");
            sqLiteDatabase.execSQL("ALTER TABLE woordenboek ADD COLUMN disc text DEFAULT '';");
        }
        if (oldVersion < 3) {
            sqLiteDatabase.execSQL("CREATE INDEX IX_001 ON woordenboek(id);");
            sqLiteDatabase.execSQL("CREATE INDEX IX_002 ON woordenboek(taalId, geleerd);");
            sqLiteDatabase.execSQL("CREATE INDEX IX_003 ON woordenboek(name);");
            sqLiteDatabase.execSQL("CREATE INDEX IX_004 ON woordenboek(name,geleerd);");
            sqLiteDatabase.execSQL("CREATE INDEX IX_005 ON woord(wbId);");
            sqLiteDatabase.execSQL("CREATE INDEX IX_006 ON category(woordId);");
            sqLiteDatabase.execSQL("CREATE INDEX IX_007 ON vertaling(catId);");
        }
        if (oldVersion < 4) {
            sqLiteDatabase.execSQL("CREATE TABLE history (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, count INTEGER);");
            sqLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS IXH_001 ON history(id); ");
            sqLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS IXH_002 ON history(name);");
            // A UNIQUE constraint cannot be added with ALTER TABLE, so the table is rebuilt and
            // renamed, keeping the same ids. The copy fails if existing rows repeat name, count
            // and disc.
            sqLiteDatabase.execSQL("CREATE TABLE woordenboek2 (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, taalId text,count INTEGER, geleerd INTEGER DEFAULT 0, disc text DEFAULT '', UNIQUE(name, count, disc))");
            sqLiteDatabase.execSQL("INSERT INTO woordenboek2 (id, name, taalId,count, geleerd, disc) SELECT id, name, taalId,count, geleerd, disc FROM woordenboek");
            sqLiteDatabase.execSQL("DROP TABLE woordenboek;");
            sqLiteDatabase.execSQL("ALTER TABLE woordenboek2 RENAME TO woordenboek;");
            // The dropped table took its indexes with it, so they are made again on the copy.
            sqLiteDatabase.execSQL("CREATE INDEX IX_001 ON woordenboek(id);");
            sqLiteDatabase.execSQL("CREATE INDEX IX_002 ON woordenboek(taalId, geleerd);");
            sqLiteDatabase.execSQL("CREATE INDEX IX_003 ON woordenboek(name);");
            sqLiteDatabase.execSQL("CREATE INDEX IX_004 ON woordenboek(name,geleerd);");
        }
        if (oldVersion < 5) {
            sqLiteDatabase.execSQL("ALTER TABLE woordenboek ADD COLUMN stap INTEGER DEFAULT 0;");
        }
        if (oldVersion < 6) {
            // IX_008 indexes stap, so it must come after the <5 step has added that column.
            sqLiteDatabase.execSQL("CREATE INDEX IX_008 ON woordenboek(geleerd, stap, disc);");
        }
    }

}
