/*
 * Translates text between the two languages AppHelper defines. Input typed, pasted, shared in or
 * spoken is sent by TranslateTask to RemoteTranslator, and the result is shown with copy, share
 * and speech buttons. langDirection, loaded from preferences, decides which language is the
 * source; swapLanguages flips it, saves it and translates again. Speech fetches audio bytes
 * through RemoteFetcher on a separate thread and plays them with AudioPlayer, which is released
 * when clearing or stopping. Button visibilities survive recreation as an int array.
 */
package dordelin.alldict.com.base.ui.activity;

import dordelin.alldict.com.base.R;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import app.core.AppHelper;
import app.core.AppPreferences;
import app.core.AudioPlayer;
import remote.RemoteFetcher;
import remote.RemoteTranslator;

public class TranslatorActivity extends AppCompatActivity implements View.OnClickListener
{
	EditText inputText;
	ImageButton clearButton;
	ImageButton micButton;
	ImageButton speakInputButton;
	TextView outputText;
	ImageButton copyButton;
	ImageButton speakOutputButton;
	ImageButton shareButton;
	ImageButton translateButton;
	ProgressBar translateProgress;
	TextView sourceLangLabel;
	TextView targetLangLabel;
	ImageButton swapButton;
	InputMethodManager inputMethodManager;
	/**
	 * 0 means language 0 is translated into language 1; any other value reverses that. Kept in
	 * sync with preferences by swapLanguages.
	 */
	int langDirection;

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// Clear doubles as paste: with empty input it pastes the clipboard and translates,
			// otherwise it clears both fields and hides the result buttons. Audio is released
			// first in both cases.
			case R.id.btn_clear:
				AudioPlayer.getInstance(this).releasePlayer();
				if (inputText.getText().length() == 0)
				{
					String text = AppHelper.getInstance(this).pasteFromClipboard();
					if (text.length() > 0)
					{
						inputText.setText(text);
						new TranslateTask().execute(text);
					}
				}
				else {
					shareButton.setVisibility(View.GONE);
					copyButton.setVisibility(View.GONE);
					speakInputButton.setVisibility(View.GONE);
					speakOutputButton.setVisibility(View.GONE);
					inputText.setText("");
					outputText.setText("");
					inputText.requestFocus();
					if (inputMethodManager != null)
					{
						inputMethodManager.showSoftInput(inputText, 0);
					}
				}
				break;

			case R.id.btn_translate_word:
				String prompt = inputText.getText().toString();
				if (prompt.length() > 0)
				{
					new TranslateTask().execute(prompt);
				}
				break;

			case R.id.btn_speak_input:
				// Side 0 speaks the input and side 1 the translation.
				speakText(0);
				break;

			case R.id.btn_mic_prompt:
				startVoiceInput();
				break;

			case R.id.btn_copy:
				AppHelper.getInstance(this).copyToClipboard(outputText.getText().toString());
				break;

			case R.id.btn_speak_translation:
				speakText(1);
				break;

