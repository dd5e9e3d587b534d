// Stand-in for the IDE's debug engine: one CPU's debug task.
package com.ti.debug.engine;

/**
 * A CPU's debug task.
 */
public interface IDspTask
{
	/** @return the task's full path name, its session's name */
	String getFullPathName();

	/** @return the task's symbol manager */
	ISymbolManager getSymbolManager();

	/** @return true when the page is big endian */
	boolean isBigEndian( short nPage );
}
