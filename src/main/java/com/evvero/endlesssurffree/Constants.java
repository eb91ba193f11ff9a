package com.evvero.endlesssurffree;

/**
 * Constants used globally throughout the app.
 * 
 */

public class Constants
{

	/** Number of bytes in a float. */
	public static final int BYTES_PER_FLOAT = 4;
}
