/*
 * Runs one learning exercise screen inside a LearnActivity. onCreateView creates a WordSession for
 * the activity's exercise kind and deck, and binds the views, showing the answer controls that
 * kind uses: option buttons, microphone or text input. It then loads the first word. Every typed,
 * spoken or chosen answer goes through checkAnswer, which records the result in WordDatabase2 and
 * shows a dialog whose Next button calls goNext; goNext loads another word or finishes the lesson.
 * The two language labels toggle per-kind lesson settings in AppPreferences.
 */
package learn.ui;

import dordelin.alldict.com.base.R;
import dordelin.alldict.com.base.ui.activity.LearnActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.core.AppHelper;
import app.core.AppPreferences;
import app.core.AudioPlayer;
import app.core.QuizLabelStyler;
import app.core.WordSession;
import app.database.WordDatabase2;
import model.Exercise;
import model.Word;

import java.util.ArrayList;
import java.util.List;

public class LearnFragment extends Fragment implements OnClickListener {
	/**
	 * Null when the session found no word; onClick then ignores everything except the language
	 * labels.
	 */
	private Word currentWord;
	private EditText answerInput;
	private ImageButton speakButton;
	private CheckBox learnedCheck;
	private TextView langRuView;
	private TextView langEtView;
	private TextView wordView;
	private WordSession session;
	private LearnActivity activity;
	private ViewGroup optionsView;

