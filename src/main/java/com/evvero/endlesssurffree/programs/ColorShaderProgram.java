package com.evvero.endlesssurffree.programs;

import android.content.Context;
import android.opengl.GLES20;

import com.evvero.endlesssurffree.R;

public class ColorShaderProgram extends ShaderProgram {
	// Uniform locations
	private final int uMatrixLocation;
	private final int uColorLocation;
	 
	// Attribute locations
	private final int aPositionLocation;
	 
	public ColorShaderProgram(Context context) 
	{
		super(context, R.raw.simple_vertex_shader, 
				R.raw.simple_fragment_shader);
		// Retrieve uniform locations for the shader program.
		uMatrixLocation = GLES20.glGetUniformLocation(program, "u_Matrix");
		// These names must match the uniforms in the shader sources. A missing name gives location
		// -1, and later writes to it are ignored.
		uColorLocation = GLES20.glGetUniformLocation(program, "u_Color");
		 
		// Retrieve attribute locations for the shader program.
		aPositionLocation = GLES20.glGetAttribLocation(program, "a_Position");
	}

	/**
	 * matrix needs at least 16 floats, read as one 4x4 from index 0. Alpha is always 1.
	 */
	public void setUniforms(float[] matrix, float r, float g, float b) 
	{
		// Pass the matrix into the shader program.
		GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);
		// Pass the color into the shader program.
		GLES20.glUniform4f(uColorLocation, r, g, b, 1f);
	}

	public int getPositionAttributeLocation() 
	{
		return aPositionLocation;
	}
}
