/*
 * Shows a deck's words in a RecyclerView and also serves as the ActionMode callback for
 * multi-select. A long press starts the action mode and selects that row. While the mode is
 * active, taps toggle rows in a SparseBooleanArray keyed by adapter position; outside the mode, a
 * tap opens the word's detail screen. The action menu either passes the selected words to a
 * FavoritePickerDialog or deletes them from the list and the database, then ends the mode and asks
 * the fragment to update its count. Ending the mode through finishActionMode or
 * onDestroyActionMode clears the selection.
 */
package app.adapter;

import dordelin.alldict.com.base.R;
import dordelin.alldict.com.base.ui.activity.FavoriteViewActivity;
import dordelin.alldict.com.base.ui.activity.LocalWordDetailActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AppHelper;
import app.core.AudioPlayer;
import model.Deck;
import model.Word;
import app.database.WordDatabase2;
import app.ui.dialog.FavoritePickerDialog;
import app.ui.fragment.WordListFragment;

import java.util.ArrayList;
import java.util.List;

public class FavoriteAdapter extends RecyclerView.Adapter implements ActionMode.Callback {

    private List items;
    private ActionMode actionMode;
    private Context context;

    private WordListFragment listener;
    /**
     * Only true entries are stored, because toggleItem deletes a key instead of storing false;
     * size() therefore equals the number of selected rows.
     */
    private SparseBooleanArray selectedPositions;

    private Deck topic;

    public FavoriteAdapter(List items, Context context, Deck topic, WordListFragment listener) {
        this.items = items;
        this.context = context;
        this.topic = topic;
        this.listener = listener;
        selectedPositions = new SparseBooleanArray();
    }

    private void clearSelection() {
        selectedPositions.clear();
        notifyDataSetChanged();
    }

    private int getSelectedCount() {
        return selectedPositions.size();
    }

    /**
     * SparseBooleanArray keeps its keys in ascending order, so the positions come out sorted low
     * to high, and the action handlers walk them backwards.
     */
    private List getSelectedPositions() {
        List ids = new ArrayList(selectedPositions.size());
        for (int i=0; i<selectedPositions.size(); i++) {
            ids.add(selectedPositions.keyAt(i));
        }
        return ids;
    }

    /**
     * Refreshes the title with the new count and closes the mode when the last row is deselected.
     * actionMode must already be non-null when this is called.
     */
    private void updateSelection(int position) {
        toggleItem(position);

        actionMode.setTitle(getSelectedCount() + " " + context.getString(R.string.SELECTED_STATUS));

        if (selectedPositions.size() == 0) {
            finishActionMode();
        }
    }


    private void toggleItem(int position) {
        if (selectedPositions.get(position, false)) {
            selectedPositions.delete(position);
        }
        else {
            selectedPositions.put(position, true);
        }
        // Rebinds only this row, which refreshes its activated background.
        notifyItemChanged(position);
    }

