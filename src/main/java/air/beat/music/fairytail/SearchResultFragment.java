/*
 * Searches the device's music by keyword and lists matching songs, passing the tapped one to the
 * host activity. A search starts from the keyboard's search action or the search button, needs at
 * least two characters, and runs an AsyncTask. The UI thread shows a loading dialog and empties
 * the list. A background query then maps album ids to art paths and finds songs whose lowercased
 * title or artist contains the keyword, and the UI thread turns the resulting cursor rows into
 * Song objects. songs is the same list object the adapter displays, so each change is followed by
 * notifyDataSetChanged.
 */
package air.beat.music.fairytail;

import air.beat.music.fairytail.custom.LoadingDialog;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResultFragment extends Fragment {

    private LoadingDialog loadingDialog;
    private ListView searchResultView;
    private EditText keywordEdit;
    private TextView searchEmptyText;

    private SearchListAdapter songListAdapter;
    /**
     * Shared with songListAdapter; filled only in onPostExecute and emptied at the start of each
     * search.
     */
    private List<Song> songs = new ArrayList<>();

    public void onCreate (Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The loading dialog is created once here and reused by every search task.
        songListAdapter = new SearchListAdapter(getActivity(), songs);
        loadingDialog = new LoadingDialog(getActivity());
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_search_result, container, false);
        
        searchEmptyText = (TextView) v.findViewById(R.id.searchEmptyText);
        searchResultView = (ListView)v.findViewById(R.id.searchResultView);
        searchResultView.setAdapter(songListAdapter);

        Button searchButton = (Button)v.findViewById(R.id.searchButton);

        keywordEdit = (EditText)v.findViewById(R.id.keywordEdit);
        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean ret = false;
                // Only the search action is consumed; returning false for other actions leaves
                // them to the default handling.
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {

                    performSearch();
                    ret = true;
                }
                return ret;
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                performSearch();
            }
        });

        searchResultView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                SoundEffectManager.play();
                SharedPreferences pref = getActivity().getSharedPreferences("music_line_sp", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                // Records tab index 1 under the key SampleListFragment sets to 0, then hands the
                // song to MainActivity, so the host must be one.
                editor.putInt("sp_last_tab_index", 1);
                editor.commit();

                Song song = songs.get(position);
                ((MainActivity)getActivity()).setSong(song);
                ((MainActivity)getActivity()).hideFileList();
            }
        });

        // When the view is rebuilt while results are still held, the list reappears; otherwise the
        // empty message shows.
        if(songs.size() == 0) {
            searchResultView.setVisibility(View.GONE);
            searchEmptyText.setVisibility(View.VISIBLE);
        } else {
            searchEmptyText.setVisibility(View.GONE);
            searchResultView.setVisibility(View.VISIBLE);
        }

        return v;
    }

    private void performSearch() {

        SoundEffectManager.play();
        String keyword = keywordEdit.getText().toString();
        keywordEdit.clearFocus();
        // Needs at least two characters: a single letter or an empty field shows the guide toast
        // and runs no query, while two letters start a search and hide the keyboard.
        if(keyword.length() > 1) {
            startSearch(keyword);
            // hide virtual keyboard
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(keywordEdit.getWindowToken(), 0);
        } else {
            Toast.makeText(getActivity(), getString(R.string.search_guide), Toast.LENGTH_SHORT).show();
        }
    }

    public void onDestroy() {
        // Clears the shared result list and drops the adapter's activity reference; a dialog still
        // showing from an unfinished search is dismissed.
        songListAdapter.dispose();
        songs.clear();
        if(loadingDialog != null) loadingDialog.dismiss();
        super.onDestroy();
    }

    public void startSearch(String keyword) {
        // Each call makes a new task, since an AsyncTask instance can run only once; the keyword
        // travels through the constructor.
        new ShowSearchResultList(keyword).execute();
    }

    private class ShowSearchResultList extends AsyncTask<String, String, Boolean> {

        /**
         * Holds the album cursor first, then the song cursor. The song cursor stays open after
         * doInBackground and is read and closed in onPostExecute.
         */
        private Cursor cursor = null;
        /**
         * Only albums with an art path are stored, so a song whose album has no art gets a null
         * album and the adapter's placeholder image.
         */
        private Map<Integer, Album> albumMap = new HashMap<Integer, Album>();
        private String keyword;
        // Taken while the fragment is attached, so the query still runs after the user leaves.
        private ContentResolver contentResolver;

        public ShowSearchResultList(String keyword) {
            // Lowercased once so it matches the LOWER() columns in the query and the adapter's
            // lowercase indexOf.
            this.keyword = keyword.toLowerCase();
            contentResolver = getActivity().getContentResolver();
        }

        /**
         * Runs on the UI thread before the query, so old results disappear while the dialog is up.
         */
        protected void onPreExecute() {
            loadingDialog.show();
            songs.clear();
            songListAdapter.notifyDataSetChanged();
            super.onPreExecute();
        }

        protected Boolean doInBackground(final String... args) {

            String[] albumProjection = {
                    MediaStore.Audio.Albums._ID,
                    MediaStore.Audio.Albums.ALBUM_ART
            };
            // Column 0 is the album id and column 1 the art path, in projection order.
            cursor = contentResolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, albumProjection, null, null, null);
            Album album = null;
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    album = new Album();
                    album.id = cursor.getInt(0);
                    album.path = cursor.getString(1);
                    if (album.path != null) {
                        albumMap.put(album.id, album);
                    }
                }
                cursor.close();
            }

            // quotes are stripped so the keyword cannot close the SQL string literal
            keyword = keyword.replaceAll("'", "");

            // Example: keyword dragon yields is_music != 0 AND (LOWER(title) LIKE '%dragon%' OR
            // LOWER(artist) LIKE '%dragon%'). This matches the word anywhere in either field and
            // leaves out audio not flagged as music.
            String whereClause = MediaStore.Audio.Media.IS_MUSIC + " != 0 AND ";

            whereClause += "(";
            whereClause += "LOWER(" + MediaStore.Audio.Media.TITLE + ") LIKE '%" + keyword + "%'";
            whereClause += " OR LOWER(" + MediaStore.Audio.Media.ARTIST + ") LIKE '%" + keyword + "%'";
            whereClause += ")";

            String[] projection = {
                    MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.ARTIST,
                    MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.DISPLAY_NAME,
                    MediaStore.Audio.Media.DURATION,
                    MediaStore.Audio.AudioColumns.ALBUM_ID
            };
            String sortOrder = MediaStore.Audio.AudioColumns.TITLE + " ASC";

            // Rows come sorted by title ascending. The task always reports true, so an empty
            // result shows up only as zero rows in onPostExecute.
            cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, whereClause, null, sortOrder);

            return true;
        }

        protected void onPostExecute(Boolean result) {

            // The adapter gets the same quote-stripped lowercase keyword the query used, so
            // highlights line up with what the query matched.
            songListAdapter.setKeyword(keyword);
            Song song = null;
            if (cursor != null) {

                // Columns are read by position, following the projection order from _ID through
                // ALBUM_ID.
                while (cursor.moveToNext()) {
                    song = new Song();
                    song.id = cursor.getInt(0);
                    song.artist = cursor.getString(1);
                    // contains is case-sensitive, so only artist names containing lowercase
                    // unknown, such as the media store's unknown-artist placeholder, are renamed.
                    if (song.artist.contains("unknown")) {
                        song.artist = "Unknown Artist";
                    }
                    song.title = cursor.getString(2);
                    song.data = cursor.getString(3);
                    song.displayName = cursor.getString(4);
                    song.duration = cursor.getLong(5);
                    int albumId = cursor.getInt(6);
                    // Yields null for albums missing from albumMap, which the adapter shows as the
                    // empty album art.
                    song.album = albumMap.get(albumId);

                    songs.add(song);
                }
                cursor.close();
            }

            if(songs.size() == 0) {
                searchResultView.setVisibility(View.GONE);
                searchEmptyText.setVisibility(View.VISIBLE);
            } else {
                searchEmptyText.setVisibility(View.GONE);
                searchResultView.setVisibility(View.VISIBLE);
            }

            songListAdapter.notifyDataSetChanged();
            // Scrolls back to the first row so a new search does not keep the old scroll position.
            searchResultView.setSelection(0);

            loadingDialog.dismiss();

            super.onPostExecute(result);
        }
    }

}
