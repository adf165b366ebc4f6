/*
 * Enum singleton holding only the INSTANCE constant, with no state or methods.
 */
package air.beat.music.fairytail.util;

public enum HttpClient {

    INSTANCE

}
