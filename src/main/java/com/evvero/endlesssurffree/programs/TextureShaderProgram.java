package com.evvero.endlesssurffree.programs;

import android.content.Context;
import android.opengl.GLES20;

import com.evvero.endlesssurffree.R;

public class TextureShaderProgram extends ShaderProgram {
	// Uniform locations
	private final int uMatrixLocation;
	private final int uTextureUnitLocation;

	// Attribute locations
	private final int aPositionLocation;
	private final int aTextureCoordinatesLocation;

	public TextureShaderProgram(Context context)
	{
		super(context, R.raw.texture_vertex_shader,
				R.raw.texture_fragment_shader);
		// Retrieve uniform locations for the shader program.
		uMatrixLocation = GLES20.glGetUniformLocation(program, "u_Matrix");
		uTextureUnitLocation = GLES20.glGetUniformLocation(program, "u_TextureUnit");

		// Retrieve attribute locations for the shader program.
		aPositionLocation = GLES20.glGetAttribLocation(program, "a_Position");
		aTextureCoordinatesLocation = GLES20.glGetAttribLocation(program, "a_TextureCoordinates");
	}

	/**
	 * matrix needs at least 16 floats, read as one 4x4 from index 0. The texture is bound on unit 0.
	 */
	public void setUniforms(float[] matrix, int textureId)
	{
		// Pass the matrix into the shader program.
		GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);
		// Bind the texture to texture unit 0 and tell the sampler to read that unit.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		GLES20.glUniform1i(uTextureUnitLocation, 0);
	}

	public int getPositionAttributeLocation()
	{
		return aPositionLocation;
	}

	public int getTextureCoordinatesAttributeLocation()
	{
		return aTextureCoordinatesLocation;
	}
}
