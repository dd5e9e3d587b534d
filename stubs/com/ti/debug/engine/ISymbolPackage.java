// Stand-in for the IDE's debug engine: the programs of a session, or one program's symbols and sections.
package com.ti.debug.engine;

import java.math.BigInteger;
import java.util.Collection;

/**
 * A session's programs, or one program's symbols, functions and sections.
 */
public interface ISymbolPackage
{
	int getNumSymbolFiles();

	/** @return the absolute file name of a loaded program */
	String getSymbolFileName( int nIndex );

	/** @return the package of a loaded program */
	ISymbolPackage getSymbolFileSymbolPackage( int nIndex );

	int getNumGlobals();

	int getNumFunctions();

	ISymbolInfo getGlobalInfo( int nIndex );

	IFunctionInfo getFunctionInfo( int nIndex );

	/** @return the global or label on the page at the address, else (not exact) the nearest below */
	ISymbolInfo lookupSymbol( BigInteger xAddress, int nPage, boolean bExactMatch );

	/** @return the globals and labels on the page within [xStart, xEnd], by address */
	ISymbolInfoList lookupSymbols( BigInteger xStart, BigInteger xEnd, int nPage );

	IFunctionInfo lookupFunctionName( String sName );

	Collection<ISymbolInfo> lookupGlobals( String sName );

	ISymbolInfo lookupLabelName( String sName );

	ILValue lookupLValue( String sName );

	/** @return the function whose range holds the address */
	IFunctionInfo lookupFunctionAddress( BigInteger xAddress );

	int getNumSections();

	ISectionInfo getSectionInfo( int nIndex );
}
