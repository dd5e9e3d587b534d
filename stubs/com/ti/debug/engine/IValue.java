// Stand-in for the IDE's debug engine: a value.
package com.ti.debug.engine;

/**
 * A value.
 */
public interface IValue
{
	IDspValue getDspValue();
}
