/*
 * Tests the setup screen over a launched MainActivity. It covers the music, preview, sound-effect
 * and language settings, sign-in, rating, the ad-removal donation and the licence dialog. The
 * helpers click a view and then idle the main looper, pick a sample through the file list, or open
 * setup plus a dialog button and return the newest dialog. Settings persist in preferences, and
 * some tests confirm this by building a second activity.
 */
package air.beat.music.fairytail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.beat.music.fairytail.model.BGM;
import air.beat.music.fairytail.service.BGMService;

import android.app.Dialog;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.vending.billing.InAppBilling;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SetupFragmentTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ShadowApplication app;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        app = shadowOf(activity.getApplication());
        // Clears the services started at launch, so each test sees only the starts and stops
        // caused by its own clicks.
        app.clearStartedServices();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling lets fragment transactions and posted work finish, so the next lookup sees the
        // result of the click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pickSample(int position) {
        click(R.id.fileListButton);
        shadowOf((ListView) activity.findViewById(R.id.songListView)).performItemClick(position);
    }

    private Dialog openDialog(int buttonId) {
        click(R.id.setupButton);
        click(buttonId);
        // Returns the newest dialog, which after a dialog button is the one just opened.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void setupScreenShowsTheVersionSendsTheHitAndGoesBack() {
        click(R.id.setupButton);

        assertEquals("(c)2016 Example Studio / Version 1.0", ((TextView) activity.findViewById(R.id.versionText)).getText().toString());
        // Opening setup logs an analytics hit whose screen name is Setup.
        assertTrue(ShadowLog.getLogsForTag("GoogleAnalytics").get(0).msg.contains("screenName=Setup"));

        click(R.id.backButton);
        // Back pops the setup fragment, so its layout is gone and the main screen shows again.
        assertNull(activity.findViewById(R.id.setupLayout));
        assertTrue(activity.findViewById(R.id.songTitleText).isShown());
    }

    @Test
    public void backgroundMusicOffStopsTheServiceAndOnRestartsIt() {
        click(R.id.setupButton);
        click(R.id.bgmOffButton);
        assertEquals(BGMService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        // Turning music off stops the service without starting another.
        assertNull(app.getNextStartedService());
        click(R.id.backButton);

        // kept: the next start plays nothing, and the screen shows it off
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(app.getNextStartedService());
        click(R.id.setupButton);
        // The clicks still go to the first activity, whose reopened setup screen shows the saved
        // off state.
        assertTrue(((RadioButton) activity.findViewById(R.id.bgmOffButton)).isChecked());

        click(R.id.bgmOnButton);
        assertTrue(app.getNextStartedService().getBooleanExtra(BGMService.START_PLAY, false));
        assertTrue(PrefManager.isBgmOn());
    }

    @Test
    public void aChosenSampleIsPreviewedOnlyWhilePreviewIsOn() {
        pickSample(0);
        Intent preview = app.getNextStartedService();
        assertTrue(preview.getBooleanExtra(BGMService.START_SELECTED_PLAY, false));
        // Sample 0 is previewed as a BGM with id -8; a negative id marks a bundled sample.
        assertEquals(-8, ((BGM) preview.getSerializableExtra("selectedBgm")).getId());

        click(R.id.setupButton);
        click(R.id.previewOffButton);
        click(R.id.backButton);
        pickSample(1);
        // With preview off, picking a sample starts nothing.
        assertNull(app.getNextStartedService());
        assertFalse(PrefManager.isPreviewOn());
    }

    @Test
    public void theClickPlaysOnlyWhileSoundEffectsAreOn() {
        // The static pool that init created is read by reflection so its plays can be checked.
        SoundPool soundPool = ReflectionHelpers.getStaticField(SoundEffectManager.class, "soundPool");
        shadowOf(soundPool).clearPlayed();
        pickSample(0);
        // The file-list button and the pick both play the click, because sound effects default to
        // on.
        assertTrue(shadowOf(soundPool).wasResourcePlayed(R.raw.click));

        click(R.id.setupButton);
        click(R.id.sfOffButton);
        click(R.id.backButton);
        shadowOf(soundPool).clearPlayed();
        pickSample(1);
        assertFalse(shadowOf(soundPool).wasResourcePlayed(R.raw.click));
    }

    @Test
    public void choosingKoreanRecreatesTheAppInKoreanAndKeepsIt() {
        // The Korean button saves its language and recreates the activity, and the idle lets the
        // recreation finish.
        openDialog(R.id.languageButton).findViewById(R.id.koreanButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = (TextView) controller.get().findViewById(R.id.songTitleText);
        // Both the recreated screen and a fresh launch show the Korean text, because the language
        // is saved and applied in onCreate.
        assertEquals("선택한 곡 없음", title.getText().toString());
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("선택한 곡 없음", ((TextView) next.findViewById(R.id.songTitleText)).getText().toString());
    }

    @Test
    public void signInAndSignOutSwapTheButtons() {
        click(R.id.setupButton);
        Button signIn = (Button) activity.findViewById(R.id.signinButton);
        Button signOut = (Button) activity.findViewById(R.id.signoutButton);
        // Sign-in defaults to off, so at first only the sign-in button is shown.
        assertTrue(signIn.isShown());
        assertFalse(signOut.isShown());

        click(R.id.signinButton);
        // The click ends with the saved flag set and the two buttons swapped; signing out reverses
        // both.
        assertTrue(PrefManager.isSignIn());
        assertFalse(signIn.isShown());
        assertTrue(signOut.isShown());

        click(R.id.signoutButton);
        assertFalse(PrefManager.isSignIn());
        assertTrue(signIn.isShown());
        assertFalse(signOut.isShown());
    }

    @Test
    public void rateOpensTheStorePageOfThisApp() {
        click(R.id.setupButton);
        click(R.id.rateButton);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The store uri carries the app's own package name.
        assertEquals("market://details?id=air.beat.music.fairytail", intent.getDataString());
    }

    @Test
    public void removeAdsStaysOfferedUntilTheDonationIsPaid() {
        openDialog(R.id.removeAdsButton).findViewById(R.id.donateButton).performClick();
        Button removeAds = (Button) activity.findViewById(R.id.removeAdsButton);
        // Billing starts unpaid, so the first donation leaves the button enabled.
        assertTrue(removeAds.isEnabled());

        // Makes the next purchase report as paid; the finally block resets it so later tests start
        // unpaid even if an assertion fails.
        InAppBilling.setPaid(true);
        try {
            click(R.id.removeAdsButton);
            ShadowDialog.getLatestDialog().findViewById(R.id.donateButton).performClick();
            // A paid result while setup is open disables the button and shows the after-donate
            // text.
            assertFalse(removeAds.isEnabled());
            assertEquals(activity.getString(R.string.after_donate), removeAds.getText().toString());

            click(R.id.backButton);
            click(R.id.setupButton);
            // A newly opened setup screen also shows the button disabled.
            assertFalse(activity.findViewById(R.id.removeAdsButton).isEnabled());
        } finally {
            InAppBilling.setPaid(false);
        }
    }

    @Test
    public void theLicenceDialogShowsTheBundledLicences() {
        String text = ((TextView) openDialog(R.id.licenseButton).findViewById(R.id.licenseText)).getText().toString();

        // Checks for two licence texts that the bundled file is expected to hold.
        assertTrue(text.contains("Apache License, Version 2.0"));
        assertTrue(text.contains("Bitstream"));
    }
}
