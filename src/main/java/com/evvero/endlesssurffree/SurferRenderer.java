/*
 * Renders an animated OpenGL ES 2.0 surf scene with stacked water layers, a surfer on a board with
 * a trail, and an optional shark, driven by touch input and SharedPreferences. GLSurfaceView first
 * calls onSurfaceCreated, which builds the objects and shader and loads textures through
 * loadPreferences. It then calls onSurfaceChanged, which sets the viewport, projection and camera
 * for the orientation, and then onDrawFrame each frame, which throttles the rate and draws the
 * layers back to front. The touch methods set a target and a per-frame step that drawSurfer
 * applies. Each draw overwrites the shared modelViewProjectionMatrix before setUniforms reads it.
 */
package com.evvero.endlesssurffree;

import static android.opengl.GLES20.GL_BLEND;
import static android.opengl.GLES20.GL_COLOR_BUFFER_BIT;
import static android.opengl.GLES20.GL_ONE_MINUS_SRC_ALPHA;
import static android.opengl.GLES20.GL_SRC_ALPHA;
import static android.opengl.GLES20.glBlendFunc;
import static android.opengl.GLES20.glClear;
import static android.opengl.GLES20.glClearColor;
import static android.opengl.GLES20.glEnable;
import static android.opengl.GLES20.glViewport;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.SystemClock;

import com.evvero.endlesssurffree.objects.BaseBackground;
import com.evvero.endlesssurffree.objects.Shark;
import com.evvero.endlesssurffree.objects.Surfer;
import com.evvero.endlesssurffree.objects.SurferTrail;
import com.evvero.endlesssurffree.programs.TextureShaderProgram;
import com.evvero.endlesssurffree.util.MatrixHelper;
import com.evvero.endlesssurffree.util.TextureHelper;

