// Stand-in for the dictionary download server and the online translation and speech services.
package stub;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.core.AppHelper;
import dordelin.alldict.com.base.ui.activity.MainActivity;
import remote.RemoteFetcher;
import remote.RemoteTranslator;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * An HTTP server on 127.0.0.1 (a free port), run inside the Robolectric JVM because it builds the
 * dictionary with Android's SQLite from stubs/dictionary.txt (its format is described there):
 * <ul>
 * <li>GET /&lt;anything&gt;.obb: the OBB, a zip holding main.&lt;obbVersion&gt;.&lt;package&gt;.db; with
 * "Range: bytes=N-" it answers 206 with the bytes from N on and a Content-Range header;</li>
 * <li>GET /translate?from=&amp;to=&amp;text=: the text translated word by word (the first translation
 * of each entry; unknown words stay as they are), UTF-8 plain text;</li>
 * <li>GET /speech?lang=&amp;text=: the text spoken by espeak-ng (voice ru or et) as WAV bytes.</li>
 * </ul>
 */
public class StubServer {
    private static final String PACKAGE = "dordelin.alldict.com.base";
    private static HttpServer server;
    private static ExecutorService executor;
    private static byte[] obb;
    private static final Map<String, String> translations = new HashMap<>();

    /**
     * Starts the server and points AppHelper.downloadUrl (the OBB), AppHelper.obbSize (its
     * size) and the remote base URLs at it; returns the base URL.
     */
    public static String start() throws Exception {
        stop();
        File db = File.createTempFile("dictionary", ".db");
        db.delete();
        buildDatabase(Files.readAllLines(new File("stubs/dictionary.txt").toPath(), StandardCharsets.UTF_8), db);
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(zipped)) {
            zip.putNextEntry(new ZipEntry("main." + AppHelper.obbVersion + "." + PACKAGE + ".db"));
            zip.write(Files.readAllBytes(db.toPath()));
        }
        db.delete();
        obb = zipped.toByteArray();

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", StubServer::handle);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        AppHelper.downloadUrl = base + "/main." + AppHelper.obbVersion + "." + PACKAGE + ".obb";
        AppHelper.obbSize = obb.length;
        RemoteFetcher.baseUrl = base;
        RemoteTranslator.baseUrl = base;
        return base;
    }

    public static void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    private static String casename(String name) {
        return name.toLowerCase().replace("ё", "е");
    }

    private static void buildDatabase(List<String> lines, File file) throws Exception {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE woord (id INTEGER PRIMARY KEY, name TEXT, casename TEXT, casename2 TEXT, deel TEXT)");
        db.execSQL("CREATE TABLE categorynamen (id INTEGER PRIMARY KEY, name TEXT UNIQUE)");
        db.execSQL("CREATE TABLE category (id INTEGER PRIMARY KEY, nameid INTEGER)");
        db.execSQL("CREATE TABLE woordcategory (idWoord INTEGER, idCategory TEXT)");
        db.execSQL("CREATE TABLE categorywoord (idCategory INTEGER, idwoord INTEGER, vooromschrijving TEXT, Omschrijving TEXT)");

        // Category ids are stored as AesDecryptor reads them: the id padded with spaces to one
        // AES block, encrypted with the cipher key as key and IV, hex-encoded.
        byte[] key = MainActivity.getCipherKey().getBytes();
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));

        translations.clear();
        db.beginTransaction();
        try {
            // First pass: one row per entry, so a translation naming an entry finds its row.
            List<Long> entries = new ArrayList<>();
            for (String line : lines) {
                String[] f = fields(line);
                if (f != null && !line.startsWith(">")) {
                    entries.add(insertWord(db, f[0], f[1]));
                }
            }
            int entry = -1;
            long category = 0;
            String head = null;
            String section = null;
            for (String line : lines) {
                String[] f = fields(line);
                if (f == null) {
                    continue;
                }
                if (!line.startsWith(">")) {
                    entry++;
                    head = f[0];
                    section = null;
                    continue;
                }
                if (!f[0].substring(1).trim().equals(section)) {
                    section = f[0].substring(1).trim();
                    db.execSQL("INSERT OR IGNORE INTO categorynamen (name) VALUES (?)", new Object[]{section});
                    ContentValues values = new ContentValues();
                    values.put("nameid", longFor(db, "SELECT id FROM categorynamen WHERE name = ?", section));
                    category = db.insert("category", null, values);
                    byte[] block = String.format("%-16s", category).getBytes(StandardCharsets.US_ASCII);
                    StringBuilder hex = new StringBuilder();
                    for (byte b : cipher.doFinal(block)) {
                        hex.append(String.format("%02x", b));
                    }
                    db.execSQL("INSERT INTO woordcategory (idWoord, idCategory) VALUES (?, ?)",
                            new Object[]{entries.get(entry), hex.toString()});
                }
                long translation = longFor(db, "SELECT id FROM woord WHERE name = ? LIMIT 1", f[2]);
                if (translation < 0) {
                    translation = insertWord(db, f[2], "");
                }
                db.execSQL("INSERT INTO categorywoord (idCategory, idwoord, vooromschrijving, Omschrijving) VALUES (?, ?, ?, ?)",
                        new Object[]{category, translation, f[1], f[3]});
                translations.putIfAbsent(AppHelper.langCode(AppHelper.scriptIndex(head)) + ":" + casename(head), f[2]);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        db.close();
    }

    // The trimmed fields of a data line, or null for a comment or blank line.
    private static String[] fields(String line) {
        if (line.trim().isEmpty() || line.startsWith("#")) {
            return null;
        }
        String[] f = Arrays.copyOf(line.split("\\|", -1), 4);
        for (int i = 0; i < f.length; i++) {
            f[i] = f[i] == null ? "" : f[i].trim();
        }
        return f;
    }

    private static long insertWord(SQLiteDatabase db, String name, String deel) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("casename", casename(name));
        // casename2: the same without diacritics (õ, ä, ö, ü), for suggestions typed without them.
        values.put("casename2", Normalizer.normalize(casename(name), Normalizer.Form.NFD).replaceAll("\\p{M}", ""));
        values.put("deel", deel);
        return db.insert("woord", null, values);
    }

    private static long longFor(SQLiteDatabase db, String sql, String arg) {
        try (Cursor cursor = db.rawQuery(sql, new String[]{arg})) {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        int status = 200;
        byte[] body;
        try {
            if (path.endsWith(".obb")) {
                int from = 0;
                String range = exchange.getRequestHeaders().getFirst("Range");
                if (range != null && range.startsWith("bytes=")) {
                    from = Integer.parseInt(range.substring(6, range.indexOf('-')));
                    status = 206;
                    exchange.getResponseHeaders().set("Content-Range",
                            "bytes " + from + "-" + (obb.length - 1) + "/" + obb.length);
                }
                body = Arrays.copyOfRange(obb, from, obb.length);
            } else if (path.equals("/translate")) {
                StringBuilder text = new StringBuilder();
                for (String word : query.get("text").split(" ")) {
                    String translation = translations.get(query.get("from") + ":" + casename(word));
                    text.append(text.length() > 0 ? " " : "").append(translation == null ? word : translation);
                }
                body = text.toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            } else if (path.equals("/speech")) {
                Process process = new ProcessBuilder("espeak-ng", "-v", query.get("lang"), "--stdout", query.get("text")).start();
                body = process.getInputStream().readAllBytes();
                process.waitFor();
                exchange.getResponseHeaders().set("Content-Type", "audio/wav");
            } else {
                status = 404;
                body = new byte[0];
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
