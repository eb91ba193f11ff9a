package com.evvero.endlesssurffree.wallpaper;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.evvero.endlesssurffree.R;

/**
 * The settings screen that the wallpaper picker opens. Choices are stored in the shared preferences
 * that SurferRenderer reads and GLEngine listens to.
 */
public class SurferPreferencesActivity extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getPreferenceManager().setSharedPreferencesName(SurferWallpaperService.SHARED_PREFS_NAME);
		addPreferencesFromResource(R.xml.surfer_pref);
	}
}
