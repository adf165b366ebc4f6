package air.beat.music.fairytail;

import java.io.Serializable;

/**
 * One element of SavedData's note list.
 */
public class Note implements Serializable {
    /**
     * A fixed id keeps saved note lists readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;
}
