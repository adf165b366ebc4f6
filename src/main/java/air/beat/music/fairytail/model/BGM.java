package air.beat.music.fairytail.model;

import java.io.Serializable;

/**
 * A track for BGMService: a bundled sample (negative id, file name under assets/sample) or a file
 * path. Sent as an intent extra, so it is Serializable.
 */
public class BGM implements Serializable {
    /**
     * A fixed id lets the extra read back after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Negative for a bundled sample, as Song.id is.
     */
    private int id;
    private String fileName;
    private String title;

    public BGM(int id, String fileName, String title) {
        this.id = id;
        this.fileName = fileName;
        this.title = title;
    }

    public int getId() { return id; }

    public String getFileName() { return fileName; }

    public String getTitle() { return title; }
}
