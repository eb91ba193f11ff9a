/*
 * Draws the background as one textured rectangle. The constructor wraps the vertex table in a
 * VertexArray. bindData points the texture program's position and texture-coordinate attributes
 * into that table, and draw then renders a six-vertex triangle fan from whatever attributes are
 * bound, so bindData must run first.
 */
package com.evvero.endlesssurffree.objects;

import android.opengl.GLES20;

import com.evvero.endlesssurffree.Constants;
import com.evvero.endlesssurffree.data.VertexArray;
import com.evvero.endlesssurffree.programs.TextureShaderProgram;

public class BaseBackground 
{
	private static final int POSITION_COMPONENT_COUNT = 2;
	private static final int TEXTURE_COORDINATES_COMPONENT_COUNT = 2;
	/**
	 * Each vertex holds x, y, s, t, so the stride is (2 + 2) * 4 = 16 bytes.
	 */
	private static final int STRIDE = (POSITION_COMPONENT_COUNT + TEXTURE_COORDINATES_COMPONENT_COUNT)
	            * Constants.BYTES_PER_FLOAT;
	 
	/**
	 * The table is a centre vertex followed by five edge vertices spanning x -1.6 to 1.6 and y -1
	 * to 1. The sixth vertex repeats the second to close the fan. t is 1 on the bottom edge and 0
	 * on the top.
	 */
	private static final float[] VERTEX_DATA = {
		   // x, y, s, t
		   0f, 0f, 0.5f, 0.5f, // center, center
		   -1.6f,  -1,  0f, 1f,
		    1.6f,  -1,  1f, 1f,
		    
		    1.6f,  1 ,  1f, 0f,
		    -1.6f, 1,   0f, 0f,
		   -1.6f,  -1,  0f, 1f,
	};


	
	
	private final VertexArray vertexArray;
	 
	public BaseBackground ()
	{
		this.vertexArray = new VertexArray(VERTEX_DATA);
	}
	 
	public void bindData(TextureShaderProgram textureProgram) 
	{
		  vertexArray.setVertexAttribPointer(
				  	0, 
				  	textureProgram.getPositionAttributeLocation(),
				  	POSITION_COMPONENT_COUNT, STRIDE);
		  // Texture coordinates start two floats into each vertex, right after x and y.
		  vertexArray.setVertexAttribPointer(
				  	POSITION_COMPONENT_COUNT,
				  	textureProgram.getTextureCoordinatesAttributeLocation(),
				  	TEXTURE_COORDINATES_COMPONENT_COUNT, STRIDE);
	}
	 
	public void draw() 
	{
		  GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 6);
	}
	
}
