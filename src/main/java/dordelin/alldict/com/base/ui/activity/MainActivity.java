package dordelin.alldict.com.base.ui.activity;

import dordelin.alldict.com.base.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.core.AppHelper;
import app.core.AppPreferences;
import app.core.DatabaseUpdater;
import app.core.RateDialog;
import app.database.WordDatabase;
import app.database.WordDatabase2;
import app.ui.fragment.CategoryPageFragment;
import model.Deck;
import model.Lesson;
import model.Word2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Launcher: sends to the install screen until the dictionary file exists, then searches the
 * dictionary and shows the results in one tab per part of speech, "все" first.
 */
public class MainActivity extends AppCompatActivity {

    public MutableLiveData<Lesson> lessonData = new MutableLiveData<>();

    private List<String> categories = new ArrayList<>();
    private String query = "";
    private AutoCompleteTextView searchField;
    private ViewPager pager;

    /**
     * AES key and IV of the dictionary's category ids; must stay exactly 16 characters.
     */
    public static String getCipherKey() {
        return "Ru3Et7Dict5Key16";
    }

    public String getCategoryName(int position) {
        return categories.get(position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so the "key" package check is in force from the first screen.
        AppHelper.getInstance(this);

        String dbPath = AppPreferences.getInstance(this).getDbPath();
        if (!new File(dbPath).exists()) {
            startActivity(new Intent(this, InstallDataBase.class));
            finish();
            return;
        }
        AppHelper.dataDir = new File(dbPath);

        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                Fragment fragment = new CategoryPageFragment();
                Bundle args = new Bundle();
                args.putInt("position", position);
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return categories.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return categories.get(position);
            }

            // The pages read lessonData when they are created, so each search rebuilds them all.
            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);

        final WordDatabase database = WordDatabase.getInstance(this);
        searchField = findViewById(R.id.search_field);
        searchField.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line) {
            @Override
            public Filter getFilter() {
                return new Filter() {
                    @Override
                    protected FilterResults performFiltering(CharSequence constraint) {
                        FilterResults results = new FilterResults();
                        if (constraint != null) {
                            List suggestions = database.suggest(constraint.toString());
                            results.values = suggestions;
                            results.count = suggestions.size();
                        }
                        return results;
                    }

                    @Override
                    protected void publishResults(CharSequence constraint, FilterResults results) {
                        clear();
                        if (results.values != null) {
                            addAll((List<String>) results.values);
                        }
                        notifyDataSetChanged();
                    }
                };
            }
        });
        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search(v.getText().toString());
                return true;
            }
        });
        searchField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                search(searchField.getText().toString());
            }
        });

        // Pages restored after a configuration change need the categories of the last search.
        if (savedInstanceState != null && savedInstanceState.getString("query", "").length() > 0) {
            query = savedInstanceState.getString("query");
            showResults();
        }

        DatabaseUpdater.getInstance(this).updateDatabase();
        new RateDialog(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("query", query);
    }

    private void search(String text) {
        // WordDatabase.search reads the first character, so an empty query is not searched.
        if (text.trim().length() == 0) {
            return;
        }
        query = text.trim();
        searchField.dismissDropDown();
        AppHelper.hideKeyboard(this, searchField);
        WordDatabase2.getInstance(this).recordHistory(query);
        showResults();
    }

    private void showResults() {
        List<Word2> words = WordDatabase.getInstance(this).search(query);
        lessonData.setValue(new Lesson(words));

        // "все" (all) first, then each part of speech in order of first appearance; no results, no tabs.
        categories.clear();
        if (!words.isEmpty()) {
            categories.add("все");
        } else {
            AppHelper.getInstance(this).showToast(getString(R.string.nothing_found));
        }
        for (Word2 word : words) {
            String firstWord = word.getDescription().trim().split(" ")[0];
            if (!categories.contains(firstWord)) {
                categories.add(firstWord);
            }
        }
        pager.getAdapter().notifyDataSetChanged();
        pager.setCurrentItem(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_translator:
                startActivity(new Intent(this, TranslatorActivity.class));
                return true;

            case R.id.action_my_words:
                Deck deck = WordDatabase2.getInstance(this).getCurrentFavorite();
                Intent intent = new Intent(this, FavoriteViewActivity.class);
                intent.putExtra("id", deck.getId());
                intent.putExtra("name", deck.getName());
                intent.putExtra("color", deck.getColor());
                intent.putExtra("image", deck.getImage());
                startActivity(intent);
                return true;

            case R.id.action_about:
                startActivity(new Intent(this, AboutActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
