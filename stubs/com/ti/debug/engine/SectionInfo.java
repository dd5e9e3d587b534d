// Stand-in for the IDE's debug engine: an in-memory section of a program and its data.
package com.ti.debug.engine;

import java.math.BigInteger;
import java.util.Arrays;

/**
 * A section of a program.
 */
public class SectionInfo implements ISectionInfo
{
	private final int m_nNumber;
	private final String m_sName;
	private final BigInteger m_xRunLocation;
	private final BigInteger m_xLoadLocation;
	private final BigInteger m_xLength;
	private final int m_nOverlayRunPage;
	private final boolean m_bCode;
	private final boolean m_bData;
	private final byte[] m_abData;

	/**
	 * Constructor
	 * @param nNumber: the section number
	 * @param sName: the name
	 * @param xRunLocation: the run address
	 * @param xLoadLocation: the load address
	 * @param xLength: the length in bytes
	 * @param nOverlayRunPage: the memory page it runs on
	 * @param bCode: true for a code section
	 * @param bData: true for a data section
	 * @param abData: the section's bytes, or null when it holds none
	 */
	public SectionInfo( int nNumber, String sName, BigInteger xRunLocation, BigInteger xLoadLocation, BigInteger xLength,
						int nOverlayRunPage, boolean bCode, boolean bData, byte[] abData )
	{
		m_nNumber = nNumber;
		m_sName = sName;
		m_xRunLocation = xRunLocation;
		m_xLoadLocation = xLoadLocation;
		m_xLength = xLength;
		m_nOverlayRunPage = nOverlayRunPage;
		m_bCode = bCode;
		m_bData = bData;
		m_abData = abData;
	}

	public int getNumber() { return m_nNumber; }

	public String getName() { return m_sName; }

	public BigInteger getRunLocation2() { return m_xRunLocation; }

	public BigInteger getLoadLocation2() { return m_xLoadLocation; }

	public BigInteger getLength2() { return m_xLength; }

	public int getOverlayRunPage() { return m_nOverlayRunPage; }

	public byte[] getData( long nOffset, int nLength )
	{
		if ( m_abData == null )
			return null;
		int nStart = (int) Math.min( nOffset, m_abData.length );
		return Arrays.copyOfRange( m_abData, nStart, (int) Math.min( (long) nStart + nLength, m_abData.length ) );
	}

	public byte[] getData( BigInteger xOffset, int nLength )
	{
		return getData( xOffset.longValue(), nLength );
	}

	public boolean isCode() { return m_bCode; }

	public boolean isData() { return m_bData; }
}
