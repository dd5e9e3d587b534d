// Stand-in for the IDE's debug engine: the debug application, the root of its boards.
package com.ti.debug.engine;

/**
 * The debug application.
 */
public interface IApplication
{
	/** @return the boards of the application */
	IDspBoards getDspBoards();
}
