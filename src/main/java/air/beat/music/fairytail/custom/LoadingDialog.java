/*
 * Full-screen translucent dialog with a spinning progress wheel over a dimmed background, which
 * the user cannot cancel, so the caller must dismiss it.
 */
package air.beat.music.fairytail.custom;

import air.beat.music.fairytail.ProgressWheel;
import air.beat.music.fairytail.R;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		setContentView(R.layout.dialog_loading);
		
		// A dim of 0.6 darkens what lies behind by 60 percent and takes effect through the
		// FLAG_DIM_BEHIND added next.
		getWindow().getAttributes().dimAmount = 0.6f;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Lets touches that fall outside this window go to the windows behind it.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		ProgressWheel loadingProgress = (ProgressWheel) findViewById(R.id.loadingProgress);
		loadingProgress.spin();

		// Back presses and outside taps no longer close it; only dismiss() does.
		this.setCancelable(false);

	}
}
