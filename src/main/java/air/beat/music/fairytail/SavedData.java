/*
 * Serializable wrapper around a list of Note objects, with a fixed serialVersionUID.
 */
package air.beat.music.fairytail;

import java.io.Serializable;
import java.util.List;

public class SavedData implements Serializable {
    private static final long serialVersionUID = 8357120691456521435L;
    public List<Note> noteList;
}
