// Stand-in for the host's symbol-manager framework: the base class of the symbols.
package com.ti.dvt.symbolmanager;

import java.math.BigInteger;

/**
 * Base of a symbol: keeps what the subclass sets.
 */
public abstract class AbstractSymbol implements ISymbol
{
	private String m_sSymbolName;
	private BigInteger m_xAddress;
	private BigInteger m_xEndAddress;
	private boolean m_bGlobal;
	private long m_nBitSize;
	private boolean m_bFunction;
	private boolean m_bInlined;
	private boolean m_bTrampoline;
	private boolean m_bLibrary;
	private String m_sFullSignature;
	private FunctionLineInfo[] m_aFunctionLineInfo;

	/**
	 * Constructor
	 * @param symbolFile: the file this symbol belongs to
	 */
	public AbstractSymbol( ISymbolFile symbolFile )
	{
	}

	protected void setSymbolName( String sSymbolName ) { m_sSymbolName = sSymbolName; }

	public String getSymbolName() { return m_sSymbolName; }

	protected void setAddress( BigInteger xAddress ) { m_xAddress = xAddress; }

	public BigInteger getAddress() { return m_xAddress; }

	protected void setEndAddress( BigInteger xEndAddress ) { m_xEndAddress = xEndAddress; }

	/**
	 * Get the end address; with none recorded, slot 0 of getLexicalScopes may record it
	 * @return the end address, or null
	 */
	public BigInteger getEndAddress()
	{
		if ( m_xEndAddress == null )
			getLexicalScopes( new BigInteger[1], new BigInteger[1] );
		return m_xEndAddress;
	}

	protected void setGlobal( boolean bGlobal ) { m_bGlobal = bGlobal; }

	public boolean isGlobal() { return m_bGlobal; }

	protected void setBitSize( long nBitSize ) { m_nBitSize = nBitSize; }

	public long getBitSize() { return m_nBitSize; }

	protected void setFunction( boolean bFunction ) { m_bFunction = bFunction; }

	public boolean isFunction() { return m_bFunction; }

	protected void setInlined( boolean bInlined ) { m_bInlined = bInlined; }

	public boolean isInlined() { return m_bInlined; }

	protected void setTrampoline( boolean bTrampoline ) { m_bTrampoline = bTrampoline; }

	public boolean isTrampoline() { return m_bTrampoline; }

	protected void setLibrary( boolean bLibrary ) { m_bLibrary = bLibrary; }

	public boolean isLibrary() { return m_bLibrary; }

	protected void setFullSignature( String sFullSignature ) { m_sFullSignature = sFullSignature; }

	public String getFullSignature() { return m_sFullSignature; }

	public int getSectionNumber() { return -1; }

	public String getSectionName() { return null; }

	/**
	 * @return 1 when an end address is recorded, else -1
	 */
	public int getNumLocationRanges()
	{
		return m_xEndAddress != null ? 1 : -1;
	}

	/**
	 * Fill slot 0 with the address and end address when an end address is recorded
	 */
	public void getLexicalScopes( BigInteger[] anStartAddress, BigInteger[] anEndAddress )
	{
		if ( m_xEndAddress != null )
		{
			anStartAddress[0] = m_xAddress;
			anEndAddress[0] = m_xEndAddress;
		}
	}

	/**
	 * Cache the function's line entries
	 */
	protected void cacheFunctionLineInfo( FunctionLineInfo[] aFunctionLineInfo )
	{
		m_aFunctionLineInfo = aFunctionLineInfo;
	}

	/**
	 * @return the cached line entries, or null
	 */
	public FunctionLineInfo[] getFunctionLineInfo()
	{
		return m_aFunctionLineInfo;
	}
}
