/*
 * Opens the settings screen through Robolectric and checks its titles, choices and defaults. It
 * then sets choices on the preferences themselves and checks that a renderer built afterwards
 * draws the frame and keeps the values those choices call for.
 */
package com.evvero.endlesssurffree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;

import com.evvero.endlesssurffree.wallpaper.SurferPreferencesActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GLRecorder.GLES20Shadow.class, GLRecorder.GLUtilsShadow.class})
public class SurferPreferencesActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SurferPreferencesActivity settings = Robolectric.buildActivity(SurferPreferencesActivity.class).setup().get();

	// Casts whatever preference is found under key, so a key that names another preference type
	// fails with ClassCastException, and a missing key gives null.
	private ListPreference list(String key) {
		return (ListPreference) settings.findPreference(key);
	}

	private CheckBoxPreference checkBox(String key) {
		return (CheckBoxPreference) settings.findPreference(key);
	}

	@Test
	public void theScreenShowsEveryPreferenceWithItsTitleAndChoices() {
		assertEquals("Surfer settings", settings.getPreferenceScreen().getTitle());
		assertEquals("Surfer type", list("surfer_type_preference").getTitle());
		assertArrayEquals(new String[] {"None", "Guy", "Girl"}, list("surfer_type_preference").getEntries());
		assertArrayEquals(new String[] {"0", "1", "2"}, list("surfer_type_preference").getEntryValues());
		assertEquals("Board type", list("board_type_preference").getTitle());
		assertEquals(5, list("board_type_preference").getEntries().length);
		// With nothing stored, the screen shows the defaults: board 2, touch sensitivity 3, shark
		// and drift back off, and wave on.
		assertEquals("2", list("board_type_preference").getValue());
		assertEquals("Touch sensitivity", list("touch_sensitivity_preference").getTitle());
		assertEquals("3", list("touch_sensitivity_preference").getValue());
		assertEquals("Shark", checkBox("shark_preference").getTitle());
		assertFalse(checkBox("shark_preference").isChecked());
		assertEquals("Drift back", checkBox("surfer_reset").getTitle());
		assertFalse(checkBox("surfer_reset").isChecked());
		assertEquals("Wave", checkBox("wave_preference").getTitle());
		assertTrue(checkBox("wave_preference").isChecked());
	}

	@Test
	public void choicesMadeThereReachARendererCreatedAfterwards() {
		// Setting values through the preferences stores them in the shared preferences the
		// activity names, and the renderer constructed below is expected to pick them up instead
		// of the defaults.
		list("surfer_type_preference").setValue("2");
		list("board_type_preference").setValue("5");
		list("touch_sensitivity_preference").setValue("1");
		checkBox("wave_preference").setChecked(false);
		checkBox("shark_preference").setChecked(true);
		checkBox("surfer_reset").setChecked(true);

		SurferRenderer renderer = new SurferRenderer(app);
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 1080, 1920);
		// An upward move of 1000 px on a 1920 px high surface is well over a quarter of the
		// height, so with the shark ticked it starts the shark, seen as shark0 in the frame.
		// resetTouch then lifts the touch.
		renderer.handleTouchPress(0, 1000, 0, 0);
		renderer.resetTouch();

		// Expected layers for these choices: flat water because the wave is off, the flame board
		// for board 5, and the girl for type 2.
		assertEquals(Arrays.asList("water_2_0", "shark0", "trail_2_1", "board_red_flames_512x512",
				"girl_left_512x512", "wave_2_water_0", "water_2foam_0"), GLRecorder.frame(app, renderer));
		// The flat layout gives a right bound of 0.5, sensitivity "1" a touch scale of 1, and the
		// ticked drift back sets surferReset.
		assertEquals(0.5f, renderer.surferRightBound, 0f);
		assertEquals(1f, renderer.touchScalePreference, 0f);
		assertTrue(renderer.surferReset);
	}
}
