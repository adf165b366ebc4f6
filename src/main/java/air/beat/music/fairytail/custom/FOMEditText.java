/*
 * EditText inflated from layout that draws its text in the shared regular typeface, with no size
 * scaling.
 */
package air.beat.music.fairytail.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class FOMEditText extends EditText {

	public FOMEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setTypeface(FOMFont.getTypeFace(context));
	}

}
