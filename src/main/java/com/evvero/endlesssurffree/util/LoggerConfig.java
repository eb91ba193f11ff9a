package com.evvero.endlesssurffree.util;

/**
 * Holds settings for logging.
 * 
 */
public class LoggerConfig
{
	/**
	 * Whether logging is on or off.
	 */
	public static final boolean ON = false;
}
