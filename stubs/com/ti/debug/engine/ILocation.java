// Stand-in for the IDE's debug engine: a memory location.
package com.ti.debug.engine;

/**
 * A memory location.
 */
public interface ILocation
{
	boolean hasRawMemoryRange();

	IRawMemoryRange getRawMemoryRange();

	IValue getAddress();
}
