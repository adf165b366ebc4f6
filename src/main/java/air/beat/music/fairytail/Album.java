package air.beat.music.fairytail;

/**
 * A media-store album and the path of its art.
 */
public class Album {
    /**
     * The album's media-store id, which a track's album id refers to.
     */
    public int id;
    public String path;
}
