/*
 * Tests of WordDatabase2's user data (search history, selectable categories, favourite word lists)
 * and of how WordDatabase and MainActivity's start-up use it, each run under Robolectric with
 * singletons reset first. History tests switch the "currentLang" preference to record entries
 * under another language, then check what stays visible. The category test builds a small
 * dictionary with createDictionary, stores its category links as encryptId cipher text and points
 * AppHelper.dataDir at it before searching. The import tests write an old database, start
 * MainActivity through startMain and wait for DatabaseUpdater's progress dialog to close before
 * checking the result. The names helper renders results as one list string so each assertion
 * compares a single value.
 */
package dordelin.alldict.com.base;

import static dordelin.alldict.com.base.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import app.core.AppHelper;
import app.core.AppPreferences;
import app.database.DictionaryDbHelper;
import app.database.WordDatabase;
import app.database.WordDatabase2;
import dordelin.alldict.com.base.ui.activity.MainActivity;
import model.FavCategory;
import model.HistoryItem;
import model.SortOption;
import model.Word;
import model.Word2;
import model.WordSection;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The user's data: search history, favourite categories and the word lists of an older version. */
@RunWith(RobolectricTestRunner.class)
public class UserDataTest {

    /**
     * The Robolectric application, fetched again in setUp for each test and passed to every
     * getInstance call.
     */
    private Application app;

    /** A dictionary file with the tables WordDatabase reads; rows are added by the caller. */
    static File createDictionary(Application app) {
        File file = new File(app.getFilesDir(), "dictionary.db");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // woordcategory.idCategory is TEXT because it holds the hex cipher text made by encryptId,
        // not the plain category id.
        db.execSQL("CREATE TABLE woord (id INTEGER, name TEXT, deel TEXT, casename TEXT, casename2 TEXT)");
        db.execSQL("CREATE TABLE woordcategory (idWoord INTEGER, idCategory TEXT)");
        db.execSQL("CREATE TABLE category (id INTEGER, nameid INTEGER)");
        db.execSQL("CREATE TABLE categorynamen (id INTEGER, name TEXT)");
        db.execSQL("CREATE TABLE categorywoord (idCategory INTEGER, idwoord INTEGER, vooromschrijving TEXT, Omschrijving TEXT)");
        db.close();
        return file;
    }

