/*
 * Chooses the next exercise word for a lesson from WordDatabase2, alternating previously failed
 * words with random words by means of two counters with randomised limits. Each call fetches an
 * error word when errorCount has reached errorThreshold, and a random word otherwise. lastWordId
 * is passed to every lookup and updated from the returned word. resetErrors restarts the count
 * toward the next error word.
 */
package app.core;

import android.content.Context;
import android.util.Log;

import app.database.WordDatabase2;
import model.Exercise.ExerciseKind;
import model.Word;

import java.util.Random;

public class WordSession {
	private int errorCount = 0;
	private int goodCount = 0;
	private int errorThreshold = 4;
	private int randomLimit;
	private Context context;
	private int lessonId;
	private ExerciseKind mode;
	private int lastWordId = -1;
	private boolean translate;

	public WordSession(Context context, ExerciseKind mode, int lessonId, boolean translate) {
		this.mode = mode;
		this.context = context;
		this.lessonId = lessonId;
		this.translate = translate;
		randomizeLimit();
		randomizeThreshold();
	}

	/**
	 * nextInt(3) gives 0 to 2, so the threshold is 1 to 3.
	 */
	private void randomizeThreshold() {
		errorThreshold = new Random().nextInt(3) + 1;
	}

	/**
	 * The limit falls between 4 and 6.
	 */
	private void randomizeLimit() {
		randomLimit = new Random().nextInt(3) + 4;
	}

	public static boolean isListenMode(ExerciseKind mode) {
		if (mode == ExerciseKind.LISTEN_WRITE_TRANS) {
			return true;
		} else if (mode == ExerciseKind.LISTEN_WRITE) {
			return true;
		} else if (mode == ExerciseKind.LISTEN_REPEAT) {
			return true;
		} else if (mode == ExerciseKind.LISTEN_CHOOSE) {
			return true;
		} else {
			return mode == ExerciseKind.LISTEN_CHOOSE_TRANS;
		}
	}

	public Word nextWord() {
		Word out;

		// Example with threshold 2: the first call sees count 0 and picks a random word (count
		// becomes 1), and the second does the same (count becomes 2). The third sees 2 >= 2,
		// fetches an error word and resets the count.
		if (errorThreshold <= errorCount) {
			Log.i("MyTag", "getLastErrorWord");
			errorCount = 0;
			randomizeThreshold();
			out = WordDatabase2
					.getInstance(context)
					.getNextErrorWord(mode, lessonId, translate, lastWordId);
		} else {
			++errorCount;

			// goodCount counts random picks; on reaching randomLimit it is reset and the limit is
			// re-randomised. Both branches call getRandomWord, and only the counter bookkeeping
			// differs.
			if (randomLimit <= goodCount) {
				Log.i("MyTag", "getRandomWord");
				goodCount = 0;
				randomizeLimit();
				out = WordDatabase2
						.getInstance(context)
						.getRandomWord(mode, lessonId, translate, lastWordId);
			} else {
				Log.i("MyTag", "getLastGoodWord");
				out = WordDatabase2
						.getInstance(context)
						.getRandomWord(mode, lessonId, translate, lastWordId);
				++goodCount;
			}
		}

		// The lookups already fall back to any word of this kind, so null means none is left.
		if (out == null) {
			Log.i("MyTag", "output == null");
			return null;
		} else {
			// Remembered so the next lookup receives the id of the word just shown.
			lastWordId = out.getId();
			return out;
		}
	}

	public ExerciseKind getMode() {
		return mode;
	}

	public void resetErrors() {
		errorCount = 0;
	}
}
