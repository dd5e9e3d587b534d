// Stand-in for the IDE's debug engine: one board.
package com.ti.debug.engine;

/**
 * A board and its tasks.
 */
public interface IDspBoard
{
	/** @return the tasks on this board */
	IDspTasks getDspTasks();
}
