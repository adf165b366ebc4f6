/*
 * Button that draws text in the shared regular typeface and rescales its inflated text size by a
 * factor parsed from the text_size_unit string resource.
 */
package air.beat.music.fairytail.custom;

import air.beat.music.fairytail.R;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

public class FOMButton extends Button {
	
	public FOMButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setTypeface(FOMFont.getTypeFace(context));
 		
		Float sizeUnit = Float.parseFloat(context.getString(R.string.text_size_unit));
 		this.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getTextSize() * sizeUnit);
	}

}
