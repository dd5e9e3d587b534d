// Stand-in for the IDE's debug engine: the list of boards.
package com.ti.debug.engine;

/**
 * The boards of the application.
 */
public interface IDspBoards
{
	/** @return number of boards */
	int getCount();

	/** @return the board at that index, an IDspBoard */
	Object getItem( int nIndex );
}
