// Stand-in for the IDE's debug engine: a list of symbols.
package com.ti.debug.engine;

/**
 * A list of symbols.
 */
public interface ISymbolInfoList
{
	/** @return number of symbols */
	int getCount();

	/** @return the symbol at that index */
	ISymbolInfo getItem( int nIndex );
}
