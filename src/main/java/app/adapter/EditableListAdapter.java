/*
 * Backs a RecyclerView of editable word-pair rows. Each row has two text fields, and each field's
 * text watcher writes edits straight into the WordPair at that row's position. The list passed in
 * is the adapter's only store: addRows, the delete button and the watchers all change it in place,
 * and getItems returns that same list to the caller. The mode value sets which language index goes
 * in the first and second field, both for new blank pairs and for the field hints.
 */
package app.adapter;

import dordelin.alldict.com.base.R;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AppHelper;
import model.Theme;
import model.Word;
import model.WordPair;

import java.util.List;

public class EditableListAdapter extends RecyclerView.Adapter {

    private List items;
    /**
     * 0 puts language index 0 in the first field and 1 in the second; any other value swaps them.
     */
    private int mode;
    private Context context;
    private Theme theme;

    public EditableListAdapter(List items, Theme theme, Context context, int mode) {
        this.items = items;
        this.theme = theme;
        this.context = context;
        this.mode = mode;
    }

    /**
     * Appends three blank pairs per call, with the Word indexes ordered by mode, then redraws the
     * whole list; for example, a list of 2 pairs grows to 5.
     */
    public void addRows() {
        for(int i = 0; i < 3; i++) {
            if(mode == 0) {
                Word first = new Word("", 0);
                Word second = new Word("", 1);
                WordPair wp = new WordPair(first, second);
                items.add(wp);
            } else {
                Word first = new Word("", 1);
                Word second = new Word("", 0);
                WordPair wp = new WordPair(first, second);
                items.add(wp);
            }
        }
        notifyDataSetChanged();
    }

    public List getItems() {
        return this.items;
    }

    class EditViewHolder extends RecyclerView.ViewHolder {

        private EditText firstField;
        private EditText secondField;
        private TextView numberLabel;
        /**
         * Created once per holder and pointed at a new position on each bind, so typing writes to
         * the row the holder currently shows.
         */
        private PrimaryTextWatcher firstWatcher;
        private SecondaryTextWatcher secondWatcher;

        private ImageButton deleteButton;

        public EditViewHolder(View itemView) {
            super(itemView);

            firstField = itemView.findViewById(R.id.text1);
            secondField = itemView.findViewById(R.id.text2);
            deleteButton = itemView.findViewById(R.id.btn_add);
            numberLabel = itemView.findViewById(R.id.number);

            // Watchers are attached once here rather than in bindRow, so a recycled holder does
            // not collect extra listeners.
            firstWatcher = new PrimaryTextWatcher();
            secondWatcher = new SecondaryTextWatcher();
            firstField.addTextChangedListener(firstWatcher);
            secondField.addTextChangedListener(secondWatcher);
            deleteButton.setColorFilter(theme.getActiveColor());
            firstField.setHintTextColor(Color.parseColor("#DFDFDF"));
            secondField.setHintTextColor(Color.parseColor("#DFDFDF"));
            if(mode == 0) {
                firstField.setHint(AppHelper.modeLabel(context, 0));
                secondField.setHint(AppHelper.modeLabel(context, 1));
            } else {
                firstField.setHint(AppHelper.modeLabel(context, 1));
                secondField.setHint(AppHelper.modeLabel(context, 0));
            }
        }
    }

    public void bindRow(final EditViewHolder holder, int position) {
        final WordPair pair = (WordPair)items.get(position);

        // Positions are set before setText because setText fires onTextChanged; with the new
        // position already set, the pair's own name is written back into the same pair and not
        // into the row this holder showed before.
        holder.secondWatcher.setPosition(position);
        holder.firstWatcher.setPosition(position);

        holder.firstField.setText(pair.getFirst().getName());
        holder.secondField.setText(pair.getSecond().getName());
        holder.numberLabel.setText((position+1)+".");

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time because the bound position goes stale
                // once earlier rows are removed. The full refresh then renumbers every label and
                // watcher position.
                items.remove(holder.getAdapterPosition());
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public EditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_edit, parent, false);
        return new EditViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRow((EditViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private class PrimaryTextWatcher implements TextWatcher {

        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after){ }

        /**
         * Overwrites the first word's name with the whole current text on every change, using the
         * position last set by bindRow.
         */
        public void onTextChanged(CharSequence s, int start, int before, int count){
            ((WordPair)items.get(position)).getFirst().setName(s.toString());
        }
        public void afterTextChanged(Editable s) { }
    }

    private class SecondaryTextWatcher implements TextWatcher {

        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after){ }

        /**
         * Same as the primary watcher, but writes the second word of the pair.
         */
        public void onTextChanged(CharSequence s, int start, int before, int count){
            ((WordPair)items.get(position)).getSecond().setName(s.toString());
        }
        public void afterTextChanged(Editable s) { }
    }

}
