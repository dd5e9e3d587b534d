// Stand-in for the IDE's debug engine: a task's symbol manager.
package com.ti.debug.engine;

/**
 * A task's symbol manager.
 */
public interface ISymbolManager
{
	/** @return the package of the programs loaded in the session */
	ISymbolPackage getSymbolPackage();
}
