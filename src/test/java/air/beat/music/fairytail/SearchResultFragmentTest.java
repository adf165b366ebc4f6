package air.beat.music.fairytail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.beat.music.fairytail.custom.LoadingDialog;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchResultFragmentTest {

    /** The media store over real SQLite rows; a uri's last segment ("albums", "media") names its table. */
    public static class MediaProvider extends ContentProvider {
        private SQLiteDatabase db;

        public boolean onCreate() {
            // SQLiteDatabase.create(null) opens a database in memory, so each provider instance
            // starts with empty tables.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE albums (_id INTEGER PRIMARY KEY, album_art TEXT)");
            db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY, artist TEXT, title TEXT, _data TEXT,"
                    + " _display_name TEXT, duration INTEGER, album_id INTEGER, is_music INTEGER)");
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The table name is the uri's last segment, so the MediaStore audio albums and media
            // uris reach the albums and media tables; grouping and having are not passed.
            return db.query(uri.getLastPathSegment(), projection, selection, args, null, null, sortOrder);
        }

        public Uri insert(Uri uri, ContentValues values) {
            db.insert(uri.getLastPathSegment(), null, values);
            // Returns the uri it was given, not one that names the new row.
            return uri;
        }

        public String getType(Uri uri) { return null; }

        public int delete(Uri uri, String selection, String[] args) { return 0; }

        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ListView resultView;

    @Before
    public void setUp() throws Exception {
        // Background work now runs inline on the thread that submits it, while the result still
        // has to pass through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Registered under "media", the authority of the MediaStore uris used below, so the app's
        // queries and the inserts here reach this provider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.findViewById(R.id.searchTabButton).performClick();
        resultView = (ListView) activity.findViewById(R.id.searchResultView);

        File art = new File(activity.getCacheDir(), "art.png");
        try (FileOutputStream out = new FileOutputStream(art)) {
            // A 4x4 PNG gives album 5 real art to decode, separate from the placeholder image.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues album = new ContentValues();
        album.put(MediaStore.Audio.Albums._ID, 5);
        album.put(MediaStore.Audio.Albums.ALBUM_ART, art.getPath());
        activity.getContentResolver().insert(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, album);
        // Four songs are added. "Walking Crab" matches "crab" by title and has album art. "Blue
        // Night" matches by its artist and uses album 0, which has no albums row. "Crab Talk"
        // matches but has is_music 0. "Apple" matches nothing.
        addSong("Walking Crab", "Sea Band", 1, 5);
        addSong("Blue Night", "CrAB Kings", 1, 0);
        addSong("Crab Talk", "Radio", 0, 0);
        addSong("Apple", "Fruit", 1, 0);
    }

    private void addSong(String title, String artist, int isMusic, int albumId) {
        ContentValues song = new ContentValues();
        song.put(MediaStore.Audio.Media.TITLE, title);
        song.put(MediaStore.Audio.Media.ARTIST, artist);
        song.put(MediaStore.Audio.Media.DATA, "/music/" + title + ".mp3");
        // 75000 ms is 75 seconds, so each row's duration reads "1:15".
        song.put(MediaStore.Audio.Media.DURATION, 75000);
        song.put(MediaStore.Audio.Media.ALBUM_ID, albumId);
        song.put(MediaStore.Audio.Media.IS_MUSIC, isMusic);
        activity.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
    }

    private void search(String keyword) {
        ((EditText) activity.findViewById(R.id.keywordEdit)).setText(keyword);
        // Searches with the button; the keyboard's search action on the keyword field is the other
        // route, used in aKeywordWithNoMatchShowsTheEmptyText.
        activity.findViewById(R.id.searchButton).performClick();
    }

    private static TextView text(View row, int id) {
        return (TextView) row.findViewById(id);
    }

    private static void assertHighlighted(TextView view, String text, int start, int end) {
        Spanned spanned = (Spanned) view.getText();
        assertEquals(text, spanned.toString());
        // Exactly one colour span is allowed, and it must cover the match from start (inclusive)
        // to end (exclusive).
        ForegroundColorSpan[] spans = spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(start, spanned.getSpanStart(spans[0]));
        assertEquals(end, spanned.getSpanEnd(spans[0]));
    }

    @Test
    public void searchListsTheMusicMatchingTitleOrArtistInTitleOrder() {
        search("cRaB");
        // The loading dialog shows while the result waits on the main looper; the idle below
        // delivers the result and closes the dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        assertEquals(View.VISIBLE, resultView.getVisibility());
        // "Crab Talk" is left out as not music and "Apple" does not match, which leaves two rows,
        // with "Blue Night" before "Walking Crab" in title order.
        assertEquals(2, resultView.getAdapter().getCount());
        View first = resultView.getAdapter().getView(0, null, resultView);
        assertEquals("Blue Night", text(first, R.id.titleText).getText().toString());
        // the match is cut from the original text, so "CrAB" keeps its case
        assertHighlighted(text(first, R.id.artistText), "CrAB Kings", 0, 4);
        assertEquals("1:15", text(first, R.id.durationText).getText().toString());
        ImageView placeholder = (ImageView) first.findViewById(R.id.songAlbumImage);
        View second = resultView.getAdapter().getView(1, null, resultView);
        // "Walking " is 8 characters, so "Crab" spans 8 to 12.
        assertHighlighted(text(second, R.id.titleText), "Walking Crab", 8, 12);

        // album art with a path comes through Picasso, in place of the placeholder
        ImageView art = (ImageView) second.findViewById(R.id.songAlbumImage);
        // Gives the image loader a second of main-looper time to decode the file and set it on the
        // row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Blue Night's album 0 has no albums row, so its image serves as the placeholder, and the
        // loaded art must be a different bitmap.
        assertNotSame(((BitmapDrawable) placeholder.getDrawable()).getBitmap(), ((BitmapDrawable) art.getDrawable()).getBitmap());

        shadowOf(resultView).performItemClick(1);
        assertEquals("Walking Crab", ((TextView) activity.findViewById(R.id.songTitleText)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.fileListLayout).getVisibility());
        // Picking a result from the search tab stores 1 as the last-tab index.
        assertEquals(1, activity.getSharedPreferences("music_line_sp", Context.MODE_PRIVATE).getInt("sp_last_tab_index", -1));
    }

    @Test
    public void aKeywordWithNoMatchShowsTheEmptyText() {
        EditText keywordEdit = (EditText) activity.findViewById(R.id.keywordEdit);
        keywordEdit.setText("zebra");
        keywordEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, resultView.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.searchEmptyText).getVisibility());
    }

    @Test
    public void aOneLetterKeywordShowsTheGuideAndKeepsTheResults() {
        search("crab");
        shadowOf(Looper.getMainLooper()).idle();
        search("c");
        shadowOf(Looper.getMainLooper()).idle();

        // The one-letter keyword raises the guide toast and leaves the two earlier "crab" results
        // in the list.
        assertEquals(activity.getString(R.string.search_guide), ShadowToast.getTextOfLatestToast());
        assertEquals(2, resultView.getAdapter().getCount());
    }

    @Test
    public void leavingDuringASearchClosesTheLoadingDialog() {
        List<Runnable> queries = new ArrayList<>();
        // The work is queued and not run, so the search is still pending when the activity is
        // destroyed.
        ShadowPausedAsyncTask.overrideExecutor(queries::add);
        search("crab");
        Dialog loading = ShadowDialog.getLatestDialog();

        controller.destroy();
        // The queued work finishes only after destroy, and the idle delivers its result after the
        // activity is gone; the dialog must still end up closed.
        queries.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(loading.isShowing());
    }
}
