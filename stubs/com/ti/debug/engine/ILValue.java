// Stand-in for the IDE's debug engine: an lvalue: a location, or only a value.
package com.ti.debug.engine;

/**
 * An lvalue.
 */
public interface ILValue
{
	boolean hasLocation();

	ILocation getLocation();

	boolean hasValue();

	IValue getValue();
}
