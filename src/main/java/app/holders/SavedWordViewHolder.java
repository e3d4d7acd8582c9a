package app.holders;

import dordelin.alldict.com.base.R;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.core.AppHelper;
import app.core.AudioPlayer;
import app.model.TypedItem;
import app.model.ValueItem;
import model.Word2;

/**
 * The headword of a search result: name, part of speech and transcription, and a speaker.
 */
public class SavedWordViewHolder extends BaseViewHolder {

    private TextView titleView;
    private TextView subtitleView;
    private ImageButton audioButton;
    private boolean hideSpeaker;

    public SavedWordViewHolder(View itemView, int fontSize, boolean hideSpeaker, Context context) {
        super(itemView);
        this.hideSpeaker = hideSpeaker;
        titleView = itemView.findViewById(R.id.word_title);
        subtitleView = itemView.findViewById(R.id.subtitle);
        audioButton = itemView.findViewById(R.id.audio);
        titleView.setTextSize(fontSize);
    }

    @Override
    public void bind(final Context context, TypedItem item) {
        final Word2 word = ((ValueItem) item).getValue();
        titleView.setText(word.getName());
        String transcription = word.getTranscription() == null || word.getTranscription().length() == 0
                ? "" : " [" + word.getTranscription() + "]";
        subtitleView.setText(word.getDescription() + transcription);

        audioButton.setVisibility(!hideSpeaker && AppHelper.hasAudio(word.getScript()) ? View.VISIBLE : View.GONE);
        audioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioPlayer.getInstance(context).fetchAndPlay(word.getName(), word.getScript());
            }
        });
    }
}
