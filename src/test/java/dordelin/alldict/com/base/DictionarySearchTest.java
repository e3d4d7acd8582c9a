/*
 * Tests the dictionary search of MainActivity under Robolectric. Each test clears the singletons
 * and starts StubServer, and most then call launchToSearch to download and install the dictionary
 * before searching. The helpers find the page of the selected tab by matching each fragment's
 * "position" argument to the ViewPager's current item. They then read that page's visible texts,
 * or climb from a matching TextView to its result row. chooseOption long-presses a row and clicks
 * one entry of the option dialog.
 */
package dordelin.alldict.com.base;

import static dordelin.alldict.com.base.AppStart.audioFiles;
import static dordelin.alldict.com.base.AppStart.launchToSearch;
import static dordelin.alldict.com.base.AppStart.search;
import static dordelin.alldict.com.base.AppStart.texts;
import static dordelin.alldict.com.base.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.database.WordDatabase2;
import dordelin.alldict.com.base.ui.activity.MainActivity;
import model.Exercise;
import model.FavCategory;
import model.HistoryItem;
import model.SortOption;
import model.Word;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DictionarySearchTest {

    @Before
    public void setUp() throws Exception {
        AppStart.resetSingletons();
        StubServer.start();
    }

    @After
    public void tearDown() throws Exception {
        StubServer.stop();
        // Resetting again after the server stops keeps this test's database and preferences out of
        // the next test class run in the same JVM.
        AppStart.resetSingletons();
    }

    /** The view of the tab shown. */
    private static View page(MainActivity main) {
        // Fragments with no view yet are skipped; only a created page whose "position" argument
        // equals the current item counts.
        int current = ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getView() != null && fragment.getArguments().getInt("position") == current) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page shown");
    }

    private static List<String> pageTexts(MainActivity main) {
        return texts(page(main), new ArrayList<>());
    }

    /** The result row (a RecyclerView child) showing the text. */
    private static View row(View view, String text) {
        // Searches depth first, in child order. On a match it climbs until the parent is the
        // RecyclerView, so the row itself is returned; it returns null when nothing matches.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            while (!(view.getParent() instanceof RecyclerView)) {
                view = (View) view.getParent();
            }
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View row = row(((ViewGroup) view).getChildAt(i), text);
            if (row != null) {
                return row;
            }
        }
        return null;
    }

    private static void chooseOption(View row, int which) {
        row.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** A word's entries with their sections, in tabs "все" plus one per part of speech; the query goes to history. */
    @Test
    public void searchShowsSectionsInTabsAndGoesToHistory() throws Exception {
        MainActivity main = launchToSearch();
        search(main, "печь");

        TabLayout tabs = main.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        // One tab per part of speech follows "все", and the first tab holds every section, so the
        // verb's küpsetama appears there as well.
        assertEquals(Arrays.asList("все", "сущ.", "гл."), titles);
        assertEquals(Arrays.asList("печь", "сущ. ж.", "Общая лексика", "ahi", "Кулинария", "praeahi"),
                pageTexts(main).subList(0, 6));
        assertTrue(pageTexts(main).contains("küpsetama"));

        tabs.getTabAt(2).select();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The "гл." tab shows only the verb's section, without the noun's translation ahi.
        assertEquals(Arrays.asList("печь", "гл.", "Кулинария", "küpsetama"), pageTexts(main).subList(0, 4));
        assertFalse(pageTexts(main).contains("ahi"));

        // History sorted newest first, so the query just made comes first.
        List<HistoryItem> history = WordDatabase2.getInstance(main)
                .getHistory(new SortOption("", SortOption.WordListener.DATE_DOWN, true, true), "");
        assertEquals("печь", history.get(0).getName());
    }

    /** With no exact match the word is looked up as a prefix, one then two letters shorter. */
    @Test
    public void noExactMatchFallsBackToPrefix() throws Exception {
        MainActivity main = launchToSearch();

        // "кошку" finds nothing, and one letter shorter gives the prefix "кошк", which finds
        // кошка. "кошкой" needs two letters off to reach "кошк", and "Ёлка" finds ёлка despite the
        // capital.
        search(main, "кошку");
        assertEquals(Arrays.asList("кошка", "сущ. ж."), pageTexts(main).subList(0, 2));
        search(main, "кошкой");
        assertEquals(Arrays.asList("кошка", "сущ. ж."), pageTexts(main).subList(0, 2));
        search(main, "Ёлка");
        assertEquals(Arrays.asList("ёлка", "сущ. ж."), pageTexts(main).subList(0, 2));
    }

    @Test
    public void sectionsOfSelectedCategoriesComeFirst() throws Exception {
        WordDatabase2 user = WordDatabase2.getInstance(RuntimeEnvironment.getApplication());
        for (FavCategory category : user.searchCategories("")) {
            if (category.getName().equals("Кулинария")) {
                // Rebuilds the category with its selected flag set to true before the app starts
                // searching.
                user.setCategorySelected(new FavCategory(category.getId(), category.getName(), true));
            }
        }
        MainActivity main = launchToSearch();
        search(main, "печь");

        // With Кулинария selected, its section comes before Общая лексика, so praeahi directly
        // follows the noun line.
        assertEquals(Arrays.asList("печь", "сущ. ж.", "Кулинария", "praeahi"), pageTexts(main).subList(0, 4));
    }

    @Test
    public void typingShowsSuggestions() throws Exception {
        AutoCompleteTextView field = launchToSearch().findViewById(R.id.search_field);

        field.setText("ко");

        // Suggestions arrive after the text changes, so waitFor polls the main looper until the
        // adapter holds the expected count.
        waitFor(() -> field.getAdapter().getCount() == 2);
        assertEquals("кошка", field.getAdapter().getItem(0));
        assertEquals("кот", field.getAdapter().getItem(1));
        field.setText("Ёл");
        waitFor(() -> field.getAdapter().getCount() == 1);
        assertEquals("ёлка", field.getAdapter().getItem(0));
    }

    /** Speaker and long-press options of result rows: play, copy, add to the current deck. */
    @Test
    public void resultRowPlaysCopiesAndAddsToDeck() throws Exception {
        MainActivity main = launchToSearch();
        search(main, "печь");
        File cache = main.getCacheDir();

        // The first audio view on the page is clicked; each playback writes its own "audio" file
        // to the cache, so the count goes to 1 and, after option 0, to 2.
        page(main).findViewById(R.id.audio).performClick();
        waitFor(() -> audioFiles(cache).length == 1);
        byte[] wav = Files.readAllBytes(audioFiles(cache)[0].toPath());
        assertEquals("RIFF", new String(wav, 0, 4));

        View ahi = row(page(main), "ahi");
        chooseOption(ahi, 0);
        waitFor(() -> audioFiles(cache).length == 2);

        chooseOption(ahi, 1);
        ClipboardManager clipboard = main.getSystemService(ClipboardManager.class);
        assertEquals("ahi", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        chooseOption(ahi, 2);
        assertEquals(main.getString(R.string.word_added), ShadowToast.getTextOfLatestToast());
        WordDatabase2 user = WordDatabase2.getInstance(main);
        // Adding happens in the background, so this waits until печь exists with one translation
        // before reading it back.
        waitFor(() -> {
            Word head = user.findWordByName("печь");
            return head != null && user.getWord(head.getId()).getTranslations().size() == 1;
        });
        Word head = user.getWord(user.findWordByName("печь").getId());
        assertEquals("", head.getTranscription());
        assertEquals("ahi", head.getTranslations().get(0).getName());

        // A second translation of the word adds no second set of its exercise results.
        chooseOption(row(page(main), "praeahi"), 2);
        waitFor(() -> user.getTranslations(head).size() == 2);
        // ExerciseTest.query returns the count as a string, hence the concatenation: one result
        // row per exercise kind.
        assertEquals(Exercise.ExerciseKind.values().length + "",
                ExerciseTest.query("SELECT count(*) FROM result WHERE idWord = ?", "" + head.getId()));
    }
}
