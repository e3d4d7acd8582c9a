/*
 * Reads every wordbook that has at least one word and turns it into a primary Word. Its
 * comma-separated disc text becomes a list of translation Words. The database is opened writable
 * once in the constructor through DictionaryDbHelper, which creates or upgrades the file as
 * needed.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.core.AppHelper;

import model.Word;

import java.util.ArrayList;
import java.util.List;

public class DictionaryListLoader {

    private SQLiteDatabase database;

    public DictionaryListLoader(Context context) {
        DictionaryDbHelper dbHelper = new DictionaryDbHelper(context);
        this.database = dbHelper.getWritableDatabase();
    }

    public List getWordbooks() {
        ArrayList wordbooks = new ArrayList();

        // The INNER JOIN drops wordbooks without any woord row. GROUP BY wb.id gives one row per
        // wordbook, with the transcription taken from one of its words.
        Cursor cursor = database.rawQuery("SELECT wb.name, wb.disc, wb.taalId, w.transcription from woordenboek wb INNER JOIN woord w on wb.id = w.wbId GROUP BY wb.id", null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            String name = cursor.getString(0);

            String discString = cursor.getString(1);

            int taalId = cursor.getInt(2);

            String transcription = cursor.getString(3);

            // Rows with an empty name or disc are skipped; a null in either column throws here.
            if (name.length() > 0 && discString.length() > 0) {
                // The wordbook Word gets the inverted taalId, while its translations keep the
                // stored taalId.
                Word wordbook = new Word(name.toLowerCase(), transcription, AppHelper.invert(taalId));
                wordbook.setPrimary(true);

                String[] discs = discString.split(", ");

                // The length can be zero: ", ".split(", ") drops trailing empty strings and yields
                // an empty array, so such a wordbook is left out.
                if (discs.length > 0) {
                    ArrayList discArray = new ArrayList();

                    for (String disc : discs) {
                        discArray.add(new Word(disc.toLowerCase(), taalId));
                    }

                    wordbook.setTranslations(discArray);

                    wordbooks.add(wordbook);
                }
            }

            cursor.moveToNext();
        }

        cursor.close();

        return wordbooks;
    }

}
