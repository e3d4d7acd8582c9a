/*
 * Builds the rows of one category page from the lesson held by MainActivity and shows them in a
 * RecyclerView. onCreateView turns the "position" argument into a category name, then calls
 * loadItems. loadItems flattens each matching word into a ValueItem header, followed by a TextItem
 * for each of its sections and that section's sub-words. It may add one SpacerItem when
 * AppHelper.isUnlocked() is true. The name of the first word is published to
 * CurrentSelection.currentQuery.
 */
package app.ui.fragment;

import dordelin.alldict.com.base.R;
import dordelin.alldict.com.base.ui.activity.MainActivity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemAdapter;
import app.core.AppHelper;
import app.core.CurrentSelection;
import app.model.SpacerItem;
import app.model.TextItem;
import app.model.ValueItem;
import model.Lesson;
import model.Word;
import model.Word2;
import model.WordSection;

import java.util.ArrayList;
import java.util.List;

public class CategoryPageFragment extends Fragment {

    private String category;
    private RecyclerView recyclerView;

    /**
     * Needs category and recyclerView to be set already, which onCreateView does before calling
     * this.
     */
    private void loadItems() {
        Log.i("MyLOG", "setContant: " + ((MainActivity) getActivity()).lessonData);
        // If there is no lesson yet, or it has no word list, nothing is built and the list keeps
        // whatever adapter it had.
        Lesson dayLesson = ((MainActivity) getActivity()).lessonData.getValue();

        if (dayLesson != null && dayLesson.getWords() != null) {
            List<Word2> words = dayLesson.getWords();
            List items = new ArrayList();
            int adCounter = 0;

            // The literal "все" category takes every word. Any other name keeps only the words
            // whose description begins with that name.
            if (category.equals("все")) {
                for (Word2 word : words) {
                    items.add(new ValueItem(word));
                    for (WordSection section : word.getCategories()) {
                        items.add(new TextItem(section.getName()));

                        for (Word2 subItem : section.getWords()) {
                            // Sub-words are changed in place. Their pre-description is cleared,
                            // and their parent becomes a new Word copying the heading word's name,
                            // transcription and script.
                            subItem.setPreDescription("");
                            subItem.setParent(new Word(word.getName(), word.getTranscription(), word.getScript()));
                            items.add(subItem);
                        }
                    }

                    // adCounter counts the words already added, so the spacer goes after the third
                    // word. For words A, B, C, D the rows are A's block, B's block, C's block, the
                    // spacer, then D's block.
                    if (adCounter == 2 && AppHelper.isUnlocked()) {
                        items.add(new SpacerItem());
                    }
                    adCounter++;
                }

            } else {
                for (Word2 word : words) {
                    // Takes the first space-separated token of the trimmed description. For
                    // example, "noun big cat" gives "noun", which must equal category exactly.
                    String firstWord = word.getDescription().trim().split(" ")[0];
                    if (firstWord.equals(category)) {
                        items.add(new ValueItem(word));
                        for (WordSection section : word.getCategories()) {
                            items.add(new TextItem(section.getName()));

                            for (Word2 subItem : section.getWords()) {
                                subItem.setPreDescription("");
                                subItem.setParent(new Word(word.getName(), word.getTranscription(), word.getScript()));
                                items.add(subItem);
                            }
                        }
                        // In a filtered category the spacer follows the second matching word,
                        // because adCounter only counts matches.
                        if (adCounter == 1 && AppHelper.isUnlocked()) {
                            items.add(new SpacerItem());
                        }
                        adCounter++;
                    }
                }
            }

            // Requires at least one word to have been added, since the first row is read and cast
            // to ValueItem.
            CurrentSelection.currentQuery = ((ValueItem) items.get(0)).getValue().getName();
            ItemAdapter itemAdapter = new ItemAdapter(items, getActivity());
            recyclerView.setAdapter(itemAdapter);
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_page, container, false);
        this.recyclerView = view.findViewById(R.id.category_list);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        String tag = getTag();

        // The fragment must be created with arguments. A missing "position" key falls back to page
        // 0.
        int position = getArguments().getInt("position", 0);
        Log.i("MYLOG", "tag: " + tag);
        this.category = ((MainActivity) getActivity()).getCategoryName(position);
        loadItems();

        return view;
    }
}
