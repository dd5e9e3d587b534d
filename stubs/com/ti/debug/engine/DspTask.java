// Stand-in for the IDE's debug engine: an in-memory CPU task and the programs loaded in its session.
package com.ti.debug.engine;

/**
 * A CPU task of the in-memory debug engine.
 */
public class DspTask implements IDspTask
{
	private final String m_sFullPathName;
	private final boolean m_bBigEndian;
	private final SymbolPackage m_sessionPackage = new SymbolPackage();
	private boolean m_bExpired;

	/**
	 * Constructor
	 * @param sFullPathName: the task's full path name, its session's name
	 * @param bBigEndian: true for a big-endian target
	 */
	public DspTask( String sFullPathName, boolean bBigEndian )
	{
		m_sFullPathName = sFullPathName;
		m_bBigEndian = bBigEndian;
	}

	/**
	 * Load a program in the session
	 * @param sFileName: the program's absolute file name
	 * @param program: the program's symbols, functions and sections
	 */
	public void loadProgram( String sFileName, SymbolPackage program )
	{
		program.setDspTask( this );
		m_sessionPackage.addProgram( sFileName, program );
	}

	/**
	 * Expire the task, or restart it
	 * @param bExpired: true to expire it
	 */
	public void setExpired( boolean bExpired )
	{
		m_bExpired = bExpired;
	}

	/** @return true while the task has expired */
	public boolean isExpired()
	{
		return m_bExpired;
	}

	public String getFullPathName()
	{
		return m_sFullPathName;
	}

	public ISymbolManager getSymbolManager()
	{
		return () -> m_sessionPackage;
	}

	public boolean isBigEndian( short nPage )
	{
		return m_bBigEndian;
	}
}
