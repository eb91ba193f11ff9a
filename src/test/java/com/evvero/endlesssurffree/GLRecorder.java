package com.evvero.endlesssurffree;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/**
 * Test helper over Robolectric's GL shadows, which stand in for the GPU: it records which drawable
 * each draw call shows, so that a frame can be read as a list of drawable names, and the shader
 * sources and the names that programs look up in them.
 */
public class GLRecorder {
	private static final Map<Integer, Integer> drawableOfTexture = new HashMap<>();
	private static final List<Integer> drawn = new ArrayList<>();
	private static int boundTexture;
	static final StringBuilder shaderSources = new StringBuilder();
	static final List<String> lookedUpNames = new ArrayList<>();

	@Implements(GLES20.class)
	public static class GLES20Shadow extends ShadowGLES20 {
		@Implementation
		protected static void glBindTexture(int target, int texture) {
			boundTexture = texture;
		}

		@Implementation
		protected static void glDrawArrays(int mode, int first, int count) {
			drawn.add(drawableOfTexture.get(boundTexture));
		}

		@Implementation
		protected static void glShaderSource(int shader, String source) {
			shaderSources.append(source);
		}

		@Implementation
		protected static int glGetUniformLocation(int program, String name) {
			lookedUpNames.add(name);
			return 0;
		}

		@Implementation
		protected static int glGetAttribLocation(int program, String name) {
			lookedUpNames.add(name);
			return 0;
		}
	}

	@Implements(GLUtils.class)
	public static class GLUtilsShadow {
		@Implementation
		protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
			drawableOfTexture.put(boundTexture, shadowOf(bitmap).getCreatedFromResId());
		}
	}

	/** Draws one frame and returns the names of the drawables that it drew, in order. */
	public static List<String> frame(Context context, GLSurfaceView.Renderer renderer) {
		drawn.clear();
		renderer.onDrawFrame(null);
		List<String> names = new ArrayList<>();
		for (Integer id : drawn)
			names.add(context.getResources().getResourceEntryName(id));
		return names;
	}

	/** Returns once the view's GL thread has run every event queued before this call. */
	public static void waitForGlThread(GLSurfaceView view) throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		view.queueEvent(done::countDown);
		if (!done.await(10, TimeUnit.SECONDS))
			throw new AssertionError("the GL thread ran no queued event");
	}
}
