/*
 * Builds the settings screen and wires each control to stored preferences or to the host activity.
 * onCreateView logs a Setup screen hit and shows the app version. It sets the three on/off radio
 * groups from PrefManager before attaching their change listeners, then connects buttons for
 * language, sign-in, rating, ad removal, licenses and back. setSignInButton and setRemoveAdsButton
 * update buttons kept in fields and can be called later, but only after onCreateView has assigned
 * them. Several handlers cast the activity to MainActivity, so the fragment must be hosted by one.
 */
package air.beat.music.fairytail;

import air.beat.music.fairytail.service.BGMService;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

public class SetupFragment extends Fragment {

    /**
     * Kept as fields because setSignInButton and setRemoveAdsButton change them after the view is
     * built.
     */
    private Button signInButton;
    private Button signOutButton;
    private Button removeAdsButton;
    private LinearLayout setupLayout;

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_setup, container, false);

        GATracker.hit(getActivity().getApplicationContext(), "Setup");

        // One shared listener plays the click sound for all six radio buttons; the groups' change
        // listeners apply the settings separately.
        final View.OnClickListener soundOnClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                SoundEffectManager.play();
            }
        };

        TextView versionText = (TextView)v.findViewById(R.id.versionText);
        // If the package lookup fails, the text is shown without a version.
        try {
            String version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            versionText.setText("(c)2016 Example Studio / Version " + version);
        } catch (PackageManager.NameNotFoundException e) {
            versionText.setText("(c)2016 Example Studio");
        }

        setupLayout = (LinearLayout)v.findViewById(R.id.setupLayout);

        RadioButton bgmOnRadio = (RadioButton) v.findViewById(R.id.bgmOnButton);
        RadioButton bgmOffRadio = (RadioButton) v.findViewById(R.id.bgmOffButton);
        RadioButton previewOnRadio = (RadioButton) v.findViewById(R.id.previewOnButton);
        RadioButton previewOffRadio = (RadioButton) v.findViewById(R.id.previewOffButton);
        RadioButton sfOnRadio = (RadioButton) v.findViewById(R.id.sfOnButton);
        RadioButton sfOffRadio = (RadioButton) v.findViewById(R.id.sfOffButton);

        bgmOnRadio.setOnClickListener(soundOnClickListener);
        bgmOffRadio.setOnClickListener(soundOnClickListener);
        previewOnRadio.setOnClickListener(soundOnClickListener);
        previewOffRadio.setOnClickListener(soundOnClickListener);
        sfOnRadio.setOnClickListener(soundOnClickListener);
        sfOffRadio.setOnClickListener(soundOnClickListener);

        RadioGroup bgmRadioGroup = (RadioGroup) v.findViewById(R.id.bgmRadioGroup);
        // The groups are set from stored preferences before their listeners are attached below, so
        // these initial checks do not restart the music service or rewrite preferences.
        if (PrefManager.isBgmOn()) {
            bgmRadioGroup.check(R.id.bgmOnButton);
        } else {
            bgmRadioGroup.check(R.id.bgmOffButton);
        }

        RadioGroup previewRadioGroup = (RadioGroup) v.findViewById(R.id.previewRadioGroup);
        if (PrefManager.isPreviewOn()) {
            previewRadioGroup.check(R.id.previewOnButton);
        } else {
            previewRadioGroup.check(R.id.previewOffButton);
        }

        RadioGroup sfRadioGroup = (RadioGroup) v.findViewById(R.id.sfRadioGroup);
        if (PrefManager.isSfOn()) {
            sfRadioGroup.check(R.id.sfOnButton);
        } else {
            sfRadioGroup.check(R.id.sfOffButton);
        }

        bgmRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, final int checkedId) {

                // The service is always stopped first. Choosing on starts it again with START_PLAY
                // set, choosing off leaves it stopped, and the choice is then saved.
                Intent intent = new Intent(getActivity().getApplicationContext(), BGMService.class);
                getActivity().stopService(intent);
                boolean isBgmOn = false;
                if (checkedId == R.id.bgmOnButton) {
                    isBgmOn = true;

                    intent.putExtra(BGMService.START_PLAY, true);
                    getActivity().startService(intent);
                }

                PrefManager.setBgm(getActivity(), isBgmOn);
            }
        });

        previewRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, final int checkedId) {

                // Changing the preview setting only stores the preference.
                boolean isPreviewOn = false;
                if (checkedId == R.id.previewOnButton) {
                    isPreviewOn = true;
                }

                PrefManager.setPreview(getActivity(), isPreviewOn);
            }
        });

        sfRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, final int checkedId) {
                // Saves the sound-effect choice; any checked id other than the on button counts as
                // off, as in the other two groups.
                boolean isSfOn = false;
                if (checkedId == R.id.sfOnButton) {
                    isSfOn = true;
                }

                PrefManager.setSf(getActivity(), isSfOn);
            }
        });

        // Language selection is handled entirely by LocaleDialog.
        Button languageButton = (Button)v.findViewById(R.id.languageButton);
        languageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                SoundEffectManager.play();

                LocaleDialog localeDialog = new LocaleDialog(getActivity());
                localeDialog.show();
            }
        });

        signInButton = (Button)v.findViewById(R.id.signinButton);
        signOutButton = (Button)v.findViewById(R.id.signoutButton);

        signInButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Sign-in is delegated to MainActivity; this handler changes neither the stored
                // sign-in flag nor the buttons.
                SoundEffectManager.play();

                ((MainActivity) getActivity()).beginUserInitiatedSignIn();
            }
        });

        signOutButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                SoundEffectManager.play();

                ((MainActivity) getActivity()).signOut();
                // The stored flag is cleared before setSignInButton reads it, so the sign-in
                // button reappears.
                PrefManager.setSignIn(false);

                setSignInButton();
            }
        });

        Button rateButton = (Button)v.findViewById(R.id.rateButton);
        rateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                SoundEffectManager.play();
                
                ((MainActivity) getActivity()).startRateActivity();
            }
        });

        removeAdsButton = (Button)v.findViewById(R.id.removeAdsButton);
        // When ads are already removed, the button is disabled with the after-donate text and gets
        // no click listener; otherwise a tap opens the donate dialog.
        if( ((MainActivity)getActivity()).isAdFree() ) setRemoveAdsButton();
        else {
            removeAdsButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    SoundEffectManager.play();

                    new DonateDialog(getActivity()).show();
                }
            });
        }

        Button licenseButton = (Button)v.findViewById(R.id.licenseButton);
        licenseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                SoundEffectManager.play();

                new LicenseDialog(getActivity()).show();
            }
        });

        LinearLayout backButton = (LinearLayout)v.findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Back defers to the activity's own back handling.
                getActivity().onBackPressed();

            }
        });

        // Called last, after signInButton and signOutButton are assigned, because it dereferences
        // both.
        setSignInButton();

        return v;
    }

    /**
     * Needs the fragment attached, since it reads the string through getActivity().
     */
    public void setRemoveAdsButton() {

        removeAdsButton.setText(getActivity().getString(R.string.after_donate));
        removeAdsButton.setEnabled(false);
    }

    /**
     * Exactly one of the two buttons is visible: sign-out when PrefManager reports signed in,
     * sign-in otherwise.
     */
    public void setSignInButton() {

        if(PrefManager.isSignIn()) {
            signInButton.setVisibility(View.GONE);
            signOutButton.setVisibility(View.VISIBLE);
        } else {
            signOutButton.setVisibility(View.GONE);
            signInButton.setVisibility(View.VISIBLE);
        }
    }


}
