/*
 * Draws the trail as a unit textured square centred on the origin. The constructor wraps the
 * vertex table in a VertexArray, bindData connects the texture program's position and
 * texture-coordinate attributes to it, and draw emits a six-vertex triangle fan, so bindData must
 * be called before each draw.
 */
package com.evvero.endlesssurffree.objects;

import android.opengl.GLES20;

import com.evvero.endlesssurffree.Constants;
import com.evvero.endlesssurffree.data.VertexArray;
import com.evvero.endlesssurffree.programs.TextureShaderProgram;

public class SurferTrail 
{
	private static final int POSITION_COMPONENT_COUNT = 2;
	private static final int TEXTURE_COORDINATES_COMPONENT_COUNT = 2;
	private static final int STRIDE = (POSITION_COMPONENT_COUNT + TEXTURE_COORDINATES_COMPONENT_COUNT)
	            * Constants.BYTES_PER_FLOAT;
	private static final float boardLength = 1f;
	/**
	 * Width equals length, making a square.
	 */
	private static final float boardWidth = boardLength;
	/**
	 * Length 1 gives offsets -0.5 and 0.5, so the quad covers -0.5 to 0.5 on both axes.
	 */
	private static final float xOffSet = -boardLength / 2;
	private static final float yOffSet = boardWidth / 2;
	
	/**
	 * The first vertex is the centre with texture centre (0.5, 0.5). The bottom-left,
	 * bottom-right, top-right and top-left corners follow, then the bottom-left again to close the
	 * fan.
	 */
	private float[] VERTEX_DATA = { 0f, 0f, 0.5f, 0.5f, xOffSet, -yOffSet, 0f, 1f, boardLength+xOffSet, -yOffSet, 1f, 1f, boardLength+xOffSet, boardWidth-yOffSet, 1f, 0f, xOffSet, boardWidth-yOffSet, 0f, 0f, xOffSet, -yOffSet, 0f, 1f };
	
	private final VertexArray vertexArray;
	 
	public SurferTrail()
	{
		this.vertexArray = new VertexArray(VERTEX_DATA);
	}
	 
	public void bindData(TextureShaderProgram textureProgram) 
	{
		  vertexArray.setVertexAttribPointer(
				  	0, 
				  	textureProgram.getPositionAttributeLocation(), 
				  	POSITION_COMPONENT_COUNT, STRIDE);
		  // Texture coordinates sit after the two position floats in each 16-byte vertex.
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
