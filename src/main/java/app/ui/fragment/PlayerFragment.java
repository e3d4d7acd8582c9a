/*
 * Shows one word card inside PlayerActivity: the word with its translation on a smaller second
 * line, its transcription, and two language labels. The word is looked up in WordSession2 by the
 * "id" argument. Tapping a label toggles the lesson setting at index 0 or 1, stored under the
 * PlayerActivity class name. The labels are then restyled through QuizLabelStyler, and the
 * activity is asked to refresh its cards.
 */
package app.ui.fragment;

import dordelin.alldict.com.base.R;
import dordelin.alldict.com.base.ui.activity.PlayerActivity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.core.AppPreferences;
import app.core.QuizLabelStyler;
import app.core.WordSession2;
import model.Word;

public class PlayerFragment extends Fragment implements View.OnClickListener {

    /**
     * -1 marks that no id argument arrived.
     */
    private int itemId = -1;
    private Word item;
    private TextView leftView;
    private TextView rightView;
    private PlayerActivity playerActivity;

    private void updatePlayerInfo() {
        // Uses the PlayerActivity class name as the settings key and the activity's color theme,
        // so both labels reflect the current toggle state.
        QuizLabelStyler.bindLanguageLabels(this.leftView, this.rightView,
                PlayerActivity.class.getName(), playerActivity.getColorTheme(), this.getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_player, container, false);
        // The host must be a PlayerActivity, or this cast fails.
        playerActivity = (PlayerActivity) getActivity();

        leftView = v.findViewById(R.id.lang_left);
        rightView = v.findViewById(R.id.lang_right);
        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);

        Bundle args = getArguments();
        if (args != null) {
            itemId = args.getInt("id");
        }
        if (itemId != -1) {
            // item stays null without a valid id, and the code below reads it directly, so the id
            // argument is required.
            item = WordSession2.getInstance().getWord(getActivity(), itemId);
        }

        TextView word = v.findViewById(R.id.player_word);
        TextView transcriptionView = v.findViewById(R.id.player_transcription);

        // Loads the font from the assets on every view creation.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "lsansuni.ttf");
        word.setTypeface(tf);

        String wordText = item.getName();

        // The translation goes on a second line at 70% size. Example: text "cat" with
        // translation "kass" gives "cat\nkass", spanning from 4 to 8.
        if (item.getTranslation().length() > 0) {
            wordText += "\n" + item.getTranslation();
            SpannableString ss = new SpannableString(wordText);
            ss.setSpan(new RelativeSizeSpan(0.7f), wordText.length() - item.getTranslation().length(), wordText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            word.setText(ss);
        } else {
            word.setText(wordText);
        }

        // The transcription is shown as is, in a separate view.
        transcriptionView.setText(item.getTranscription());

        this.updatePlayerInfo();

        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only passes the call on, so visibility changes have no effect here.
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lang_left:
                // The left label toggles index 0 and the right one index 1. The labels are
                // refreshed before the cards, so both show the new state.
                AppPreferences.getInstance(getActivity()).toggleLesson(0, PlayerActivity.class.getName());
                this.updatePlayerInfo();
                playerActivity.refreshCards();

                break;
            case R.id.lang_right:
                AppPreferences.getInstance(getActivity()).toggleLesson(1, PlayerActivity.class.getName());
                this.updatePlayerInfo();
                playerActivity.refreshCards();

                break;
        }
    }
}
