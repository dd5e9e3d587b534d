// Stand-in for the host's symbol-manager framework: the base class of the symbol files.
package com.ti.dvt.symbolmanager;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Base of a symbol file: its caches, instruction-state ranges and empty answers.
 */
public abstract class AbstractSymbolFile implements ISymbolFile
{
	protected ISymbolPackage m_symbolPackage;
	private final String m_sSymbolFileName;
	private final HashMap<BigInteger, ISymbol> m_symbolCache = new HashMap<BigInteger, ISymbol>();
	private final HashMap<List<BigInteger>, ISymbol> m_functionCache = new HashMap<List<BigInteger>, ISymbol>();

	protected int m_nDisassembly_State_Size_e16Bit;
	protected int m_nDisassembly_State_Size_e32Bit;
	protected int m_nStateRange = -1;
	protected BigInteger[] m_anStateStart;
	protected BigInteger[] m_anStateEnd;
	protected int[] m_anState;

	/**
	 * Constructor
	 * @param symbolPackage: the package this file belongs to
	 * @param sSymbolFileName: the name this file is loaded under
	 */
	public AbstractSymbolFile( ISymbolPackage symbolPackage, String sSymbolFileName,
							   BigInteger xSymbolLoadDelta, BigInteger xSymbolRunDelta )
	{
		m_symbolPackage = symbolPackage;
		m_sSymbolFileName = sSymbolFileName;
	}

	public String getSymbolFileName()
	{
		return m_sSymbolFileName;
	}

	public ISymbolPackage getSymbolPackage()
	{
		return m_symbolPackage;
	}

	/**
	 * Fill m_anStateStart, m_anStateEnd, m_anState and m_nStateRange
	 */
	protected synchronized void cacheStateRange()
	{
	}

	public int getDisassemblyStateSize( BigInteger xAddress )
	{
		cacheStateRange();
		for ( int nRange = 0; nRange < m_nStateRange; nRange++ )
		{
			if ( xAddress.compareTo( m_anStateStart[nRange] ) >= 0 && xAddress.compareTo( m_anStateEnd[nRange] ) < 0 )
			{
				if ( m_anState[nRange] == m_nDisassembly_State_Size_e16Bit )
					return 16;
				if ( m_anState[nRange] == m_nDisassembly_State_Size_e32Bit )
					return 32;
			}
		}
		return -1;
	}

	/**
	 * Cache the symbol found for an address
	 */
	protected void cacheSymbol( BigInteger xAddress, ISymbol symbol )
	{
		m_symbolCache.put( xAddress, symbol );
	}

	/**
	 * Cache the function found for a run and load address
	 */
	protected void cacheFunction( BigInteger xAddress, BigInteger xLoadAddress, ISymbol symbol )
	{
		m_functionCache.put( Arrays.asList( xAddress, xLoadAddress ), symbol );
	}

	/**
	 * @return the symbol cached for the address, or null
	 */
	public ISymbol getBestSymbolByAddress( BigInteger xAddress, boolean bExactMatch, boolean bGlobalPriority )
	{
		return m_symbolCache.get( xAddress );
	}

	/**
	 * @return the symbol at or below the address, without global priority
	 */
	public ISymbol getBestSymbolByAddress( BigInteger xAddress, boolean bExactMatch )
	{
		return getBestSymbolByAddress( xAddress, bExactMatch, false );
	}

	/**
	 * @return the function cached for the run and load address, or null
	 */
	public ISymbol getFunctionSymbolByAddress( BigInteger xAddress, BigInteger xLoadAddress, boolean bExactMatch )
	{
		return m_functionCache.get( Arrays.asList( xAddress, xLoadAddress ) );
	}

	/**
	 * @return true when the address is not defined
	 */
	protected boolean isAddressUndefined( BigInteger xAddress )
	{
		return xAddress == null;
	}

	/**
	 * @return number of bytes copied from the section data at the run address
	 */
	public long getSectionDataByAddress( BigInteger xAddress, byte[] anSectionData )
	{
		return getSectionDataByAddress( xAddress, null, anSectionData );
	}

	/**
	 * @return the string of 8-bit characters at the address, up to 256 and cut at the first zero
	 */
	public String getSectionStringDataByAddress( BigInteger xAddress, BigInteger xLoadAddress )
	{
		byte[] anData = new byte[256];
		int nDataRead = (int) getSectionDataByAddress( xAddress, xLoadAddress, anData );
		String sData = new String( anData, 0, nDataRead );
		int idxTerminator = sData.indexOf( 0 );
		return idxTerminator >= 0 ? sData.substring( 0, idxTerminator ) : sData;
	}

	public int getNumberSymbols() { return 0; }

	public ISymbol getSymbolByIndex( int nIndex ) { return null; }

	public ISymbol[] getSymbolByAddress( BigInteger xAddress, boolean bExactMatch ) { return null; }

	public ISymbol getSymbolByName( String sqzName ) { return null; }

	public ISymbol getFunctionSymbolByName( String sqzName ) { return null; }

	public String getSectionNameByAddress( BigInteger xAddress, BigInteger xLoadAddress, boolean bExactMatch ) { return null; }

	public long getSectionDataByAddress( BigInteger xAddress, BigInteger xLoadAddress, byte[] anSectionData ) { return 0; }

	public int getNumSections() { return 0; }

	public BigInteger getSectionAddressX( int nSectionIndex ) { return null; }

	public BigInteger getSectionLoadAddressX( int nSectionIndex ) { return null; }

	public BigInteger getSectionLengthX( int nSectionIndex ) { return null; }

	public String getSectionName( int nSectionIndex ) { return null; }

	public boolean isCodeSection( int nSectionIndex ) { return false; }

	public boolean isDataSection( int nSectionIndex ) { return false; }

	public boolean isBigEndian() { return false; }

	/**
	 * Dispose this file: clear its caches
	 */
	public void dispose()
	{
		m_symbolCache.clear();
		m_functionCache.clear();
	}
}