	/**
	 * Fetches the next word from the session and fills the screen: the prompt, with an optional
	 * smaller transcription line, the option buttons when shown, the input hint and the speaker
	 * button. For listen kinds the word is played at once instead of shown.
	 */
	public void loadNextWord() {
		currentWord = session.nextWord();
		// No word of this kind is left in the chosen languages: the lesson says so, and its RU/ET labels undo that.
		if (currentWord == null) {
			// Clearing the option texts takes the previous word's choices off the screen.
			wordView.setText(R.string.player_no_audio);
			speakButton.setVisibility(View.GONE);
			for (int i = 0; i < optionsView.getChildCount(); i++)
				((Button) optionsView.getChildAt(i)).setText("");
			new AlertDialog.Builder(activity).setTitle(R.string.warning).setMessage(R.string.not_enough_audio)
					.setPositiveButton(android.R.string.ok, null).show();
			return;
		}
		activity.onNextWord();
		// A word with an error count of 6 or more shows as learned; the checkbox itself writes
		// back through setErrorCountRecursive in onClick.
		if (currentWord.getErrorCount() >= 6)
			learnedCheck.setChecked(true);
		else
			learnedCheck.setChecked(false);

		String wordText = currentWord.getName();
		String note = currentWord.getTranscription();
		Exercise.ExerciseKind kind = session.getMode();

		// WORD_WRITE asks for the word by its translation; the LISTEN_* kinds speak the word and
		// show it only in the answer dialog.
		if (kind == Exercise.ExerciseKind.WORD_WRITE) {
			wordText = currentWord.getTranslation();
			note = "";
		} else if (WordSession.isListenMode(kind)) {
			wordText = "";
			note = "";
			AudioPlayer.getInstance(activity).playWord(currentWord);
		}

		// Example: name "tere" with transcription "te-re" becomes "tere\nte-re" (10 characters).
		// The span covers characters 5 to 10, so only the transcription is drawn at 70% size.
		if (note.length() > 0) {
			wordText = wordText + "\n" + note;
			Spannable spannable = new SpannableString(wordText);
			spannable.setSpan(new RelativeSizeSpan(.7f), wordText.length() - note.length(), wordText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			wordView.setText(spannable);
		} else {
			wordView.setText(wordText);
		}

		answerInput.setText("");

		// Options are filled only when bindViews has made the group visible. LISTEN_CHOOSE uses
		// buildAnswerOptionsFor and the other choose kinds use buildAnswerOptions, both for the
		// activity's deck. Option i goes to button i.
		if (optionsView.getVisibility() == View.VISIBLE) {
			List<Word> options = kind == Exercise.ExerciseKind.LISTEN_CHOOSE
					? WordDatabase2.getInstance(activity).buildAnswerOptionsFor(currentWord, activity.getDeck().getId())
					: WordDatabase2.getInstance(activity).buildAnswerOptions(currentWord, activity.getDeck().getId());
			for (int i = 0; i < options.size(); i++)
				((Button) optionsView.getChildAt(i)).setText(options.get(i).getName());
		}

		// The hint is menu_write_trans when exactly one of "word is language 0" and "answered with
		// the word" holds. For example, a language-1 word in WORD_WRITE gives false != true, so
		// menu_write_trans; a language-0 word in WORD_WRITE gives menu_write.
		if ((currentWord.getLangId() == 0) != answersWithWord())
			answerInput.setHint(getString(R.string.menu_write_trans));
		else
			answerInput.setHint(getString(R.string.menu_write));

		// hasAudio is true only for language 0, so only those words get a speaker button.
		if (AppHelper.hasAudio(currentWord.getLangId()))
			speakButton.setVisibility(View.VISIBLE);
		else
			speakButton.setVisibility(View.GONE);
	}

	// WORD_WRITE and the LISTEN_* kinds without a translation are answered with the word itself.
	private boolean answersWithWord() {
		Exercise.ExerciseKind kind = session.getMode();
		return kind == Exercise.ExerciseKind.WORD_WRITE || kind == Exercise.ExerciseKind.LISTEN_WRITE
				|| kind == Exercise.ExerciseKind.LISTEN_CHOOSE || kind == Exercise.ExerciseKind.LISTEN_REPEAT;
	}

	/**
	 * Empty input does not count as an answer; it brings up the keyboard instead.
	 */
	private void submitAnswer() {
		String answer = answerInput.getText().toString();

		if (answer.length() > 0)
			checkAnswer(answer);
		else
			AppHelper.showKeyboard(getActivity(), answerInput);
	}

	private void checkAnswer(String answer) {
		// Word-answer kinds compare with hasName, the others with the Word's checkAnswer. A right
		// answer calls markCorrect with 1 (skip uses 2). A wrong one marks the error and calls
		// session.resetErrors, restarting the session's count toward the next error word.
		if (answersWithWord() ? currentWord.hasName(answer) : currentWord.checkAnswer(answer)) {
			showCorrectAnswerDialog();
			WordDatabase2.getInstance(activity)
					.markCorrect(currentWord, 1);
		} else {
			showWrongAnswerDialog();
			WordDatabase2.getInstance(activity)
					.markError(currentWord);
			session.resetErrors();
		}
	}

	/**
	 * Asks a speech recognizer for text in the word's language code. Request code 1 ties the
	 * result to onActivityResult, and a device without a recognizer shows a toast instead.
	 */
	private void startVoiceInput() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, AppHelper.langCode(currentWord.getLangId()));
		try {
			startActivityForResult(intent, 1);
		} catch (ActivityNotFoundException ae) {
			AppHelper.getInstance(activity).showToast(getString(R.string.speech_not_supported_str));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the first recognition result is checked as the answer.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
			ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			checkAnswer(results.get(0));
		}
	}

	/**
	 * Needs activity and session to be set first, because it reads the theme color and the
	 * exercise kind.
	 */
	private void bindViews(View view) {
		Button submitButton = view.findViewById(R.id.submit_button);
		wordView = view.findViewById(R.id.word_text);
		speakButton = view.findViewById(R.id.word_sound);
		speakButton.setOnClickListener(this);
		speakButton.setColorFilter(activity.getColorTheme().getActiveColor());
		langRuView = view.findViewById(R.id.lang_ru);
		langEtView = view.findViewById(R.id.lang_et);
		langRuView.setOnClickListener(this);
		langEtView.setOnClickListener(this);
		learnedCheck = view.findViewById(R.id.learned_check);
		learnedCheck.setOnClickListener(this);
		ImageButton skipButton = view.findViewById(R.id.skip_button);
		skipButton.setOnClickListener(this);
		skipButton.setColorFilter(activity.getColorTheme().getActiveColor());
		Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "lsansuni.ttf");
		wordView.setTypeface(tf);
		submitButton.setOnClickListener(this);
		answerInput = view.findViewById(R.id.input_answer);
		ImageButton micButton = view.findViewById(R.id.mic_button);
		micButton.setOnClickListener(this);
		optionsView = view.findViewById(R.id.answer_options);
		for (int i = 0; i < optionsView.getChildCount(); i++)
			optionsView.getChildAt(i).setOnClickListener(this);

		// The choose kinds answer with one of four buttons, LISTEN_REPEAT aloud, the others in writing.
		Exercise.ExerciseKind kind = session.getMode();
		boolean choose = kind == Exercise.ExerciseKind.WORD_CHOOSE_TRANS || kind == Exercise.ExerciseKind.LISTEN_CHOOSE_TRANS
				|| kind == Exercise.ExerciseKind.LISTEN_CHOOSE;
		boolean repeat = kind == Exercise.ExerciseKind.LISTEN_REPEAT;
		optionsView.setVisibility(choose ? View.VISIBLE : View.GONE);
		micButton.setVisibility(repeat ? View.VISIBLE : View.GONE);
		answerInput.setVisibility(choose || repeat ? View.GONE : View.VISIBLE);
		// The submit button follows the input's visibility, so it appears only when answers are
		// typed.
		submitButton.setVisibility(answerInput.getVisibility());
		answerInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int id, KeyEvent event) {
				// Only a real Enter key event submits. Editor actions arriving with a null event
				// fall through and return false.
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(answerInput.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

					submitAnswer();
					return true;
				}

				return false;
			}
		});
	}

	/**
	 * The session kind's name serves as the preferences category, the same string that onClick
	 * passes to toggleLesson.
	 */
	private void refreshLanguageButtons() {
		QuizLabelStyler.bindLanguageLabels(langRuView, langEtView, session.getMode().toString(), activity.getColorTheme(), getActivity());
	}

	/**
	 * The dialog is not cancelable, so Next, which calls goNext, is the only way on. The correct
	 * answer is shown from the word's HTML, full width and without dimming behind.
	 */
	private void showWrongAnswerDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity,
				R.style.FullscreenDialogTheme);
		builder.setTitle(R.string.dialog_answer_incorrect);
		builder.setMessage(Html.fromHtml(currentWord.getAnswerHtml()));
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.dialog_next, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				goNext();
			}
		});

		Dialog dialog = builder.create();
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.show();
	}

	/**
	 * Same window setup as the wrong-answer dialog, with another style and no message.
	 */
	private void showCorrectAnswerDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity,
				R.style.FullscreenDialogTheme2);
		builder.setTitle(R.string.dialog_answer_correct);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.dialog_next, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				goNext();
			}
		});

		Dialog dialog = builder.create();
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.show();
	}

	/**
	 * Asks the activity whether the lesson is over before loading another word.
	 */
	private void goNext() {
		if (!activity.isLessonFinished()) {
			loadNextWord();
		} else {
			activity.finishLesson();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layoutView = inflater.inflate(R.layout.fragment_learn_write, container, false);
		// The cast requires the host activity to be a LearnActivity.
		activity = (LearnActivity) getActivity();
		// The kind of the exercise card; the whole deck is learnt by writing the translation.
		session = new WordSession(activity, activity.getKind() != null ? activity.getKind()
				: Exercise.ExerciseKind.WORD_WRITE_TRANS, activity.getDeck()
				.getId(), false);
		// Order matters: bindViews reads session.getMode, and loadNextWord uses the views bound
		// there.
		bindViews(layoutView);
		refreshLanguageButtons();
		loadNextWord();

		return layoutView;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Without a word only the language labels respond, because toggling them can make a word
		// available again.
		if (currentWord == null && id != R.id.lang_ru && id != R.id.lang_et)
			return;

		if (id == R.id.word_sound) {
			AudioPlayer.getInstance(activity)
					.playWord(currentWord);
		} else if (id == R.id.word_text) {
			goNext();
		} else if (id == R.id.submit_button) {
			submitAnswer();
		} else if (id == R.id.mic_button) {
			startVoiceInput();
		} else if (view.getParent() == optionsView) {
			checkAnswer(((Button) view).getText().toString());
		} else if (id == R.id.skip_button) {
			// Skipping records the word with markCorrect value 2, distinct from the 1 used for a
			// right answer.
			WordDatabase2.getInstance(activity)
					.markCorrect(currentWord, 2);
			goNext();
		} else if (id == R.id.lang_ru) {
			AppPreferences.getInstance(getActivity())
					.toggleLesson(0, session.getMode().toString());
			refreshLanguageButtons();
			// If no word was available, toggling a language retries loading one.
			if (currentWord == null)
				loadNextWord();
		} else if (id == R.id.lang_et) {
			AppPreferences.getInstance(getActivity())
					.toggleLesson(1, session.getMode().toString());
			refreshLanguageButtons();
			if (currentWord == null)
				loadNextWord();
		} else if (id == R.id.learned_check) {
			// The checkbox state after the click decides whether setErrorCountRecursive gets true
			// or false.
			if (learnedCheck.isChecked()) {
				WordDatabase2.getInstance(activity)
						.setErrorCountRecursive(currentWord, true);
			} else {
				WordDatabase2.getInstance(activity)
						.setErrorCountRecursive(currentWord, false);
			}
		}
	}
}
