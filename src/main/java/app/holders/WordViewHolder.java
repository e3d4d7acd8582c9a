package app.holders;

import dordelin.alldict.com.base.R;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.core.AppHelper;
import app.core.AudioPlayer;
import app.model.TypedItem;
import app.ui.dialog.ItemOptionsDialog;
import model.Word2;

/**
 * One translation of a headword; a long press offers listen, copy and add to my words.
 */
public class WordViewHolder extends BaseViewHolder {

    private TextView titleView;
    private TextView subtitleView;
    private ImageButton audioButton;
    private boolean hideSpeaker;

    public WordViewHolder(View itemView, int fontSize, boolean hideSpeaker) {
        super(itemView);
        this.hideSpeaker = hideSpeaker;
        titleView = itemView.findViewById(R.id.word_title);
        subtitleView = itemView.findViewById(R.id.subtitle);
        audioButton = itemView.findViewById(R.id.audio);
        titleView.setTextSize(fontSize);
    }

    @Override
    public void bind(final Context context, TypedItem item) {
        final Word2 word = (Word2) item;
        String preDescription = word.getPreDescription() == null ? "" : word.getPreDescription();
        titleView.setText((preDescription + " " + word.getName()).trim());
        subtitleView.setText(word.getDescription());
        subtitleView.setVisibility(word.getDescription() == null || word.getDescription().length() == 0
                ? View.GONE : View.VISIBLE);

        audioButton.setVisibility(!hideSpeaker && AppHelper.hasAudio(word.getScript()) ? View.VISIBLE : View.GONE);
        audioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioPlayer.getInstance(context).fetchAndPlay(word.getName(), word.getScript());
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new ItemOptionsDialog(context, word, false);
                return true;
            }
        });
    }
}
