// Stand-in for the host's symbol-manager framework: the base class of the symbol managers.
package com.ti.dvt.symbolmanager;

import com.ti.dvt.ideadapter.IDECPU;

import java.math.BigInteger;

/**
 * Base of a symbol manager: creates a package, then loads each file into it.
 */
public abstract class AbstractSymbolManager implements ISymbolManager
{
	/**
	 * Create an empty symbol package
	 * @param aFileNames: the symbol files the package is for
	 * @param ideCPU: the IDECPU the package belongs to, or null
	 * @return ISymbolPackage
	 */
	protected abstract ISymbolPackage createSymbolPackage( String[] aFileNames, IDECPU ideCPU );

	/**
	 * Create a symbol package and load the given files into it
	 * @return the symbol package
	 */
	public ISymbolPackage getSymbolPackage( String[] aFileNames, BigInteger[] axCodeOffsets, BigInteger[] axDataOffsets, IDECPU ideCPU )
	{
		ISymbolPackage symbolPackage = createSymbolPackage( aFileNames, ideCPU );
		for ( int i = 0; i < aFileNames.length; i++ )
		{
			symbolPackage.loadSymbols( aFileNames[i], axCodeOffsets[i], axDataOffsets[i] );
		}
		return symbolPackage;
	}
}
