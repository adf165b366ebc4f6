/*
 * Renders Song rows for a ListView: title, artist, formatted duration and album art. The first
 * case-insensitive occurrence of the current keyword in the title and artist is wrapped in a
 * colored font tag and rendered through Html.fromHtml. The adapter reads the caller's list
 * directly, so callers change that list and then call notifyDataSetChanged. dispose empties the
 * list and releases the activity.
 */
package air.beat.music.fairytail;

import air.beat.music.fairytail.custom.ResourceHolder;
import air.beat.music.fairytail.util.DateUtil;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class SearchListAdapter extends BaseAdapter {

    private Activity activity;
    private List<Song> songList;
    private String keyword;

    public SearchListAdapter(Activity activity, List<Song> songList) {
        this.activity = activity;
        this.songList = songList;
    }

    /**
     * The keyword is matched as given against lowercased text, so it must already be lowercase to
     * match. SearchResultFragment passes its lowercased query, and a null keyword turns
     * highlighting off.
     */
    public void setKeyword(String keyword) { System.out.println("Set:" + keyword);this.keyword = keyword; }

    public View getView(int position, View v, ViewGroup parent) {

        // A recycled row is reused, and only a new one is inflated; with a null root it is not
        // attached to any parent here.
        if (v == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            v = inflater.inflate(R.layout.list_song_item, null);
        }

        Song song = songList.get(position);
        if (song != null) {

            TextView titleText = (TextView)v.findViewById(R.id.titleText);
            if(keyword != null) System.out.println(keyword);
            else System.out.println("null");

            int index = -1;
            String beforeMatch = null;
            String highlightedMatch = null;
            String afterMatch = null;
            // Example: title Iron Dragon with keyword dragon gives index 5 in iron dragon, so
            // before is "Iron ", the colored part is Dragon in its original case, and after is
            // empty. Only the first match is marked.
            if(keyword != null) index = song.title.toLowerCase().indexOf(keyword);
            if(keyword != null && index > -1) {

                beforeMatch = song.title.substring(0, index);
                highlightedMatch = "<font color='#A0FCFC'>" + song.title.substring(index, index + keyword.length()) + "</font>";
                afterMatch = song.title.substring(index + keyword.length());

                titleText.setText(Html.fromHtml(beforeMatch + highlightedMatch + afterMatch));
            } else {
                titleText.setText(song.title);
            }

            TextView artistText = (TextView)v.findViewById(R.id.artistText);

            // index is recomputed for the artist whenever a keyword is set; with no keyword it
            // stays -1 and the plain-text branch runs.
            if(keyword != null) index = song.artist.toLowerCase().indexOf(keyword);
            if(keyword != null && index > -1) {

                beforeMatch = song.artist.substring(0, index);
                highlightedMatch = "<font color='#A0FCFC'>" + song.artist.substring(index, index + keyword.length()) + "</font>";
                afterMatch = song.artist.substring(index + keyword.length());
                artistText.setText(Html.fromHtml(beforeMatch + highlightedMatch + afterMatch));
            } else {
                artistText.setText(song.artist);
            }

            TextView durationText = (TextView)v.findViewById(R.id.durationText);
            durationText.setText(DateUtil.longToTimeText(song.duration));

            ImageView songAlbumImage = (ImageView) v.findViewById(R.id.songAlbumImage);
            // Every branch sets the image, so a recycled row never keeps the art of the song it
            // showed before. Picasso decodes the file scaled and center-cropped to 196 by 196.
            if (song.album != null && song.album.path != null) {
                Picasso.with(activity).load(new File(song.album.path)).resize(196, 196).centerCrop().into(songAlbumImage);
            } else {
                songAlbumImage.setImageBitmap(ResourceHolder.getEmptyAlbumArt(activity));
            }
        }

        return v;
    }

    public int getCount() {
        return songList.size();
    }

    public Object getItem(int location) {
        return songList.get(location);
    }

    public long getItemId(int location) {
        // The row id is the position, so item click listeners receive the position as their id
        // argument as well.
        return location;
    }

    public void dispose() {
        songList.clear();
        activity = null;
    }

}
