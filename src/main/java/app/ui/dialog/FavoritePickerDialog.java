/*
 * Shows the user's favorite decks in a dialog and reports which one the user taps. The host
 * activity must implement PickerListener, and onAttach checks this. onCreateDialog builds the view
 * and click handlers. onStart then loads the favorites from WordDatabase2 into a fresh adapter on
 * the list. A tap stores the chosen Deck, marks it through touchFavorite, calls the listener with
 * this dialog and then dismisses it, so the host reads the choice through getSelectedItem inside
 * the callback. The button opens NewFavoriteActivity to create a list.
 */
package app.ui.dialog;

import dordelin.alldict.com.base.R;
import dordelin.alldict.com.base.ui.activity.NewFavoriteActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import app.adapter.IconArrayAdapter;
import app.database.WordDatabase2;
import model.Deck;

import java.util.List;

public class FavoritePickerDialog extends DialogFragment {

    public interface PickerListener {
        /**
         * Gets the dialog itself rather than the deck, so the receiver calls getSelectedItem on it
         * to learn the choice.
         */
        void onItemPicked(DialogFragment dialog);
    }

    private PickerListener listener;
    private ListView listView;
    private IconArrayAdapter adapter;
    private List items;
    private Deck selectedItem;

    public Deck getSelectedItem() {
        return selectedItem;
    }

    public List getItems() {
        return this.items;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The cast fails when the host activity does not implement PickerListener, and the
            // exception is rethrown with the activity's name in the message.
            listener = (PickerListener) activity;

        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement NoticeDialogListener");
        }
    }


    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        View dialogView = this.getActivity().getLayoutInflater().inflate(R.layout.dialog_deck_picker, null, false);
        this.listView = dialogView.findViewById(R.id.deck_list);

        Button newListButton = dialogView.findViewById(R.id.btn_new_list);
        newListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent newListIntent = new Intent(getActivity(), NewFavoriteActivity.class);
                startActivity(newListIntent);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes the adapter built in onStart, so it maps into the favorites
                // list loaded at that time.
                selectedItem = (Deck) adapter.getItem(i);
                WordDatabase2.getInstance(getActivity()).touchFavorite(selectedItem);
                // The listener runs before dismiss, so selectedItem is already set and the dialog
                // still exists when the host reads it.
                listener.onItemPicked(FavoritePickerDialog.this);
                dismiss();
            }
        });

        dialogBuilder.setView(dialogView);
        return dialogBuilder.create();
    }

    public void onStart() {
        super.onStart();
        // The adapter is rebuilt every time the dialog starts, so a list created through the New
        // button shows up when the dialog comes back to the front. listView must already exist,
        // which holds because onCreateDialog runs before onStart.
        adapter = new IconArrayAdapter(WordDatabase2.getInstance(getActivity()).getFavorites(null), getActivity());
        listView.setAdapter(adapter);
    }
}
