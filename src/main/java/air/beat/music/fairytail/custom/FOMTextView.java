/*
 * TextView in the shared regular typeface whose inflated pixel text size is multiplied by the
 * float parsed from text_size_unit.
 */
package air.beat.music.fairytail.custom;

import air.beat.music.fairytail.R;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class FOMTextView extends TextView {
	
	public FOMTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setTypeface(FOMFont.getTypeFace(context));
 		
		Float sizeUnit = Float.parseFloat(context.getString(R.string.text_size_unit));
 		this.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getTextSize() * sizeUnit);
	}
	 
	/**
	 * Returns true in every case, including at runtime on a device.
	 */
	@Override
	public boolean isInEditMode() {
	     return true;
	}
}
