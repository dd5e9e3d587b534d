// Stand-in for the IDE's debug engine: a function's debug information.
package com.ti.debug.engine;

/**
 * A function.
 */
public interface IFunctionInfo
{
	String getName();

	String getSignature();

	boolean isInlined();

	boolean isTrampoline();

	int getNumCategories();

	String getCategory( int nIndex );

	IValue getPhysicalStartAddress();

	/** @return the end address, or null when it is missing */
	IValue getPhysicalEndAddress();

	ISectionInfo getSection();

	ILineInfo getStaticLineInfo();
}
