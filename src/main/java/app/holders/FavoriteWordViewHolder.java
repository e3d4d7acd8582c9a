package app.holders;

import dordelin.alldict.com.base.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.core.AppHelper;
import app.core.AudioPlayer;
import app.model.TypedItem;
import model.Deck;
import model.Word;

/**
 * A translation of a deck word: name, transcription and a speaker in the deck's colour.
 */
public class FavoriteWordViewHolder extends BaseViewHolder {

    private TextView titleView;
    private TextView subtitleView;
    private ImageButton audioButton;

    public FavoriteWordViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.title);
        subtitleView = itemView.findViewById(R.id.subtitle);
        audioButton = itemView.findViewById(R.id.audio);
    }

    @Override
    public void bind(final Context context, TypedItem item) {
        final Word word = (Word) item;
        titleView.setText(word.getName());
        subtitleView.setText(word.getTranscription());
        subtitleView.setVisibility(word.getTranscription() == null || word.getTranscription().length() == 0
                ? View.GONE : View.VISIBLE);

        audioButton.setVisibility(AppHelper.hasAudio(word.getLangId()) ? View.VISIBLE : View.GONE);
        audioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioPlayer.getInstance(context).playWord(word);
            }
        });
    }

    @Override
    public void bindStyled(Context context, TypedItem item, Deck deck) {
        bind(context, item);
        audioButton.setColorFilter(Color.parseColor(deck.getColor()), PorterDuff.Mode.SRC_ATOP);
    }
}
