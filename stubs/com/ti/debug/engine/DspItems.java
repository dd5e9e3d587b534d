// Stand-in for the IDE's debug engine: the in-memory list of boards or tasks.
package com.ti.debug.engine;

import java.util.ArrayList;

/**
 * A list of boards or tasks.
 */
public class DspItems extends ArrayList<Object> implements IDspBoards, IDspTasks
{
	public int getCount()
	{
		return size();
	}

	public Object getItem( int nIndex )
	{
		return get( nIndex );
	}
}
