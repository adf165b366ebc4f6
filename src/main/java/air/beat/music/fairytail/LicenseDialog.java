/*
 * Shows a dialog whose text view holds the whole licence resource, read as UTF-8 text.
 */
package air.beat.music.fairytail;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import java.util.Scanner;

/**
 * Shows the licences of what the app bundles, from res/raw/licenses.txt.
 */
public class LicenseDialog extends Dialog {

    public LicenseDialog(Context context) {
        super(context);
        setTitle(R.string.licenses);
        setContentView(R.layout.dialog_license);

        // The "\A" delimiter matches only at the start of input, so next() returns the entire
        // stream as one token.
        Scanner scanner = new Scanner(context.getResources().openRawResource(R.raw.licenses), "UTF-8");
        ((TextView) findViewById(R.id.licenseText)).setText(scanner.useDelimiter("\\A").next());
        scanner.close();
    }
}
