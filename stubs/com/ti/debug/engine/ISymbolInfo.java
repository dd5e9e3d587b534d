// Stand-in for the IDE's debug engine: a global or label.
package com.ti.debug.engine;

/**
 * A global or a label.
 */
public interface ISymbolInfo
{
	String getName();

	String getMangledName();

	/** @return the symbol's lvalue, its address */
	ILValue getLValue();

	/** @return the section holding the symbol, or null */
	ISectionInfo getSection();

	/** @return the source file of the symbol */
	IFileName getFileFullName();
}
