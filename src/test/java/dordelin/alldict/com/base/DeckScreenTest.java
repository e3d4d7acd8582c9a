/*
 * Drives the deck screen and the screens it opens under Robolectric, and checks what they show
 * against the user database read through WordDatabase2. Before each test, setUp clears the app's
 * singletons and makes a deck of three Russian–Estonian pairs. It then waits until the Russian
 * words have audio from StubServer, which tearDown stops. The helpers open the deck screen from
 * the deck's intent and idle the main looper. They read the laid-out word list as
 * "word=translations" strings and look words up by name in the database, so each test can compare
 * screen and storage after a click, a spinner change or an activity result.
 */
package dordelin.alldict.com.base;

import static dordelin.alldict.com.base.AppStart.addDeck;
import static dordelin.alldict.com.base.AppStart.audioFiles;
import static dordelin.alldict.com.base.AppStart.newestDeck;
import static dordelin.alldict.com.base.AppStart.waitForAudio;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemAdapter;
import app.core.AppHelper;
import app.core.AppPreferences;
import app.database.WordDatabase2;
import app.model.SpacerItem;
import dordelin.alldict.com.base.ui.activity.FavoriteViewActivity;
import dordelin.alldict.com.base.ui.activity.LocalWordDetailActivity;
import dordelin.alldict.com.base.ui.activity.NewFavoriteActivity;
import dordelin.alldict.com.base.ui.activity.NewWordActivity;
import model.Deck;
import model.Exercise;
import model.SortOption;
import model.Word;
import model.WordPair;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/**
 * The user's decks and words (user_data) through the deck screen and the screens it opens.
 * The stand-in server speaks the Russian words, so they have audio once setUp returns.
 */
@RunWith(RobolectricTestRunner.class)
public class DeckScreenTest {

    /**
     * Name order, ascending; word() uses it so that a lookup by name returns matches in a fixed
     * order.
     */
    private static final SortOption BY_NAME = new SortOption("", SortOption.WordListener.NAME_UP, false, true);
    private static final SortOption ALL = new SortOption("", SortOption.WordListener.ALL, false, false);

    /**
     * The same singleton that addDeck used, because getInstance returns one shared instance until
     * resetSingletons clears it.
     */
    private WordDatabase2 db;
    private Deck deck;

    @Before
    public void setUp() throws Exception {
        // Must run before addDeck, which calls getInstance; otherwise the database and preferences
        // of an earlier test would be reused.
        AppStart.resetSingletons();
        // addDeck reads the deck back as the newest deck, so this field carries the id the
        // database gave it, which deckIntent and every query below need.
        deck = addDeck(new Deck("Животные", "#388e3c", "ic_star_white_36dp"),
                Arrays.asList(pair("кот", "kass"), pair("собака", "koer"), pair("бобр", "kobras")), true);
        db = WordDatabase2.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // setUp starts the server through addDeck for every test, so each test must stop it.
        StubServer.stop();
    }

    /**
     * The second Word argument is the language: 0 for the Russian word and 1 for the Estonian one,
     * as the later check of word("maja").getLangId() == 1 shows.
     */
    private static WordPair pair(String russian, String estonian) {
        return new WordPair(new Word(russian, 0), new Word(estonian, 1));
    }

    /**
     * The name is passed as search text, and the first match in name order is taken, so no other
     * word of the deck may also match and sort earlier.
     */
    private Word word(String name) {
        return db.getWordsWithTranslations(deck, name, BY_NAME, ALL).get(0);
    }

    /**
     * Passing -1 adds no "wordId" extra; any other value is sent as the id of a word the screen
     * should bring into view.
     */
    private ActivityController<FavoriteViewActivity> deckScreen(int wordId) {
        Intent intent = AppStart.deckIntent(FavoriteViewActivity.class, deck);
        if (wordId != -1) {
            intent.putExtra("wordId", wordId);
        }
        ActivityController<FavoriteViewActivity> controller = Robolectric.buildActivity(FavoriteViewActivity.class, intent).setup();
        // Runs the work the screen posted during setup, such as loading its list, before the
        // caller looks at it.
        idle();
        return controller;
    }

