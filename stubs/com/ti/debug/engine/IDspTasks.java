// Stand-in for the IDE's debug engine: the list of tasks on a board.
package com.ti.debug.engine;

/**
 * The tasks of a board.
 */
public interface IDspTasks
{
	/** @return number of tasks */
	int getCount();

	/** @return the task at that index, an IDspTask */
	Object getItem( int nIndex );
}