import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SurferRenderer implements GLSurfaceView.Renderer {
	private static final String TAG = "GLEngine";
	private final Context context;

	private SurferTrail trail;
	private Surfer surfer;
	private Surfer boardImage;
	private Shark shark;
	private BaseBackground baseWater;

	/**
	 * Every draw reuses these scratch matrices: a position helper writes modelMatrix and
	 * modelViewProjectionMatrix, and setUniforms must follow before the next helper call replaces
	 * them.
	 */
	private final float[] projectionMatrix = new float[16];
	private final float[] modelMatrix = new float[16];
	private final float[] identityMatrix = new float[16];
	private final float[] viewMatrix = new float[16];
	private final float[] viewProjectionMatrix = new float[16];
	private final float[] modelViewProjectionMatrix = new float[16];
	private final float[] invertedViewProjectionMatrix = new float[16];

	/**
	 * Texture handles returned by TextureHelper; surferModel holds whichever of the three surfer
	 * poses drawSurfer picked for the current frame.
	 */
	private int surferBankedRight;
	private int surferBankedLeft;
	private int surferFront;
	private int surferModel;
	private int boardModel;

	private int bg0, bg1, bg2, bg3, bg4;
	private int wave0, wave1, wave2, wave3, wave4;
	private int water0, water1, water2, water3, water4;
	private int trail0, trail1, trail2, trail3, trail4;
	private int shark0, shark1, shark2, shark3, shark4, shark5, shark6, shark7,
			shark8;
	private int fallwater0, fallwater1, fallwater2, fallwater3, fallwater4,
			fallwater5;
	/**
	 * Frame counters for the looping animations; with timerConst at 1 each texture in a cycle is
	 * shown for exactly one frame.
	 */
	private int timerConst = 1;
	private int textureTimer = 0;
	private int textureTimer2 = 0;
	private int textureTimer3 = 0;
	private int backgroundTimer = 0;

	private TextureShaderProgram textureProgram;
	private long frameStartTimeMs;

	int screenWidth = 0;
	int screenHeight = 0;
	float eyeXcoord = 0.0f;
	float eyeYcoord = 0.0f;
	static float EYEZCOORD = 2.4f;
	float eyeZcoord = EYEZCOORD;
	float centerX = 0.0f;
	float upY = 1.5f;
	float centerXmodifier = 0.25f;

	/**
	 * These start values use eyeZcoord's initial 2.4 and are not recomputed when onSurfaceChanged
	 * changes eyeZcoord: SURFERxOrig is 0.144, xSurfer 0.3456, ySurfer -0.36 and the step
	 * xSURFERspeed 0.096.
	 */
	float SURFERxOrig = 0.06f * eyeZcoord;
	float xSurfer = SURFERxOrig * eyeZcoord;
	float ySurfer = -0.15f * eyeZcoord;
	/**
	 * Slope of the surfer's path: drawn y is offset by mXYsurferMove * -xSurfer, so moving right
	 * moves the surfer down; loadPreferences resets it per wave mode.
	 */
	float mXYsurferMove = 0.25f;
	float zSurfer = (0.5f * xSurfer) + 0.0f;
	float xSurferFinal = SURFERxOrig * eyeZcoord;
	private float xSURFERspeed = 0.04f * eyeZcoord;

	/**
	 * Per-frame horizontal step set by touch handling; drawSurfer adds it every frame until
	 * resetTouch or a new touch event changes it.
	 */
	float xSurferMove = 0.0f * eyeZcoord;
	/**
	 * Clamp range for xSurfer; a position at or past a bound is pulled back to the matching
	 * in-bound value one hundredth inside it.
	 */
	float surferLeftBound = -0.50f;
	float surferLeftInBound = surferLeftBound + 0.01f;
	float surferRightBound = 0.50f;
	float surferRightInBound = 0.49f;

	float boardXOffset = 0.0f;
	float boardYOffset = 0.0f;
	float rotBoardAngle, rotBoardX = 0.0f, rotBoardY = 0.0f, rotBoardZ = 0.0f;

	float xTrailOffset = 0.10f * eyeZcoord;
	float yTrailOffset = 0.12f * eyeZcoord;

	/**
	 * While true, drawSurfer steps xSurfer back toward SURFERxOrig; handleTouchPress clears it and
	 * resetTouch restores it from surferResetPosition.
	 */
	boolean surferReset = true;
	boolean sharkDraw = false;
	private int sharkCounter = 0;

	private SharedPreferences startSurferPref;
	private SharedPreferences currentSurferPref;

	private boolean sharkPreference = true;
	private boolean surferResetPosition = true;
	private boolean wavePreference = true;
	float surferPreference = 1.0f;
	float boardPreference = 2.0f;

	private int FPS_PREFERENCE = 8;
	private boolean surferImageChanged = false;

	float touchScalePreference = 1.0f;
	private float touchSensitivity = 0.99f;

	public SurferRenderer(Context context) {
		this.context = context;

		startSurferPref = context.getSharedPreferences("surferSettings",
				Context.MODE_PRIVATE);
	}

	/**
	 * Runs with the GL context current; loadPreferences comes last because it reads
	 * currentSurferPref, which is null until it is assigned just above.
	 */
	@Override
	public void onSurfaceCreated(GL10 glUnused, EGLConfig config) {
		// Set the background clear color to black.
		glClearColor(0.0f, 0.0f, 0.0f, 0.0f);

		baseWater = new BaseBackground();
		surfer = new Surfer();
		boardImage = new Surfer();
		trail = new SurferTrail();

		// Standard alpha blending, so the transparent parts of each textured layer let earlier
		// layers show through.
		glEnable(GL_BLEND);
		glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);

		textureProgram = new TextureShaderProgram(context);

		startSurferPref = context.getSharedPreferences("surferSettings",
				Context.MODE_PRIVATE);
		currentSurferPref = startSurferPref;

		loadPreferences();

	}// end onSurfaceCreated

	/**
	 * Reads the options and loads the matching textures. The three string options go through
	 * Float.parseFloat, so a non-numeric stored value throws NumberFormatException. With no stored
	 * values the surfer type is 3, which falls to the default images in loadSurferImage, and the
	 * board type is 2. Also reached through loadPreferenceChanges.
	 */
	public void loadPreferences() {

		// **** GET PREFERENCES
		sharkPreference = currentSurferPref.getBoolean("shark_preference",
				false);
		surferResetPosition = currentSurferPref.getBoolean("surfer_reset",
				false);
		wavePreference = currentSurferPref.getBoolean("wave_preference", true);
		touchScalePreference = Float.parseFloat(currentSurferPref.getString(
				"touch_sensitivity_preference", "3"));
		surferPreference = Float.parseFloat(currentSurferPref.getString(
				"surfer_type_preference", "3"));
		boardPreference = Float.parseFloat(currentSurferPref.getString(
				"board_type_preference", "2"));
		FPS_PREFERENCE = 8;

		// Shark frames are loaded only when the option is on; onDrawFrame also checks
		// sharkPreference, so these handles are never bound while the option is off.
		if (sharkPreference) {
			shark = new Shark();

			shark0 = TextureHelper.loadTexture(context, R.drawable.shark0);
			shark1 = TextureHelper.loadTexture(context, R.drawable.shark1);
			shark2 = TextureHelper.loadTexture(context, R.drawable.shark2);
			shark3 = TextureHelper.loadTexture(context, R.drawable.shark3);
			shark4 = TextureHelper.loadTexture(context, R.drawable.shark4);
			shark5 = TextureHelper.loadTexture(context, R.drawable.shark5);
			shark6 = TextureHelper.loadTexture(context, R.drawable.shark6);
			shark7 = TextureHelper.loadTexture(context, R.drawable.shark7);
			shark8 = TextureHelper.loadTexture(context, R.drawable.shark8);
		}// end if sharkPreference

		loadSurferImage();
		loadBoardImage();

		// The wave mode uses a steeper slope, 0.50, and a narrower lane from -0.20 to 0.35; the
		// other mode uses slope 0.25 and a lane from -0.50 to 0.50. Both branches fill the same
		// water, wave, fallwater and trail handles.
		if (wavePreference) {
			mXYsurferMove = 0.50f;
			surferLeftBound = -0.20f;
			surferLeftInBound = surferLeftBound + 0.01f;
			surferRightBound = 0.35f;
			surferRightInBound = surferRightBound - 0.01f;

			water0 = TextureHelper.loadTexture(context, R.drawable.big_blue_0);
			water1 = TextureHelper.loadTexture(context, R.drawable.big_blue_1);
			water2 = TextureHelper.loadTexture(context, R.drawable.big_blue_2);
			water3 = TextureHelper.loadTexture(context, R.drawable.big_blue_3);
			water4 = TextureHelper.loadTexture(context, R.drawable.big_blue_4);

			wave0 = TextureHelper.loadTexture(context,
					R.drawable.wave_1_water_0);
			wave1 = TextureHelper.loadTexture(context,
					R.drawable.wave_1_water_1);
			wave2 = TextureHelper.loadTexture(context,
					R.drawable.wave_1_water_2);
			wave3 = TextureHelper.loadTexture(context,
					R.drawable.wave_1_water_3);
			wave4 = TextureHelper.loadTexture(context,
					R.drawable.wave_1_water_4);

			fallwater0 = TextureHelper.loadTexture(context,
					R.drawable.water_1foam_0);
			fallwater1 = TextureHelper.loadTexture(context,
					R.drawable.water_1foam_1);
			fallwater2 = TextureHelper.loadTexture(context,
					R.drawable.water_1foam_2);
			fallwater3 = TextureHelper.loadTexture(context,
					R.drawable.water_1foam_3);
			fallwater4 = TextureHelper.loadTexture(context,
					R.drawable.water_1foam_4);
			fallwater5 = TextureHelper.loadTexture(context,
					R.drawable.water_1foam_5);

			trail0 = TextureHelper.loadTexture(context, R.drawable.trail0);
			trail1 = TextureHelper.loadTexture(context, R.drawable.trail1);
			trail2 = TextureHelper.loadTexture(context, R.drawable.trail2);
			trail3 = TextureHelper.loadTexture(context, R.drawable.trail3);
			trail4 = TextureHelper.loadTexture(context, R.drawable.trail4);

		} else if (!wavePreference) {
			mXYsurferMove = 0.25f;
			surferLeftBound = -0.50f;
			surferLeftInBound = surferLeftBound + 0.01f;
			surferRightBound = 0.50f;
			surferRightInBound = 0.49f;

			water0 = TextureHelper.loadTexture(context, R.drawable.water_2_0);
			water1 = TextureHelper.loadTexture(context, R.drawable.water_2_1);
			water2 = TextureHelper.loadTexture(context, R.drawable.water_2_2);
			water3 = TextureHelper.loadTexture(context, R.drawable.water_2_3);
			water4 = TextureHelper.loadTexture(context, R.drawable.water_2_4);

			wave0 = TextureHelper.loadTexture(context,
					R.drawable.water_2foam_0);
			wave1 = TextureHelper.loadTexture(context,
					R.drawable.water_2foam_1);
			wave2 = TextureHelper.loadTexture(context,
					R.drawable.water_2foam_2);
			wave3 = TextureHelper.loadTexture(context,
					R.drawable.water_2foam_3);
			wave4 = TextureHelper.loadTexture(context,
					R.drawable.water_2foam_4);

			fallwater0 = TextureHelper.loadTexture(context,
					R.drawable.wave_2_water_0);
			fallwater1 = TextureHelper.loadTexture(context,
					R.drawable.wave_2_water_1);
			fallwater2 = TextureHelper.loadTexture(context,
					R.drawable.wave_2_water_2);
			fallwater3 = TextureHelper.loadTexture(context,
					R.drawable.wave_2_water_3);
			fallwater4 = TextureHelper.loadTexture(context,
					R.drawable.wave_2_water_4);
			fallwater5 = TextureHelper.loadTexture(context,
					R.drawable.wave_2_water_5);

			fallwater0 = TextureHelper.loadTexture(context,
					R.drawable.wave_2_water_0);
			fallwater1 = TextureHelper.loadTexture(context,
					R.drawable.wave_2_water_1);
			fallwater2 = TextureHelper.loadTexture(context,
					R.drawable.wave_2_water_2);
			fallwater3 = TextureHelper.loadTexture(context,
					R.drawable.wave_2_water_3);
			fallwater4 = TextureHelper.loadTexture(context,
					R.drawable.wave_2_water_4);
			fallwater5 = TextureHelper.loadTexture(context,
					R.drawable.wave_2_water_5);

			trail0 = TextureHelper.loadTexture(context, R.drawable.trail_2_0);
			trail1 = TextureHelper.loadTexture(context, R.drawable.trail_2_1);
			trail2 = TextureHelper.loadTexture(context, R.drawable.trail_2_2);
			trail3 = TextureHelper.loadTexture(context, R.drawable.trail_2_3);
			trail4 = TextureHelper.loadTexture(context, R.drawable.trail_2_4);
		}// end if wavePreference

	}// end loadPreferences

	/**
	 * Fixes the camera for the orientation. In landscape centerXmodifier is 0, so the eye and
	 * centre x always evaluate to 0 and scrolling offsets do not move the camera. In portrait an
	 * offset of 1.0 shifts both by 0.25, and the eye sits farther back at z 2.4 instead of 2.2.
	 */
	@Override
	public void onSurfaceChanged(GL10 glUnused, int width, int height) {
		// Set the OpenGL viewport to the same size as the surface.
		glViewport(0, 0, width, height);

		screenWidth = width;
		screenHeight = height;

		if (screenWidth > screenHeight) {
			centerXmodifier = 0.0f;
			centerX = 0.0f;
			eyeZcoord = 2.2f;

		} else {
			centerXmodifier = 0.25f;
			eyeZcoord = EYEZCOORD;
		}

		// Create a new perspective projection matrix. The height will stay the
		// same
		// while the width will vary as per aspect ratio.
		final float aspectRatio = (float) width / height;
		final float nearPlane = 1.0f;
		final float farPlane = 10.0f;
		final float fov = 45.0f;
		MatrixHelper.perspectiveM(projectionMatrix, fov, aspectRatio,
				nearPlane, farPlane);

		// Eye and centre x move together by the same amount, so the camera pans sideways while
		// looking straight down -Z, with the up vector along +Y.
		Matrix.setLookAtM(viewMatrix, 0, eyeXcoord * centerXmodifier,
				eyeYcoord, eyeZcoord, centerX * centerXmodifier, 0f, 0f, 0f,
				upY, 0f);

	}// end onSurfaceChanged

	/**
	 * Sleeps for whatever is left of one frame's budget. At 8 fps the budget is 1000 / 8 = 125 ms;
	 * if 40 ms passed since the last stamp, it sleeps 85 ms. On the first call frameStartTimeMs is
	 * 0, so no sleep happens. The stamp is taken after the sleep, so the next measurement covers
	 * only the drawing work in between.
	 */
	private void limitFrameRate(int framesPerSecond) {
		long elapsedFrameTimeMs = SystemClock.elapsedRealtime()
				- frameStartTimeMs;
		long expectedFrameTimeMs = 1000 / framesPerSecond;
		long timeToSleepMs = expectedFrameTimeMs - elapsedFrameTimeMs;

		if (timeToSleepMs > 0)
			SystemClock.sleep(timeToSleepMs);

		frameStartTimeMs = SystemClock.elapsedRealtime();
	}// end limitFrameRate

	/**
	 * Draws back to front: background water, shark, trail, board, surfer, foreground water, then
	 * foreground wave. Later layers blend over earlier ones, because only the colour buffer is
	 * cleared here.
	 */
	@Override
	public void onDrawFrame(GL10 glUnused) {

		limitFrameRate(FPS_PREFERENCE);
		glClear(GL_COLOR_BUFFER_BIT);

		// Rebuilt every frame because handleOffsetsChanged may have moved eyeXcoord and centerX
		// since the last frame.
		Matrix.setLookAtM(viewMatrix, 0, eyeXcoord * centerXmodifier,
				eyeYcoord, eyeZcoord, centerX * centerXmodifier, 0f, 0f, 0f,
				upY, 0f);
		Matrix.multiplyMM(viewProjectionMatrix, 0, projectionMatrix, 0,
				viewMatrix, 0);

		Matrix.invertM(invertedViewProjectionMatrix, 0, viewProjectionMatrix,
				0);

		// The full-screen water layers use an identity model matrix, so their matrix is just the
		// view-projection; each layer draws the same baseWater geometry with a different texture.
		positionScene();
		textureProgram.useProgram();
		drawBackgroundWave();
		baseWater.bindData(textureProgram);
		baseWater.draw();

		// SHARK
		positionObjectInScene(0.1f, -0.5f, 0.0f);
		// A plays-once animation: while sharkDraw is set, each frame shows the next of the nine
		// frames. After shark8 the counter returns to 0 and sharkDraw clears, so a new trigger
		// from handleTouchPress starts over.
		if (sharkDraw && sharkPreference) {
			textureProgram.useProgram();
			switch (sharkCounter) {
			case 0:
				textureProgram.setUniforms(modelViewProjectionMatrix, shark0);
				sharkCounter++;
				break;
			case 1:
				textureProgram.setUniforms(modelViewProjectionMatrix, shark1);
				sharkCounter++;
				break;
			case 2:
				textureProgram.setUniforms(modelViewProjectionMatrix, shark2);
				sharkCounter++;
				break;
			case 3:
				textureProgram.setUniforms(modelViewProjectionMatrix, shark3);
				sharkCounter++;
				break;
			case 4:
				textureProgram.setUniforms(modelViewProjectionMatrix, shark4);
				sharkCounter++;
				break;
			case 5:
				textureProgram.setUniforms(modelViewProjectionMatrix, shark5);
				sharkCounter++;
				break;
			case 6:
				textureProgram.setUniforms(modelViewProjectionMatrix, shark6);
				sharkCounter++;
				break;
			case 7:
				textureProgram.setUniforms(modelViewProjectionMatrix, shark7);
				sharkCounter++;
				break;
			case 8:
				textureProgram.setUniforms(modelViewProjectionMatrix, shark8);
				sharkCounter = 0;
				sharkDraw = false;
				break;
			}
			// The shark frames are drawn with the trail's geometry.
			trail.bindData(textureProgram);
			trail.draw();

		}
		// ENDSHARK

		if (surferPreference != 0.0f) {
			drawSurferTrail();
			drawSurfer();
		} // end if SurferPreference

		positionScene();
		textureProgram.useProgram();
		drawForegroundWater();
		baseWater.bindData(textureProgram);
		baseWater.draw();

		positionScene();
		textureProgram.useProgram();
		drawForegroundWave();
		baseWater.bindData(textureProgram);
		baseWater.draw();

	}// end onDrawFrame

	/**
	 * Placed behind and above the surfer by the trail offsets and given the same slope term, so it
	 * follows the surfer along the path. It reads textureTimer after drawBackgroundWave has
	 * already advanced it this frame, so its value is always 0 to 4 and matches a case.
	 */
	private void drawSurferTrail() {
		positionObjectInScene(xSurfer - xTrailOffset, ySurfer + yTrailOffset
				+ (mXYsurferMove * -xSurfer), zSurfer);

		textureProgram.useProgram();
		switch (textureTimer) {
		case 0:
			textureProgram.setUniforms(modelViewProjectionMatrix, trail0);
			break;
		case 1:
			textureProgram.setUniforms(modelViewProjectionMatrix, trail1);
			break;
		case 2:
			textureProgram.setUniforms(modelViewProjectionMatrix, trail2);
			break;
		case 3:
			textureProgram.setUniforms(modelViewProjectionMatrix, trail3);
			break;
		case 4:
			textureProgram.setUniforms(modelViewProjectionMatrix, trail4);
			break;
		}

		trail.bindData(textureProgram);
		trail.draw();
	}// end drawSurferTrail

	/**
	 * Moves the surfer one step and draws board then surfer. First the pose is picked from the
	 * move direction, then the return-to-origin step may override it. Next the x position is
	 * clamped and depth is derived from x, and last both sprites are drawn with the same small
	 * random jitter so they shake together.
	 */
	private void drawSurfer() {
		// Jitter is a random value in [0, 0.01 * eyeZcoord), below 0.024 in portrait, drawn fresh
		// for x and y each frame.
		Random r = new Random();
		float surfXrand = r.nextFloat();
		surfXrand = (float) (surfXrand * 0.01 * eyeZcoord);

		r = new Random();
		float surfYrand = r.nextFloat();
		surfYrand = (float) (surfYrand * 0.01 * eyeZcoord);

		// A banked pose is used only if the next step would stay inside the lane, so a surfer
		// pressed against a bound faces front.
		if (xSurferMove > 0.0 && ((xSurfer + xSURFERspeed) <= surferRightBound))
			surferModel = surferBankedRight;
		else if (xSurferMove < 0.0
				&& ((xSurfer - xSURFERspeed) >= (surferLeftBound)))
			surferModel = surferBankedLeft;
		else
			surferModel = surferFront;

		// Return-to-origin moves one step per frame toward SURFERxOrig and stops within 0.8 steps
		// of it. From 0.3456 the threshold is 0.144 + 0.0768 = 0.2208, so x goes to 0.2496, then
		// 0.1536, then stops.
		if (xSurfer > (SURFERxOrig + (xSURFERspeed * 0.80))
				&& surferReset == true) {
			xSurfer -= xSURFERspeed;
			surferModel = surferBankedLeft;
		} else if (xSurfer < (SURFERxOrig - (xSURFERspeed * 0.80))
				&& surferReset == true) {
			xSurfer += xSURFERspeed;
			surferModel = surferBankedRight;
		}

		// The touch step is applied after the return step, so while both are active they add.
		xSurfer += xSurferMove;

		if (xSurfer <= surferLeftBound) {
			xSurfer = surferLeftInBound;
		} else if (xSurfer >= surferRightBound) {
			xSurfer = surferRightInBound;
		}

		// Depth grows with x on the right side: x = 0.2 gives z = 0.1. Any x at or left of zero
		// keeps the surfer at depth 0.
		zSurfer = (0.5f * xSurfer) + 0.0f;
		if (xSurfer <= 0.0)
			zSurfer = 0.0f;

		// Board tilt and offset per pose; the choice works by comparing texture handles, so the
		// three pose handles must differ.
		if (surferModel == surferBankedLeft) {
			rotBoardAngle = 120.0f;
			rotBoardX = -0.50f;
			rotBoardY = 0.45f;
			rotBoardZ = 1.20f;
			boardXOffset = -0.025f;
			boardYOffset = -0.0f;
		} else if (surferModel == surferBankedRight) {
			rotBoardAngle = 188.0f;
			rotBoardX = -0.005f;
			rotBoardY = 0.10f;
			rotBoardZ = 0.20f;
			boardXOffset = 0.01f;
			boardYOffset = 0.0f;
		} else {
			rotBoardAngle = 150.0f;
			rotBoardX = -0.15f;
			rotBoardY = 0.75f;
			rotBoardZ = 1.20f;
			boardXOffset = 0.0f;
			boardYOffset = 0.0f;
		}

		// Board offsets are scaled by eyeZcoord, and an extra -0.01 in x and -0.05 in y, also
		// scaled, places the board below and slightly left of the surfer.
		float surferXWithRand = xSurfer + surfXrand;
		float boardX = surferXWithRand + ((boardXOffset - 0.01f) * eyeZcoord);
		float boardY = ySurfer + ((boardYOffset - 0.05f) * eyeZcoord)
				+ surfYrand;
		positionBoardInScene(boardX, boardY + (mXYsurferMove * -xSurfer),
				zSurfer, rotBoardAngle, rotBoardX, rotBoardY, rotBoardZ);

		// The board goes first so the surfer sprite is drawn over it.
		textureProgram.useProgram();
		textureProgram.setUniforms(modelViewProjectionMatrix, boardModel);
		boardImage.bindData(textureProgram);
		boardImage.draw();

		positionObjectInScene(xSurfer + surfXrand, ySurfer + surfYrand
				+ (mXYsurferMove * -xSurfer), zSurfer);
		textureProgram.useProgram();
		textureProgram.setUniforms(modelViewProjectionMatrix, surferModel);
		surfer.bindData(textureProgram);
		surfer.draw();

	}// end drawSurfer

	/**
	 * Reloads the surfer textures once after setPreferences flags a surfer type change, then
	 * clears the flag so the next call does nothing.
	 */
	private void werePreferencesChanged() {
		// get Surfer image
		if (surferImageChanged) {
			loadSurferImage();
			surferImageChanged = false;
		}

	}// end werePreferencesChanged

	/**
	 * Type 1 and any unmatched value give the same image set, and type 2 the other. surferModel
	 * starts on a front image but drawSurfer reassigns it every frame.
	 */
	private void loadSurferImage() {
		if (surferPreference == 1.0f) {
			surferModel = TextureHelper.loadTexture(context,
					R.drawable.guy_front_512x512);
			surferBankedRight = TextureHelper.loadTexture(context,
					R.drawable.guy_right_512x512);
			surferBankedLeft = TextureHelper.loadTexture(context,
					R.drawable.guy_left_512x512);
			surferFront = TextureHelper.loadTexture(context,
					R.drawable.guy_front_512x512);
		} else if (surferPreference == 2.0f) {
			surferModel = TextureHelper.loadTexture(context,
					R.drawable.girl_front_512x512);
			surferBankedRight = TextureHelper.loadTexture(context,
					R.drawable.girl_right_512x512);
			surferBankedLeft = TextureHelper.loadTexture(context,
					R.drawable.girl_left_512x512);
			surferFront = TextureHelper.loadTexture(context,
					R.drawable.girl_front_512x512);
		} else {
			surferModel = TextureHelper.loadTexture(context,
					R.drawable.guy_front_512x512);
			surferBankedRight = TextureHelper.loadTexture(context,
					R.drawable.guy_right_512x512);
			surferBankedLeft = TextureHelper.loadTexture(context,
					R.drawable.guy_left_512x512);
			surferFront = TextureHelper.loadTexture(context,
					R.drawable.guy_front_512x512);
		}// end if surfer preferences
	}// end loadSurferImage

	/**
	 * Types 1 to 5 each pick a board; any other value falls back to the same image as type 2.
	 */
	private void loadBoardImage() {
		if (boardPreference == 1.0f) {
			boardModel = TextureHelper.loadTexture(context,
					R.drawable.board_purple_beam_512x512);
		} else if (boardPreference == 2.0f) {
			boardModel = TextureHelper.loadTexture(context,
					R.drawable.board_orange_white_stripe_512x512);
		} else if (boardPreference == 3.0f) {
			boardModel = TextureHelper.loadTexture(context,
					R.drawable.board_blue_white_stars_512x512);
		} else if (boardPreference == 4.0f) {
			boardModel = TextureHelper.loadTexture(context,
					R.drawable.board_green_swish_512x512);
		} else if (boardPreference == 5.0f) {
			boardModel = TextureHelper.loadTexture(context,
					R.drawable.board_red_flames_512x512);
		} else {
			boardModel = TextureHelper.loadTexture(context,
					R.drawable.board_orange_white_stripe_512x512);
		}// end if board preference
	}// end loadBoardImage

	private void drawBackgroundScene() {
		if ((backgroundTimer >= 0) && backgroundTimer < (timerConst * 1)) {
			textureProgram.setUniforms(modelViewProjectionMatrix, bg0);
			backgroundTimer++;
		} else if (backgroundTimer >= (timerConst * 1)
				&& backgroundTimer < (timerConst * 2)) {
			textureProgram.setUniforms(modelViewProjectionMatrix, bg1);
			backgroundTimer++;
		} else if (backgroundTimer >= (timerConst * 2)
				&& backgroundTimer < (timerConst * 3)) {
			textureProgram.setUniforms(modelViewProjectionMatrix, bg2);
			backgroundTimer++;
		} else if (backgroundTimer >= (timerConst * 3)
				&& backgroundTimer < (timerConst * 4)) {
			textureProgram.setUniforms(modelViewProjectionMatrix, bg3);
			backgroundTimer++;
		} else {
			textureProgram.setUniforms(modelViewProjectionMatrix, bg4);
			if (backgroundTimer == (timerConst * 4)) {
				backgroundTimer = 0;
			}
		} // end of if
	}// end drawBackgroundScene

	/**
	 * Cycles five textures, one per call. At counters 0 to 3 it shows water0 to water3 and
	 * advances. At 4 it shows water4 and resets to 0, so the loop lasts five frames.
	 */
	private void drawBackgroundWave() {
		if ((textureTimer >= 0) && textureTimer < (timerConst * 1)) {
			textureProgram.setUniforms(modelViewProjectionMatrix, water0);
			textureTimer++;
		} else if (textureTimer >= (timerConst * 1)
				&& textureTimer < (timerConst * 2)) {
			textureProgram.setUniforms(modelViewProjectionMatrix, water1);
			textureTimer++;
		} else if (textureTimer >= (timerConst * 2)
				&& textureTimer < (timerConst * 3)) {
			textureProgram.setUniforms(modelViewProjectionMatrix, water2);
			textureTimer++;
		} else if (textureTimer >= (timerConst * 3)
				&& textureTimer < (timerConst * 4)) {
			textureProgram.setUniforms(modelViewProjectionMatrix, water3);
			textureTimer++;
		} else {
			textureProgram.setUniforms(modelViewProjectionMatrix, water4);
			if (textureTimer == (timerConst * 4)) {
				textureTimer = 0;
			}
		} // end of if
	}// end drawBackgroundWave

	/**
	 * Its own five-frame cycle on textureTimer2, built the same way as drawBackgroundWave.
	 */
	private void drawForegroundWave() {

		if ((textureTimer2 >= 0) && textureTimer2 < (timerConst * 1)) {
			textureProgram.setUniforms(modelViewProjectionMatrix, wave0);
			textureTimer2++;
		} else if (textureTimer2 >= (timerConst * 1)
				&& textureTimer2 < (timerConst * 2)) {
			textureProgram.setUniforms(modelViewProjectionMatrix, wave1);
			textureTimer2++;
		} else if (textureTimer2 >= (timerConst * 2)
				&& textureTimer2 < (timerConst * 3)) {
			textureProgram.setUniforms(modelViewProjectionMatrix, wave2);
			textureTimer2++;
		} else if (textureTimer2 >= (timerConst * 3)
				&& textureTimer2 < (timerConst * 4)) {
			textureProgram.setUniforms(modelViewProjectionMatrix, wave3);
			textureTimer2++;
		} else {
			textureProgram.setUniforms(modelViewProjectionMatrix, wave4);
			if (textureTimer2 == (timerConst * 4)) {
				textureTimer2 = 0;
			}
		}

	}// end drawForegroundWave

	/**
	 * A six-frame cycle: counters 0 to 4 show fallwater0 to fallwater4, and at 5 it shows
	 * fallwater5 and resets.
	 */
	private void drawForegroundWater() {

		if ((textureTimer3 >= 0) && textureTimer3 < (timerConst * 1)) {
			textureProgram.setUniforms(modelViewProjectionMatrix, fallwater0);
			textureTimer3++;
		} else if (textureTimer3 >= (timerConst * 1)
				&& textureTimer3 < (timerConst * 2)) {
			textureProgram.setUniforms(modelViewProjectionMatrix, fallwater1);
			textureTimer3++;
		} else if (textureTimer3 >= (timerConst * 2)
				&& textureTimer3 < (timerConst * 3)) {
			textureProgram.setUniforms(modelViewProjectionMatrix, fallwater2);
			textureTimer3++;
		} else if (textureTimer3 >= (timerConst * 3)
				&& textureTimer3 < (timerConst * 4)) {
			textureProgram.setUniforms(modelViewProjectionMatrix, fallwater3);
			textureTimer3++;
		} else if (textureTimer3 >= (timerConst * 4)
				&& textureTimer3 < (timerConst * 5)) {
			textureProgram.setUniforms(modelViewProjectionMatrix, fallwater4);
			textureTimer3++;
		} else {
			textureProgram.setUniforms(modelViewProjectionMatrix, fallwater5);
			if (textureTimer3 == (timerConst * 5)) {
				textureTimer3 = 0;
			}
		} // end of if
	}// end drawForegroundWater

	private void positionScene() {
		Matrix.setIdentityM(modelMatrix, 0);
		Matrix.multiplyMM(modelViewProjectionMatrix, 0, viewProjectionMatrix,
				0, modelMatrix, 0);

	}// end positionScene

	/**
	 * translateM then rotateM gives translate times rotate, so the board turns about its own
	 * origin and is then moved to (x, y, z); the angle is in degrees about the axis (rotX, rotY,
	 * rotZ).
	 */
	private void positionBoardInScene(float x, float y, float z, float angle,
			float rotX, float rotY, float rotZ) {
		Matrix.setIdentityM(modelMatrix, 0);
		Matrix.setIdentityM(identityMatrix, 0);

		Matrix.translateM(modelMatrix, 0, x, y, z);
		Matrix.rotateM(modelMatrix, 0, angle, rotX, rotY, rotZ);

		Matrix.multiplyMM(modelViewProjectionMatrix, 0, viewProjectionMatrix,
				0, modelMatrix, 0);

	}// end positionBoardInScene

	private void positionObjectInScene(float x, float y, float z) {
		Matrix.setIdentityM(modelMatrix, 0);
		Matrix.translateM(modelMatrix, 0, x, y, z);
		Matrix.multiplyMM(modelViewProjectionMatrix, 0, viewProjectionMatrix,
				0, modelMatrix, 0);

	}// end positionObjectInScene

	/**
	 * Eye and centre get the same x, so the camera pans without turning; onSurfaceChanged's
	 * centerXmodifier scales how much this shows.
	 */
	public void handleOffsetsChanged(float xOffset) {
		eyeXcoord = xOffset;
		centerX = xOffset;
	}

	/**
	 * Turns a horizontal drag into a step. dX is divided by the screen width and scaled: 54 px on
	 * a 1080 px screen with scale 3 gives 0.15, which is added to the target xSurferFinal. A
	 * scaled delta above touchSensitivity leaves the current step as it was. Otherwise the step is
	 * +speed if the target is at least one step ahead, -speed if more than one step behind, else
	 * 0. A vertical drag past a quarter of the screen height starts the shark.
	 */
	public void handleTouchPress(float dX, float cumulativeY,
			float cumulativeDx, float currentX) {
		float xDelta = dX / screenWidth;
		float xDelta2 = xDelta * touchScalePreference;

		float cumulativeYDelta = cumulativeY / screenHeight;
		surferReset = false;

		xSurferFinal = xSurferFinal + xDelta2;

		if (!(xDelta2 > touchSensitivity)) {
			if ((xSurfer + xSURFERspeed) <= xSurferFinal)
				xSurferMove = xSURFERspeed;
			else if ((xSurfer - xSURFERspeed) > xSurferFinal)
				xSurferMove = -xSURFERspeed;
			else
				xSurferMove = 0.0f;
		}

		if (cumulativeYDelta > 0.25)
			sharkDraw = true;

	}// end handleTouchPress

	/**
	 * On release the target snaps to the current position and the step stops; surferResetPosition
	 * decides whether the surfer then drifts back to its origin.
	 */
	public void resetTouch() {
		xSurferFinal = xSurfer;
		xSurferMove = 0.0f;

		if (surferResetPosition) {
			surferReset = true;
		} else {
			surferReset = false;
		}
	}// end resetTouch

	/**
	 * Aligning the target with the current position makes later drag deltas relative to where the
	 * surfer is now.
	 */
	public void startTouchPressEvent(float xStartPos, float yStartPos) {
		xSurferFinal = xSurfer;
	}

	/**
	 * Stores the passed preferences in startSurferPref; loadPreferences reads currentSurferPref
	 * instead. A change of surfer type sets the flag that werePreferencesChanged checks.
	 */
	public void setPreferences(SharedPreferences sharedPreferences, String key) {

		startSurferPref = sharedPreferences;

		if ("surfer_type_preference".equals(key))
			surferImageChanged = true;

	}// end setPreferences

	/**
	 * Reruns the full load, so it needs onSurfaceCreated to have assigned currentSurferPref and
	 * created the shader first.
	 */
	public void loadPreferenceChanges() {
		loadPreferences();
	}

}// end SurferRenderer
