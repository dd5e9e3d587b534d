// Stand-in for the IDE's debug engine: an in-memory address value.
package com.ti.debug.engine;

import java.math.BigInteger;

/**
 * An address value.
 */
public class DspValue implements IValue, IDspValue
{
	private final BigInteger m_xAddress;

	/**
	 * @param xAddress: the address
	 */
	public DspValue( BigInteger xAddress )
	{
		m_xAddress = xAddress;
	}

	public IDspValue getDspValue()
	{
		return this;
	}

	public BigInteger toAddress()
	{
		return m_xAddress;
	}
}
