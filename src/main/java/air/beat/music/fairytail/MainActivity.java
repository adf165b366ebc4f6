/*
 * Builds the main screen: it applies the saved language, wires the file-list, setup and tab
 * buttons, and adds the sample and search list fragments only on a fresh start. The tab shown
 * comes from the stored last-tab index, and background music starts through BGMService when it is
 * on, while a receiver sets the music title from that service's "refresh_bgm" broadcasts. The list
 * fragments call back into setSong and hideFileList. Sign-in and billing callbacks update the
 * setup fragment only while it is open, and onDestroy unregisters the receiver and stops the
 * service.
 */
package air.beat.music.fairytail;

import air.beat.music.fairytail.model.BGM;
import air.beat.music.fairytail.service.BGMService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.vending.billing.InAppBilling;
import com.google.example.games.basegameutils.BaseGameActivity;

import java.util.Locale;

/**
 * The main screen: the chosen song's title, the title of the background music playing, and the
 * file list with its sample and search tabs; the setup screen opens over it.
 */
public class MainActivity extends BaseGameActivity {

    /**
     * The same product id goes to both isPurchased and purchase, so the two checks refer to one
     * purchase.
     */
    private static final String SKU_REMOVE_ADS = "remove_ads";

    private TextView songTitleText;
    private TextView bgmTitleText;
    private View fileListLayout;
    private Button sampleTabButton;
    private Button searchTabButton;
    private Song song = null;

    // BGMService broadcasts the title of each track as it starts.
    private final BroadcastReceiver bgmReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            bgmTitleText.setText(intent.getStringExtra("title"));
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        // Must run first, because getLanguage below and the later isBgmOn read the static
        // preferences handle that init sets.
        PrefManager.init(this);
        // The saved language is applied before any view is inflated.
        String language = PrefManager.getLanguage();
        if (language != null) {
            // The locale is set on a copy of the current configuration, so every other setting
            // stays as the device supplies it.
            Configuration config = new Configuration(getResources().getConfiguration());
            config.setLocale(new Locale(language));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
        super.onCreate(savedInstanceState);
        // init builds its sound pool only when none exists, so a recreated activity keeps the
        // click already loaded.
        SoundEffectManager.init(this);
        setContentView(R.layout.activity_main);

        songTitleText = (TextView) findViewById(R.id.songTitleText);
        bgmTitleText = (TextView) findViewById(R.id.bgmTitleText);
        fileListLayout = findViewById(R.id.fileListLayout);
        sampleTabButton = (Button) findViewById(R.id.sampleTabButton);
        searchTabButton = (Button) findViewById(R.id.searchTabButton);

        findViewById(R.id.fileListButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SoundEffectManager.play();
                fileListLayout.setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.setupButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SoundEffectManager.play();
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.setupContainer, new SetupFragment(), "setup")
                        .addToBackStack(null)
                        .commit();
            }
        });

        View.OnClickListener tabOnClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                SoundEffectManager.play();
                // Any view other than the search button, which here means the sample button,
                // selects tab 0.
                showTab(v == searchTabButton ? 1 : 0);
            }
        };
        sampleTabButton.setOnClickListener(tabOnClickListener);
        searchTabButton.setOnClickListener(tabOnClickListener);

        // A recreated activity gets its fragments back from the saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fileListContainer, new SampleListFragment(), "samples")
                    .add(R.id.fileListContainer, new SearchResultFragment(), "search")
                    .commit();
            // Running the pending transaction now lets the tag lookups in showTab below find both
            // fragments; after commit alone they would still be queued.
            getSupportFragmentManager().executePendingTransactions();
        }
        // Reads the same preference file that PrefManager uses; when nothing is saved the index is
        // 0, the samples tab.
        showTab(getSharedPreferences("music_line_sp", Context.MODE_PRIVATE).getInt("sp_last_tab_index", 0));

        // Registering before the service starts means a title broadcast from that start already
        // has a receiver.
        registerReceiver(bgmReceiver, new IntentFilter("refresh_bgm"));
        if (PrefManager.isBgmOn()) {
            Intent intent = new Intent(getApplicationContext(), BGMService.class);
            intent.putExtra(BGMService.START_PLAY, true);
            startService(intent);
        }
    }

    protected void onDestroy() {
        // Undoes the registerReceiver from onCreate, and the music service is stopped along with
        // the activity.
        unregisterReceiver(bgmReceiver);
        stopService(new Intent(getApplicationContext(), BGMService.class));
        GATracker.clear(getApplicationContext());
        super.onDestroy();
    }

    /**
     * Shows tab 0, the samples, or tab 1, the search; the button of the tab shown is disabled.
     */
    private void showTab(int tabIndex) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Only index 1 selects the search tab; any other stored value shows the samples.
        if (tabIndex == 1) {
            transaction.hide(fragmentManager.findFragmentByTag("samples")).show(fragmentManager.findFragmentByTag("search"));
        } else {
            transaction.hide(fragmentManager.findFragmentByTag("search")).show(fragmentManager.findFragmentByTag("samples"));
        }
        transaction.commit();
        // With tab 1, the sample button stays enabled and search is disabled, so only the other
        // tab can be chosen.
        sampleTabButton.setEnabled(tabIndex == 1);
        searchTabButton.setEnabled(tabIndex != 1);
    }

    /**
     * Keeps the chosen song and shows its title; with preview on, BGMService plays it, stopped
     * first since it ignores a request while it plays.
     */
    public void setSong(Song song) {
        this.song = song;
        songTitleText.setText(song.title);

        if (PrefManager.isPreviewOn()) {
            Intent intent = new Intent(getApplicationContext(), BGMService.class);
            stopService(intent);
            intent.putExtra(BGMService.START_SELECTED_PLAY, true);
            // The song is sent as a Serializable BGM extra built from its id, its data path and
            // its title.
            intent.putExtra("selectedBgm", new BGM(song.id, song.data, song.title));
            startService(intent);
        }
    }

    public void hideFileList() {
        fileListLayout.setVisibility(View.GONE);
    }

    public void onSignInSucceeded() {
        PrefManager.setSignIn(true);
        SetupFragment setupFragment = openSetupFragment();
        // While setup is closed, only the saved flag changes.
        if (setupFragment != null) setupFragment.setSignInButton();
    }

    // the setup screen while it is open, else null
    private SetupFragment openSetupFragment() {
        // Looks up the "setup" tag given when the setup button adds the fragment; once back pops
        // it from the stack, the lookup returns null.
        return (SetupFragment) getSupportFragmentManager().findFragmentByTag("setup");
    }

    public void startRateActivity() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
    }

    public boolean isAdFree() {
        return InAppBilling.isPurchased(SKU_REMOVE_ADS);
    }

    /**
     * Buys the removal of the ads; once paid, the open setup screen disables its button.
     */
    public void donate() {
        InAppBilling.purchase(this, SKU_REMOVE_ADS, new InAppBilling.OnPurchaseFinishedListener() {
            public void onPurchaseFinished(String sku, boolean isPaid) {
                SetupFragment setupFragment = openSetupFragment();
                // An unpaid result, or a setup screen that is closed, changes nothing here.
                if (isPaid && setupFragment != null) setupFragment.setRemoveAdsButton();
            }
        });
    }
}
