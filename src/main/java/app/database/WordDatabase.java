/*
 * Answers word lookups against a prebuilt dictionary file at AppHelper.dataDir. search finds words
 * by exact or shortened-prefix match. loadCategories attaches each word's sections and
 * translations, and suggest lists name completions. The helper's own database is never used for
 * data, which is why onCreate and onUpgrade are empty. Every query goes through the database field
 * opened in the constructor. The user's selected categories are loaded from WordDatabase2 at
 * construction, and they decide which sections loadCategories puts first.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.core.AesDecryptor;
import app.core.AppHelper;

import model.FavCategory;
import model.Word2;
import model.WordSection;

import java.util.ArrayList;
import java.util.List;

public class WordDatabase extends SQLiteOpenHelper {

    /**
     * Created on the first getInstance call and reused afterwards, so the Context of that first
     * call is the one kept.
     */
    private static WordDatabase instance;

    private List<FavCategory> categories;

    /**
     * Left null when both open attempts fail. Queries then throw, and search, suggest and
     * getWordCount catch the exception and return their defaults.
     */
    public SQLiteDatabase database;

    public WordDatabase(Context context) {
        super(context, "en", null, 1);

        String databasePath = AppHelper.dataDir.getAbsolutePath();

        try {
            // The file is opened read-only first; case_sensitive_like makes LIKE compare
            // case-sensitively, matching the lowercased input against casename.
            database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READONLY);

            database.execSQL("PRAGMA case_sensitive_like = 1;");
        } catch (Exception exception) {
            database = null;

            try {
                // The fallback opens the file writable, creating it if absent.
                database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);

                database.execSQL("PRAGMA case_sensitive_like = 1;");
            } catch(Exception other) {
                database = null;
            }
        }

        // Selected category names must be loaded before loadCategories, which uses them to decide ordering.
        this.loadSelectedCategories(context);
    }

    public static WordDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new WordDatabase(context);
        }
        return instance;
    }

    private boolean hasCategory(String name) {
        for(FavCategory category : categories) {
            if (category.getName().equals(name)) {
                return true;
            }
        }

        return false;
    }

    public ArrayList search(String s) {

        // The script is taken from the raw input before normalisation and is given to every result
        // Word2.
        int script = AppHelper.scriptIndex(s);

        // The text is lowercased, ё (and so Ё) folded into е, and punctuation and quotes removed so
        // the input matches the stored casename.
        s = s.toLowerCase().replace("ё", "е").replace("!", "").replace("?", "").replace("...", "").replace("\"", "");

        ArrayList result = new ArrayList();

        String extra;

        // The transcription column is selected only for "en", which is why column 3 is read only
        // in that case.
        if (AppHelper.langCode(1).equals("en")) {
            extra = ", transcription"; } else { extra = ""; }

        try {
            Cursor cursor = database.rawQuery("SELECT id, name, deel" + extra + " from woord where casename = ?", new String[]{s});

            // With no exact match, retry as a prefix with 1, then 2, trailing characters dropped,
            // as long as a prefix is left; otherwise the list stays empty.
            if (cursor.getCount() == 0 && s.length() > 1) {
                cursor.close();
                // For "house" this first tries "hous%" and then "hou%". Prefix matches are capped
                // at 10 rows, while the exact match has no limit.
                cursor = database.rawQuery("SELECT id, name, deel" + extra + " from woord where casename LIKE ? LIMIT 10", new String[]{s.substring(0, s.length() - 1) + "%"});
                if (cursor.getCount() == 0 && s.length() > 2) {
                    cursor.close();
                    cursor = database.rawQuery("SELECT id, name, deel" + extra + " from woord where casename LIKE ? LIMIT 10", new String[]{s.substring(0, s.length() - 2) + "%"});
                }
            }

            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                Word2 word = new Word2(script);
                word.setId(cursor.getInt(0));
                word.setName(cursor.getString(1));
                word.setDescription(cursor.getString(2));
                word.setTranscription(AppHelper.langCode(1).equals("en") ? cursor.getString(3) : "");

                // A word with no sections comes back as null and is left out of the result.
                ArrayList categories = this.loadCategories(word);

                if (categories != null) {
                    word.setCategories(categories);

                    result.add(word);
                }

                cursor.moveToNext();
            }

            cursor.close();
        } catch (Exception exception) {
            // Any failure, including a null database or a throw inside loadCategories, returns
            // whatever result held at that point.
            exception.printStackTrace();
        }

        return result;
    }

    /**
     * Looks up each woordcategory row of the word and decodes its category id. It then loads the
     * matching category names and, for each, the translation words linked by categorywoord.
     * Returns null rather than an empty list when nothing is found.
     */
    public ArrayList loadCategories(Word2 word) {
        ArrayList sections = new ArrayList();

        Cursor cursor = database.rawQuery("SELECT idCategory from woordcategory where idWoord= " + word.getId(), null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            String catId = cursor.getString(0);

            // category ids are stored in encoded form
            AesDecryptor decryptor = new AesDecryptor();

            String decoded = null;

            try {
                // On a decode failure decoded stays null. The next query then compares c.id =
                // null, matches no rows and adds no section.
                decoded = new String(decryptor.decrypt(catId));
            } catch (Exception e) {
                e.printStackTrace();
            }

            Cursor cursor2 = database.rawQuery("SELECT c.id, cn.name from category c join categorynamen cn on c.nameid=cn.id where c.id= " + decoded, null);
            cursor2.moveToFirst();

            while (!cursor2.isAfterLast()) {
                WordSection wordSection = new WordSection();
                wordSection.setName(cursor2.getString(1));

                ArrayList translations = new ArrayList();

                Cursor cursor3 = database.rawQuery("select c.vooromschrijving, w.name, c.Omschrijving from categorywoord c join woord w on c.idwoord=w.id WHERE c.idCategory =" + cursor2.getString(0), null);
                cursor3.moveToFirst();

                while (!cursor3.isAfterLast()) {
                    // Translations get the inverted script of the searched word.
                    Word2 subWord = new Word2(AppHelper.invert(word.getScript()));
                    subWord.setPreDescription(cursor3.getString(0));
                    subWord.setName(cursor3.getString(1));
                    subWord.setDescription(cursor3.getString(2));

                    translations.add(subWord);

                    cursor3.moveToNext();
                }

                cursor3.close();

                wordSection.setWords(translations);

                // Sections whose name matches one of the user's selected categories go to the front of the list,
                // in reverse order of arrival.
                if (this.hasCategory(wordSection.getName())) {
                    sections.add(0, wordSection);
                } else {
                    sections.add(wordSection);
                }

                cursor2.moveToNext();
            }

            cursor2.close();

            cursor.moveToNext();
        }

        cursor.close();

        if (sections.size() != 0) {
            return sections;
        }

        return null;
    }

    /**
     * Returns up to 100 distinct names whose casename starts with the normalised input. An empty
     * input becomes "%" and matches any row.
     */
    public ArrayList suggest(String s) {
        ArrayList suggestions = new ArrayList();

        s = s.toLowerCase().replace("ё", "е").replace("!", "").replace("?", "").replace("...", "").replace("\"", "");

        try {
            Cursor cursor;
            // For "en" and "de" only casename is searched; other languages also match on
            // casename2.
            if (AppHelper.langCode(1).equals("en") || AppHelper.langCode(1).equals("de")) {
                cursor = database.rawQuery("SELECT DISTINCT(name) from woord where casename LIKE ? LIMIT 100", new String[]{s + "%"});
            } else {
                cursor = database.rawQuery("SELECT DISTINCT(name) from woord where casename2 LIKE ? OR casename like ? LIMIT 100", new String[]{s + "%", s + "%"});
            }
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                suggestions.add(cursor.getString(0));
                cursor.moveToNext();
            }

            cursor.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return suggestions;
    }

    /**
     * Returns 0 when the count query fails or yields no row.
     */
    public int getWordCount() {
        int wordCount = 0;

        try {
            Cursor cursor = database.rawQuery("SELECT COUNT(id) FROM woord", null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    wordCount = cursor.getInt(0);
                }

                cursor.close();
            }
        } catch(Exception exception) {
            exception.printStackTrace();
        }

        return wordCount;
    }

    /**
     * Replaces the selected-category list; later loadCategories calls order their sections by the
     * new list.
     */
    public void loadSelectedCategories(Context context) {
        this.categories = WordDatabase2.getInstance(context).getSelectedCategories();
    }

    /**
     * Both callbacks are empty because this helper's own "en" database is not used for queries.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {}

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {}

}
