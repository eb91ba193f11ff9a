/*
 * Draws the surfer as a square textured quad centred on the origin. The constructor wraps the
 * vertex table in a VertexArray, bindData aims the texture program's position and
 * texture-coordinate attributes at it, and draw then renders six vertices as a triangle fan, so
 * bindData must precede draw.
 */
package com.evvero.endlesssurffree.objects;

import android.opengl.GLES20;

import com.evvero.endlesssurffree.Constants;
import com.evvero.endlesssurffree.data.VertexArray;
import com.evvero.endlesssurffree.programs.TextureShaderProgram;

public class Surfer 
{
	private static final int POSITION_COMPONENT_COUNT = 2;
	private static final int TEXTURE_COORDINATES_COMPONENT_COUNT = 2;
	private static final int STRIDE = (POSITION_COMPONENT_COUNT + TEXTURE_COORDINATES_COMPONENT_COUNT)
	            * Constants.BYTES_PER_FLOAT;
	private static final float boardLength = 0.60f;
	/**
	 * Width equals length, so the quad is square.
	 */
	private static final float boardWidth = boardLength;
	/**
	 * Halving both sides centres the quad. With length 0.6 the offsets are -0.3 and 0.3, so it
	 * spans -0.3 to 0.3 on both axes.
	 */
	private static final float xOffSet = -boardLength / 2;
	private static final float yOffSet = boardWidth / 2;
	 
	/**
	 * The centre vertex samples the texture centre. Four corners follow, then the first corner
	 * again, so the fan closes with six vertices.
	 */
	private float[] VERTEX_DATA = { 0f, 0f, 0.5f, 0.5f, xOffSet, -yOffSet, 0f, 1f, boardLength+xOffSet, -yOffSet, 1f, 1f, boardLength+xOffSet, boardWidth-yOffSet, 1f, 0f, xOffSet, boardWidth-yOffSet, 0f, 0f, xOffSet, -yOffSet, 0f, 1f };
	
	private final VertexArray vertexArray;
	 
	public Surfer ()
	{
		this.vertexArray = new VertexArray(VERTEX_DATA);
	}
	 
	public void bindData(TextureShaderProgram textureProgram) 
	{
		  vertexArray.setVertexAttribPointer(
				  	0, 
				  	textureProgram.getPositionAttributeLocation(), 
				  	POSITION_COMPONENT_COUNT, STRIDE);
		  // Texture coordinates begin two floats into each 16-byte vertex.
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
