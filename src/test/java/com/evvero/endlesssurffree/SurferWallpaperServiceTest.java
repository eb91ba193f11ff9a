/*
 * Runs SurferWallpaperService's engine under Robolectric, with a shadowed GLSurfaceView that
 * records pauses and resumes instead of performing them. Each test binds the service, fakes the
 * device's GL ES version, creates the engine and makes it visible, then reads the engine's view
 * and renderer by reflection. Touches and scrolls reach the renderer through the view's GL thread,
 * so the tests wait for that thread before drawing a frame by hand. The cases cover the ES 2.0
 * check, touches, camera panning, visibility, destroy, and how a settings change makes the view
 * release its context.
 */
package com.evvero.endlesssurffree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.view.MotionEvent;

import com.evvero.endlesssurffree.wallpaper.SurferWallpaperService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GLRecorder.GLES20Shadow.class, GLRecorder.GLUtilsShadow.class,
		SurferWallpaperServiceTest.RecordingView.class})
public class SurferWallpaperServiceTest {

	/** Records the view's pauses and resumes, and whether a pause lets the EGL context go. */
	@Implements(GLSurfaceView.class)
	public static class RecordingView extends ShadowGLSurfaceView {
		/**
		 * Shared by every shadowed view and cleared before each test in bindService.
		 */
		static final List<String> calls = new ArrayList<>();
		@RealObject
		private GLSurfaceView view;

		@Implementation
		protected void onPause() {
			// Records whether the view was set to keep its EGL context at the moment of the pause.
			calls.add(view.getPreserveEGLContextOnPause() ? "pause" : "pause dropping context");
		}

		@Implementation
		protected void onResume() {
			calls.add("resume");
		}
	}

	private SurferWallpaperService service;
	private SurferWallpaperService.GLEngine engine;
	private GLSurfaceView view;
	private SurferRenderer renderer;

	@Before
	public void bindService() {
		RecordingView.calls.clear();
		service = Robolectric.buildService(SurferWallpaperService.class).create().bind().get();
	}

