/*
 * Drives SurferRenderer through its GL callbacks directly, with no GL thread, and reads each frame
 * from GLRecorder as a list of drawable names. start builds a fresh renderer after any preference
 * is committed, so each case sees its stored settings. drag and settle string touch calls and
 * frames together the way the engine would. The cases cover layer order, image cycling, frame
 * pacing, surfer bounds, drift back, the shark gesture and the landscape camera.
 */
package com.evvero.endlesssurffree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.Matrix;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GLRecorder.GLES20Shadow.class, GLRecorder.GLUtilsShadow.class})
public class SurferRendererTest {
	private final Application app = RuntimeEnvironment.getApplication();
	// Values committed to this file before start reach the renderer that start builds next.
	private final SharedPreferences prefs = app.getSharedPreferences("surferSettings", Context.MODE_PRIVATE);
	private SurferRenderer renderer;

	private void start(int width, int height) {
		renderer = new SurferRenderer(app);
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, width, height);
	}

	private List<String> frame() {
		return GLRecorder.frame(app, renderer);
	}

	/** Lets the first drift back to the start end, so that the surfer stands still. */
	private void settle() {
		for (int i = 0; i < 3; i++)
			frame();
	}

	/** A drag in steps of dx pixels, as the engine passes it on, each step followed by a frame. */
	private void drag(int steps, float dx, float upward) {
		// Each step passes dx and the upward amount to handleTouchPress, and a frame is drawn
		// after every step.
		renderer.startTouchPressEvent(500, 1500);
		for (int i = 1; i <= steps; i++) {
			renderer.handleTouchPress(dx, upward, 500 + dx, 500 + i * dx);
			frame();
		}
	}

	@Test
	public void framesDrawEveryLayerInOrderAndCycleTheirImages() {
		start(1080, 1920);
		settle();
		long before = SystemClock.elapsedRealtime();
		List<List<String>> frames = new ArrayList<>();
		for (int i = 0; i < 30; i++)
			frames.add(frame());

		// Thirty frames must advance the clock by 30 x 125 = 3750 ms, that is, 125 ms per frame.
		assertEquals("8 frames a second", 30 * 125, SystemClock.elapsedRealtime() - before);

		float[] projection = new float[16];
		// Reference projection: a 45 degree field of view, aspect 1080/1920 = 0.5625, near 1 and
		// far 10.
		Matrix.perspectiveM(projection, 0, 45f, 1080f / 1920f, 1f, 10f);
		assertArrayEquals(projection, ReflectionHelpers.getField(renderer, "projectionMatrix"), 1e-6f);
		assertEquals(Arrays.asList("big_blue_3", "trail4", "board_orange_white_stripe_512x512",
				"guy_front_512x512", "water_1foam_3", "wave_1_water_3"), frames.get(0));
		// After the three settle frames, each layer has moved three images on (the trail four), so
		// frame i shows image (3 + i) mod its cycle length. For example, at i = 2 this gives
		// big_blue_0, since 5 mod 5 is 0. The foam cycles over six images instead of five.
		for (int i = 0; i < 30; i++) {
			assertEquals("big_blue_" + (3 + i) % 5, frames.get(i).get(0));
			assertEquals("trail" + (4 + i) % 5, frames.get(i).get(1));
			assertEquals("water_1foam_" + (3 + i) % 6, frames.get(i).get(4));
			assertEquals("wave_1_water_" + (3 + i) % 5, frames.get(i).get(5));
		}
	}

	@Test
	public void surferTypeNoneDrawsNeitherSurferNorTrail() {
		prefs.edit().putString("surfer_type_preference", "0").commit();
		start(1080, 1920);

		// Without a surfer only water, foam and wave are drawn, and with no settle frames each is
		// still on image 0.
		assertEquals(Arrays.asList("big_blue_0", "water_1foam_0", "wave_1_water_0"), frame());
	}

	@Test
	public void theFlatLayoutDrawsFlatWaterAndWidensTheBounds() {
		prefs.edit().putBoolean("wave_preference", false).commit();
		start(1080, 1920);
		settle();

		assertEquals(Arrays.asList("water_2_3", "trail_2_4", "board_orange_white_stripe_512x512",
				"guy_front_512x512", "wave_2_water_3", "water_2foam_3"), frame());
		drag(20, 200, 0);
		// Twenty 200 px steps to the right stop at 0.49 on flat water, against 0.34 on the wave.
		assertEquals(0.49f, renderer.xSurfer, 1e-6f);
	}

	@Test
	public void aDragMovesTheSurferTowardItWithinTheWaveBounds() {
		start(1080, 1920);
		settle();
		float start = renderer.xSurfer;

		// A 30 px step is too short to move the surfer. A -108 px step, a tenth of the 1080 px
		// width, moves it 0.096 to the left.
		drag(1, 30, 0);
		assertEquals("a step short of the speed leaves the surfer", start, renderer.xSurfer, 1e-6f);
		drag(1, -108, 0);
		assertEquals(start - 0.096f, renderer.xSurfer, 1e-6f);
		drag(20, 200, 0);
		// Long drags stop at the wave bounds: 0.34 on the right and -0.19 on the left.
		assertEquals(0.34f, renderer.xSurfer, 1e-6f);
		drag(20, -200, 0);
		assertEquals(-0.19f, renderer.xSurfer, 1e-6f);
	}

	@Test
	public void afterALiftTheSurferDriftsBackOnlyWhenStored() {
		start(1080, 1920);
		settle();
		drag(3, -200, 0);
		float lifted = renderer.xSurfer;
		renderer.resetTouch();
		settle();
		// With drift back not stored, the surfer stays where the lift left it.
		assertEquals(lifted, renderer.xSurfer, 1e-6f);

		prefs.edit().putBoolean("surfer_reset", true).commit();
		start(1080, 1920);
		settle();
		drag(3, -200, 0);
		renderer.resetTouch();
		for (int i = 0; i < 5; i++)
			frame();
		// With drift back stored, five frames after the lift bring the surfer to about 0.144,
		// within 0.8 x 0.096 = 0.0768.
		assertEquals(0.144f, renderer.xSurfer, 0.8f * 0.096f);
	}

	/** The shark images that the next twelve frames draw. */
	private List<String> sharks() {
		List<String> sharks = new ArrayList<>();
		for (int i = 0; i < 12; i++)
			for (String drawn : frame())
				if (drawn.startsWith("shark"))
					sharks.add(drawn);
		return sharks;
	}

	@Test
	public void anUpwardDragOfOverAQuarterPlaysTheSharkOnceOnlyWhenStored() {
		start(1080, 1920);
		renderer.handleTouchPress(0, 1000, 500, 500);
		assertEquals(Arrays.asList(), sharks());

		prefs.edit().putBoolean("shark_preference", true).commit();
		start(1080, 1920);
		// 480 px is exactly a quarter of 1920 and plays nothing. 481 px exceeds it and plays
		// shark0 to shark8 once within twelve frames.
		renderer.handleTouchPress(0, 480, 500, 500);
		assertEquals(Arrays.asList(), sharks());
		renderer.handleTouchPress(0, 481, 500, 500);
		assertEquals(Arrays.asList("shark0", "shark1", "shark2", "shark3", "shark4", "shark5",
				"shark6", "shark7", "shark8"), sharks());
	}

	@Test
	public void landscapeKeepsTheCameraCentredAndCloser() {
		start(1920, 1080);
		// Even at full offset the landscape eye stays at x 0, at z 2.2.
		renderer.handleOffsetsChanged(1f);
		frame();

		float[] expected = new float[16];
		Matrix.setLookAtM(expected, 0, 0f, 0f, 2.2f, 0f, 0f, 0f, 0f, 1.5f, 0f);
		assertArrayEquals(expected, ReflectionHelpers.getField(renderer, "viewMatrix"), 1e-6f);
	}
}