    @Before
    public void setUp() throws Exception {
        // Reset before fetching the application, so instances left by an earlier test are not
        // reused.
        AppStart.resetSingletons();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void recordHistoryAddsOrCountsUpAndGetHistoryFiltersAndSorts() throws Exception {
        WordDatabase2 db = WordDatabase2.getInstance(app);
        for (String query : new String[]{"Beta", "alpha", "gamma", "beta"}) {
            db.recordHistory(query);
            // Gives each query its own timestamp; with equal dates the DATE_UP and DATE_DOWN
            // orders below would not be fixed.
            Thread.sleep(3); // history dates are milliseconds
        }
        // delta is recorded under language 1, so the language-0 lists below never show it.
        setCurrentLang(1);
        db.recordHistory("delta");
        setCurrentLang(0);

        // "Beta" and "beta" count as one entry named beta, so three names remain.
        assertEquals("[alpha, beta, gamma]", names(db.getHistory(sort(SortOption.WordListener.NAME_UP), "")));
        assertEquals("[gamma, beta, alpha]", names(db.getHistory(sort(SortOption.WordListener.NAME_DOWN), "")));
        // Dates trace as Beta t0, alpha t1, gamma t2, beta t3; beta's date becomes t3, giving
        // alpha, gamma, beta.
        assertEquals("[alpha, gamma, beta]", names(db.getHistory(sort(SortOption.WordListener.DATE_UP), "")));
        assertEquals("[beta, gamma, alpha]", names(db.getHistory(sort(SortOption.WordListener.DATE_DOWN), "")));
        // beta was recorded twice, so it leads by popularity with count 2.
        HistoryItem top = db.getHistory(sort(SortOption.WordListener.POPULARITY_DOWN), "").get(0);
        assertEquals("beta", top.getName());
        assertEquals(2, top.getCount());
        // "mm" appears only inside "gamma", so the filter matches substrings of the name.
        assertEquals("[gamma]", names(db.getHistory(sort(SortOption.WordListener.NAME_UP), "mm")));
    }

    @Test
    public void deleteHistoryAndClearHistoryRemoveEntriesOfTheCurrentLanguage() {
        WordDatabase2 db = WordDatabase2.getInstance(app);
        db.recordHistory("alpha");
        db.recordHistory("beta");
        setCurrentLang(1);
        db.recordHistory("delta");
        setCurrentLang(0);

        List<HistoryItem> history = db.getHistory(sort(SortOption.WordListener.NAME_UP), "");
        // NAME_UP puts alpha first, so subList(0, 1) deletes only alpha.
        db.deleteHistory(history.subList(0, 1));
        assertEquals("[beta]", names(db.getHistory(sort(SortOption.WordListener.NAME_UP), "")));

        // clearHistory empties language 0 only; delta is still listed once language 1 is selected.
        db.clearHistory();
        assertEquals("[]", names(db.getHistory(sort(SortOption.WordListener.NAME_UP), "")));
        setCurrentLang(1);
        assertEquals("[delta]", names(db.getHistory(sort(SortOption.WordListener.NAME_UP), "")));
    }

    @Test
    public void selectedCategoriesComeFirstInSearchAndInTheDictionarySections() throws Exception {
        WordDatabase2 userData = WordDatabase2.getInstance(app);
        // No categories are inserted here; these three come from WordDatabase2 itself, and the
        // match ignores case.
        List<FavCategory> found = userData.searchCategories("Sap");
        assertEquals("[SAP, SAP технические термины, SAP финансы]", names(found));

        // Index 2 of the alphabetical result is SAP финансы.
        FavCategory finance = found.get(2);
        // Selection is set by passing a new FavCategory with the same id and name and the flag
        // true.
        userData.setCategorySelected(new FavCategory(finance.getId(), finance.getName(), true));
        // The selected category now sorts ahead of the unselected ones.
        found = userData.searchCategories("sap");
        assertEquals("SAP финансы", found.get(0).getName());
        assertTrue(found.get(0).isSelected());
        assertFalse(found.get(1).isSelected());
        assertEquals("[SAP финансы]", names(userData.getSelectedCategories()));

        // A headword in two sections; the selected one moves to the front.
        File dictionary = createDictionary(app);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dictionary.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // casename and casename2 hold the lower-case form with ё written as е, which the search
        // for "счёт" is expected to match.
        db.execSQL("INSERT INTO woord VALUES (1, 'счёт', 'сущ', 'счет', 'счет')");
        db.execSQL("INSERT INTO categorynamen VALUES (1, 'Бухгалтерия'), (2, 'SAP финансы')");
        db.execSQL("INSERT INTO category VALUES (1, 1), (2, 2)");
        // Bound as arguments because the ids are stored encrypted; Бухгалтерия (1) is linked
        // first, so the selected SAP финансы has to be moved ahead.
        db.execSQL("INSERT INTO woordcategory VALUES (1, ?), (1, ?)", new Object[]{encryptId(1), encryptId(2)});
        db.close();
        // Set before the first WordDatabase.getInstance of this test, which then reads this file.
        AppHelper.dataDir = dictionary;

        List<Word2> words = WordDatabase.getInstance(app).search("счёт");
        List<String> sections = new ArrayList<>();
        for (WordSection section : words.get(0).getCategories()) {
            sections.add(section.getName());
        }
        assertEquals("[SAP финансы, Бухгалтерия]", sections.toString());
    }

    @Test
    public void oldWordListsAreImportedIntoTheCurrentDeck() throws Exception {
        // An older version started at database version 1, upgraded through every step and filled its lists.
        File old = app.getDatabasePath("woordenboek_db");
        // SQLite does not create missing directories, and the databases folder may not exist yet.
        old.getParentFile().mkdirs();
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(old, null);
        v1.execSQL("CREATE TABLE woordenboek (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, taalId text, count INTEGER)");
        v1.execSQL("CREATE TABLE woord (id INTEGER PRIMARY KEY AUTOINCREMENT, wbId integer, name TEXT, transcription TEXT, omschrijving TEXT)");
        v1.execSQL("CREATE TABLE category (id INTEGER PRIMARY KEY AUTOINCREMENT, woordId integer, name TEXT)");
        v1.execSQL("CREATE TABLE vertaling (id INTEGER PRIMARY KEY AUTOINCREMENT, catId integer, voorOmschrijving TEXT, name TEXT, omschrijving TEXT, link TEXT)");
        // Version 1 makes DictionaryDbHelper run every upgrade step when it opens the file.
        v1.setVersion(1);
        v1.close();
        SQLiteDatabase db = new DictionaryDbHelper(app).getWritableDatabase();
        // The disc column is absent from the version-1 schema, so this insert only works after the
        // upgrade has run.
        db.execSQL("INSERT INTO woordenboek (id, name, taalId, count, disc) VALUES (1, 'Kass', '1', 1, 'Кошка, кот')");
        db.execSQL("INSERT INTO woord (wbId, name, transcription) VALUES (1, 'Kass', '')");
        db.close();

        // Start-up imports the old lists and is expected to delete the old file.
        ProgressDialog progress = startMain();

        assertFalse(old.exists());
        assertFalse(progress.isShowing());
        WordDatabase2 userData = WordDatabase2.getInstance(app);
        List<Word> words = userData.searchFavoriteWords("");
        // The imported name is lower-cased, and disc "Кошка, кот" is split at the comma into two
        // lower-case translations.
        assertEquals("[kass]", names(words));
        assertEquals("[кошка, кот]", names(words.get(0).getTranslations()));
        // The imported word belongs to the deck that is current after start-up.
        assertEquals(userData.getCurrentFavorite().getId(), words.get(0).getDeck().getId());
    }

    @Test
    public void failedImportStillHidesTheProgressDialog() throws Exception {
        SQLiteDatabase db = new DictionaryDbHelper(app).getWritableDatabase();
        // A NULL list name makes the import fail; the dialog must still close and no favourite
        // words are created.
        db.execSQL("INSERT INTO woordenboek (id, name, taalId, count, disc) VALUES (1, NULL, '1', 1, 'кот')");
        db.execSQL("INSERT INTO woord (wbId, name, transcription) VALUES (1, 'Kass', '')");
        db.close();

        ProgressDialog progress = startMain();

        assertFalse(progress.isShowing());
        assertEquals("[]", names(WordDatabase2.getInstance(app).searchFavoriteWords("")));
    }

    /** Starts MainActivity over a small dictionary and waits for DatabaseUpdater's progress dialog to go. */
    private ProgressDialog startMain() throws Exception {
        // Gives MainActivity a fresh empty dictionary to open.
        AppPreferences.getInstance(app).setDbPath(createDictionary(app).getPath());
        // setup() drives the activity through create, start and resume.
        Robolectric.buildActivity(MainActivity.class).setup();
        // The latest dialog after setup is DatabaseUpdater's progress dialog.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // Waiting until the dialog is hidden means callers inspect the data only after the import
        // has ended.
        waitFor(() -> !progress.isShowing());
        return progress;
    }

    /**
     * The id is written as 16 zero-padded digits, which is exactly one AES block, so NoPadding
     * never fails. For example, 1 becomes "0000000000000001", which gives 16 cipher bytes and 32
     * hex characters. The key is also used as the CBC IV, so it must be 16 bytes long.
     */
    private static String encryptId(int id) throws Exception {
        byte[] key = MainActivity.getCipherKey().getBytes();
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        StringBuilder hex = new StringBuilder();
        for (byte b : cipher.doFinal(String.format("%016d", id).getBytes())) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private void setCurrentLang(int lang) {
        // currentLang is the preference whose value decides which language's history the calls in
        // these tests see.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("currentLang", lang).commit();
    }

    private static SortOption sort(int type) {
        // Only the sort type changes between calls; the other constructor arguments are the same
        // each time.
        return new SortOption("", type, false, true);
    }

    /**
     * Joins the names in list order in List.toString form, for example "[alpha, beta]", or "[]"
     * for an empty list. Any item that is neither a HistoryItem nor a FavCategory is cast to Word.
     */
    private static String names(List<?> items) {
        List<String> names = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof HistoryItem) {
                names.add(((HistoryItem) item).getName());
            } else if (item instanceof FavCategory) {
                names.add(((FavCategory) item).getName());
            } else {
                names.add(((Word) item).getName());
            }
        }
        return names.toString();
    }
}
