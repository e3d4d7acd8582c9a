/*
 * Robolectric tests of the translator screen against a StubServer that is started before every
 * test and stopped after it. They cover translating typed, pasted, shared and spoken input between
 * Russian and Estonian, and copying, sharing and speaking the results. They also check that
 * failures leave no translation behind. The helpers open the screen with a given intent and set
 * the input. They click a view and then wait until the progress indicator is gone, so each
 * assertion sees a finished translation. The audio checks read the file that the player was given
 * from the cache directory.
 */
package dordelin.alldict.com.base;

import static dordelin.alldict.com.base.AppStart.audioFiles;
import static dordelin.alldict.com.base.AppStart.speech;
import static dordelin.alldict.com.base.AppStart.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.core.AppPreferences;
import dordelin.alldict.com.base.ui.activity.TranslatorActivity;
import remote.RemoteTranslator;
import stub.StubServer;

import java.io.File;
import java.net.ServerSocket;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TranslatorTest {

    private TranslatorActivity activity;

    @Before
    public void setUp() throws Exception {
        // AppPreferences keeps the first test's preferences (and its stored direction) across tests.
        AppStart.resetSingletons();
        StubServer.start();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private void open(Intent intent) {
        // setup() runs the screen through its full start-up, so the screen has already handled the
        // intent before the test reads any view.
        activity = Robolectric.buildActivity(TranslatorActivity.class, intent).setup().get();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void type(String text) {
        ((EditText) view(R.id.input_text)).setText(text);
    }

    private void click(int id) {
        view(id).performClick();
        // Every click waits for any translation it starts; a click that starts none returns once
        // the progress indicator is gone.
        settle();
    }

    /** Waits until a running translation has come back. */
    private void settle() {
        waitFor(() -> view(R.id.progress_translation).getVisibility() == View.GONE);
    }

    /** The button and Enter translate through the server; copy, share and the Russian speaker show. */
    @Test
    public void translatesTypedText() {
        open(new Intent());
        type("мой дом");
        click(R.id.btn_translate_word);
        // Through the stub server, "мой дом" comes back as "minu maja".
        assertEquals("minu maja", text(R.id.output_text));
        assertEquals(View.VISIBLE, view(R.id.btn_copy).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.btn_share).getVisibility());
        // Only the Russian side gets a speaker, so with Russian input the input speaker shows and
        // the translation speaker stays hidden.
        assertEquals(View.VISIBLE, view(R.id.btn_speak_input).getVisibility());
        assertEquals(View.GONE, view(R.id.btn_speak_translation).getVisibility());

        type("кошка");
        // Enter on the input field also translates; it bypasses click, so settle is called
        // directly.
        view(R.id.input_text).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        settle();
        assertEquals("kass", text(R.id.output_text));
    }

    /** Swap exchanges the labels, stores the direction (the screen reopens in it) and translates again. */
    @Test
    public void swapStoresDirectionAndTranslatesAgain() {
        open(new Intent());
        type("kass");
        // Swapping with "kass" in the field translates it at once in the new direction, Estonian
        // to Russian, and stores 1 as the direction.
        click(R.id.btn_swap_languages);
        assertEquals(1, AppPreferences.getInstance(activity).getNewWordDirection());
        assertEquals("Эстонский", text(R.id.source_language_label));
        assertEquals("Русский", text(R.id.target_language_label));
        assertEquals("кошка", text(R.id.output_text));
        assertEquals(View.GONE, view(R.id.btn_speak_input).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.btn_speak_translation).getVisibility());

        // A fresh screen reads the stored direction and opens with Estonian as the source.
        open(new Intent());
        assertEquals("Эстонский", text(R.id.source_language_label));
    }

    /** Clear empties both fields; on an empty field the same button pastes and translates. */
    @Test
    public void clearEmptiesThenPastesClipboard() {
        open(new Intent());
        type("дом");
        click(R.id.btn_translate_word);
        // On a filled field the first click clears both input and output and hides copy.
        click(R.id.btn_clear);
        assertEquals("", text(R.id.input_text));
        assertEquals("", text(R.id.output_text));
        assertEquals(View.GONE, view(R.id.btn_copy).getVisibility());

        clipboard().setPrimaryClip(ClipData.newPlainText("", "хлеб"));
        // On an empty field the same button takes "хлеб" from the clipboard and translates it to
        // "leib".
        click(R.id.btn_clear);
        assertEquals("хлеб", text(R.id.input_text));
        assertEquals("leib", text(R.id.output_text));
    }

    /** Copy puts the translation on the clipboard with a toast; share sends it as text/plain. */
    @Test
    public void copyAndShareTranslation() {
        open(new Intent());
        type("дом");
        click(R.id.btn_translate_word);
        click(R.id.btn_copy);
        // The clipboard receives the translation, not the input.
        assertEquals("maja", clipboard().getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Скопировано", ShadowToast.getTextOfLatestToast());

        click(R.id.btn_share);
        // Share wraps an ACTION_SEND intent in a chooser, and the inner intent is read back from
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("maja", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Both speakers fetch the Russian speech of their text and hand it to a started player. */
    @Test
    public void speakersPlayServerSpeech() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every source gets default media info, and each new player's shadow is recorded in
        // creation order.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        open(new Intent());
        type("дом");
        click(R.id.btn_translate_word);
        // The speech reaches the player asynchronously, so the test waits until the first player
        // exists and has started.
        click(R.id.btn_speak_input);
        waitFor(() -> players.size() == 1 && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
        assertArrayEquals(speech("ru", "\nдом"), takeAudio());

        // After the swap the input speaker is hidden, so the Estonian "kass" is translated and the
        // Russian "кошка" is spoken through the translation speaker.
        click(R.id.btn_swap_languages);
        type("kass");
        click(R.id.btn_translate_word);
        click(R.id.btn_speak_translation);
        waitFor(() -> players.size() == 2 && players.get(1).getState() == ShadowMediaPlayer.State.STARTED);
        assertArrayEquals(speech("ru", "\nкошка"), takeAudio());
    }

    /** With no recogniser the microphone shows a toast; a recognised text is translated. */
    @Test
    public void microphone() {
        open(new Intent());
        // With activity checking on, the recogniser intent resolves to nothing and its start
        // fails, so the screen shows a toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(R.id.btn_mic_prompt);
        assertEquals("Голосовой ввод не поддерживается", ShadowToast.getTextOfLatestToast());

        // With checking off, the intent is recorded as started for a result and asks for Russian
        // speech.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        click(R.id.btn_mic_prompt);
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        assertEquals("ru", asked.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("собака")));
        // Returning "собака" as the recognised text puts it in the input and translates it to
        // "koer"; settle waits for that translation.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, result);
        settle();
        assertEquals("собака", text(R.id.input_text));
        assertEquals("koer", text(R.id.output_text));
    }

    /** A text shared to the app is translated on open. */
    @Test
    public void sharedTextIsTranslatedOnOpen() {
        // A text/plain ACTION_SEND intent carries its text in EXTRA_TEXT, and opening the screen
        // with it fills the input and translates it.
        open(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "вода"));
        settle();
        assertEquals("вода", text(R.id.input_text));
        assertEquals("vesi", text(R.id.output_text));
    }

    /** An empty field with an empty clipboard does nothing; a server error leaves no translation. */
    @Test
    public void emptyClipboardAndServerError() throws Exception {
        open(new Intent());
        // No settle is needed because nothing should start: with an empty field and an empty
        // clipboard, the progress stays hidden and the input stays empty.
        view(R.id.btn_clear).performClick();
        assertEquals(View.GONE, view(R.id.progress_translation).getVisibility());
        assertEquals("", text(R.id.input_text));

        // Port 0 picks a free local port, and the socket closes at the end of the block, so no
        // server is expected to be listening at the new baseUrl.
        try (ServerSocket socket = new ServerSocket(0)) {
            RemoteTranslator.baseUrl = "http://127.0.0.1:" + socket.getLocalPort();
        }
        type("дом");
        click(R.id.btn_translate_word);
        // The failed request leaves the output empty, hides the progress indicator and keeps copy
        // hidden.
        assertEquals("", text(R.id.output_text));
        assertEquals(View.GONE, view(R.id.progress_translation).getVisibility());
        assertEquals(View.GONE, view(R.id.btn_copy).getVisibility());
    }

    private ClipboardManager clipboard() {
        return (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /** The one audio file the player was given; deleted so the next one is found alone. */
    private byte[] takeAudio() throws Exception {
        File[] files = audioFiles(activity.getCacheDir());
        assertEquals(1, files.length);
        byte[] bytes = Files.readAllBytes(files[0].toPath());
        files[0].delete();
        return bytes;
    }
}
