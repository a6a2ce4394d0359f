// Stand-in for the host's media store, which a Robolectric run does not have: a small provider for
// the authority "media" that answers the app's queries and deletes from the real files under the
// external storage directory.
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Each query or delete walks the external storage directory again, puts the files of the table the
 * URI names into a fresh in-memory SQLite table, and runs the caller's projection, selection,
 * arguments and sort order on it. A delete removes the matching files from disk, which also removes
 * their rows from every later answer. Tests and the start program register it with
 * Robolectric.setupContentProvider(MediaStoreStandIn.class, "media").
 */
public class MediaStoreStandIn extends ContentProvider {

    public static final String AUTHORITY = "media";

    private static final int IMAGES = 1;
    private static final int AUDIO = 2;
    private static final int VIDEO = 3;
    private static final int FILES = 4;

    private static final String TABLE = "files";

    private static final Map<String, String> IMAGE_TYPES = new HashMap<>();
    private static final Map<String, String> AUDIO_TYPES = new HashMap<>();
    private static final Map<String, String> VIDEO_TYPES = new HashMap<>();

    static {
        // Only the extensions in these maps count as images, audio or video here, while the
        // platform scanner knows many more formats.
        IMAGE_TYPES.put("jpg", "image/jpeg");
        IMAGE_TYPES.put("jpeg", "image/jpeg");
        IMAGE_TYPES.put("png", "image/png");
        IMAGE_TYPES.put("gif", "image/gif");
        IMAGE_TYPES.put("webp", "image/webp");
        IMAGE_TYPES.put("bmp", "image/bmp");

        AUDIO_TYPES.put("mp3", "audio/mpeg");
        AUDIO_TYPES.put("m4a", "audio/mp4");
        AUDIO_TYPES.put("aac", "audio/aac");
        AUDIO_TYPES.put("wav", "audio/x-wav");
        AUDIO_TYPES.put("ogg", "audio/ogg");
        AUDIO_TYPES.put("flac", "audio/flac");
        AUDIO_TYPES.put("amr", "audio/amr");

        VIDEO_TYPES.put("mp4", "video/mp4");
        VIDEO_TYPES.put("3gp", "video/3gpp");
        VIDEO_TYPES.put("mkv", "video/x-matroska");
        VIDEO_TYPES.put("webm", "video/webm");
        VIDEO_TYPES.put("avi", "video/avi");
    }

