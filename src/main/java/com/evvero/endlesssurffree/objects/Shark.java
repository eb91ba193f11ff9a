/*
 * Draws a textured quad centred on the origin. The constructor packs the vertex table into a
 * VertexArray, bindData points the texture program's attributes into it, and draw issues a
 * six-vertex triangle fan, which uses whichever attributes were bound last.
 */
package com.evvero.endlesssurffree.objects;

import android.opengl.GLES20;

import com.evvero.endlesssurffree.Constants;
import com.evvero.endlesssurffree.data.VertexArray;
import com.evvero.endlesssurffree.programs.TextureShaderProgram;

public class Shark 
{
	private static final int POSITION_COMPONENT_COUNT = 2;
	private static final int TEXTURE_COORDINATES_COMPONENT_COUNT = 2;
	private static final int STRIDE = (POSITION_COMPONENT_COUNT + TEXTURE_COORDINATES_COMPONENT_COUNT)
	            * Constants.BYTES_PER_FLOAT;
	/**
	 * boardLength sets the x extent and boardWidth the y extent.
	 */
	private static final float boardLength = 0.65f;
	private static final float boardWidth = 1f;
	/**
	 * The offsets centre the quad. With -0.325 and 0.5 it spans x -0.325 to 0.325 and y -0.5 to
	 * 0.5.
	 */
	private static final float xOffSet = -boardLength / 2;
	private static final float yOffSet = boardWidth / 2;
	 
	/**
	 * Centre vertex with texture centre (0.5, 0.5), then four corners counter-clockwise from
	 * bottom-left, with the bottom-left corner repeated to close the fan, giving six vertices.
	 */
	private float[] VERTEX_DATA = { 0f, 0f, 0.5f, 0.5f, xOffSet, -yOffSet, 0f, 1f, boardLength+xOffSet, -yOffSet, 1f, 1f, boardLength+xOffSet, boardWidth-yOffSet, 1f, 0f, xOffSet, boardWidth-yOffSet, 0f, 0f, xOffSet, -yOffSet, 0f, 1f };
	
	private final VertexArray vertexArray;
	
	public Shark ()
	{
		this.vertexArray = new VertexArray(VERTEX_DATA);
	}
	
	public void bindData(TextureShaderProgram textureProgram) 
	{
		  vertexArray.setVertexAttribPointer(
				  	0, 
				  	textureProgram.getPositionAttributeLocation(), 
				  	POSITION_COMPONENT_COUNT, STRIDE);
		  // Texture coordinates follow the two position floats inside each 16-byte vertex.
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
