/*
 * Loads the regular and light font assets on first request and caches them in static fields, so
 * later custom views reuse one Typeface per style.
 */
package air.beat.music.fairytail.custom;

import android.content.Context;
import android.graphics.Typeface;

public enum FOMFont {
	INSTANCE;
	
	private static Typeface typeface = null;
	private static Typeface typefaceLight = null;
	
	public static Typeface getTypeFace(Context context) {
		if (typeface == null) {
			typeface = Typeface.createFromAsset(context.getAssets(), "font/TitilliumWeb-Regular.ttf");
		}
		return typeface;
	}
	
	public static Typeface getTypeFaceLight(Context context) {
		if (typefaceLight == null) {
			typefaceLight = Typeface.createFromAsset(context.getAssets(), "font/TitilliumWeb-Light.ttf");
		}
		return typefaceLight;
	}	
}
