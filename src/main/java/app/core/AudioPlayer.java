/*
 * Plays pronunciation audio through one shared MediaPlayer held by a singleton. Audio bytes come
 * either from RemoteFetcher on a background thread or from WordDatabase2 through the Word. They
 * are written to a temporary file in the cache directory and played from its file descriptor,
 * after releasePlayer has stopped and freed any previous player. Toasts and indicator changes from
 * the fetch methods are posted through the stored Context cast to Activity, so that Context must
 * be an Activity for those methods.
 */
package app.core;

import dordelin.alldict.com.base.R;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import app.database.WordDatabase2;
import model.Word;
import remote.RemoteFetcher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class AudioPlayer {
	private static AudioPlayer instance;
	private MediaPlayer mediaPlayer;
	private Context context;
	/**
	 * Holds the play button and progress bar from the latest fetchAndPlayWithIndicator call, so
	 * that the next call can restore them.
	 */
	private ProgressBar progressBar;
	private ImageButton button;

	private AudioPlayer(Context context) {
		this.context = context;
	}

	/**
	 * Later calls replace the stored Context, so callbacks use the most recently passed one.
	 */
	public static AudioPlayer getInstance(Context context) {
		if (instance == null) {
			instance = new AudioPlayer(context);
		} else {
			instance.context = context;
		}

		return instance;
	}

	/**
	 * The fetched bytes are wrapped in a Word and played on the worker thread. The catch only
	 * covers starting the thread; exceptions inside run are not caught here.
	 */
	public void fetchAndPlay(final String text, final int lang) {
		try {
			(new Thread() {
				public void run() {
					byte[] audio = RemoteFetcher.fetchAudio(
							AppHelper.langCode(lang), text);
					if (audio != null) {
						Word word = new Word(audio);
						playWord(word);
					} else {
						((Activity) context).runOnUiThread(new Runnable() {
							public void run() {
								AppHelper
										.getInstance(context)
										.showToast(context.getString(R.string.error_fetch_audio));
							}
						});
					}
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hides the new play button in favour of its progress bar. It first restores the previous
	 * call's button and bar, so at most one indicator spins, and it stops current playback before
	 * fetching.
	 */
	public void fetchAndPlayWithIndicator(final String text, final int lang,
										  ImageButton playButton,
										  ProgressBar progressBar) {
		try {
			playButton.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			// button and this.progressBar are always assigned together, so a non-null button means
			// the previous progress bar is set too.
			if (button != null) {
				button.setVisibility(View.VISIBLE);
				this.progressBar.setVisibility(View.GONE);
			}
			button = playButton;
			this.progressBar = progressBar;
			releasePlayer();
			(new Thread() {
				public void run() {
					byte[] audio = RemoteFetcher.fetchAudio(
							AppHelper.langCode(lang), text);
					if (audio != null) {
						final Word word = new Word(audio);
						((Activity) context).runOnUiThread(new Runnable() {
							public void run() {
								playButton.setVisibility(View.VISIBLE);
								progressBar.setVisibility(View.GONE);
							}
						});
						// Runs on the worker thread; playWord is synchronized, so it is serialised
						// with other play and release calls on this instance.
						playWord(word);
					} else {
						((Activity) context).runOnUiThread(new Runnable() {
							public void run() {
								playButton.setVisibility(View.VISIBLE);
								progressBar.setVisibility(View.GONE);
								AppHelper
										.getInstance(context).showToast(context
										.getString(R.string.error_fetch_audio));
							}
						});
					}
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads audio from the database when the Word has none. If there is still no audio, it shows
	 * the error toast instead of playing.
	 */
	public synchronized void playWord(Word word) {
		if (word.getAudio() == null) {
			WordDatabase2
					.getInstance(context)
					.loadAudio(word);
		}

		if (word.getAudio() != null) {
			try {
				// The suffix has no dot, so file names end in "mp3" directly; deleteOnExit only
				// removes the file when the VM exits.
				File file = File.createTempFile("audio", "mp3", (this.context.getCacheDir()));
				file.deleteOnExit();
				FileOutputStream stream = new FileOutputStream(file);
				stream.write(word.getAudio());
				stream.close();
				// The old player is released only after the new file is written, so current
				// playback continues until the new audio is ready.
				releasePlayer();
				mediaPlayer = new MediaPlayer();
				FileInputStream input = new FileInputStream(file);
				mediaPlayer.setDataSource(input.getFD());
				input.close();
				mediaPlayer.prepare();
				mediaPlayer.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			AppHelper
					.getInstance(context)
					.showToast(context.getString(R.string.error_fetch_audio));
		}
	}

	/**
	 * Same temp-file playback as playWord, but for raw bytes, with no database fallback and no
	 * toast.
	 */
	public synchronized void playBytes(byte[] bytes) {
		try {
			File file = File.createTempFile("audio", "mp3", context.getCacheDir());
			file.deleteOnExit();
			FileOutputStream stream = new FileOutputStream(file);
			stream.write(bytes);
			stream.close();
			releasePlayer();
			mediaPlayer = new MediaPlayer();
			FileInputStream input = new FileInputStream(file);
			mediaPlayer.setDataSource(input.getFD());
			input.close();
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Blocks the calling thread: it spins until no player is playing, then sleeps for delay
	 * milliseconds before calling playWord. Called on the UI thread, it would freeze the UI for
	 * that whole wait.
	 */
	public void playAfterDelay(Word word, int delay) {
		try {
			// Busy-waits until the player, if there is one, has stopped playing
			MediaPlayer current;
			do {
				// Copying the field into a local on each pass means isPlaying is never called on
				// null if another thread releases the player between the check and the call.
				current = mediaPlayer;
			} while (current != null && current.isPlaying());

			Thread.sleep(delay);
			this.playWord(word);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops the player only if it is playing, then releases it. Nulling the field makes later
	 * calls no-ops until a new player is created.
	 */
	public synchronized void releasePlayer() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}

			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