    @Override
    public FavoriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item__word, parent, false);
        return new FavoriteViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class FavoriteViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView detailView;
        private TextView subtitleView;
        private ImageButton audioButton;
        private CheckBox favoriteCheck;
        private RelativeLayout badgeLayout;
        private ImageView statusIcon;

        public FavoriteViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.word_title);

            subtitleView = itemView.findViewById(R.id.subtitle);
            audioButton = itemView.findViewById(R.id.audio);
            badgeLayout = itemView.findViewById(R.id.badge_layout);
            detailView = itemView.findViewById(R.id.detail);
            // Loads the bundled lsansuni.ttf asset font for the detail view once per created
            // holder, not on every bind.
            detailView.setTypeface(Typeface.createFromAsset(context.getAssets(),
                    "lsansuni.ttf"));
            favoriteCheck = itemView.findViewById(R.id.favorite_check);
            statusIcon = itemView.findViewById(R.id.indicator);
        }

    }

    public void bindFavorite(final FavoriteViewHolder holder, int position) {
        final Word word = (Word)items.get(position);
        holder.titleView.setText(word.getName());

        // A null or empty example hides the detail view.
        if(word.getTranscription() != null) {
            if(word.getTranscription().length() > 0) {
                holder.detailView.setText(word.getTranscription());
                holder.detailView.setVisibility(View.VISIBLE);
            } else {
                holder.detailView.setVisibility(View.GONE);

            }
        } else {
            holder.detailView.setVisibility(View.GONE);
        }
        holder.subtitleView.setText(word.getTranslation());
        // The deck color string tints both the speaker button and the title.
        int color = Color.parseColor(topic.getColor());
        holder.audioButton.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        holder.titleView.setTextColor(color);


        holder.audioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              AudioPlayer.getInstance(context).playWord(word);
            }
        });
        // The activated state mirrors the selection, so a rebound row keeps its highlight.
        holder.itemView.setActivated(selectedPositions.get(position, false));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionMode != null) {
                    // Uses the holder's current adapter position, since deletions shift rows away
                    // from the bound position.
                    updateSelection(holder.getAdapterPosition());
                }
                else {
                    // Outside selection mode, a tap opens this word's detail screen with the
                    // deck's id, image, color and name. context must be a FavoriteViewActivity.
                    Intent i = new Intent(context, LocalWordDetailActivity.class);
                    i.putExtra("id", topic.getId());
                    i.putExtra("image", topic.getImage());
                    i.putExtra("color", topic.getColor());
                    i.putExtra("name", topic.getName());
                    i.putExtra("wordId", word.getId());
                    ((FavoriteViewActivity)context).startActivityForResult(i, 2);
                }
            }
        });

        // A level of 6 or more counts as learned.
        if(word.getErrorCount() >= 6) {
            holder.favoriteCheck.setChecked(true);
        } else {
            holder.favoriteCheck.setChecked(false);
        }

        // Only values below -1 show the indicator: -2 shows it, while -1 hides it.
        if(word.getErrorCount() < -1) {
            //show indicator of error
            holder.statusIcon.setVisibility(View.VISIBLE);
        } else {
            holder.statusIcon.setVisibility(View.GONE);
        }

        holder.favoriteCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox has already toggled when onClick runs, so isChecked is the new
                // state and is passed on as the flag. The full refresh redraws the rows after the
                // database call.
                if(holder.favoriteCheck.isChecked()) {
                    WordDatabase2.getInstance(context).setErrorCountRecursive(word, true);
                } else WordDatabase2.getInstance(context).setErrorCountRecursive(word, false);

                notifyDataSetChanged();
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press while the mode is already active is still consumed but toggles
                // nothing.
                if (actionMode == null) {
                    actionMode = ((Activity)context).startActionMode(FavoriteAdapter.this);
                    updateSelection(holder.getAdapterPosition());
                }
                return true;
            }
        });

        // The badge is shown only when AppHelper.hasAudio reports audio for the word's language
        // id.
        if(AppHelper.hasAudio(word.getLangId())) {
            holder.badgeLayout.setVisibility(View.VISIBLE);
        } else {
            holder.badgeLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFavorite((FavoriteViewHolder) holder, position);
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.menu_actions, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu was not changed.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_map:

                List movedPositions = getSelectedPositions();
                if(movedPositions.size() > 0) {
                    List<Word> wordsList = new ArrayList<Word>();

                    // Walks from the highest position down, so the words are collected in
                    // descending position order.
                    for (int i = movedPositions.size() - 1; i >= 0; i--) {
                        wordsList.add((Word)items.get((int)movedPositions.get(i)));
                    }

                    FavoritePickerDialog d = new FavoritePickerDialog();
                    d.setItems(wordsList);
                    d.show(((Activity)context).getFragmentManager(), "map_choose");
                }


                return true;
            case R.id.action_delete:

                List deletedPositions = getSelectedPositions();
                if(deletedPositions.size() > 0) {
                    List<Word> deleteList = new ArrayList<Word>();

                    // Removes from the highest position down so each removal never shifts an index
                    // still to be removed; with 1 and 3 selected, 3 goes first, then 1. Going
                    // upward would remove the wrong row the second time.
                    for (int i = deletedPositions.size() - 1; i >= 0; i--) {
                        int position = (int)deletedPositions.get(i);
                        deleteList.add((Word) items.get(position));
                        // position is an int, so this calls remove(int) and removes by index, not
                        // by value.
                        items.remove(position);
                    }

                    // The database delete happens after the list is updated; finishActionMode then
                    // clears the selection and redraws the list.
                    WordDatabase2.getInstance(context).deleteWords(deleteList);
                    finishActionMode();
                    AppHelper.getInstance(context).showToast(context.getString(R.string.MESSAGE_DELETE));
                    listener.updateCountText();
                }

                return true;

            default:
                return false;
        }

    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Also runs when the mode is closed from outside the adapter, so the selection is reset on
        // every exit.
        actionMode = null;
        clearSelection();
    }

    /**
     * Does nothing when no mode is active.
     */
    public void finishActionMode() {
        if(actionMode != null) {
            actionMode.finish();
            actionMode = null;
            clearSelection();
        }
    }

    /**
     * Swaps the list reference and redraws; selected positions are kept as they are.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

}
