/*
 * Shows a dialog offering to remove the ads; its single button plays the click, closes the dialog
 * and hands the purchase to the activity.
 */
package air.beat.music.fairytail;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * Offers to remove the ads with a donation, bought through MainActivity.
 */
public class DonateDialog extends Dialog {

    public DonateDialog(final Activity activity) {
        super(activity);
        setTitle(R.string.remove_ads);
        setContentView(R.layout.dialog_donate);

        findViewById(R.id.donateButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SoundEffectManager.play();
                // The dialog is dismissed before donate starts the purchase, and the activity
                // passed in must be a MainActivity or the cast fails.
                dismiss();
                ((MainActivity) activity).donate();
            }
        });
    }
}
