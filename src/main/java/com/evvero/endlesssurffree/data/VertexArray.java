package com.evvero.endlesssurffree.data;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import android.opengl.GLES20;

import com.evvero.endlesssurffree.Constants;

/**
 * Holds vertex data in native memory, where OpenGL can read it.
 */
public class VertexArray
{
	private final FloatBuffer floatBuffer;

	public VertexArray(float[] vertexData)
	{
		floatBuffer = ByteBuffer
				.allocateDirect(vertexData.length * Constants.BYTES_PER_FLOAT)
				.order(ByteOrder.nativeOrder())
				.asFloatBuffer()
				.put(vertexData);
	}

	/**
	 * Points an attribute at the data. dataOffset counts floats from the start of the data; stride
	 * counts bytes from one vertex to the next.
	 */
	public void setVertexAttribPointer(int dataOffset, int attributeLocation,
			int componentCount, int stride)
	{
		floatBuffer.position(dataOffset);
		GLES20.glVertexAttribPointer(attributeLocation, componentCount, GLES20.GL_FLOAT,
				false, stride, floatBuffer);
		GLES20.glEnableVertexAttribArray(attributeLocation);
		floatBuffer.position(0);
	}
}
