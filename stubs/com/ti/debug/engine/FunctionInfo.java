// Stand-in for the IDE's debug engine: an in-memory function with its line entries.
package com.ti.debug.engine;

import java.math.BigInteger;
import java.util.ArrayList;

/**
 * A function of a program and its line entries.
 */
public class FunctionInfo implements IFunctionInfo, ILineInfo
{
	private final String m_sName;
	private final String m_sSignature;
	private final BigInteger m_xStartAddress;
	private final BigInteger m_xEndAddress;
	private final ISectionInfo m_section;
	private boolean m_bInlined;
	private boolean m_bTrampoline;
	private final ArrayList<String> m_asCategories = new ArrayList<String>();
	private final ArrayList<String> m_asLineFiles = new ArrayList<String>();
	private final ArrayList<BigInteger> m_axLineAddresses = new ArrayList<BigInteger>();
	private final ArrayList<Long> m_anLineNumbers = new ArrayList<Long>();

	/**
	 * Constructor
	 * @param sName: the name
	 * @param sSignature: the signature
	 * @param xStartAddress: the start address
	 * @param xEndAddress: the end address (excluded), or null when missing
	 * @param section: the section holding it, or null
	 */
	public FunctionInfo( String sName, String sSignature, BigInteger xStartAddress, BigInteger xEndAddress, ISectionInfo section )
	{
		m_sName = sName;
		m_sSignature = sSignature;
		m_xStartAddress = xStartAddress;
		m_xEndAddress = xEndAddress;
		m_section = section;
	}

	/** @param bInlined: true for an inlined function */
	public void setInlined( boolean bInlined ) { m_bInlined = bInlined; }

	/** @param bTrampoline: true for a trampoline */
	public void setTrampoline( boolean bTrampoline ) { m_bTrampoline = bTrampoline; }

	/** @param sCategory: a category of the function */
	public void addCategory( String sCategory ) { m_asCategories.add( sCategory ); }

	/**
	 * Add a line entry
	 * @param sFileName: the source file
	 * @param xAddress: the line's address
	 * @param nLine: the line number
	 */
	public void addLine( String sFileName, BigInteger xAddress, long nLine )
	{
		m_asLineFiles.add( sFileName );
		m_axLineAddresses.add( xAddress );
		m_anLineNumbers.add( nLine );
	}

	/** @return true when the address lies in [start, end), or is the start when the end is missing */
	public boolean holds( BigInteger xAddress )
	{
		if ( m_xEndAddress == null )
			return xAddress.equals( m_xStartAddress );
		return xAddress.compareTo( m_xStartAddress ) >= 0 && xAddress.compareTo( m_xEndAddress ) < 0;
	}

	public String getName() { return m_sName; }

	public String getSignature() { return m_sSignature; }

	public boolean isInlined() { return m_bInlined; }

	public boolean isTrampoline() { return m_bTrampoline; }

	public int getNumCategories() { return m_asCategories.size(); }

	public String getCategory( int nIndex ) { return m_asCategories.get( nIndex ); }

	public IValue getPhysicalStartAddress() { return new DspValue( m_xStartAddress ); }

	public IValue getPhysicalEndAddress() { return m_xEndAddress == null ? null : new DspValue( m_xEndAddress ); }

	public ISectionInfo getSection() { return m_section; }

	public ILineInfo getStaticLineInfo() { return this; }

	public int getNumLineEntries() { return m_axLineAddresses.size(); }

	public IFileName getFileFullName( int nIndex ) { return () -> m_asLineFiles.get( nIndex ); }

	public BigInteger getBeginAddress2( int nIndex ) { return m_axLineAddresses.get( nIndex ); }

	public long getLineNum( int nIndex ) { return m_anLineNumbers.get( nIndex ); }
}
