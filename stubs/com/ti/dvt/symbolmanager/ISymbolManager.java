// Stand-in for the host's symbol-manager framework: the interface every symbol manager implements.
package com.ti.dvt.symbolmanager;

import com.ti.dvt.ideadapter.IDECPU;

import java.math.BigInteger;

/**
 * A symbol manager creates symbol packages.
 */
public interface ISymbolManager
{
	/**
	 * Create a symbol package and load the given files into it
	 * @param aFileNames: the symbol files to load
	 * @param axCodeOffsets: code offset of each file
	 * @param axDataOffsets: data offset of each file
	 * @param ideCPU: the IDECPU the package belongs to, or null
	 * @return the symbol package
	 */
	ISymbolPackage getSymbolPackage( String[] aFileNames, BigInteger[] axCodeOffsets, BigInteger[] axDataOffsets, IDECPU ideCPU );
}
