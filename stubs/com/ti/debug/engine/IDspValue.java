// Stand-in for the IDE's debug engine: a target value.
package com.ti.debug.engine;

import java.math.BigInteger;

/**
 * A target value.
 */
public interface IDspValue
{
	/** @return the value as an address */
	BigInteger toAddress();
}
