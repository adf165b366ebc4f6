/*
 * Keeps the user's settings in one private SharedPreferences file. init stores a handle that every
 * getter and setSignIn use, while the other setters open the file again from the context they are
 * given. Music, preview and sound effects default to on, and sign-in defaults to off.
 */
package air.beat.music.fairytail;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's settings, kept in the app's SharedPreferences; init must run before the first read.
 */
public class PrefManager {

    private static final String PREF_NAME = "music_line_sp";

    /**
     * Stays null until init runs, so any getter called earlier throws NullPointerException.
     */
    private static SharedPreferences pref = null;

    public static void init(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isBgmOn() { return pref.getBoolean("sp_bgm_on", true); }

    public static boolean isPreviewOn() { return pref.getBoolean("sp_preview_on", true); }

    public static boolean isSfOn() { return pref.getBoolean("sp_sf_on", true); }

    public static boolean isSignIn() { return pref.getBoolean("sp_sign_in", false); }

    // null until the user picks a language, so the device's own stays
    public static String getLanguage() { return pref.getString("sp_language", null); }

    /**
     * Each setter commits synchronously, so the new value can be read by the getters as soon as
     * the call returns.
     */
    public static void setBgm(Context context, boolean isBgmOn) { edit(context).putBoolean("sp_bgm_on", isBgmOn).commit(); }

    public static void setPreview(Context context, boolean isPreviewOn) { edit(context).putBoolean("sp_preview_on", isPreviewOn).commit(); }

    public static void setSf(Context context, boolean isSfOn) { edit(context).putBoolean("sp_sf_on", isSfOn).commit(); }

    public static void setLanguage(Context context, String language) { edit(context).putString("sp_language", language).commit(); }

    public static void setSignIn(boolean isSignIn) { pref.edit().putBoolean("sp_sign_in", isSignIn).commit(); }

    private static SharedPreferences.Editor edit(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
    }
}
