package com.evvero.endlesssurffree.programs;

import java.util.Scanner;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import com.evvero.endlesssurffree.util.LoggerConfig;

/**
 * Compiles a vertex and a fragment shader from raw resources and links them into one program.
 */
public class ShaderProgram
{
	private static final String TAG = "ShaderProgram";

	// Shader program
	protected final int program;

	protected ShaderProgram(Context context, int vertexShaderResourceId,
			int fragmentShaderResourceId)
	{
		program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, compileShader(GLES20.GL_VERTEX_SHADER,
				readResource(context, vertexShaderResourceId)));
		GLES20.glAttachShader(program, compileShader(GLES20.GL_FRAGMENT_SHADER,
				readResource(context, fragmentShaderResourceId)));
		GLES20.glLinkProgram(program);

		final int[] linkStatus = new int[1];
		GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
		if (linkStatus[0] == 0)
			throw new RuntimeException("Could not link program: "
					+ GLES20.glGetProgramInfoLog(program));
	}

	public void useProgram()
	{
		// Set the current OpenGL shader program to this program.
		GLES20.glUseProgram(program);
	}

	private static String readResource(Context context, int resourceId)
	{
		// The delimiter \A matches only at the start, so next() returns the whole text.
		final Scanner scanner = new Scanner(context.getResources().openRawResource(resourceId), "UTF-8");
		final String text = scanner.useDelimiter("\\A").next();
		scanner.close();
		return text;
	}

	private static int compileShader(int type, String source)
	{
		final int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);

		final int[] compileStatus = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
		if (LoggerConfig.ON)
			Log.v(TAG, "Compiled shader:\n" + source + "\n" + GLES20.glGetShaderInfoLog(shader));
		if (compileStatus[0] == 0)
			throw new RuntimeException("Could not compile shader: "
					+ GLES20.glGetShaderInfoLog(shader));
		return shader;
	}
}
