package air.beat.music.fairytail;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * Lists the languages the app has strings for; a choice is saved and the activity is recreated in
 * it.
 */
public class LocaleDialog extends Dialog {

    public LocaleDialog(final Activity activity) {
        super(activity);
        setTitle(R.string.language);
        setContentView(R.layout.dialog_locale);

        // Each button's tag holds its language code.
        View.OnClickListener languageOnClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                SoundEffectManager.play();
                // Each tag must be a String, or the cast fails; commit writes before recreate
                // runs.
                PrefManager.setLanguage(activity, (String) v.getTag());
                dismiss();
                // Recreating reruns MainActivity.onCreate, which reads the saved language again.
                activity.recreate();
            }
        };
        findViewById(R.id.englishButton).setOnClickListener(languageOnClickListener);
        findViewById(R.id.koreanButton).setOnClickListener(languageOnClickListener);
    }
}
