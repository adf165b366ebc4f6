/*
 * Launches MainActivity under Robolectric and checks three things: the tab restored at start, the
 * music started at launch, and choosing a bundled sample from the list.
 */
package air.beat.music.fairytail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.beat.music.fairytail.service.BGMService;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startOpensTheLastTabAndPlaysBackgroundMusic() {
        Application app = RuntimeEnvironment.getApplication();
        // The value is saved before launch because onCreate reads the last-tab index while
        // building the screen, and 1 means the search tab.
        app.getSharedPreferences("music_line_sp", Context.MODE_PRIVATE).edit().putInt("sp_last_tab_index", 1).commit();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(activity.findViewById(R.id.searchEmptyText).isShown());
        assertFalse(activity.findViewById(R.id.songListView).isShown());
        // Nothing turns music off, so the default-on setting makes onCreate start BGMService with
        // START_PLAY.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BGMService.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra(BGMService.START_PLAY, false));
    }

    @Test
    public void tappingASampleChoosesItAndHidesTheFileList() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.songListView);
        // Runs the pending main-looper work so the sample list is filled before its adapter is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(8, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("A New Adventure", ((TextView) row.findViewById(R.id.titleText)).getText().toString());
        // The duration is shown as minutes and seconds, so "2:00" means 120 seconds.
        assertEquals("2:00", ((TextView) row.findViewById(R.id.durationText)).getText().toString());

        shadowOf(list).performItemClick(3);

        // The expected title ends with a space and must match exactly.
        assertEquals("Main Theme ", ((TextView) activity.findViewById(R.id.songTitleText)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.fileListLayout).getVisibility());
        // Choosing a sample also stores 0 as the last-tab index, which is read again at the next
        // start.
        assertEquals(0, activity.getSharedPreferences("music_line_sp", Context.MODE_PRIVATE).getInt("sp_last_tab_index", -1));
    }
}
