/*
 * Shows a fixed list of eight built-in songs in a ListView and hands the tapped one to the host
 * activity. onCreate builds the Song objects into songs and wraps that same list in a
 * SearchListAdapter, so row positions map straight to list indexes. A tap plays the click sound
 * and records tab index 0 under sp_last_tab_index in the music_line_sp preferences. It then calls
 * MainActivity.setSong and hideFileList, so the host must be a MainActivity.
 */
package air.beat.music.fairytail;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class SampleListFragment extends Fragment {

    private ListView songListView;
    private SearchListAdapter songListAdapter;
    /**
     * Shared by reference with songListAdapter, which reads it for every row and clears it in
     * dispose.
     */
    private List<Song> songs = new ArrayList<>();

    public void onCreate (Bundle savedInstanceState) {
        // Built-in sample tracks; negative ids mark them as bundled rather than from the media store

        Song song = new Song();
        song.id = -8;
        song.artist = "Fairy tails";
        song.title = "A New Adventure";
        song.data = null;
        song.displayName = "A New Adventure";
        // The duration is shown by the same formatter as media store durations, which are in
        // milliseconds, so 120000 here displays as two minutes.
        song.duration = 120000;
        song.album = null;
        songs.add(song);

        song = new Song();
        song.id = -1;
        song.artist = "fairy Tails";
        song.title = "Iron Dragon";
        song.data = null;
        song.displayName = "Iron Dragon";
        song.duration = 60000;
        song.album = null;
        songs.add(song);

        song = new Song();
        song.id = -2;
        song.artist = "Fairy Tails";
        song.title = "Lightning Flame Dragon Roaring";
        song.data = null;
        song.displayName = "Lightning Flame Dragon Roaring";
        song.duration = 60000;
        song.album = null;
        songs.add(song);

        song = new Song();
        song.id = -3;
        song.artist = "Fairy Tails";
        song.title = "Main Theme ";
        song.data = null;
        song.displayName = "Main Theme ";
        song.duration = 75000;
        song.album = null;
        songs.add(song);

        song = new Song();
        song.id = -4;
        song.artist = "Fairy Tails";
        song.title = "Main Theme Battle";
        song.data = null;
        song.displayName = "Main Theme Battle";
        song.duration = 74000;
        song.album = null;
        songs.add(song);

        song = new Song();
        song.id = -5;
        song.artist = "Fairy Tails";
        song.title = "Meets";
        song.data = null;
        song.displayName = "Meets";
        song.duration = 64000;
        song.album = null;
        songs.add(song);

        song = new Song();
        song.id = -6;
        song.artist = "Tomas Reiner";
        song.title = "Big Room";
        song.data = null;
        song.displayName = "Big Room";
        song.duration = 81000;
        song.album = null;
        songs.add(song);

        song = new Song();
        song.id = -7;
        song.artist = "Clara Vent";
        song.title = "Beautiful Moments";
        song.data = null;
        song.displayName = "Beautiful Moments";
        song.duration = 96000;
        song.album = null;
        songs.add(song);

        super.onCreate(savedInstanceState);

        // Built after the list is filled; the adapter keeps this list reference rather than a
        // copy, as its constructor shows.
        songListAdapter = new SearchListAdapter(getActivity(), songs);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_album_list, container, false);
        songListView = (ListView)v.findViewById(R.id.songListView);
        songListView.setVisibility(View.VISIBLE);
        songListView.setAdapter(songListAdapter);

        songListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SoundEffectManager.play();
                // commit writes synchronously. SearchResultFragment stores 1 under the same key,
                // so the value records which tab the last pick came from.
                SharedPreferences pref = getActivity().getSharedPreferences("music_line_sp", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putInt("sp_last_tab_index", 0);
                editor.commit();

                // position indexes songs directly because the adapter shows one row per list
                // element, in order.
                Song song = songs.get(position);
                ((MainActivity)getActivity()).setSong(song);
                ((MainActivity)getActivity()).hideFileList();
            }
        });

        return v;
    }

    public void onDestroy() {
        // dispose clears the same list object that songs refers to and drops the adapter's
        // activity reference before the fragment is torn down.
        songListAdapter.dispose();
        songs.clear();
        super.onDestroy();
    }
}
