/*
 * Plays queued Words one after another on a single MediaPlayer. playQueued starts a word and
 * registers this object as the completion listener. Each completion plays the next queued word;
 * when the queue is empty it calls onLoopRequested if loop was set, else onPlaybackDone, both
 * implemented by subclasses. Words added with enqueue start only after some playQueued playback
 * completes.
 */
package app.core;

import dordelin.alldict.com.base.R;

import android.content.Context;
import android.media.MediaPlayer;

import app.database.WordDatabase2;
import model.Word;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

public abstract class AudioPlayerBase implements MediaPlayer.OnCompletionListener {
	private Context context;
	private MediaPlayer player;
	private ArrayList<Word> queue;
	private boolean loop;

	protected AudioPlayerBase(Context context, boolean loop) {
		this.context = context;
		queue = new ArrayList<>();
		this.loop = loop;
	}

	public void clearQueue() {
		queue.clear();
	}

	public void playQueued(Word word) {
		if (word.getAudio() == null) {
			WordDatabase2
					.getInstance(context)
					.loadAudio(word);
		}

		if (word.getAudio() != null) {
			try {
				File file = File.createTempFile("audio", "mp3", (context.getCacheDir()));
				file.deleteOnExit();
				FileOutputStream stream = new FileOutputStream(file);
				stream.write(word.getAudio());
				stream.close();
				releasePlayer();
				player = new MediaPlayer();
				player.setOnCompletionListener(this);
				FileInputStream input = new FileInputStream(file);
				player.setDataSource(input.getFD());
				input.close();
				player.prepare();
				player.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			AppHelper
					.getInstance(context)
					.showToast(context.getString(R.string.error_fetch_audio));
		}
	}

	public void enqueue(Word word) {
		queue.add(word);
	}

	public void releasePlayer() {
		if (player != null) {
			if (player.isPlaying()) {
				player.stop();
			}

			player.release();
			player = null;
		}
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		// The head is played before it is removed. If that word has no audio or playback fails, no
		// new completion follows, so the chain stops there.
		if (queue.size() > 0) {
			playQueued(queue.get(0));
			queue.remove(0);
		} else if (loop) {
			onLoopRequested();
		} else {
			onPlaybackDone();
		}
	}

	public abstract void onLoopRequested();

	public abstract void onPlaybackDone();
}
