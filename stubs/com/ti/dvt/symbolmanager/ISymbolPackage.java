// Stand-in for the host's symbol-manager framework: the interface of a symbol package.
package com.ti.dvt.symbolmanager;

import com.ti.dvt.ideadapter.IDECPU;

import java.math.BigInteger;

import org.w3c.dom.Element;

/**
 * A set of symbol files loaded for one IDECPU, or for none.
 */
public interface ISymbolPackage
{
	/**
	 * Load a symbol file
	 * @return the loaded symbol file, or null
	 */
	ISymbolFile loadSymbols( String sFileName, BigInteger xCodeOffset, BigInteger xDataOffset );

	/** @return the loaded symbol files */
	ISymbolFile[] getSymbolFiles();

	/** Dispose and drop all the symbol files */
	void removeAllSymbolFiles();

	/** @return the IDECPU of this package, or null */
	IDECPU getIDECPU();

	/** @param bGenFunctions: true to generate functions for code without debug info */
	void setGenFunction( boolean bGenFunctions );

	/** @return true when functions are generated */
	boolean isGenFunction();

	/** @param userFunctionsNode: a userFunctions element, or null */
	void setFunctionsNode( Element userFunctionsNode );

	/** @return the userFunctions element, or null */
	Element getUserFunctionsNode();

	/** @param listener: told of each event of this package */
	void addListener( ISymbolPackageListener listener );

	/** Dispose this package */
	void dispose();
}
