// Stand-in for the IDE's debug engine: a section of a program.
package com.ti.debug.engine;

import java.math.BigInteger;

/**
 * A section of a loaded program.
 */
public interface ISectionInfo
{
	int getNumber();

	String getName();

	BigInteger getRunLocation2();

	BigInteger getLoadLocation2();

	/** @return length in bytes */
	BigInteger getLength2();

	int getOverlayRunPage();

	/** @return up to nLength bytes from that byte offset, or null when the section holds no data */
	byte[] getData( long nOffset, int nLength );

	/** @return up to nLength bytes from that byte offset, or null when the section holds no data */
	byte[] getData( BigInteger xOffset, int nLength );

	boolean isCode();

	boolean isData();
}