    private FavoriteViewActivity open() {
        return deckScreen(-1).get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The word list's rows as "word=translations", laid out on a tall screen. */
    static List<String> rows(Activity activity) {
        // Idles first so that list changes posted by a click or a text change are applied before
        // the layout reads them.
        idle();
        RecyclerView list = activity.findViewById(R.id.word_list);
        // A RecyclerView only has children for rows it has laid out, so a 2000 px tall area is
        // used to get every row of a small deck.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<String> texts = new ArrayList<>();
        // Children come in display order, so the list reflects the sort and filter that are
        // currently chosen.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            texts.add(((TextView) row.findViewById(R.id.word_title)).getText() + "=" + ((TextView) row.findViewById(R.id.subtitle)).getText());
        }
        return texts;
    }

    /**
     * Looks only at rows that are already laid out and returns null for a word that has no row
     * there. Callers lay the list out first with rows(), or rely on the layout the activity got in
     * setup.
     */
    static View row(Activity activity, String word) {
        RecyclerView list = activity.findViewById(R.id.word_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.word_title)).getText().toString().equals(word)) {
                return row;
            }
        }
        return null;
    }

    /**
     * The word-count label, e.g. "3 слов" for the three pairs from setUp.
     */
    private static String count(Activity activity) {
        return ((TextView) activity.findViewById(R.id.word_count)).getText().toString();
    }

    /** Two spacer rows of a dictionary list each get a view of their own. */
    @Test
    public void itemListGivesEachSpacerRowItsOwnView() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        // Two SpacerItems in a row; with the tall layout below, the list must create a separate
        // child for each.
        list.setAdapter(new ItemAdapter(Arrays.asList(new SpacerItem(), new SpacerItem()), list.getContext()));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        assertEquals(2, list.getChildCount());
    }

    @Test
    public void deckListsSortsFiltersAndSearchesItsWords() {
        FavoriteViewActivity activity = open();
        // By default the deck is sorted by name: бобр, кот, собака.
        assertEquals(Arrays.asList("бобр=kobras", "кот=kass", "собака=koer"), rows(activity));
        assertEquals("3 слов", count(activity));

        ((Spinner) activity.findViewById(R.id.sort_spinner)).setSelection(3);
        idle();
        // Sort position 3 lists the pairs in the order addDeck added them (кот, собака, бобр);
        // position 2, below, lists them the other way round.
        assertEquals(Arrays.asList("кот=kass", "собака=koer", "бобр=kobras"), rows(activity));
        ((Spinner) activity.findViewById(R.id.sort_spinner)).setSelection(2);
        idle();
        assertEquals(Arrays.asList("собака=koer", "кот=kass", "бобр=kobras"), rows(activity));

        // After this call on кот, filter position 2 keeps only кот and filter position 1 keeps the
        // other two. Sort position 2 still sets their order.
        db.setErrorCountRecursive(word("кот"), true);
        ((Spinner) activity.findViewById(R.id.filter_spinner)).setSelection(2);
        idle();
        assertEquals(Arrays.asList("кот=kass"), rows(activity));
        ((Spinner) activity.findViewById(R.id.filter_spinner)).setSelection(1);
        idle();
        assertEquals(Arrays.asList("собака=koer", "бобр=kobras"), rows(activity));

        // The search matches translations too, regardless of case: "KOER" finds собака=koer. It
        // applies on top of the filter, so кот stays hidden.
        EditText search = activity.findViewById(R.id.search_input);
        search.setText("KOER");
        assertEquals(Arrays.asList("собака=koer"), rows(activity));
        search.setText("бо");
        assertEquals(Arrays.asList("бобр=kobras"), rows(activity));
        // The count follows the rows shown after search and filter, not the deck's size.
        assertEquals("1 слов", count(activity));

        // A new screen keeps the sort and filter positions but not the search text, so собака and
        // бобр both show again.
        FavoriteViewActivity again = open();
        assertEquals(2, ((Spinner) again.findViewById(R.id.sort_spinner)).getSelectedItemPosition());
        assertEquals(1, ((Spinner) again.findViewById(R.id.filter_spinner)).getSelectedItemPosition());
        assertEquals(Arrays.asList("собака=koer", "бобр=kobras"), rows(again));
    }

    @Test
    public void deckScrollsToTheGivenWord() {
        List<WordPair> pairs = new ArrayList<>();
        // Characters 'а'+0 to 'а'+29 run through the Cyrillic letters from а to э, giving 30
        // distinct names; словоэ is the last of them.
        for (int i = 0; i < 30; i++) {
            pairs.add(pair("слово" + (char) ('а' + i), "sõna" + i));
        }
        db.addWordPairs(pairs, deck);
        // The id passed to the screen is that of словоэ's translation (sõna29), not of the Russian
        // word.
        int translationId = word("словоэ").getTranslations().get(0).getId();

        // In name order, словоэ comes near the end of the 33 words, past the rows laid out on a
        // freshly opened screen; with the id extra, its row is laid out and visible.
        assertNull(row(open(), "словоэ"));
        assertTrue(row(deckScreen(translationId).get(), "словоэ").isShown());
    }

    @Test
    public void speakerPlaysTheWordsAudio() throws Exception {
        List<Object> sources = new ArrayList<>();
        // Records every data source given to MediaPlayer and reports a 100 ms clip with no
        // preparation delay, so playback can be counted without real audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sources.add(source);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        // The head word maja is Estonian (language 1) and is added after setUp's wait; the Russian
        // words get audio and the Estonian ones do not, so maja's speaker finds no audio.
        db.addWordPairs(Arrays.asList(new WordPair(new Word("maja", 1), new Word("дом", 0))), deck);
        FavoriteViewActivity activity = open();
        // Lays the list out so that row() can find maja and кот.
        rows(activity);

        row(activity, "maja").findViewById(R.id.audio).performClick();
        // With no audio, the speaker shows the failure toast and never reaches MediaPlayer.
        assertEquals("Не удалось получить звук", ShadowToast.getTextOfLatestToast());
        assertTrue(sources.isEmpty());

        // кот's audio was fetched in setUp, so one click gives one data source and exactly one
        // "audio" file in the cache. That file holds the bytes stored in the database.
        row(activity, "кот").findViewById(R.id.audio).performClick();
        assertEquals(1, sources.size());
        File[] played = audioFiles(activity.getCacheDir());
        assertEquals(1, played.length);
        assertArrayEquals(db.loadAudio(word("кот")).getAudio(), Files.readAllBytes(played[0].toPath()));
    }

    @Test
    public void learnedBoxAndErrorMark() {
        FavoriteViewActivity activity = open();
        rows(activity);
        // Checking the learned box gives кот and its translation an error count of 6 each and
        // leaves other words at 0; a second click sets both back to 0.
        row(activity, "кот").findViewById(R.id.favorite_check).performClick();
        Word cat = word("кот");
        assertEquals(6, cat.getErrorCount());
        assertEquals(6, cat.getTranslations().get(0).getErrorCount());
        assertEquals(0, word("бобр").getErrorCount());
        // Lays the list out again so the row shows the stored state.
        rows(activity);
        assertTrue(((CheckBox) row(activity, "кот").findViewById(R.id.favorite_check)).isChecked());

        row(activity, "кот").findViewById(R.id.favorite_check).performClick();
        cat = word("кот");
        assertEquals(0, cat.getErrorCount());
        assertEquals(0, cat.getTranslations().get(0).getErrorCount());

        // Which word is returned is left to the database, so the checks below find its row by the
        // returned name rather than a fixed word.
        Word failed = db.getRandomWord(Exercise.ExerciseKind.WORD_WRITE, deck.getId(), true, -1);
        db.markError(failed);
        // One error leaves the indicator hidden. Each check opens a new screen so the counts are
        // read again from the database.
        FavoriteViewActivity once = open();
        rows(once);
        assertEquals(View.GONE, row(once, failed.getName()).findViewById(R.id.indicator).getVisibility());
        db.markError(failed);
        FavoriteViewActivity twice = open();
        // After the second error, only the failed word's row shows the indicator; all other rows
        // keep it GONE.
        for (String text : rows(twice)) {
            // The text before '=' is the row's word name, as rows() builds it.
            String name = text.substring(0, text.indexOf('='));
            assertEquals(name, name.equals(failed.getName()) ? View.VISIBLE : View.GONE,
                    row(twice, name).findViewById(R.id.indicator).getVisibility());
        }
    }

    @Test
    public void selectedWordsAreDeleted() {
        FavoriteViewActivity activity = open();
        rows(activity);
        // A search ends the selection: собака, now in кот's place, is not selected.
        row(activity, "кот").performLongClick();
        EditText search = activity.findViewById(R.id.search_input);
        search.setText("б");
        assertEquals(Arrays.asList("бобр=kobras", "собака=koer"), rows(activity));
        assertFalse(row(activity, "собака").isActivated());
        // Clearing the search brings back all three rows before a new selection starts.
        search.setText("");
        rows(activity);
        // Read before the delete so the ids of кот and its translation can be checked afterwards.
        Word cat = word("кот");
        row(activity, "кот").performLongClick();
        // A plain click during the selection adds бобр, since the delete below leaves only собака.
        row(activity, "бобр").performClick();
        rows(activity);
        assertTrue(row(activity, "кот").isActivated());
        assertFalse(row(activity, "собака").isActivated());

        // Deleting removes both selected words from the list and updates the count to 1.
        activity.findViewById(R.id.action_delete).performClick();
        assertEquals(Arrays.asList("собака=koer"), rows(activity));
        assertEquals("1 слов", count(activity));
        assertEquals("Удалено", ShadowToast.getTextOfLatestToast());
        assertNull(db.getWord(cat.getId()));
        assertNull(db.getWord(cat.getTranslations().get(0).getId()));
        // Opens the user_data file read-only to check that no rows in the result table still point
        // to кот's id.
        SQLiteDatabase data = SQLiteDatabase.openDatabase(activity.getDatabasePath("user_data").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(0, DatabaseUtils.queryNumEntries(data, "result", "idWord = ?", new String[]{String.valueOf(cat.getId())}));
        data.close();
    }

    /**
     * Lays the list out, long-presses the word to start a selection, taps the move action and
     * returns the dialog it opens, which lists the decks to move to.
     */
    private static Dialog pickerFor(FavoriteViewActivity activity, String word) {
        rows(activity);
        row(activity, word).performLongClick();
        activity.findViewById(R.id.action_map).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Matches a deck by the text of its label among the laid-out list rows and clicks it with
     * position and id both set to i; it fails when no row has that name.
     */
    private static void pick(Dialog picker, String deckName) {
        ListView decks = picker.findViewById(R.id.deck_list);
        for (int i = 0; i < decks.getChildCount(); i++) {
            if (((TextView) decks.getChildAt(i).findViewById(R.id.label)).getText().toString().equals(deckName)) {
                decks.performItemClick(decks.getChildAt(i), i, i);
                idle();
                return;
            }
        }
        throw new AssertionError(deckName + " is not offered");
    }

    @Test
    public void selectedWordsMoveToThePickedDeck() {
        db.addFavorite(new Deck("Другой", "#d32f2f", "ic_home_white_36dp"));
        // The deck just added is the newest, so newestDeck returns it with its id.
        Deck other = newestDeck(db);
        FavoriteViewActivity activity = open();
        // Read before the move so its ids, and its translation's, can be used in the result-table
        // check.
        Word dog = word("собака");

        // After the move, собака leaves this deck's list, appears in Другой with koer as its
        // translation, and Другой becomes the current deck.
        pick(pickerFor(activity, "собака"), "Другой");
        assertEquals(Arrays.asList("бобр=kobras", "кот=kass"), rows(activity));
        assertEquals("koer", db.getWordsWithTranslations(other, "", BY_NAME, ALL).get(0).getTranslation());
        assertEquals(other.getId(), db.getCurrentFavorite().getId());
        SQLiteDatabase data = SQLiteDatabase.openDatabase(activity.getDatabasePath("user_data").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // The pair's exercise results move with it: 16 rows under the new deck for either собака
        // or koer.
        assertEquals(16, DatabaseUtils.queryNumEntries(data, "result", "idFavorite = ? AND idWord IN (?, ?)",
                new String[]{String.valueOf(other.getId()), String.valueOf(dog.getId()), String.valueOf(dog.getTranslations().get(0).getId())}));
        data.close();
    }

    @Test
    public void newDeckFromTheMenuAndThePicker() {
        // The controller is kept so the deck screen can be stopped while a second
        // NewFavoriteActivity is open and restarted afterwards.
        ActivityController<FavoriteViewActivity> controller = deckScreen(-1);
        FavoriteViewActivity activity = controller.get();
        shadowOf(activity).clickMenuItem(R.id.action_new_deck);
        NewFavoriteActivity fromMenu = Robolectric.buildActivity(NewFavoriteActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        idle();
        ((EditText) fromMenu.findViewById(R.id.deck_name)).setText("  ");
        fromMenu.findViewById(R.id.save_button).performClick();
        assertFalse(fromMenu.isFinishing());
        assertEquals("Введите название", ShadowToast.getTextOfLatestToast());
        assertEquals(2, db.getFavorites(null).size());

        Dialog picker = pickerFor(activity, "кот");
        // The picker's new-deck button also starts NewFavoriteActivity; the deck screen is then
        // paused and stopped, as when another screen covers it.
        picker.findViewById(R.id.btn_new_list).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        controller.pause().stop();
        NewFavoriteActivity create = Robolectric.buildActivity(NewFavoriteActivity.class, intent).setup().get();
        idle();
        ((EditText) create.findViewById(R.id.deck_name)).setText("Еда");
        GridView colors = create.findViewById(R.id.color_grid);
        // The grids' positions 3 and 2 select colour "#f57c00" and image "ic_school_white_36dp",
        // which the saved deck must carry.
        colors.performItemClick(colors.getChildAt(3), 3, 3);
        GridView images = create.findViewById(R.id.image_grid);
        images.performItemClick(images.getChildAt(2), 2, 2);
        create.findViewById(R.id.save_button).performClick();
        assertTrue(create.isFinishing());
        Deck food = db.getCurrentFavorite();
        assertEquals("Еда", food.getName());
        assertEquals("#f57c00", food.getColor());
        assertEquals("ic_school_white_36dp", food.getImage());
        // Saving makes the new deck current and creates 8 lessons for it.
        assertEquals(8, db.getLessons(food).size());

        // Once the deck screen is back, the dialog that is still open lists Еда, and picking it
        // moves кот there.
        controller.restart().resume();
        idle();
        pick(picker, "Еда");
        assertEquals("kass", db.getWordsWithTranslations(food, "", BY_NAME, ALL).get(0).getTranslation());
    }

    @Test
    public void newWordsAreAddedToTheList() {
        // Direction 1 puts the Estonian field first: its hint is the mode label for 1, and saved
        // head words get language 1.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setNewWordDirection(1);
        FavoriteViewActivity activity = open();
        activity.findViewById(R.id.fab_add).performClick();
        // The intent is kept so the result can be sent back to the deck screen later.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        NewWordActivity add = Robolectric.buildActivity(NewWordActivity.class, intent).setup().get();
        idle();
        RecyclerView pairs = add.findViewById(R.id.pair_list);
        // The screen starts with 3 empty pairs. The add-rows button adds 3, making 6, and the
        // first row's btn_add then takes one away, leaving 5.
        assertEquals(3, pairs.getChildCount());
        assertEquals(AppHelper.modeLabel(add, 1), ((EditText) pairs.getChildAt(0).findViewById(R.id.text1)).getHint().toString());

        add.findViewById(R.id.add_rows_button).performClick();
        idle();
        assertEquals(6, pairs.getChildCount());
        pairs.getChildAt(0).findViewById(R.id.btn_add).performClick();
        idle();
        assertEquals(5, pairs.getChildCount());
        ((EditText) pairs.getChildAt(0).findViewById(R.id.text1)).setText("Maja");
        ((EditText) pairs.getChildAt(0).findViewById(R.id.text2)).setText("дом");
        ((EditText) pairs.getChildAt(4).findViewById(R.id.text1)).setText("vesi");
        ((EditText) pairs.getChildAt(4).findViewById(R.id.text2)).setText("вода");
        ((EditText) pairs.getChildAt(2).findViewById(R.id.text1)).setText("puu");
        // Saves rows 0 and 4, which have both fields filled. Row 2 has only "puu" and is not
        // saved, and "Maja" is stored in lower case as maja.
        add.findViewById(R.id.save_button).performClick();
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // Sending RESULT_OK back makes the deck screen reload, and the Latin words sort before the
        // Cyrillic ones.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(Arrays.asList("maja=дом", "vesi=вода", "бобр=kobras", "кот=kass", "собака=koer"), rows(activity));
        assertEquals(1, word("maja").getLangId());
    }

    @Test
    public void wordDetailAddsATranslationClearsAudioAndDeletes() {
        FavoriteViewActivity activity = open();
        rows(activity);
        int catId = word("кот").getId();
        // A click on a row outside a selection opens the word's detail screen for a result.
        row(activity, "кот").performClick();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        LocalWordDetailActivity detail = Robolectric.buildActivity(LocalWordDetailActivity.class, intent).setup().get();
        idle();
        assertEquals(Arrays.asList("кот", "kass"), detailTexts(detail));

        ((EditText) detail.findViewById(R.id.translation_input)).setText("kiisu");
        detail.findViewById(R.id.add_translation_button).performClick();
        idle();
        assertEquals(Arrays.asList("кот", "kass", "kiisu"), detailTexts(detail));
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
        idle();
        assertTrue(rows(activity).contains("кот=kass, kiisu"));

        // With the server stopped, no new audio can be fetched for кот before the check that its
        // audio is empty.
        StubServer.stop();
        detail.findViewById(R.id.clear_audio_button).performClick();
        assertNull(db.loadAudio(new Word(catId, "кот")).getAudio());

        // Deleting finishes the detail screen with RESULT_OK and removes the word. When the deck
        // screen gets that result, it reloads without кот.
        detail.findViewById(R.id.delete_button).performClick();
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertNull(db.getWord(catId));
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(Arrays.asList("бобр=kobras", "собака=koer"), rows(activity));
    }

    /**
     * Titles of the detail list in display order: the word first, then its translations.
     */
    private static List<String> detailTexts(LocalWordDetailActivity detail) {
        RecyclerView list = detail.findViewById(R.id.detail_list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return texts;
    }

    @Test
    public void addedWordsGetAudioForTheLanguagesThatHaveIt() throws Exception {
        db.addWordPairs(Arrays.asList(pair("вода", "vesi")), deck);
        // Waits until the deck has no words still waiting for audio, which covers the new pair.
        waitForAudio(deck);
        Word water = word("вода");
        byte[] audio = db.loadAudio(water).getAudio();
        // The Russian word gets audio starting with "RIFF", while its Estonian translation gets
        // none.
        assertEquals("RIFF", new String(audio, 0, 4, "US-ASCII"));
        assertNull(db.loadAudio(water.getTranslations().get(0)).getAudio());
    }
}
