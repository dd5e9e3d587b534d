// Stand-in for the IDE adapter's CPU handle: a debug session's name, memory pages and addressable unit.
package com.ti.dvt.ideadapter;

import com.ti.debug.engine.DspTask;
import com.ti.debug.engine.IDspBoard;
import com.ti.debug.engine.IDspBoards;
import com.ti.debug.engine.IDspTasks;
import com.ti.dvt.ccstudioideadapter.CCStudioIDEAdapter;

/**
 * A CPU of the IDE, named by its debug session.
 */
public class IDECPU
{
	private final String m_sSessionName;
	private final String[] m_asMemoryPages;
	private final int m_nAddressableDataSizeInBits;

	/**
	 * Constructor
	 * @param sSessionName: the debug session's name, the full path name of its task
	 * @param asMemoryPages: the names of the memory pages
	 * @param nAddressableDataSizeInBits: bits in one addressable unit
	 */
	public IDECPU( String sSessionName, String[] asMemoryPages, int nAddressableDataSizeInBits )
	{
		m_sSessionName = sSessionName;
		m_asMemoryPages = asMemoryPages;
		m_nAddressableDataSizeInBits = nAddressableDataSizeInBits;
	}

	/**
	 * @return the session name
	 */
	public String toString()
	{
		return m_sSessionName;
	}

	/** @return the names of the memory pages */
	public String[] getMemoryPages()
	{
		return m_asMemoryPages;
	}

	/** @return bits in one addressable unit of the page */
	public int getAddressableDataSizeInBits( short nPage )
	{
		return m_nAddressableDataSizeInBits;
	}

	/**
	 * Find the task of this session and restart it if it had expired
	 * @return true when the task was found
	 */
	public boolean isTargetConnected()
	{
		IDspBoards dspBoards = CCStudioIDEAdapter.getCCStudioApplication().getDspBoards();
		for ( int i = 0; i < dspBoards.getCount(); i++ )
		{
			IDspTasks dspTasks = ((IDspBoard) dspBoards.getItem( i )).getDspTasks();
			for ( int j = 0; j < dspTasks.getCount(); j++ )
			{
				DspTask dspTask = (DspTask) dspTasks.getItem( j );
				if ( m_sSessionName.equals( dspTask.getFullPathName() ) )
				{
					dspTask.setExpired( false );
					return true;
				}
			}
		}
		return false;
	}
}
