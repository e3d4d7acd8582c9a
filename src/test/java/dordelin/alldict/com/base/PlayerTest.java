/*
 * Robolectric tests of the word player screen, using a deck of three Russian words with Estonian
 * translations. They cover card contents and order, timed playback, label toggling, playback
 * started off the main thread, and the screen shown when no audio exists. Shadow media players are
 * recorded in creation order, and each one's data source is named by the bytes of its audio file.
 * A test can therefore tell which word a player was given by comparing the source with the server
 * speech for that word. Main-looper time moves only as far as a test idles it, which lets the
 * playback interval be checked to the millisecond.
 */
package dordelin.alldict.com.base;

import static dordelin.alldict.com.base.AppStart.deckIntent;
import static dordelin.alldict.com.base.AppStart.labelColor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import dordelin.alldict.com.base.ui.activity.FavoriteViewActivity;
import dordelin.alldict.com.base.ui.activity.PlayerActivity;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.core.AppPreferences;
import app.core.AudioPlayer;
import model.Deck;
import model.Word;
import model.WordPair;
import stub.StubServer;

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
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private static final String COLOR = "#3366cc";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Shadows of every MediaPlayer made during a test, in creation order, so index n is the
     * (n+1)-th player created.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    /**
     * Passed to AppStart.addDeck when a deck is built, so a test that sets it false first gets a
     * deck without downloaded audio. JUnit makes a new instance for each test, so it starts as
     * true every time.
     */
    private boolean speaking = true;

    @Before
    public void setUp() throws Exception {
        // Clears the app's singletons so that settings stored by one test do not carry into the
        // next.
        AppStart.resetSingletons();
        // A MediaPlayer's data source is named by the bytes of the file it was handed.
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            try {
                // ISO-8859-1 maps each byte to exactly one char, so the name keeps the file's
                // bytes intact and can be compared with audioOf.
                return new String(new FileInputStream(fd).readAllBytes(), StandardCharsets.ISO_8859_1);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // Every source reports a duration of 100 ms and no preparation delay; this is the 100 in
        // the playback timing test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // Appends each new player's shadow to the list as it is created.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** The stand-in server's speech of the Russian word, named as the player's data source is. */
    private static DataSource audioOf(String word) throws Exception {
        // Uses the same byte-per-char decoding as the descriptor transform, so a player given this
        // word's file has an equal DataSource.
        return DataSource.toDataSource(new String(AppStart.speech("ru", word), StandardCharsets.ISO_8859_1));
    }

    /** A deck of Russian words with Estonian translations, made as the app does; waits for the audio download. */
    private Deck deck(String... ruEt) throws Exception {
        List<WordPair> pairs = new ArrayList<>();
        // Arguments alternate Russian then Estonian, so ("бобр", "kobras") is one pair, and an odd
        // count fails on ruEt[i + 1]. Each Russian word gets itself in brackets as its
        // transcription, which the card test reads back.
        for (int i = 0; i < ruEt.length; i += 2) {
            pairs.add(new WordPair(new Word(ruEt[i], "[" + ruEt[i] + "]", 0), new Word(ruEt[i + 1], "", 1)));
        }
        return AppStart.addDeck(new Deck("Звери", COLOR, "ic_folder_special_white_36dp"), pairs, speaking);
    }

    private static View card(PlayerActivity player) {
        ViewPager pager = player.findViewById(R.id.player_pager);
        // Takes the view of the fragment that the adapter gives for the pager's current position.
        return ((androidx.fragment.app.Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    private static void idleFor(long millis) {
        // Runs every main-looper task that falls due within the next millis, and moves the clock
        // forward by exactly that amount.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The deck screen's menu opens the player; one card per word with audio, in the stored order. */
    @Test
    public void cardsShowDeckWordsWithAudioInStoredOrder() throws Exception {
        Deck deck = deck("бобр", "kobras", "арбуз", "arbuus", "волк", "hunt");
        // With order setting 1, the expected card sequence is волк, бобр, арбуз, not the insertion
        // order бобр, арбуз, волк.
        AppPreferences.getInstance(context).setSpinnerPlayerOrder(1);
        FavoriteViewActivity deckScreen = ExerciseTest.openDeck(deck);
        // The menu click only records the intent it would start, and that intent is then used to
        // build the player screen.
        shadowOf(deckScreen).clickMenuItem(R.id.action_player);
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class,
                shadowOf(deckScreen).getNextStartedActivity()).setup().get();

        ViewPager pager = player.findViewById(R.id.player_pager);
        assertEquals(3, pager.getAdapter().getCount());
        String[] expected = {"волк", "бобр", "арбуз"};
        String[] translations = {"hunt", "kobras", "arbuus"};
        for (int i = 0; i < expected.length; i++) {
            pager.setCurrentItem(i);
            // Idling lets the pager make the fragment for the newly selected page before its view
            // is read.
            shadowOf(Looper.getMainLooper()).idle();
            View card = card(player);
            TextView word = card.findViewById(R.id.player_word);
            // The word view shows the Russian word and its translation on two lines, for example
            // "волк\nhunt" on the first card.
            assertEquals(expected[i] + "\n" + translations[i], word.getText().toString());
            assertEquals("lsansuni.ttf", shadowOf(word.getTypeface()).getFontDescription().getFamilyName());
            assertEquals("[" + expected[i] + "]", ((TextView) card.findViewById(R.id.player_transcription)).getText().toString());
            assertEquals("RU", ((TextView) card.findViewById(R.id.lang_left)).getText().toString());
            assertEquals("ET", ((TextView) card.findViewById(R.id.lang_right)).getText().toString());
            // While both sides are played, both language labels carry the deck's colour.
            assertEquals(Color.parseColor(COLOR), labelColor(card.findViewById(R.id.lang_left)));
            assertEquals(Color.parseColor(COLOR), labelColor(card.findViewById(R.id.lang_right)));
        }
    }

    /** Play, the stored interval between words, next/previous, and release on leaving. */
    @Test
    public void playsWordsInTurnWithStoredInterval() throws Exception {
        Deck deck = deck("бобр", "kobras", "арбуз", "arbuus", "волк", "hunt");
        // With order setting 0, playback runs арбуз, then бобр, then волк.
        AppPreferences.getInstance(context).setSpinnerPlayerOrder(0);
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, deckIntent(PlayerActivity.class, deck)).setup();
        PlayerActivity player = controller.get();
        ViewPager pager = player.findViewById(R.id.player_pager);

        // One click moves the interval from its 1500 ms default to 2000 ms, which is both stored
        // and shown as "2.0 с".
        player.findViewById(R.id.player_interval).performClick();
        assertEquals("2.0 с", ((TextView) player.findViewById(R.id.player_interval)).getText().toString());
        assertEquals(2000, AppPreferences.getInstance(context).getPlayerInterval());

        // Play creates the first player at once, gives it арбуз and starts it.
        player.findViewById(R.id.player_play).performClick();
        assertEquals(1, players.size());
        assertEquals(audioOf("арбуз"), players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        // The next word is due after the 100 ms of audio plus the 2000 ms interval, 2100 ms in
        // all. At 2099 ms the pager is still on item 0 with one player, and one more millisecond
        // moves it on.
        idleFor(100 + 1999);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(1, players.size());
        idleFor(1);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(audioOf("бобр"), players.get(1).getDataSource());
        // Moving on releases the previous player, whose shadow reaches END.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());

        player.findViewById(R.id.player_next).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(audioOf("волк"), players.get(2).getDataSource());
        // Next from the last item wraps to item 0, creating the fourth player.
        player.findViewById(R.id.player_next).performClick();
        assertEquals(0, pager.getCurrentItem());
        // Previous on item 0 does not wrap; it stays there and plays арбуз again, which makes the
        // fifth player.
        player.findViewById(R.id.player_previous).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(audioOf("арбуз"), players.get(4).getDataSource());

        // Leaving the screen releases the current player. Ten further seconds of idling create no
        // new player, so no pending step survives the destroy.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, players.get(4).getState());
        idleFor(10000);
        assertEquals(5, players.size());
    }

    /** Tapping ET then RU on a card switches the side that is played and refreshes the cards. */
    @Test
    public void tappingLabelsTogglesPlayedSide() throws Exception {
        Deck deck = deck("бобр", "kobras", "арбуз", "arbuus", "волк", "hunt");
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, deckIntent(PlayerActivity.class, deck)).setup().get();
        ViewPager pager = player.findViewById(R.id.player_pager);
        AppPreferences prefs = AppPreferences.getInstance(context);

        // Tapping ET stores 0 under this screen's key and keeps all three cards; ET turns grey
        // while RU keeps the deck colour.
        card(player).findViewById(R.id.lang_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, prefs.getLangIdFor(PlayerActivity.class.getName()));
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(Color.parseColor(COLOR), labelColor(card(player).findViewById(R.id.lang_left)));
        assertEquals(Color.GRAY, labelColor(card(player).findViewById(R.id.lang_right)));

        // Tapping RU next stores 1; with that value the pager has no cards and the empty message
        // is shown.
        card(player).findViewById(R.id.lang_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, prefs.getLangIdFor(PlayerActivity.class.getName()));
        assertEquals(0, pager.getAdapter().getCount());
        assertTrue(player.findViewById(R.id.player_empty).isShown());

        // With no card the labels stand above the message and toggle as on a card.
        player.findViewById(R.id.empty_lang_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The same tap from the empty screen returns the setting to -1 and brings the three cards
        // back.
        assertEquals(-1, prefs.getLangIdFor(PlayerActivity.class.getName()));
        assertEquals(3, pager.getAdapter().getCount());
    }

    /** A word played after a pause with no player made yet is played, not waited on for ever. */
    @Test
    public void playAfterDelayWithNoPlayerPlaysTheWord() throws Exception {
        // This runs off the main thread because the call may block. The daemon flag keeps a hung
        // thread from holding the JVM open, and the ten-second join limits the wait.
        Thread playing = new Thread(() -> AudioPlayer.getInstance(context).playAfterDelay(new Word("арбуз".getBytes()), 0));
        playing.setDaemon(true);
        playing.start();
        playing.join(10000);
        assertFalse(playing.isAlive());
        // The list was empty before the call, so the first recorded player is the one made for
        // this word, and it must have been started.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }

    /** With no audio downloaded yet the player shows no cards and says so. */
    @Test
    public void deckWithoutAudioSaysSo() throws Exception {
        // This is set before the deck is built, so addDeck runs without the audio download.
        speaking = false;
        Deck deck = deck("бобр", "kobras", "арбуз", "arbuus", "волк", "hunt");
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, deckIntent(PlayerActivity.class, deck)).setup().get();

        // The notice is the latest dialog shown; its message is the not_enough_audio string, and
        // both the pager and the controls are hidden.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(context.getString(R.string.not_enough_audio),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.GONE, player.findViewById(R.id.player_pager).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.player_controls).getVisibility());
    }
}
