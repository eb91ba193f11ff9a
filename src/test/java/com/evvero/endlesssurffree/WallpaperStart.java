package com.evvero.endlesssurffree;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.view.MotionEvent;

import com.evvero.endlesssurffree.wallpaper.SurferPreferencesActivity;
import com.evvero.endlesssurffree.wallpaper.SurferWallpaperService;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the wallpaper in its host, Robolectric, as Android's system would: `mvn -q test
 * -Dtest=WallpaperStart`. It opens the settings screen, ticks the shark and the drift back there
 * as a user would, then binds the service, runs the engine and, as the GL thread would, its
 * renderer, while it passes a press, a drag and a lift and a home-screen scroll. Surefire's
 * default run leaves it out by its name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GLRecorder.GLES20Shadow.class, GLRecorder.GLUtilsShadow.class})
public class WallpaperStart {

	@Test
	public void start() throws Exception {
		SurferPreferencesActivity settings = Robolectric.buildActivity(SurferPreferencesActivity.class).setup().get();
		((CheckBoxPreference) settings.findPreference("shark_preference")).setChecked(true);
		((CheckBoxPreference) settings.findPreference("surfer_reset")).setChecked(true);
		System.out.println("Settings: " + settings.getPreferenceScreen().getTitle());
		print(settings.getPreferenceScreen(), "  ");

		SurferWallpaperService service = Robolectric.buildService(SurferWallpaperService.class).create().bind().get();
		ConfigurationInfo es2 = new ConfigurationInfo();
		es2.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(es2);

		SurferWallpaperService.GLEngine engine = (SurferWallpaperService.GLEngine) service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		engine.onVisibilityChanged(true);
		GLSurfaceView view = ReflectionHelpers.getField(engine, "glSurfaceView");
		SurferRenderer renderer = ReflectionHelpers.getField(engine, "surferLive");
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 1080, 1920);
		System.out.println("Wallpaper: 1080x1920 portrait");

		float x = 540, y = 1400;
		for (int frame = 1; frame <= 24; frame++) {
			String input = "";
			if (frame == 3) {
				input = "press";
				engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
			} else if (frame >= 4 && frame <= 7) {
				// Rightward steps of 60 px; the last one also goes up by 600 px, which calls the shark.
				x += 60;
				y = frame == 7 ? 800 : y;
				input = "drag to " + (int) x + "," + (int) y;
				engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
			} else if (frame == 8) {
				input = "lift";
				engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
			} else if (frame == 16) {
				input = "home screen scrolled to 1.0";
				engine.onOffsetsChanged(1f, 0f, 0.25f, 0f, 0, 0);
			}
			GLRecorder.waitForGlThread(view);
			String drawn = String.join(" ", GLRecorder.frame(service, renderer));
			System.out.printf("frame %2d  surfer x %6.3f  camera x %5.3f  drawn %s  %s%n", frame, renderer.xSurfer,
					renderer.eyeXcoord * renderer.centerXmodifier, drawn, input);
		}

		engine.onVisibilityChanged(false);
		engine.onDestroy();
		Thread glThread = ReflectionHelpers.getField(view, "mGLThread");
		System.out.println("Destroyed; GL thread alive: " + glThread.isAlive());
	}

	private static void print(PreferenceGroup group, String indent) {
		for (int i = 0; i < group.getPreferenceCount(); i++) {
			Preference preference = group.getPreference(i);
			String value = "";
			if (preference instanceof ListPreference)
				value = ": " + ((ListPreference) preference).getValue() + " of "
						+ Arrays.toString(((ListPreference) preference).getEntryValues()) + " "
						+ Arrays.toString(((ListPreference) preference).getEntries());
			else if (preference instanceof CheckBoxPreference)
				value = ": " + ((CheckBoxPreference) preference).isChecked();
			System.out.println(indent + preference.getTitle() + value);
			if (preference instanceof PreferenceGroup)
				print((PreferenceGroup) preference, indent + "  ");
		}
	}
}
