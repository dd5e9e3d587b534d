// Stand-in for the host's symbol-manager framework: the queries on one loaded symbol file.
package com.ti.dvt.symbolmanager;

import java.math.BigInteger;

/**
 * One loaded symbol file: its symbols, functions and sections.
 */
public interface ISymbolFile
{
	/** @return the name this file was loaded under */
	String getSymbolFileName();

	/** @return the package this file belongs to */
	ISymbolPackage getSymbolPackage();

	/** @return number of symbols */
	int getNumberSymbols();

	/** @return the symbol at that index, or null */
	ISymbol getSymbolByIndex( int nIndex );

	/** @return the symbol at or below the address, a global first if bGlobalPriority, or null */
	ISymbol getBestSymbolByAddress( BigInteger xAddress, boolean bExactMatch, boolean bGlobalPriority );

	/** @return the symbols at or below the address, or null */
	ISymbol[] getSymbolByAddress( BigInteger xAddress, boolean bExactMatch );

	/** @return the symbol of that name, or null */
	ISymbol getSymbolByName( String sqzName );

	/** @return the function holding the run address, or the load address when it differs, or null */
	ISymbol getFunctionSymbolByAddress( BigInteger xAddress, BigInteger xLoadAddress, boolean bExactMatch );

	/** @return the function of that name, or null */
	ISymbol getFunctionSymbolByName( String sqzName );

	/** @return the name of the section at the run address, or the load address when it differs, or null */
	String getSectionNameByAddress( BigInteger xAddress, BigInteger xLoadAddress, boolean bExactMatch );

	/** @return number of bytes copied from the section data at the address into anSectionData */
	long getSectionDataByAddress( BigInteger xAddress, BigInteger xLoadAddress, byte[] anSectionData );

	/** @return the zero-terminated string at the address, or null */
	String getSectionStringDataByAddress( BigInteger xAddress, BigInteger xLoadAddress );

	/** @return the number of sections */
	int getNumSections();

	/** @return run address of the section */
	BigInteger getSectionAddressX( int nSectionIndex );

	/** @return load address of the section */
	BigInteger getSectionLoadAddressX( int nSectionIndex );

	/** @return length of the section in bytes */
	BigInteger getSectionLengthX( int nSectionIndex );

	/** @return name of the section */
	String getSectionName( int nSectionIndex );

	/** @return true for a code section */
	boolean isCodeSection( int nSectionIndex );

	/** @return true for a data section */
	boolean isDataSection( int nSectionIndex );

	/** @return true when the target is big endian */
	boolean isBigEndian();

	/** @return 16 or 32 for the instruction state at the address, -1 when none is known */
	int getDisassemblyStateSize( BigInteger xAddress );

	/** Dispose this file */
	void dispose();
}