			case R.id.btn_share:
				String word = outputText.getText().toString();
				if (word.length() > 0)
				{
					Intent sharingIntent = new Intent(Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					sharingIntent.putExtra(Intent.EXTRA_TEXT, word);
					startActivity(Intent.createChooser(sharingIntent, ""));
				}
				break;
		}
	}

	private void hideKeyboard()
	{
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
	}

	/**
	 * The translation starts after langDirection is inverted, so TranslateTask already uses the
	 * new direction. The label texts are swapped, and each label slides 100 px back into place
	 * over 150 ms.
	 */
	private void swapLanguages()
	{
		langDirection = AppHelper.invert(langDirection);
		AppPreferences.getInstance(this).setNewWordDirection(langDirection);
		String word = inputText.getText().toString();
		if (word.length() > 0)
		{
			new TranslateTask().execute(word);
		}
		Animation sa1 = new TranslateAnimation(0.0f, 100.0f, 0.0f, 0.0f);
		sa1.setDuration(150);
		sa1.setFillAfter(true);
		sourceLangLabel.startAnimation(sa1);
		Animation ta1 = new TranslateAnimation(0.0f, -100.0f, 0.0f, 0.0f);
		ta1.setDuration(150);
		ta1.setFillAfter(true);
		targetLangLabel.startAnimation(ta1);
		String sl = sourceLangLabel.getText().toString();
		String tl = targetLangLabel.getText().toString();
		sourceLangLabel.setText(tl);
		targetLangLabel.setText(sl);
		Animation sa2 = new TranslateAnimation(100.0f, 0.0f, 0.0f, 0.0f);
		sa2.setDuration(150);
		sa2.setFillAfter(true);
		sourceLangLabel.startAnimation(sa2);
		Animation ta2 = new TranslateAnimation(-100.0f, 0.0f, 0.0f, 0.0f);
		ta2.setDuration(150);
		ta2.setFillAfter(true);
		targetLangLabel.startAnimation(ta2);
	}

	/**
	 * Side 0 uses the source language and side 1 the target; with langDirection 0, side 1 speaks
	 * language 1. Only the first 10 lines are kept, each prefixed with a newline, so "a\nb"
	 * becomes "\na\nb". The catch covers only this thread, not failures inside the started one.
	 */
	private void speakText(int side)
	{
		try
		{
			String word = "";
			int langId = 0;
			if (side == 0)
			{
				word = inputText.getText().toString();
				langId = langDirection == 1 ? 1: 0;
			}
			else {
				word = outputText.getText().toString();
				langId = langDirection == 1 ? 0: 1;
			}
			String[] parts = word.split("\n");
			int limit = 10;
			if (parts.length < 10)
				limit = parts.length;
			word = "";
			for (int i = 0; i < limit; i++)
			{
				word += "\n" + parts[i];
			}
			final int speechLangId = langId;
			final String speechText = word;
			// Fetching and playback run off the UI thread.
			new Thread()
			{
				public void run()
				{
					final byte[] bytes = RemoteFetcher.fetchAudio(AppHelper.langCode(speechLangId), speechText);
					AudioPlayer.getInstance(TranslatorActivity.this).playBytes(bytes);
				}
			}.start();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Recognizes speech in the source language; request code 1 is matched in onActivityResult. If
	 * no recognizer is installed, a toast is shown instead.
	 */
	public void startVoiceInput()
	{
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, AppHelper.langCode(langDirection));
		try
		{
			startActivityForResult(intent, 1);
		}
		catch (ActivityNotFoundException ae)
		{
			showToast(getString(R.string.speech_not_supported_str));
		}
	}

	public void showToast(String msg)
	{
		Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1)
		{
			if (resultCode == RESULT_OK && null != data)
			{
				ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				// Uses the first result only, which RecognizerIntent ranks as the most likely.
				String prompt = results.get(0);
				if (prompt.length() > 0)
				{
					inputText.setText(prompt);
					new TranslateTask().execute(prompt);
				}
			}
		}
	}

	/**
	 * Called from onCreate only for ACTION_SEND with text/plain; a missing text extra is ignored.
	 */
	private void handleSharedText(Intent intent)
	{
		String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
		if (sharedText != null)
		{
			inputText.setText(sharedText);
			new TranslateTask().execute(sharedText);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.translate_util);

		inputText = findViewById(R.id.input_text);
		clearButton = findViewById(R.id.btn_clear);
		micButton = findViewById(R.id.btn_mic_prompt);
		speakInputButton = findViewById(R.id.btn_speak_input);
		outputText = findViewById(R.id.output_text);
		copyButton = findViewById(R.id.btn_copy);
		speakOutputButton = findViewById(R.id.btn_speak_translation);
		shareButton = findViewById(R.id.btn_share);
		translateButton = findViewById(R.id.btn_translate_word);
		translateProgress = findViewById(R.id.progress_translation);
		sourceLangLabel = findViewById(R.id.source_language_label);
		targetLangLabel = findViewById(R.id.target_language_label);
		swapButton = findViewById(R.id.btn_swap_languages);
		// The swap button and its surrounding layout both rotate the button and swap the
		// languages.
		swapButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Animation rotation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_animation);
				swapButton.startAnimation(rotation);
				swapLanguages();
			}
		});
		LinearLayout swapLayout = findViewById(R.id.swap_layout);
		swapLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Animation rotation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_animation);
				swapButton.startAnimation(rotation);
				swapLanguages();
			}
		});
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setLogo(R.drawable.ic_launcher);
		if (getSupportActionBar() != null)
		{
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(false);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		}
		langDirection = AppPreferences.getInstance(this).getNewWordDirection();
		// Direction 0 shows language 0 as the source label; otherwise the labels are reversed.
		if (langDirection == 0)
		{
			sourceLangLabel.setText(AppHelper.modeLabel(this, 0));
			targetLangLabel.setText(AppHelper.modeLabel(this, 1));
		}
		else {
			sourceLangLabel.setText(AppHelper.modeLabel(this, 1));
			targetLangLabel.setText(AppHelper.modeLabel(this, 0));
		}
		inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		copyButton.setVisibility(View.GONE);
		shareButton.setVisibility(View.GONE);
		speakInputButton.setVisibility(View.GONE);
		speakOutputButton.setVisibility(View.GONE);
		copyButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		micButton.setOnClickListener(this);
		speakInputButton.setOnClickListener(this);
		speakOutputButton.setOnClickListener(this);
		translateButton.setOnClickListener(this);
		inputText.addTextChangedListener(new TextWatcher()
			{
				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{

				}

				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
					// With empty input, the clear button shows the paste icon and translate is
					// hidden, matching the paste branch in onClick.
					if (inputText.getText().toString().length() == 0)
					{
						clearButton.setImageResource(R.drawable.paste);
						translateButton.setVisibility(View.GONE);
					}
					else {
						clearButton.setImageResource(R.drawable.clear);
						translateButton.setVisibility(View.VISIBLE);
					}
				}

				public void afterTextChanged(Editable s)
				{

				}
		});
		inputText.setOnKeyListener(new View.OnKeyListener()
		{
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				// Enter on key down translates non-empty input and returns true even when the
				// input is empty, so the key is consumed either way.
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER))
				{
					String prompt = inputText.getText().toString();
					if (prompt.length() != 0)
						new TranslateTask().execute(prompt);
					return true;
				}
				return false;
			}
		});
		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();
		if (Intent.ACTION_SEND.equals(action) && type != null)
		{
			if ("text/plain".equals(type))
			{
				handleSharedText(intent);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Order is speak input, translate, copy, speak output, share; onRestoreInstanceState reads
		// the array in the same order.
		int[] values = new int[]{speakInputButton.getVisibility(), translateButton.getVisibility(), copyButton.getVisibility(), speakOutputButton.getVisibility(), shareButton.getVisibility()};
		outState.putIntArray("values", values);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		int[] values = savedInstanceState.getIntArray("values");
		if (values != null && values.length > 0)
		{
			speakInputButton.setVisibility(values[0]);
			translateButton.setVisibility(values[1]);
			copyButton.setVisibility(values[2]);
			speakOutputButton.setVisibility(values[3]);
			shareButton.setVisibility(values[4]);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int itemId = item.getItemId();
		if (itemId == android.R.id.home)
		{
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		AudioPlayer.getInstance(this).releasePlayer();
	}

	private class TranslateTask extends AsyncTask<String, Object, String>
	{

		/**
		 * Any exception becomes an empty string, which showTranslation treats as no result. With
		 * langDirection 1 it translates from langCode(1) to langCode(0).
		 */
		protected String translateInBackground(String... prompt)
		{
			try
			{
				String sourceLang = "";
				String targetLang = "";
				if (langDirection == 0)
				{
					sourceLang = AppHelper.langCode(0);
					targetLang = AppHelper.langCode(1);
				}
				else {
					sourceLang = AppHelper.langCode(1);
					targetLang = AppHelper.langCode(0);
				}
				return RemoteTranslator.translate(prompt[0], sourceLang, targetLang);
			}
			catch (Exception e)
			{}
			return "";
		}

		/**
		 * An empty result only hides the progress bar, leaving the buttons hidden by onPreExecute.
		 * Each speak button appears only when its side's language has audio: the input side uses
		 * langDirection and the output side uses its inverse.
		 */
		protected void showTranslation(String translation)
		{
			super.onPostExecute(translation);
			translateProgress.setVisibility(View.GONE);
			if (translation.length() > 0)
			{
				outputText.setText(translation);
				shareButton.setVisibility(View.VISIBLE);
				copyButton.setVisibility(View.VISIBLE);
				if (AppHelper.hasAudio(langDirection))
				{
					speakInputButton.setVisibility(View.VISIBLE);
				}
				if (AppHelper.hasAudio(AppHelper.invert(langDirection)))
				{
					speakOutputButton.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		protected String doInBackground(String[] prompts)
		{
			return translateInBackground(prompts);
		}

		@Override
		protected void onPostExecute(String translation)
		{
			showTranslation(translation);
		}

		/**
		 * Clears the old output and hides the action buttons so a stale result is never shown
		 * while a request is pending.
		 */
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			hideKeyboard();
			shareButton.setVisibility(View.GONE);
			copyButton.setVisibility(View.GONE);
			speakInputButton.setVisibility(View.GONE);
			speakOutputButton.setVisibility(View.GONE);
			translateButton.setVisibility(View.GONE);
			outputText.setText("");
			translateProgress.setVisibility(View.VISIBLE);
		}

	}
}
