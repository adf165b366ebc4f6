package air.beat.music.fairytail.custom;

import air.beat.music.fairytail.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * The placeholder album art is decoded once, on first request, and then shared by every row.
 */
public enum ResourceHolder {
	INSTANCE;

	private static Bitmap emptyAlbumArt = null;

	/**
	 * The first caller's resources are used; later calls ignore their context.
	 */
	public static Bitmap getEmptyAlbumArt(Context context) {
		if (emptyAlbumArt == null) {
			emptyAlbumArt = BitmapFactory.decodeResource(context.getResources(), R.drawable.empty_album_art);
		}
		return emptyAlbumArt;
	}
}
