/*
 * TextView in the shared light typeface whose inflated pixel text size is multiplied by the
 * text_size_unit string parsed as a float, so 20px with a factor of 1.5 becomes 30px.
 */
package air.beat.music.fairytail.custom;

import air.beat.music.fairytail.R;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class FOMLightTextView extends TextView {
	
	public FOMLightTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setTypeface(FOMFont.getTypeFaceLight(context));
		Float sizeUnit = Float.parseFloat(context.getString(R.string.text_size_unit));
 		this.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getTextSize() * sizeUnit);
	}
}
