// Stand-in for the IDE's debug engine: a source file's name.
package com.ti.debug.engine;

/**
 * A source file's name.
 */
public interface IFileName
{
	/** @return the full path of the file */
	String getFullPath();
}