    private final UriMatcher mMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Only the four collection paths are registered, so a URI ending in a row id, which the
     * platform media provider answers for one item, matches nothing here and match() throws.
     */
    public MediaStoreStandIn() {
        mMatcher.addURI(AUTHORITY, "external/images/media", IMAGES);
        mMatcher.addURI(AUTHORITY, "external/audio/media", AUDIO);
        mMatcher.addURI(AUTHORITY, "external/video/media", VIDEO);
        mMatcher.addURI(AUTHORITY, "external/file", FILES);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        int table = match(uri);
        SQLiteDatabase db = buildTable(table);
        try {
            Cursor result = db.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
            try {
                return copy(result);
            } finally {
                result.close();
            }
        } finally {
            db.close();
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int table = match(uri);
        SQLiteDatabase db = buildTable(table);
        int deleted = 0;
        try {
            Cursor rows = db.query(TABLE, new String[]{"_data"}, selection, selectionArgs, null, null, null);
            try {
                while (rows.moveToNext()) {
                    File file = new File(rows.getString(0));
                    if (file.delete() || !file.exists()) {
                        deleted++;
                    }
                }
            } finally {
                rows.close();
            }
        } finally {
            db.close();
        }
        return deleted;
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every URI, where the platform media provider reports a MIME type for its
        // collection and item URIs.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Stores nothing and gives null, whereas the platform provider adds a row and returns its
        // URI.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Changes nothing and reports 0 rows, whereas the platform provider updates the matching
        // rows.
        return 0;
    }

    private int match(Uri uri) {
        int table = mMatcher.match(uri);
        if (table == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown media URI: " + uri);
        }
        return table;
    }

    /**
     * A new in-memory database with one table holding the current files of the given kind.
     */
    private SQLiteDatabase buildTable(int table) {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " ("
                + "_id INTEGER PRIMARY KEY, "
                + "_data TEXT, "
                + "_display_name TEXT, "
                + "title TEXT, "
                + "title_key TEXT, "
                + "_size INTEGER, "
                + "mime_type TEXT, "
                + "date_added INTEGER, "
                + "date_modified INTEGER, "
                + "duration INTEGER)");
        List<File> files = new ArrayList<>();
        collectFiles(Environment.getExternalStorageDirectory(), files);
        // Ids count up from 1 on every build in the sorted walk order, so a file's _id can change
        // after files are added or deleted, unlike the platform store, whose ids stay fixed.
        long id = 1;
        for (File file : files) {
            String extension = extensionOf(file.getName());
            String mimeType = mimeTypeOf(extension);
            if (!belongsTo(table, extension)) {
                continue;
            }
            String name = file.getName();
            String title = titleOf(name);
            long modifiedSeconds = file.lastModified() / 1000;
            ContentValues values = new ContentValues();
            values.put("_id", id++);
            values.put("_data", file.getAbsolutePath());
            values.put("_display_name", name);
            values.put("title", title);
            values.put("title_key", title.toLowerCase(Locale.ROOT));
            values.put("_size", file.length());
            values.put("mime_type", mimeType);
            // This repeats the modified time, whereas the platform store records when the file
            // entered it.
            values.put("date_added", modifiedSeconds);
            values.put("date_modified", modifiedSeconds);
            if (table == AUDIO || table == VIDEO) {
                values.put("duration", durationOf(file));
            }
            db.insert(TABLE, null, values);
        }
        return db;
    }

    private static void collectFiles(File dir, List<File> out) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory()) {
                collectFiles(child, out);
            } else if (child.isFile()) {
                out.add(child);
            }
        }
    }

    private static boolean belongsTo(int table, String extension) {
        switch (table) {
            case IMAGES:
                return IMAGE_TYPES.containsKey(extension);
            case AUDIO:
                return AUDIO_TYPES.containsKey(extension);
            case VIDEO:
                return VIDEO_TYPES.containsKey(extension);
            default:
                return true;
        }
    }

    private static String extensionOf(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    private static String titleOf(String name) {
        int dot = name.lastIndexOf('.');
        return dot <= 0 ? name : name.substring(0, dot);
    }

    private static String mimeTypeOf(String extension) {
        if (IMAGE_TYPES.containsKey(extension)) {
            return IMAGE_TYPES.get(extension);
        }
        if (AUDIO_TYPES.containsKey(extension)) {
            return AUDIO_TYPES.get(extension);
        }
        return VIDEO_TYPES.get(extension);
    }

    /**
     * The play length in milliseconds as the metadata retriever reports it, or 0 when it gives
     * nothing.
     */
    private static long durationOf(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration.trim());
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // Nothing is left to free.
            }
        }
    }

    /**
     * Copies a cursor's rows, keeping each value's type, so the answer outlives the database.
     */
    private static Cursor copy(Cursor source) {
        String[] columns = source.getColumnNames();
        MatrixCursor copy = new MatrixCursor(columns, source.getCount());
        while (source.moveToNext()) {
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                switch (source.getType(i)) {
                    case Cursor.FIELD_TYPE_INTEGER:
                        row[i] = source.getLong(i);
                        break;
                    case Cursor.FIELD_TYPE_FLOAT:
                        row[i] = source.getDouble(i);
                        break;
                    case Cursor.FIELD_TYPE_BLOB:
                        row[i] = source.getBlob(i);
                        break;
                    case Cursor.FIELD_TYPE_NULL:
                        row[i] = null;
                        break;
                    default:
                        row[i] = source.getString(i);
                        break;
                }
            }
            copy.addRow(row);
        }
        return copy;
    }
}
