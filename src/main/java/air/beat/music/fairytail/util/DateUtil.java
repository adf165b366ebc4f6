package air.beat.music.fairytail.util;

import java.util.Locale;

public class DateUtil {

    /**
     * Milliseconds as minutes and seconds: 120000 is "2:00" and 75000 is "1:15".
     */
    public static String longToTimeText(long millis) {
        long seconds = millis / 1000;
        // Integer division drops partial seconds, so 75999 is still "1:15"; Locale.US keeps ASCII
        // digits.
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
