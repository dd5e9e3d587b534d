// Stand-in for the IDE's debug engine: an in-memory global or label.
package com.ti.debug.engine;

import java.math.BigInteger;

/**
 * A global or a label of a program.
 */
public class SymbolInfo implements ISymbolInfo
{
	private final String m_sName;
	private final String m_sMangledName;
	private final LValue m_lValue;
	private final int m_nPage;
	private final ISectionInfo m_section;
	private final String m_sFileName;

	/**
	 * Constructor
	 * @param sName: the name
	 * @param sMangledName: the mangled name
	 * @param lValue: the address, as a location (a global) or only a value
	 * @param nPage: the memory page
	 * @param section: the section holding it, or null
	 * @param sFileName: its source file
	 */
	public SymbolInfo( String sName, String sMangledName, LValue lValue, int nPage, ISectionInfo section, String sFileName )
	{
		m_sName = sName;
		m_sMangledName = sMangledName;
		m_lValue = lValue;
		m_nPage = nPage;
		m_section = section;
		m_sFileName = sFileName;
	}

	/** @return the memory page */
	public int getPage() { return m_nPage; }

	/** @return the address */
	public BigInteger getAddress() { return m_lValue.getAddress().getDspValue().toAddress(); }

	public String getName() { return m_sName; }

	public String getMangledName() { return m_sMangledName; }

	public ILValue getLValue() { return m_lValue; }

	public ISectionInfo getSection() { return m_section; }

	public IFileName getFileFullName() { return () -> m_sFileName; }
}
