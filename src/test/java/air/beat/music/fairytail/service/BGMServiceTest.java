/*
 * Robolectric tests that run the background-music service next to the main activity, with every
 * media source reported as one second long, and check the title shown on screen as simulated
 * main-looper time advances. One test starts the service from the intent the activity launches and
 * expects a random sample title, then a different one once it ends, and no change after destroy.
 * The other clicks a list entry and expects its title to hold until a random sample follows.
 */
package air.beat.music.fairytail.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.beat.music.fairytail.MainActivity;
import air.beat.music.fairytail.R;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BGMServiceTest {

    /**
     * Every title a randomly picked sample may show; the random-title assertions check membership
     * here.
     */
    private static final List<String> RANDOM_TITLES = Arrays.asList("A New Adventure", "Iron Dragon",
            "Lightning Flame Dragon Roaring", "Meets", "Big Room", "Beautiful Moments");

    @Test
    public void playsRandomSamplesOneAfterAnotherUntilDestroyed() {
        // every sample lasts one second
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric records started services instead of running them, so the test builds the
        // service from this captured intent.
        Intent startPlay = shadowOf(activity.getApplication()).getNextStartedService();
        ServiceController<BGMService> service = Robolectric.buildService(BGMService.class, startPlay).create().startCommand(0, 1);
        TextView bgmTitleText = (TextView) activity.findViewById(R.id.bgmTitleText);

        // idle() runs pending tasks without moving the clock, so the first title is checked at
        // time zero.
        shadowOf(Looper.getMainLooper()).idle();
        String first = bgmTitleText.getText().toString();
        assertTrue(first, RANDOM_TITLES.contains(first));

        // it ends after a second, and another follows two seconds later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        String second = bgmTitleText.getText().toString();
        assertTrue(second, RANDOM_TITLES.contains(second));
        assertNotEquals(first, second);

        service.destroy();
        // Ten seconds would span several play-and-wait cycles, so an unchanged title shows nothing
        // was scheduled after destroy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(second, bgmTitleText.getText().toString());
    }

    @Test
    public void aChosenTrackIsFollowedByARandomSampleTwoSecondsAfterItEnds() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Discards the intent from activity setup so the next call returns the one caused by the
        // click.
        shadowOf(activity.getApplication()).getNextStartedService();
        shadowOf((ListView) activity.findViewById(R.id.songListView)).performItemClick(3);
        Intent selected = shadowOf(activity.getApplication()).getNextStartedService();
        Robolectric.buildService(BGMService.class, selected).create().startCommand(0, 1);
        TextView bgmTitleText = (TextView) activity.findViewById(R.id.bgmTitleText);

        // the chosen track ends after a second; the screen goes on while the next one waits
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("Main Theme ", bgmTitleText.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        String next = bgmTitleText.getText().toString();
        assertTrue(next, RANDOM_TITLES.contains(next));
    }
}
