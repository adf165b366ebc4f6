/*
 * RadioButton in the shared regular typeface; its layout text size is read in pixels, multiplied
 * by text_size_unit parsed as a float, and set back in pixels.
 */
package air.beat.music.fairytail.custom;

import air.beat.music.fairytail.R;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RadioButton;

public class FOMRadioButton extends RadioButton {
	
	public FOMRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setTypeface(FOMFont.getTypeFace(context));
 		
		// A resource value that is not a number makes parseFloat throw during inflation.
		Float sizeUnit = Float.parseFloat(context.getString(R.string.text_size_unit));
 		this.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getTextSize() * sizeUnit);
	}

}
