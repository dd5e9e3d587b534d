// Stand-in for the IDE's debug engine: an in-memory lvalue, a located variable or only a value.
package com.ti.debug.engine;

import java.math.BigInteger;

/**
 * An lvalue: a location with an address and bit size, or only a value.
 */
public class LValue implements ILValue, ILocation, IRawMemoryRange
{
	private final DspValue m_address;
	private final long m_nBitSize;
	private final boolean m_bLocation;

	/**
	 * Constructor
	 * @param xAddress: the address
	 * @param nBitSize: size in bits of the location
	 * @param bLocation: true for a location, false for only a value
	 */
	public LValue( BigInteger xAddress, long nBitSize, boolean bLocation )
	{
		m_address = new DspValue( xAddress );
		m_nBitSize = nBitSize;
		m_bLocation = bLocation;
	}

	public boolean hasLocation() { return m_bLocation; }

	public ILocation getLocation() { return m_bLocation ? this : null; }

	public boolean hasValue() { return !m_bLocation; }

	public IValue getValue() { return m_bLocation ? null : m_address; }

	public boolean hasRawMemoryRange() { return true; }

	public IRawMemoryRange getRawMemoryRange() { return this; }

	public IValue getAddress() { return m_address; }

	public long getBitSize() { return m_nBitSize; }
}
