package air.beat.music.fairytail;

/**
 * A song in the file lists: a bundled sample (negative id) or a track from the media store.
 */
public class Song {
    /**
     * Negative for the bundled samples and passed on as the BGM id.
     */
    public int id;
    public String artist;
    public String title;
    // file path of a media-store track; null for the bundled samples
    public String data;
    public String displayName;
    // in milliseconds
    public long duration;
    public Album album;
}
