/*
 * Lists the words of one deck with their translations, narrowed by a search query and by sort and
 * filter spinners whose positions are saved in AppPreferences. applyFilter queries WordDatabase2
 * with the deck, query and both selected options. It creates the FavoriteAdapter once and
 * afterwards only swaps its items, updates the count, and scrolls to a highlighted word if one was
 * requested. setQuery and later spinner changes first end the adapter's action mode, then
 * refilter. The floating button opens NewWordActivity for the deck.
 */
package app.ui.fragment;

import dordelin.alldict.com.base.R;
import dordelin.alldict.com.base.ui.activity.NewWordActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.FavoriteAdapter;
import app.adapter.OptionSpinnerAdapter;
import app.core.AppPreferences;
import app.database.WordDatabase2;
import model.Deck;
import model.SortOption;
import model.Word;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class WordListFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    private Deck category;
    private RecyclerView recyclerView;
    /**
     * Starts empty rather than null, so applyFilter can run before any search.
     */
    private String query = "";
    private FavoriteAdapter adapter;
    private TextView countView;
    private Spinner sortSpinner;
    private Spinner filterSpinner;
    /**
     * Set from the "wordId" argument. If the arguments exist but lack that key, it becomes 0
     * rather than -1.
     */
    private int highlightWordId = -1;
    /**
     * Shared by both spinners, so only the very first selection callback from either one skips the
     * refilter.
     */
    private boolean firstSelection = true;

    /**
     * Saved spinner positions index this list, so its order fixes the meaning of each position: 0
     * name up, 1 date down, 2 name down, 3 date up.
     */
    private List createSortOptions() {
        List list = new ArrayList();
        list.add(new SortOption(getString(R.string.sort_by_name), SortOption.WordListener.NAME_UP, false, true));
        list.add(new SortOption(getString(R.string.sort_by_date), SortOption.WordListener.DATE_DOWN, true, true));
        list.add(new SortOption(getString(R.string.sort_by_name), SortOption.WordListener.NAME_DOWN, true, true));
        list.add(new SortOption(getString(R.string.sort_by_date), SortOption.WordListener.DATE_UP, false, true));
        return list;
    }

    /**
     * Positions map to all, learning, learned and errors, in that order, matching the saved filter
     * position.
     */
    private List createFilterOptions() {
        List list = new ArrayList();
        list.add(new SortOption(getString(R.string.filter_all), SortOption.WordListener.ALL, false, false));
        list.add(new SortOption(getString(R.string.filter_learning), SortOption.WordListener.LEARN, true, false));
        list.add(new SortOption(getString(R.string.filter_learned), SortOption.WordListener.LEARNED, true, false));
        list.add(new SortOption(getString(R.string.filter_errors), SortOption.WordListener.ERRORS, true, false));
        return list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = this.getArguments();
        if (args != null) {
            this.category = new Deck(args.getInt("id"), args.getString("name"), args.getString("color"), args.getString("image"));
            this.highlightWordId = args.getInt("wordId");
        }

        View root = inflater.inflate(R.layout.fragment_word_list, container, false);
        this.countView = root.findViewById(R.id.word_count);
        this.recyclerView = root.findViewById(R.id.word_list);
        this.sortSpinner = root.findViewById(R.id.sort_spinner);
        this.filterSpinner = root.findViewById(R.id.filter_spinner);

        // The saved position goes both to the adapter, for its highlight, and to setSelection, so
        // the spinner reopens on the last choice.
        OptionSpinnerAdapter sortDataAdapter = new OptionSpinnerAdapter(getActivity(), createSortOptions(), AppPreferences.getInstance(getActivity()).getLastSpinnerWords());
        sortSpinner.setAdapter(sortDataAdapter);
        sortSpinner.setSelection(AppPreferences.getInstance(getActivity()).getLastSpinnerWords());
        // The listener is attached after setSelection, and the initial callback is still absorbed
        // by firstSelection.
        sortSpinner.setOnItemSelectedListener(this);
        OptionSpinnerAdapter filterDataAdapter = new OptionSpinnerAdapter(getActivity(), createFilterOptions(), AppPreferences.getInstance(getActivity()).getLastSpinnerLearnWords());
        filterSpinner.setAdapter(filterDataAdapter);
        filterSpinner.setSelection(AppPreferences.getInstance(getActivity()).getLastSpinnerLearnWords());
        filterSpinner.setOnItemSelectedListener(this);

        FloatingActionButton fabButton = root.findViewById(R.id.fab_add);
        fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), NewWordActivity.class);
                // Relies on category, which exists only when the fragment was created with
                // arguments. Request code 2 sends the result to the host activity.
                intent.putExtra("id", category.getId());
                intent.putExtra("image", category.getImage());
                intent.putExtra("color", category.getColor());
                intent.putExtra("name", category.getName());
                getActivity().startActivityForResult(intent, 2);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        return root;
    }

    /**
     * Only ends the action mode of an existing adapter. Reloading is left to applyFilter.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.finishActionMode();
        }
    }

    public void setQuery(String query) {
        this.query = query;
        // Ends any open action mode before refiltering, as the spinners do.
        this.refreshAdapter();
        applyFilter();
    }

    public void applyFilter() {
        // Does nothing until the deck, a non-null query and the spinners exist, so a call before
        // onCreateView is ignored.
        if (category != null && query != null && sortSpinner != null) {
            List<Word> items = WordDatabase2.getInstance(getActivity()).getWordsWithTranslations(category, query, (SortOption) sortSpinner.getSelectedItem(), (SortOption) filterSpinner.getSelectedItem());
            // The adapter is created once, with this fragment passed in. Later calls keep the same
            // adapter so the list is not reattached.
            if (adapter == null) {
                adapter = new FavoriteAdapter(items, getActivity(), category, this);
                recyclerView.setAdapter(adapter);

            } else {
                adapter.setItems(items);
            }

            updateCountText();
            // The first row whose own id, or one of whose translation ids, equals highlightWordId
            // wins, and the list scrolls to that row. highlightWordId is never cleared, so every
            // refilter scrolls to it again.
            if (highlightWordId != -1) {
                for (int i = 0; i < items.size(); i++) {
                    Word word = items.get(i);
                    if (word.getId() == highlightWordId) {
                        this.recyclerView.scrollToPosition(i);
                        return;
                    }

                    for(int j = 0; j < word.getTranslations().size(); j++){
                        if(word.getTranslations().get(j).getId() == highlightWordId){
                            this.recyclerView.scrollToPosition(i);
                            return;
                        }
                    }
                }
            }
        }
    }

    public void updateCountText() {
        // Needs a non-null adapter, which holds because applyFilter calls this only after setting
        // it. For example, 12 rows give "12 " followed by the suffix string.
        String countText = adapter.getItemCount() + " " + getString(R.string.words_suffix);
        countView.setText(countText);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // With a null view, the position is neither marked nor saved, but the refilter below still
        // runs.
        if (view != null) {
            switch (adapterView.getId()) {
                case R.id.sort_spinner: {
                    OptionSpinnerAdapter adapter = (OptionSpinnerAdapter) sortSpinner.getAdapter();
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                    AppPreferences.getInstance(getActivity()).setLastSpinnerWords(position);
                    break;
                }
                case R.id.filter_spinner: {
                    OptionSpinnerAdapter adapter = (OptionSpinnerAdapter) filterSpinner.getAdapter();
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                    AppPreferences.getInstance(getActivity()).setLastSpinnerLearnWords(position);
                    break;
                }
            }
        }
        // Every callback after the first ends the action mode and rebuilds the list with the new
        // options.
        if (!firstSelection) {
            this.refreshAdapter();
            applyFilter();
        }
        firstSelection = false;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
