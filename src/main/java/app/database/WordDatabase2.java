/*
 * Stores and queries a vocabulary trainer's data in SQLite through one shared instance: decks live
 * in favorite, words in word linked by word_translation, per-exercise progress in result, exercise
 * lists in lesson, plus search history and categories. getInstance creates the instance once,
 * refreshes its context on every call and starts a background audio download whenever none is
 * running. The syncing flag is shared between that thread, the insert methods that restart it, and
 * close(), which waits for it. Exercises pick words through getNextErrorWord, getRandomWord and
 * getRandomWordFallback, which read result rows, and report back through markCorrect and
 * markError, which update those rows and the word's errorCount. Every inserted word gets one
 * result row per exercise kind, and the pickers only find words that have these rows.
 */
package app.database;

import dordelin.alldict.com.base.R;
import dordelin.alldict.com.base.ui.activity.PlayerActivity;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import app.model.ContainerItem;
import model.Deck;
import model.Exercise;
import model.FavCategory;
import model.HistoryItem;
import model.SortOption;
import model.Word;
import model.Word2;
import model.WordPair;
import remote.RemoteFetcher;
import app.core.AppHelper;
import app.core.AppPreferences;
import app.core.WordSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class WordDatabase2 {

    /**
     * The one connection every method uses; it is opened writable in the constructor and closed
     * only by close().
     */
    private SQLiteDatabase db;
    /**
     * Process-wide instance handed out by getInstance and replaced by reset().
     */
    private static WordDatabase2 instance;
    /**
     * Guards downloadMissingAudio so only one download thread runs at a time, and close() waits on
     * it; downloadMissingAudio checks and sets it under the instance's lock.
     */
    private volatile boolean syncing = false;
    /**
     * Used for preferences, string resources, dialogs and toasts. getInstance overwrites it with
     * the caller's context on each call, so the dialogs from checkEnoughWords and checkEnoughAudio
     * attach to the most recent caller.
     */
    private Context context;

    /**
     * Opens the writable database through CategoryDbHelper; only getInstance and reset construct
     * this class.
     */
    private WordDatabase2(Context c) {
        CategoryDbHelper dbHelper = new CategoryDbHelper(c);
        db = dbHelper.getWritableDatabase();
        context = c;
        syncing = false;
    }

    /**
     * Removes every word row of a deck. deleteFavorite calls it after
     * deleteTranslationsByFavorite, because that method finds the links through word.favId and
     * would find nothing once these rows are gone.
     */
    private void deleteWordsByFavorite(int favId) {
        db.execSQL("DELETE FROM word where favId =" + favId);
    }

    /**
     * Removes the link rows whose source word belongs to the deck; it has to run while those word
     * rows still exist.
     */
    private void deleteTranslationsByFavorite(int favId) {
        db.execSQL("DELETE FROM word_translation where idWord IN(SELECT id from word where favId =" + favId +")" );
    }

    /**
     * Deletes the translation word rows first and then the links; the order matters because the
     * first statement finds the translations through the very links the second statement removes.
     */
    private void deleteTranslationsOfWord(int wordId) {
        db.execSQL("DELETE FROM word where id IN( SELECT idTranslation from word_translation where idWord =" + wordId +" )" );
        db.execSQL("DELETE FROM word_translation where idWord =" + wordId );
    }

    /**
     * Reverse lookup that returns the words listing this one as a translation; for a translation
     * row it yields its primary word. getTranslations falls back to it when a word has no
     * translations of its own.
     */
    private List<Word> findSourceWords(Word word) {
        List<Word> list = new ArrayList<>();

        String query = "SELECT id, name, transcription, langId FROM word WHERE id IN (SELECT idWord FROM word_translation WHERE idTranslation =" + word.getId() + " )";
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            Word w = new Word(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3));
            list.add(w);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * Returns the history row for the normalized query in the current language, or null; if
     * several rows match, the last one read wins.
     */
    private HistoryItem findHistory(String word) {
        HistoryItem item = null;
        String query = "SELECT id, name, count from history where name = '" + AppHelper.normalizeQuery(word) + "' AND currentLangId=" + AppPreferences.getInstance(context).getCurrentLang();

        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            item = new HistoryItem(cursor.getInt(0), cursor.getString(1), cursor.getInt(2));

            cursor.moveToNext();
        }
        cursor.close();
        return item;
    }

    /**
     * Each call may retry the audio download, so words left without audio after a failed or
     * partial run are fetched again the next time any caller asks for the database.
     */
    public static WordDatabase2 getInstance(Context c) {
        if (instance == null)
            instance = new WordDatabase2(c);
        else
            instance.context = c;

        // The unlocked check skips entering the synchronized method while a download runs;
        // downloadMissingAudio checks the flag again under its lock.
        if (!instance.syncing)
            instance.downloadMissingAudio();

        return instance;
    }

    /**
     * Picks words still lacking audio, limited to the languages AppHelper reports audio for. The
     * first matching branch wins, so when hasAudioForAll is false but language 0 has audio,
     * language 1 is not queried. With no audio language the query stays empty and an empty list
     * returns without touching the database.
     */
    private List<Word> loadWordsWithoutAudio() {
        List<Word> list = new ArrayList<>();

        String query = "";
        if (AppHelper.hasAudioForAll()) {
            query = "SELECT id, name, transcription, langId from word where audio IS NULL";
        } else if (AppHelper.hasAudio(0)) {
            query = "SELECT id, name, transcription, langId from word where langId = 0 AND audio IS NULL";
        } else if (AppHelper.hasAudio(1)) {
            query = "SELECT id, name, transcription, langId from word where langId = 1 AND audio IS NULL";
        }

        if (query.length() > 0) {
            Cursor cursor = db.rawQuery(query, null);
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                Word w = new Word(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3));
                list.add(w);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return list;
    }

    //проверка доступности упражнения для текущих языков
    private boolean isExerciseAvailable(Exercise.ExerciseKind kind) {
        // LISTEN_WRITE, LISTEN_REPEAT and LISTEN_CHOOSE need audio for the language id
        // AppHelper.invert derives from the native language id. The two listening *_TRANS kinds
        // accept audio in either language 0 or 1. WORD_WRITE, WORD_CHOOSE_TRANS and
        // WORD_WRITE_TRANS need none. Kinds named in no branch return false.
        if (kind == Exercise.ExerciseKind.LISTEN_WRITE_TRANS) {
            return AppHelper.hasAudio(0) || AppHelper.hasAudio(1);
        } else if (kind == Exercise.ExerciseKind.LISTEN_WRITE) {
            return AppHelper.hasAudio(AppHelper.invert(AppPreferences.getInstance(context).getNativeLangId()));
        } else if (kind == Exercise.ExerciseKind.WORD_WRITE) {
            return true;
        } else if (kind == Exercise.ExerciseKind.LISTEN_REPEAT) {
            return AppHelper.hasAudio(AppHelper.invert(AppPreferences.getInstance(context).getNativeLangId()));
        } else if (kind == Exercise.ExerciseKind.LISTEN_CHOOSE) {
            return AppHelper.hasAudio(AppHelper.invert(AppPreferences.getInstance(context).getNativeLangId()));
        } else if (kind == Exercise.ExerciseKind.LISTEN_CHOOSE_TRANS) {
            return AppHelper.hasAudio(0) || AppHelper.hasAudio(1);
        } else if (kind == Exercise.ExerciseKind.WORD_CHOOSE_TRANS) {
            return true;
        } else {
            return kind == Exercise.ExerciseKind.WORD_WRITE_TRANS;
        }
    }

    //Дозагрузка недостающего аудио к словам, если в списке остались слова без аудио
    private synchronized void downloadMissingAudio() {
        // Setting the flag under the lock before loading makes getInstance and the insert methods
        // skip a second run. Every exit path below clears it again, including the empty-list
        // branch.
        if (!syncing) {
            syncing = true;
            final List<Word> words = loadWordsWithoutAudio();

            if (words.size() > 0) {
                new Thread() {
                    @Override
                    public void run() {
                        // The thread works only on the list loaded at start; words inserted
                        // meanwhile are picked up by the next call. A word whose fetch returns
                        // null keeps audio NULL and is tried again on a later run.
                        for (Word word : words) {
                            try {
                                byte[] audio = RemoteFetcher.fetchAudio(AppHelper.langCode(word.getLangId()), word.getName());

                                if (audio != null) {
                                    word.setAudio(audio);
                                    saveAudio(word);
                                }
                            } catch (Exception e) {
                                // Any exception ends the whole run and leaves the remaining words
                                // without audio until the next call. The flag is cleared first, so
                                // close() stops waiting and a later call can restart the download.
                                syncing = false;
                                e.printStackTrace();
                                return;
                            }

                        }
                        syncing = false;

                    }

                }.start();
            } else {
                syncing = false;
            }
        }
    }

    //Вставка нового упражнения
    private void insertLesson(Exercise exercise) {
        ContentValues cv = new ContentValues();
        // The kind is stored by its string form, and getLessons rebuilds it with valueOf, which
        // throws for a stored name that is not an enum constant.
        cv.put("type", exercise.getKind().toString());
        cv.put("isLearn", exercise.isLearn() ? 1 : 0);
        cv.put("favoriteId", exercise.getFavoriteId());

        db.insert("lesson", null, cv);
    }

    //Обновление количества ошибок при угадывании слова
    private void updateErrorCount(Word word, boolean positive) {
        // Correct answers count up. Example from 0: six correct answers reach 6, the mark
        // getRandomWord and the LEARN/LEARNED filters treat as learned.
        if (positive) {
            word.setErrorCount(word.getErrorCount() + 1);
        } else {
            int errorCount = word.getErrorCount() - 1;

            // Misses count down but skip -2. From 0, one miss gives -1; a second gives -2, which
            // becomes -3. So the ERRORS filter (errorCount < -1) catches a word after two misses
            // in a row. Counting up from -3 passes through -2, so -2 is only reached by correct
            // answers.
            if (errorCount == -2)
                errorCount = -3;

            word.setErrorCount(errorCount);
        }

        // Only the step that lands exactly on 6 propagates to the translations through
        // setErrorCountRecursive, which also writes this word. A correct answer at 6 or above just
        // stores 7, 8 and so on for this word alone.
        if (word.getErrorCount() == 6 && positive) {
            //слово выучено: помечаем его и все переводы
            setErrorCountRecursive(word, true);
        } else {
            ContentValues cv = new ContentValues();
            cv.put("errorCount", word.getErrorCount());

            db.update("word", cv, "id =" + word.getId(), null);
        }

    }

    //Вставка перевода к слову
    private void insertWordTranslation(int wordId, int translationId) {
        ContentValues cv = new ContentValues();
        cv.put("idWord", wordId);
        cv.put("idTranslation", translationId);

        db.insert("word_translation", null, cv);
    }

    //Вставка результатов
    private void insertResults(int wordId, int favoriteId) {
        // Creates one result row per exercise kind, each holding that kind's count and isError for
        // the word in this deck. The word pickers join on these rows, so a word without them never
        // appears in exercises.
        for (Exercise.ExerciseKind kind : Exercise.ExerciseKind.values()) {
            ContentValues cv = new ContentValues();
            cv.put("idWord", wordId);
            cv.put("idFavorite", favoriteId);
            cv.put("type", kind.toString());

            db.insert("result", null, cv);

            Log.i("MyLog", cv.toString());
        }

    }

    //Вставка нового слова
    private int insertWord(Word word, int favoriteId) {

        ContentValues cv = new ContentValues();
        // Names are stored lower-cased, which findWordId and findWordByName rely on when they
        // compare against a lower-cased query. The returned id is the new row id cast to int, or
        // -1 when SQLiteDatabase.insert fails.
        cv.put("name", word.getName().toLowerCase());
        cv.put("langId", word.getLangId());
        cv.put("isPrimary", word.isPrimary());
        cv.put("favId", favoriteId);
        cv.put("transcription", word.getTranscription());

        return (int) db.insert("word", null, cv);
    }

    //Обновление счетчика запросов
    private void updateHistoryCount(HistoryItem item) {
        ContentValues cv = new ContentValues();
        // Increments from the count held by the item, not the one in the database. It also
        // refreshes date, so DATE sorting in getHistory moves the entry to the latest position.
        cv.put("count", item.getCount() + 1);
        cv.put("date", System.currentTimeMillis());

        db.update("history", cv, "id =" + item.getId(), null);
    }

    //Сохранение аудио
    private void saveAudio(Word word) {
        ContentValues cv = new ContentValues();
        // Writes only the audio blob. downloadMissingAudio calls it from its background thread on
        // the shared connection.
        cv.put("audio", word.getAudio());

        db.update("word", cv, "id =" + word.getId(), null);
    }

    //Удаление упражнений
    private void deleteLessons(int favoriteId) {
        db.execSQL("DELETE FROM lesson where favoriteId =" + favoriteId);
    }

    private void deleteResults(int favoriteId) {
        db.execSQL("DELETE FROM result where idFavorite =" + favoriteId);
    }

    private void deleteResultsByWord(int wordId) {
        db.execSQL("DELETE FROM result where idWord =" + wordId);
    }

    /**
     * Deletes one word at a time through deleteWord, so each word's translations and result rows
     * go too; no transaction wraps the loop.
     */
    public void deleteWords(List<Word> listWords) {
        for (Word w : listWords)
            deleteWord(w);
    }

    //Возвращает список паков
    @SuppressLint("Recycle")
    public List<Deck> getFavorites(SortOption sorting) {
        // A null sorting is allowed here and leaves the database's default order. The DATE options
        // sort by id, so newer decks have larger ids.
        String sortQuery = "";
        if (sorting != null) {
            if (sorting.getType() == SortOption.WordListener.NAME_DOWN) {
                sortQuery += "ORDER BY name DESC";
            } else if (sorting.getType() == SortOption.WordListener.NAME_UP) {
                sortQuery += "ORDER BY name asc ";
            } else if (sorting.getType() == SortOption.WordListener.DATE_DOWN) {
                sortQuery += "ORDER BY id DESC";
            } else if (sorting.getType() == SortOption.WordListener.DATE_UP) {
                sortQuery += "ORDER BY id asc";
            }
        }
        List<Deck> array = new ArrayList<>();
        String query = "SELECT id, name, color, image FROM favorite " + sortQuery; //Вытаскиваем все паки, для любых языков

        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            Deck deck = new Deck(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3));
            // Runs one count query per deck to fill the word count, counting primary words only.
            deck.setWordCount(countPrimaryWords(deck.getId()));
            array.add(deck);
            cursor.moveToNext();
        }
        cursor.close();

        return array;
    }

    @SuppressLint("Recycle")
    public List<HistoryItem> getHistory(SortOption sorting, String filter) {
        String sortQuery = "";
        // Unlike in getFavorites, sorting must be non-null here. DATE sorts by the date column
        // that recordHistory sets on insert and on every repeat, and any other sort type adds no
        // ORDER BY.
        if (sorting.getType() == SortOption.WordListener.NAME_DOWN) {
            sortQuery += " ORDER BY name DESC";
        } else if (sorting.getType() == SortOption.WordListener.NAME_UP) {
            sortQuery += " ORDER BY name asc ";
        } else if (sorting.getType() == SortOption.WordListener.DATE_DOWN) {
            sortQuery += " ORDER BY date DESC";
        } else if (sorting.getType() == SortOption.WordListener.DATE_UP) {
            sortQuery += " ORDER BY date asc";
        } else if (sorting.getType() == SortOption.WordListener.POPULARITY_DOWN) {
            sortQuery += " ORDER BY count DESC";
        }

        List<HistoryItem> array = new ArrayList<>();
        String query = "SELECT id, name, count from history WHERE name LIKE ? AND currentLangId = " + AppPreferences.getInstance(context).getCurrentLang() + sortQuery;

        // The filter is bound as a parameter wrapped in % wildcards, so an empty filter matches
        // every entry of the current language.
        Cursor cursor = db.rawQuery(query, new String[]{"%" + filter + "%"});
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            array.add(new HistoryItem(cursor.getInt(0), cursor.getString(1), cursor.getInt(2)));
            cursor.moveToNext();
        }
        cursor.close();
        return array;
    }

    @SuppressLint("Recycle")
    public List<Exercise> getLessons(Deck deck) {
        List<Exercise> array = new ArrayList<>();
        String query = "SELECT id, type, isLearn, favoriteId FROM lesson WHERE favoriteId =" + deck.getId();
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            Exercise.ExerciseKind kind = Exercise.ExerciseKind.valueOf(cursor.getString(1));

            // Lessons whose kind needs audio that is not available are skipped, so the list can be
            // shorter than the eight rows addFavorite creates.
            if (isExerciseAvailable(kind) ) {
                // isLearn is read as an integer, and any non-zero value counts as set.
                boolean isLearn = cursor.getInt(2) != 0;

                Exercise exercise = new Exercise(cursor.getInt(0), kind, isLearn, cursor.getInt(3));
                array.add(exercise);

            }

            cursor.moveToNext();
        }
        cursor.close();

        return array;
    }

    //Возвращает все слова-переводы, привязанные к слову
    @SuppressLint("Recycle")
    public List<Word> getTranslations(Word word) {
        List<Word> list = new ArrayList<>();

        // Forward lookup through word_translation, where this word is idWord.
        String query = "SELECT id, name, transcription, langId FROM word WHERE id IN (SELECT idTranslation FROM word_translation WHERE idWord =" + word.getId() + " )";
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            Word w = new Word(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3));
            list.add(w);
            cursor.moveToNext();
        }
        cursor.close();

        // An empty result means the word is itself a translation or has none, so its source words
        // are returned instead; callers get a single list either way.
        if (list.size() == 0) {
            return findSourceWords(word);
        } else {
            return list;
        }
    }

    //Возвращает список всех слов с аудио (вид для плеера)
    @SuppressLint("Recycle")
    public List<Word> getWordsWithAudio(Deck deck, SortOption sorting) {
        // The player's language preference is used; -1 means none was chosen, and then words of
        // every language are returned.
        int selectedLangId = AppPreferences.getInstance(context).getLangIdFor(PlayerActivity.class.getName()); //ID языка из настроек
        String sortQuery = "";
        String langQuery = "";
        if (selectedLangId != -1) {
            langQuery += " AND langId = " + selectedLangId;
        }

        sortQuery = langQuery;
        if (sorting.getType() == SortOption.WordListener.NAME_DOWN) {
            sortQuery += " ORDER BY name DESC";
        } else if (sorting.getType() == SortOption.WordListener.NAME_UP) {
            sortQuery += " ORDER BY name asc ";
        } else if (sorting.getType() == SortOption.WordListener.DATE_DOWN) {
            sortQuery += " ORDER BY id DESC";
        } else if (sorting.getType() == SortOption.WordListener.DATE_UP) {
            sortQuery += " ORDER BY id asc";
        } else if (sorting.getType() == SortOption.WordListener.RANDOM) {
            sortQuery += " ORDER BY RANDOM()";
        }



        List<Word> array = new ArrayList<>();
        // Lists only words that already have audio. The blob itself is not selected here;
        // loadAudio reads it later.
        String query = "SELECT id, name, transcription, langId, errorCount FROM word WHERE favId =" + deck.getId() + " AND audio IS NOT NULL " + sortQuery;

        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            Word word = new Word(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3));
            word.setErrorCount(cursor.getInt(4));
            array.add(word);
            cursor.moveToNext();
        }
        cursor.close();

        return array;
    }

    public List<Word> getWordsWithTranslations(Deck deck, String filter, SortOption sorting, SortOption filtering) {
        List<Word> result = new ArrayList<>();
        String filterQuery = "";
        // LEARN and LEARNED split at 6 (see updateErrorCount). ERRORS takes counts below -1, which
        // from 0 means two misses in a row, giving -3.
        if (filtering.getType() == SortOption.WordListener.LEARN) {
            filterQuery = "AND w.errorCount < 6 ";
        } else if (filtering.getType() == SortOption.WordListener.LEARNED) {
            filterQuery = "AND w.errorCount >= 6 ";
        } else if (filtering.getType() == SortOption.WordListener.ERRORS) {
            filterQuery = "AND w.errorCount < -1 ";
        }

        String sortQuery = filterQuery;
        if (sorting.getType() == SortOption.WordListener.NAME_DOWN) {
            sortQuery += "ORDER BY w.name DESC";
        } else if (sorting.getType() == SortOption.WordListener.NAME_UP) {
            sortQuery += "ORDER BY w.name asc ";
        } else if (sorting.getType() == SortOption.WordListener.DATE_DOWN) {
            sortQuery += "ORDER BY w.id DESC";
        } else if (sorting.getType() == SortOption.WordListener.DATE_UP) {
            sortQuery += "ORDER BY w.id asc";
        }

        // The join yields one row per primary word and translation pair, so a primary word with no
        // translation is left out. Only translations on matching rows are attached: if the filter
        // matches one translation but not the word, the word comes back with that translation
        // alone.
        String query = "SELECT w.id, w.name, w.transcription, w.langId, w.errorCount, t.id, t.name, t.transcription, t.langId, t.errorCount FROM word w join word_translation wt on w.id = wt.idWord join word t on t.id = wt.idTranslation WHERE w.favId ="+
                deck.getId() + " AND w.isPrimary = 1 AND (w.name LIKE '%" + AppHelper.normalizeQuery(filter) + "%' OR t.name LIKE '%" + AppHelper.normalizeQuery(filter) + "%') " + sortQuery;
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();

        int wordId = -1;
        Word word = null;
        ArrayList<Word> translations = new ArrayList<>();

        while (!cursor.isAfterLast()) {
            int newId = cursor.getInt(0);

            // Rows are grouped by consecutive w.id, and a new id closes the previous word.
            // Example: rows (5,a), (5,b), (7,c) give word 5 with [a,b] and word 7 with [c]; rows
            // of one word that were not adjacent would come out as two entries.
            if (wordId != newId) {

                if (word != null) {
                    word.setTranslations(translations);
                    result.add(word);
                }

                word = new Word(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3));
                word.setErrorCount(cursor.getInt(4));

                translations = new ArrayList<>();
                wordId = newId;
            }

            Word t = new Word(cursor.getInt(5), cursor.getString(6), cursor.getString(7), cursor.getInt(8));
            t.setErrorCount(cursor.getInt(9));

            translations.add(t);

            cursor.moveToNext();
        }

        // The loop never closes the last group, so it is added here.
        if (word != null) {
            word.setTranslations(translations);
            result.add(word);
        }
        cursor.close();
        return result;
    }

    //Поиск слов по всем пакам
    @SuppressLint("Recycle")
    public List<Word> searchFavoriteWords(String search) {

        List<Word> result = new ArrayList<>();

        String filter = AppHelper.normalizeQuery(search);
        // LIMIT 30 counts joined word–translation rows, not words. A word with three matching
        // translations uses three of them, so fewer than 30 words can come back. Words and
        // translations carry only id and name.
        String query = "SELECT w.id, w.name, t.id, t.name, f.id, f.name, f.color, f.image " +
                "FROM word w join word_translation wt on w.id = wt.idWord join word t on t.id = wt.idTranslation join favorite f on f.id = w.favId  AND w.isPrimary = 1" +
                " AND (w.name LIKE '%" + filter + "%' OR t.name LIKE '%" + filter + "%')  " +
                "ORDER BY w.name asc LIMIT 30";

        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();

        int wordId = -1;
        Word word = null;
        Deck deck = null;
        ArrayList<Word> translations = new ArrayList<>();

        while (!cursor.isAfterLast())
        {
            int newId = cursor.getInt(0);
            if (wordId!= newId)
            {
                if (word!=null) {
                    word.setDeck(deck);
                    word.setTranslations(translations);
                    result.add(word);
                }

                // The deck is taken from the first row of each word; all rows of a word share
                // w.favId, so it is the same on every row.
                deck = new Deck(cursor.getInt(4),cursor.getString(5),cursor.getString(6),cursor.getString(7));
                word = new Word(cursor.getInt(0),cursor.getString(1));
                translations = new ArrayList<>();
                wordId = newId;
            }
            Word t = new Word(cursor.getInt(2),cursor.getString(3));
            translations.add(t);
            cursor.moveToNext();
        }

        if (word!=null) {
            word.setTranslations(translations);
            word.setDeck(deck);

            result.add(word);
        }
        cursor.close();

        return result;
    }

    public Word loadAudio(Word word) {
        // Fills the blob on the given object and returns that same object; a missing row leaves it
        // unchanged.
        Cursor cursor = db.rawQuery("SELECT audio FROM word WHERE id =" + word.getId(), null);
        cursor.moveToFirst();

        if (cursor.getCount()>0) {
            cursor.moveToFirst();
            word.setAudio(cursor.getBlob(0));
        }

        cursor.close();
        return word;
    }

    @SuppressLint("Recycle")
    public List<FavCategory> searchCategories(String query) {
        ArrayList<FavCategory> list = new ArrayList<>();

        // Matching is case-insensitive on both sides, and selected categories come first. Columns
        // are read by position, so the table's first three columns are taken as id, name and
        // isSelected.
        String request = "SELECT * from favCategories WHERE LOWER(name) LIKE ? ORDER BY isSelected DESC";
        Cursor cursor = db.rawQuery(request, new String[]{"%" + query.toLowerCase() + "%"});

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            list.add(new FavCategory(cursor.getInt(0), cursor.getString(1), cursor.getInt(2) == 1));
            cursor.moveToNext();
        }
        cursor.close();

        return list;
    }

    public Deck getFavorite(int favId) {
        Deck deck = null;

        String query = "SELECT id, name, color, image FROM favorite WHERE id=" + favId;

        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            deck = new Deck(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3));
            cursor.moveToNext();
        }
        cursor.close();

        // For an unknown id a default deck is created, and getCurrentFavorite then returns the
        // most recently dated deck of the current language. The new deck carries the current time
        // as its date.
        if (deck == null) {
            addFavorite(new Deck(context.getString(R.string.default_pack_name), "#0a84bc", "ic_folder_special_white_36dp"));
            deck = getCurrentFavorite();
        }

        return deck;
    }

    public Word getNextErrorWord(Exercise.ExerciseKind exerciseKind, int favoriteId, boolean isStudy, int skipId) {

        String languageQuery = "";
        // isStudy ignores the per-exercise language preference and restricts to the id
        // AppHelper.invert derives from the native language. Otherwise the preference for this
        // kind applies, with -1 meaning any language.
        if (isStudy) {
            languageQuery = " AND w.langId = " + AppHelper.invert(AppPreferences.getInstance(context).getNativeLangId());
        } else {
            int exerciseLangId = AppPreferences.getInstance(context).getLangIdFor(exerciseKind.toString());
            if (exerciseLangId != -1)
                languageQuery = " AND w.langId = " + exerciseLangId;
        }

        // Listening exercises only consider words that have audio stored.
        if (WordSession.isListenMode(exerciseKind)) {
            languageQuery += " AND w.audio IS NOT NULL";
        }
        Word word = null;
        db.beginTransaction();
        try {

            // isError holds the time of the last miss (markError) and 0 after a correct answer
            // (markCorrect). Ordering it descending therefore picks the most recently missed word,
            // and skipId keeps the word just shown from repeating.
            String query = "SELECT w.id, w.name, w.transcription, w.langId, w.errorCount, r.id from word w join result r on w.id=r.idWord " +
                    "WHERE r.type = '" + exerciseKind.toString() + "' AND r.idFavorite = " + favoriteId + languageQuery + " AND r.isError>0 AND w.id<>" + skipId + " ORDER BY r.isError DESC LIMIT 1";
            Cursor cursor = db.rawQuery(query, null);

            // With no missed word left, the choice moves to a random word. The return still passes
            // through finally, and getRandomWordFallback opens its own transaction nested inside
            // this one.
            if (cursor.getCount() == 0) {
                cursor.close();
                return getRandomWordFallback(exerciseKind, favoriteId, isStudy, skipId);
            }


            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                word = new Word(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3));
                word.setTranslations(getTranslations(word));
                word.setErrorCount(cursor.getInt(4));
                word.setResultId(cursor.getInt(5));

                cursor.moveToNext();
            }
            cursor.close();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }

        return word;
    }

    @SuppressLint("Recycle")
    public Deck getCurrentFavorite() {
        Deck deck = null;

        // The current deck is the most recently dated one for the current language. addFavorite,
        // touchFavorite and updateFavorite all set date, so the last deck touched becomes current.
        String query = "SELECT id, name, color, image FROM favorite WHERE currentLangId=" + AppPreferences.getInstance(context).getCurrentLang() + " ORDER BY date DESC Limit 1";
        Cursor cursor = db.rawQuery(query, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            deck = new Deck(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3));
            cursor.moveToNext();
        }

        cursor.close();

        // When the language has no deck yet, a default one is created with the current language
        // and time. The query then runs again and ends the recursion once it finds the inserted
        // row.
        if (deck==null)
        {
            addFavorite(new Deck(context.getString(R.string.default_pack_name),"#0a84bc","ic_folder_special_white_36dp"));
            deck = getCurrentFavorite();
        }

        return deck;
    }

    public Word getRandomWord(Exercise.ExerciseKind kind, int favoriteId, boolean followInterface, int skipId) {
        String languageQuery = "";
        if (followInterface) {
            //Игнорировать выбор языка для конкретного упражнения, следовать нынешнему языку интерфейса
            languageQuery = " AND w.langId = " + AppHelper.invert(AppPreferences.getInstance(context).getNativeLangId());
        } else {
            int exerciseLangId = AppPreferences.getInstance(context).getLangIdFor(kind.toString());
            if (exerciseLangId != -1)
                languageQuery = " AND w.langId = " + exerciseLangId;
        }

        if (WordSession.isListenMode(kind)) {
            languageQuery += " AND w.audio IS NOT NULL";
        }

        Word result = null;
        db.beginTransaction();
        try {
            // First choice: words not yet learned (errorCount < 6) and not marked as missed, among
            // the five with the lowest practice count for this kind. One of them is picked at
            // random below.
            String query = "SELECT w.id, w.name, w.transcription, w.langId, w.errorCount, r.id from word w join result r on w.id=r.idWord " +
                    "WHERE r.type = '" + kind.toString() + "' AND r.idFavorite = " + favoriteId + languageQuery + " AND r.isError=0 AND w.errorCount<6 AND w.id<>" + skipId + " ORDER BY r.count LIMIT 5";

            Cursor cursor = db.rawQuery(query, null);

            // The relaxed retry drops the learned condition, so learned words come back once no
            // unlearned, unmissed word remains.
            if (cursor.getCount()==0) {
                cursor.close();
                query = "SELECT w.id, w.name, w.transcription, w.langId, w.errorCount, r.id from word w join result r on w.id=r.idWord " +
                        "WHERE r.type = '" + kind.toString() + "' AND r.idFavorite = " + favoriteId + languageQuery + " AND r.isError=0 AND w.id<>" + skipId + " ORDER BY r.count LIMIT 5";

                cursor = db.rawQuery(query, null);
            }

            // If that also finds nothing, the fallback ignores isError as well.
            if (cursor.getCount() == 0) {
                cursor.close();
                return getRandomWordFallback(kind, favoriteId, followInterface, skipId);
            }

            cursor.moveToFirst();

            Random r = new Random();
            // Example: with 3 rows, nextInt(3) gives 0, 1 or 2, and the loop builds only the word
            // at that position while stepping over the rest.
            int wordIndex = r.nextInt(cursor.getCount());

            int i = 0;
            while (!cursor.isAfterLast()) {
                if (wordIndex == i) {
                    result = new Word(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3));
                    result.setTranslations(getTranslations(result));
                    result.setErrorCount(cursor.getInt(4));
                    result.setResultId(cursor.getInt(5));
                }
                i++;
                cursor.moveToNext();
            }
            cursor.close();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }

        return result;
    }

    /**
     * Last stage of word selection: a random word of the deck for this kind, unlearned first and
     * then any, with isError not checked. Returns null when no result row matches, for example in
     * a listening exercise with no audio stored.
     */
    public Word getRandomWordFallback(Exercise.ExerciseKind kind, int favoriteId, boolean followCurrentLang, int skipId) {
        String languageQuery = "";
        if (followCurrentLang) {
            languageQuery = " AND w.langId = " + AppHelper.invert(AppPreferences.getInstance(context).getNativeLangId());
        } else {
            int exerciseLangId = AppPreferences.getInstance(context).getLangIdFor(kind.toString());
            if (exerciseLangId != -1)
                languageQuery = " AND w.langId = " + exerciseLangId;
        }

        if (WordSession.isListenMode(kind)) {
            languageQuery += " AND w.audio IS NOT NULL";
        }

        Word result = null;
        db.beginTransaction();
        try {
            String query = "SELECT w.id, w.name, w.transcription, w.langId, w.errorCount, r.id from word w join result r on w.id=r.idWord " +
                    "WHERE r.type = '" + kind.toString() + "' AND w.errorCount<6 AND r.idFavorite = " + favoriteId + languageQuery + " AND w.id<>" + skipId + " ORDER BY RANDOM() LIMIT 1";

            Cursor cursor = db.rawQuery(query, null);

            if (cursor.getCount()==0) {
                cursor.close();
                query = "SELECT w.id, w.name, w.transcription, w.langId, w.errorCount, r.id from word w join result r on w.id=r.idWord " +
                        "WHERE r.type = '" + kind.toString() + "' AND r.idFavorite = " + favoriteId + languageQuery + " AND w.id<>" + skipId + " ORDER BY RANDOM() LIMIT 1";

                cursor = db.rawQuery(query, null);
            }

            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                result = new Word(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3));
                result.setTranslations(getTranslations(result));
                result.setErrorCount(cursor.getInt(4));
                result.setResultId(cursor.getInt(5));
                cursor.moveToNext();
            }
            cursor.close();

        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }

        return result;
    }

    public List<FavCategory> getSelectedCategories() {
        ArrayList<FavCategory> list = new ArrayList<>();

        // Columns are read by position, as in searchCategories.
        String query = "SELECT * from favCategories WHERE isSelected = 1";

        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            list.add(new FavCategory(cursor.getInt(0), cursor.getString(1), cursor.getInt(2) == 1));
            cursor.moveToNext();
        }

        cursor.close();
        return list;
    }

    public List<Word> buildAnswerOptions(Word word, int favId) {
        List<Word> randomWords = new ArrayList<>();
        // Up to 25 random words of the same deck, in the language AppHelper.invert derives from
        // the word's language, serve as distractors.
        String query = "SELECT id, name, transcription, langId from word where langId = " + AppHelper.invert(word.getLangId()) + " AND favId = " + favId + " ORDER BY RANDOM() LIMIT 25";

        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Word w = new Word(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3));
            randomWords.add(w);
            cursor.moveToNext();
        }
        cursor.close();

        List<Word> words = new ArrayList<>();
        Random rnd = new Random();
        // The correct answer is added when counter i reaches this slot, and rejected distractors
        // also advance i. Example: correctIndex 2, a distractor accepted at i=0, a duplicate
        // rejected at i=1, so the translation lands second at i=2. At most three distractors fit
        // before the slot, so every returned list contains the answer.
        int correctIndex = rnd.nextInt(4);

        //набираем варианты, пока их не станет 4
        int i = 0;
        while (true) {
            if (i == correctIndex) {

                // Picks any of the translations; with one translation index 0 is used. An empty list
                // throws.
                int index = word.getTranslations().size();
                if (index != 0)
                    index = rnd.nextInt(index);
                words.add(word.getTranslations().get(index));

            } else {
                // Any loaded candidate may be picked; with none loaded nextInt throws.
                Word w = randomWords.get(rnd.nextInt(randomWords.size()));

                // A distractor is skipped when its name is already among the options or is one of
                // the word's translations, so no two options share a name and only one is correct.
                boolean exists = false;
                for (Word word2 : words) {
                    if (word2.hasName(w.getName())) {
                        exists = true;
                    }
                }

                if (word.hasTranslation(w.getName())) {
                    exists = true;
                }

                if (!exists)
                    words.add(w);
            }

            if (words.size() == 4)
                return words;
            i++;
        }
    }

    /**
     * Returns null for an unknown id. Translations are filled through getTranslations, so for a
     * translation word they are its source words.
     */
    public Word getWord(int wordId) {
        Word result = null;

        String query = "SELECT id, name, transcription, langId from word where id = " + wordId;
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            result = new Word(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3));
            result.setTranslations(getTranslations(result));
            cursor.moveToNext();
        }
        cursor.close();
        return result;
    }

    public Word findWordByName(String name) {
        Word word = null;
        // Searches every deck and both primary and translation rows. The lookup is lower-cased to
        // match insertWord, and only id, name and favId are loaded.
        String query = "SELECT id, name, favId FROM word WHERE name ='" + AppHelper.normalizeQuery(name.toLowerCase()) + "' LIMIT 1";
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {

            word = new Word(cursor.getInt(0), cursor.getString(1), cursor.getInt(2));
            cursor.moveToNext();
        }

        cursor.close();

        return word;
    }

    /**
     * Returns -1 when the deck has no primary word with that name. addWordsAsync and addWordAsync
     * use this to reuse an existing primary word instead of inserting it again.
     */
    public int findWordId(Word word, int favId) {
        int id = -1;
        String query = "SELECT id FROM word WHERE favId =" + favId + " AND isPrimary = 1 AND name ='" + AppHelper.normalizeQuery(word.getName().toLowerCase()) + "' LIMIT 1";
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            id = cursor.getInt(0);
            cursor.moveToNext();
        }

        cursor.close();

        return id;
    }

    /**
     * Counts only primary words, so a pair added by addWordPairs counts once.
     */
    public int countPrimaryWords(int favoriteId) {
        int count = 0;
        String query = "SELECT count(id) FROM word where favId =" + favoriteId + " AND isPrimary = 1";
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            count = cursor.getInt(0);
            cursor.moveToNext();
        }
        cursor.close();

        return count;
    }

    /**
     * Uses the same threshold of 6 as checkEnoughWords, without the dialog.
     */
    public boolean hasEnoughWords(int favoriteId) {
        return countPrimaryWords(favoriteId) >= 6;
    }

    /**
     * Variant where the answer is the word itself. Distractors come from the word's own language
     * and deck, and a candidate with exactly the word's name is skipped; the correct answer is
     * placed as in buildAnswerOptions.
     */
    public List<Word> buildAnswerOptionsFor(Word word, int favId) {
        List<Word> randomWords = new ArrayList<>();
        String query = "SELECT id, name, transcription, langId from word where langId = '" + word.getLangId() + "' AND favId = " + favId + "  ORDER BY RANDOM() LIMIT 25";

        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Word w = new Word(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3));
            randomWords.add(w);
            cursor.moveToNext();
        }
        cursor.close();

        List<Word> words = new ArrayList<>();
        Random rnd = new Random();
        int correctIndex = rnd.nextInt(4);

        //набираем варианты, пока их не станет 4
        int i = 0;
        while (true) {
            if (i == correctIndex) {

                words.add(word);

            } else {
                Word w = randomWords.get(rnd.nextInt(randomWords.size()));

                boolean exists = false;
                for (Word word2 : words) {
                    if (word2.hasName(w.getName())) {
                        exists = true;
                    }
                }

                if (!exists) {
                    if (!w.getName().equals(word.getName())) {
                        words.add(w);
                    }
                }
            }

            if (words.size() == 4)
                return words;
            i++;
        }
    }

    /**
     * Returns true when no word of the deck still lacks audio, counting only the languages with
     * audio, in the same branch order as loadWordsWithoutAudio.
     */
    public boolean noAudioLeft(int favId) {
        String query = "";

        if (AppHelper.hasAudioForAll()) {
            query = "SELECT count(*) from word where favId = " + favId + " AND audio IS NULL";
        } else if (AppHelper.hasAudio(0)) {
            query = "SELECT count(*) from word where favId = " + favId + " AND langId = 0 AND audio IS NULL";
        } else if (AppHelper.hasAudio(1)) {
            query = "SELECT count(*) from word where favId = " + favId + " AND langId = 1 AND audio IS NULL";
        }

        int count = 0;

        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            count = cursor.getInt(0);
            cursor.moveToNext();
        }
        cursor.close();

        return count == 0;
    }

    /**
     * Counts the deck's primary words. Below 6 it shows a non-cancelable OK dialog whose button is
     * tinted with the given color string and returns false. Color.parseColor throws on a string it
     * cannot parse, and the stored context must be able to show a dialog.
     */
    public boolean checkEnoughWords(int favId, String color) {
        String query = "SELECT count(id) from word where favId = " + favId + " AND isPrimary = 1";
        int wordsCount = 0;

        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            wordsCount = cursor.getInt(0);
            cursor.moveToNext();
        }

        cursor.close();

        if (wordsCount < 6) {

            AlertDialog.Builder b = new AlertDialog.Builder(context);
            b.setTitle(context.getString(R.string.not_enough_words_for_lesson));
            b.setCancelable(false);
            b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }

            });

            final AlertDialog dialog = b.create();
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface arg0) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor(color));
                }
            });

            dialog.show();

            return false;
        }

        return true;
    }

    /**
     * Same pattern with a threshold of 3 words that have audio, counted over the languages
     * AppHelper reports audio for.
     */
    public boolean checkEnoughAudio(int favId, String color) {
        String query = "";

        if (AppHelper.hasAudioForAll()) {
            query = "SELECT count(*) from word where favId = " + favId + " AND audio IS NOT NULL";
        } else if (AppHelper.hasAudio(0)) {
            query = "SELECT count(*) from word where favId = " + favId + " AND langId = 0 AND audio IS NOT NULL";
        } else if (AppHelper.hasAudio(1)) {
            query = "SELECT count(*) from word where favId = " + favId + " AND langId = 1 AND audio IS NOT NULL";
        }

        int count = 0;

        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            count = cursor.getInt(0);
            cursor.moveToNext();
        }
        cursor.close();

        if (count < 3) {
            AlertDialog.Builder b = new AlertDialog.Builder(context);
            b.setTitle(R.string.warning);
            b.setMessage(context.getString(R.string.not_enough_audio));

            b.setCancelable(false);
            b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }

            });

            final AlertDialog dialog = b.create();
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface arg0) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor(color));
                }
            });

            dialog.show();

            return false;
        }

        return true;
    }

    /**
     * The deck row gets the current language and time, so it becomes the current deck for that
     * language. A lesson row marked to learn is then created for each of the eight listed kinds,
     * keyed by the insert id cast to int.
     */
    public void addFavorite(Deck deck) {
        ContentValues cv = new ContentValues();
        cv.put("name", deck.getName());
        cv.put("currentLangId", AppPreferences.getInstance(context).getCurrentLang());
        cv.put("color", deck.getColor());
        cv.put("image", deck.getImage());
        cv.put("date", System.currentTimeMillis());

        int favoriteId = (int) db.insert("favorite", null, cv);

        insertLesson(new Exercise(true, Exercise.ExerciseKind.WORD_CHOOSE_TRANS, favoriteId));
        insertLesson(new Exercise(true, Exercise.ExerciseKind.WORD_WRITE_TRANS, favoriteId));
        insertLesson(new Exercise(true, Exercise.ExerciseKind.LISTEN_CHOOSE, favoriteId));
        insertLesson(new Exercise(true, Exercise.ExerciseKind.LISTEN_WRITE, favoriteId));
        insertLesson(new Exercise(true, Exercise.ExerciseKind.WORD_WRITE, favoriteId));
        insertLesson(new Exercise(true, Exercise.ExerciseKind.LISTEN_CHOOSE_TRANS, favoriteId));
        insertLesson(new Exercise(true, Exercise.ExerciseKind.LISTEN_WRITE_TRANS, favoriteId));
        insertLesson(new Exercise(true, Exercise.ExerciseKind.LISTEN_REPEAT, favoriteId));
    }

    //Добавляет запрос в историю или увеличивает его счетчик
    public void recordHistory(String word) {
        // For an existing entry only count and date change. A new entry is stored lower-cased with
        // the default locale and a count of 1.
        HistoryItem item = findHistory(word);
        if (item == null) {
            ContentValues cv = new ContentValues();
            cv.put("name", word.toLowerCase(Locale.getDefault()));
            cv.put("currentLangId", AppPreferences.getInstance(context).getCurrentLang());

            cv.put("count", 1);
            cv.put("date", System.currentTimeMillis());

            db.insert("history", null, cv);
        } else {
            updateHistoryCount(item);
        }
    }

    /**
     * Replaces the shared instance with a new one built on the last context; later getInstance
     * calls return the new object.
     */
    public void reset() {
        instance = new WordDatabase2(context);
    }

    //Вставка новых пар слов
    public synchronized void addWordPairs(List<WordPair> listPairs, Deck deck) {
        // For each pair, the first word becomes primary and the second its translation, both in
        // the deck and both given result rows. The transaction groups all inserts, and the audio
        // download is started afterwards for the new words.
        db.beginTransaction();
        try {
            for (WordPair pair : listPairs) {
                pair.getFirst().setPrimary(true);
                int wordId = insertWord(pair.getFirst(), deck.getId());
                insertResults(wordId, deck.getId());

                int translationId = insertWord(pair.getSecond(), deck.getId());
                insertWordTranslation(wordId, translationId);
                insertResults(translationId, deck.getId());
            }
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }

        downloadMissingAudio();
    }

    /**
     * Sets 6 (completed) or 0 on this word, then on every word in its translations list, recursing
     * into their lists. It follows only objects in memory, so objects loaded without translations
     * end the walk. When completing, a toast is shown at each level that has a translations list.
     */
    public void setErrorCountRecursive(Word word, boolean completed) {
        if (completed) {
            word.setErrorCount(6);
        } else {
            word.setErrorCount(0);
        }

        ContentValues cv = new ContentValues();
        cv.put("errorCount", word.getErrorCount());

        db.update("word", cv, "id =" + word.getId(), null);

        if (word.getTranslations() != null) {
            for (Word w : word.getTranslations()) {
                setErrorCountRecursive(w, completed);
            }

            if (completed) {
                AppHelper.getInstance(context).showToast(context.getString(R.string.solution_cleared));
            }
        }
    }

    /**
     * Bumping date makes this deck the one getCurrentFavorite returns for its language.
     */
    public void touchFavorite(Deck current) {
        ContentValues cv = new ContentValues();
        cv.put("date", System.currentTimeMillis());

        db.update("favorite", cv, "id =" + current.getId(), null);
    }

    public void setCategorySelected(FavCategory category) {
        String query = "UPDATE favCategories set isSelected = " + (category.isSelected() ? 1 : 0) + " WHERE id =" + category.getId();
        db.execSQL(query);
    }

    /**
     * Adds another translation under an existing wordId; the new row gets its own result rows. No
     * transaction wraps it and no audio download is started.
     */
    public void addWord(Word word, int wordId, int favoriteId) {
        int id = insertWord(word, favoriteId);
        insertWordTranslation(wordId, id);

        insertResults(id, favoriteId);
    }

    /**
     * Also updates date, so an edited deck becomes current.
     */
    public void updateFavorite(Deck newFavorite) {
        ContentValues cv = new ContentValues();
        cv.put("name", newFavorite.getName());
        cv.put("color", newFavorite.getColor());
        cv.put("image", newFavorite.getImage());
        cv.put("date", System.currentTimeMillis());

        db.update("favorite", cv, "id =" + newFavorite.getId(), null);
    }

    //Первый элемент списка - ContainerItem, остальные - переводы (Word)
    public synchronized void addWordsAsync(final List<?> items) {
        // The method returns at once, and the inserts run on the new thread; synchronized only
        // covers starting that thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Expects a ContainerItem first and Word objects after; any other type throws
                // ClassCastException on this thread. The primary word is reused if the deck
                // already has one with that name; otherwise it is inserted with result rows before
                // the transaction begins.
                ContainerItem containerItem = (ContainerItem) items.get(0);
                Deck deck = containerItem.getSecond();
                Word word = containerItem.getFirst();

                int wordId = findWordId(word, deck.getId());
                if (wordId == -1) {
                    wordId = insertWord(word, deck.getId());

                    insertResults(wordId, deck.getId());
                }

                db.beginTransaction();
                try {
                    for (int i = 1; i < items.size(); i++) {
                        Word translation = (Word) items.get(i);
                        // Only translations flagged as checked are inserted.
                        if (translation.isChecked()) {
                            int translationId = insertWord(translation, deck.getId());
                            insertWordTranslation(wordId, translationId);
                            insertResults(translationId, deck.getId());
                        }
                    }
                } finally {
                    db.setTransactionSuccessful();
                    db.endTransaction();
                }

                // Starts fetching audio for the new rows once they are committed.
                downloadMissingAudio();
            }
        });
        thread.start();
    }

    //Обновление статуса: учить/не учить
    public void updateLessonLearn(Exercise exercise) {
        // isLearn is written as 1 or 0; Locale.US keeps the id formatted with ASCII digits.
        String query = String.format(Locale.US, "UPDATE lesson set isLearn='%s' where id = %d", exercise.isLearn() ? 1 : 0, exercise.getId());
        db.execSQL(query);
    }

    //Добавляем сразу несколько слов с переводами в текущий пак
    public void addWordsWithChildren(List<Word> words) {
        // The target is the current deck, created if missing. Whether words are primary is left to
        // the caller's objects, and no audio download starts here.
        Deck currentFavorite = getCurrentFavorite();

        db.beginTransaction();
        try {

            for (Word w : words) {
                int wordId = insertWord(w, currentFavorite.getId());
                insertResults(wordId, currentFavorite.getId());
                for (Word t : w.getTranslations()) {
                    int translationId = insertWord(t, currentFavorite.getId());
                    insertWordTranslation(wordId, translationId);
                    insertResults(translationId, currentFavorite.getId());
                }
            }
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    public void markCorrect(Word word, int points) {
        // Points accumulate in result.count, which getRandomWord sorts ascending, so
        // well-practised words are picked later. Clearing isError removes the word from
        // getNextErrorWord's candidates. The word needs the resultId set by one of the pickers.
        db.execSQL("UPDATE result set count = count +" + points + " WHERE id =" + word.getResultId());
        db.execSQL("UPDATE result set isError = '0' WHERE id =" + word.getResultId());

        updateErrorCount(word, true);

    }

    public void addWordAsync(final Word2 word2) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on its own thread. The parent becomes primary in the current deck and is
                // reused through findWordId when present; the new translation is built from the
                // Word2's translation, script and transcription and linked under it.
                word2.getParent().setPrimary(true);
                Deck deck = getCurrentFavorite();

                int wordId = findWordId(word2.getParent(), deck.getId());
                if (wordId == -1) {
                    wordId = insertWord(word2.getParent(), deck.getId());
                    insertResults(wordId, deck.getId());
                }

                db.beginTransaction();
                try {
                    Word translation = new Word(word2.getTranslation(), word2.getScript(), word2.getTranscription());
                    int translationId = insertWord(translation, deck.getId());
                    insertWordTranslation(wordId, translationId);
                    insertResults(translationId, deck.getId());

                } finally {
                    db.setTransactionSuccessful();
                    db.endTransaction();
                }

                downloadMissingAudio();
            }
        });
        thread.start();
    }

    public void markError(Word word) {
        ContentValues cv = new ContentValues();
        // Stamps the time of the miss in isError. getNextErrorWord orders by it, and it keeps the
        // word out of getRandomWord's isError=0 query until a correct answer clears it.
        cv.put("isError", System.currentTimeMillis());

        db.update("result", cv, "id =" + word.getResultId(), null);

        updateErrorCount(word, false);
    }

    public void close() {

        // Waits in 100 ms steps for a running download to finish; an interrupt stops the wait and
        // the close goes ahead.
        while (syncing)
        {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }

        // Leaving the flag set keeps getInstance from starting another download on the closed
        // connection.
        syncing = true;
        db.close();
    }

    public void moveWords(List<Word> words, Deck deck) {
        db.beginTransaction();
        try {
            // Moves the word, its result rows, and each linked translation with its result rows.
            // The link rows stay as they are because they hold only ids.
            for (Word word : words) {
                ContentValues cv = new ContentValues();
                cv.put("favId", deck.getId());

                db.update("word", cv, "id =" + word.getId(), null);

                ContentValues cv2 = new ContentValues();
                cv2.put("idFavorite", deck.getId());

                db.update("result", cv2, "idWord =" + word.getId(), null);

                db.execSQL("UPDATE result set idFavorite=" + deck.getId() + " WHERE idWord IN(SELECT idTranslation from word_translation WHERE idWord=" + word.getId() + ")");

                db.execSQL("UPDATE word set favId=" + deck.getId() + " WHERE id IN(SELECT idTranslation from word_translation WHERE idWord=" + word.getId() + ")");
            }

        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }

    }

    public void clearHistory() {
        int currentLang = AppPreferences.getInstance(context).getCurrentLang();
        // Deletes all history of the current language; entries of other languages stay.
        String query = "DELETE from history WHERE id >-1 AND currentLangId = " + currentLang;
        db.execSQL(query);
    }

    public void deleteFavorite(int id) {
        // Lessons and results go by deck id. The links are deleted while the deck's word rows
        // still exist to identify them, and only then are the words deleted.
        db.delete("favorite", "id = " + id, null);

        deleteLessons(id);
        deleteResults(id);

        //Здесь надо проверить: удаляем пак, возможно, что слово первичное, и к нему привязаны переводы из других паков
        deleteTranslationsByFavorite(id);
        deleteWordsByFavorite(id);
    }

    public void clearAudio(Word word) {
        ContentValues cv = new ContentValues();
        // Rewrites name with its own value and clears audio, so loadWordsWithoutAudio picks the
        // word up on the next download run.
        cv.put("name", word.getName());
        cv.putNull("audio");

        db.update("word",cv,"id ="+word.getId(),null);

    }

    /**
     * Runs one delete per item, with no transaction.
     */
    public void deleteHistory(List<HistoryItem> items) {
        for (HistoryItem item : items)
            db.delete("history", "id = " + item.getId(), null);
    }

    public void deleteWord(Word word) {
        // The word row goes first. Its translations can still be found afterwards because
        // deleteTranslationsOfWord works through word_translation, which still holds the links.
        // Result rows are then removed for this word's id.
        db.delete("word", "id = " + word.getId(), null);

        //Удалить все слова переводы
        deleteTranslationsOfWord(word.getId());
        deleteResultsByWord(word.getId());
    }
}