	private void startEngine(int reqGlEsVersion) {
		// reqGlEsVersion holds the major version in its upper 16 bits and the minor version in its
		// lower 16 bits, so 0x20000 is ES 2.0 and 0x10001 is ES 1.1.
		ConfigurationInfo info = new ConfigurationInfo();
		info.reqGlEsVersion = reqGlEsVersion;
		shadowOf((ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
		engine = (SurferWallpaperService.GLEngine) service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		engine.onVisibilityChanged(true);
		// The view and renderer are private fields of the engine, so they are read by reflection.
		view = ReflectionHelpers.getField(engine, "glSurfaceView");
		renderer = ReflectionHelpers.getField(engine, "surferLive");
	}

	private void touch(int action, float x, float y) throws InterruptedException {
		// Waiting for the GL thread means the queued touch has reached the renderer before the
		// test draws or asserts.
		engine.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		GLRecorder.waitForGlThread(view);
	}

	@Test
	public void startOnEs2DeviceSetsTheRendererOnAnEs2Context() {
		startEngine(0x20000);

		// On ES 2.0 the view gets the engine's renderer, an ES 2 context and a context preserved
		// on pause, and becoming visible resumes it once.
		assertSame(renderer, ReflectionHelpers.getField(view, "mRenderer"));
		assertEquals(2, (int) ReflectionHelpers.getField(view, "mEGLContextClientVersion"));
		assertTrue(view.getPreserveEGLContextOnPause());
		assertEquals(Arrays.asList("resume"), RecordingView.calls);
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void startWithoutEs2ShowsToastAndLeavesTheViewAlone() {
		startEngine(0x10001);
		// On ES 1.1, scrolls, touches, a settings change and hiding must all leave the view with
		// no renderer and no recorded pause or resume.
		engine.onOffsetsChanged(0.5f, 0f, 0.25f, 0f, 270, 0);
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 1400, 0));
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 400, 1400, 0));
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 400, 1400, 0));
		service.getSharedPreferences(SurferWallpaperService.SHARED_PREFS_NAME, Context.MODE_PRIVATE)
				.edit().putBoolean("shark_preference", true).commit();
		engine.onVisibilityChanged(false);

		assertEquals("This device does not support OpenGL ES 2.0.", ShadowToast.getTextOfLatestToast());
		assertNull(ReflectionHelpers.getField(view, "mRenderer"));
		assertTrue(RecordingView.calls.isEmpty());
	}

	@Test
	public void touchesReachTheRendererOnTheGlThread() throws InterruptedException {
		startEngine(0x20000);
		// The surface callbacks are called by hand here, and two frames are drawn before the start
		// position is read.
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 1080, 1920);
		GLRecorder.frame(service, renderer);
		GLRecorder.frame(service, renderer);
		float start = renderer.xSurfer;

		touch(MotionEvent.ACTION_DOWN, 300, 1400);
		// A 100 px move to the right on a 1080 px wide surface is expected to move the surfer by
		// 0.096 once a frame is drawn.
		touch(MotionEvent.ACTION_MOVE, 400, 1400);
		GLRecorder.frame(service, renderer);
		assertEquals(start + 0.096f, renderer.xSurfer, 1e-4f);

		// With drift back not stored, the lift leaves the surfer where it is.
		touch(MotionEvent.ACTION_UP, 400, 1400);
		GLRecorder.frame(service, renderer);
		assertEquals(start + 0.096f, renderer.xSurfer, 1e-4f);
	}

	@Test
	public void homeScreenScrollingPansTheCameraInPortrait() throws InterruptedException {
		startEngine(0x20000);
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 1080, 1920);

		// An offset of 0.5 with a step of 0.25 should put both the eye and the centre at x 0.125,
		// with the eye at z 2.4, in portrait.
		engine.onOffsetsChanged(0.5f, 0f, 0.25f, 0f, 270, 0);
		GLRecorder.waitForGlThread(view);
		GLRecorder.frame(service, renderer);

		float[] expected = new float[16];
		Matrix.setLookAtM(expected, 0, 0.125f, 0f, 2.4f, 0.125f, 0f, 0f, 0f, 1.5f, 0f);
		assertArrayEquals(expected, ReflectionHelpers.getField(renderer, "viewMatrix"), 1e-6f);
	}

	@Test
	public void hidingPausesShowingResumesAndDestroyStopsTheGlThread() {
		startEngine(0x20000);
		// Hiding pauses with the context kept and showing resumes. onDestroy then stops the GL
		// thread without recording another pause.
		engine.onVisibilityChanged(false);
		engine.onVisibilityChanged(true);
		Thread glThread = ReflectionHelpers.getField(view, "mGLThread");
		assertTrue(glThread.isAlive());

		engine.onDestroy();

		assertEquals(Arrays.asList("resume", "pause", "resume"), RecordingView.calls);
		assertFalse(glThread.isAlive());
	}

	@Test
	public void aSettingsChangeMakesTheViewDropItsContext() {
		startEngine(0x20000);
		engine.onVisibilityChanged(false);
		RecordingView.calls.clear();

		// A change to the settings while hidden resumes the view, then pauses it with the preserve
		// flag off so its context is released, and the flag is set again afterwards.
		service.getSharedPreferences(SurferWallpaperService.SHARED_PREFS_NAME, Context.MODE_PRIVATE)
				.edit().putBoolean("shark_preference", true).commit();

		assertEquals(Arrays.asList("resume", "pause dropping context"), RecordingView.calls);
		assertTrue(view.getPreserveEGLContextOnPause());

		// On a visible wallpaper the view resumes drawing with a new context.
		ReflectionHelpers.setField(engine, "mReportedVisible", true);
		RecordingView.calls.clear();
		// The same change repeats that sequence, and because the engine now counts as visible, it
		// ends with a third call, a resume.
		service.getSharedPreferences(SurferWallpaperService.SHARED_PREFS_NAME, Context.MODE_PRIVATE)
				.edit().putBoolean("shark_preference", false).commit();

		assertEquals(Arrays.asList("resume", "pause dropping context", "resume"), RecordingView.calls);
	}
}
