package air.beat.music.fairytail;

import android.content.Context;
import android.media.SoundPool;

/**
 * Plays the click sound of the buttons and lists, only while sound effects are on.
 */
public class SoundEffectManager {

    private static SoundPool soundPool = null;
    private static int clickSoundId = 0;

    public static void init(Context context) {
        // Only the first call builds the pool; later activities reuse it.
        if (soundPool == null) {
            soundPool = new SoundPool.Builder().setMaxStreams(1).build();
            // The application context keeps the pool from holding an activity.
            clickSoundId = soundPool.load(context.getApplicationContext(), R.raw.click, 1);
        }
    }

    public static void play() {
        if (PrefManager.isSfOn()) {
            // Throws if init has not run, since soundPool is still null.
            soundPool.play(clickSoundId, 1f, 1f, 0, 0, 1f);
        }
    }
}
