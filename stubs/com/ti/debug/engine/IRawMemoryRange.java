// Stand-in for the IDE's debug engine: a memory range.
package com.ti.debug.engine;

/**
 * A memory range.
 */
public interface IRawMemoryRange
{
	/** @return size of the range in bits */
	long getBitSize();
}
