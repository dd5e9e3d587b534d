// Stand-in for the host's symbol-manager framework: conversions between long and BigInteger addresses.
package com.ti.dvt.symbolmanager;

import java.math.BigInteger;

/**
 * Address conversions.
 */
public class AddrUtil
{
	/**
	 * @return the long read as an unsigned 64-bit address (-1L gives 2^64-1)
	 */
	public static BigInteger toBigInt( long nAddress )
	{
		BigInteger xAddress = BigInteger.valueOf( nAddress );
		return nAddress < 0 ? xAddress.add( BigInteger.ONE.shiftLeft( 64 ) ) : xAddress;
	}

	/**
	 * @return the low 64 bits of the address, or -1 for null
	 */
	public static long toLong( BigInteger xAddress )
	{
		return xAddress == null ? -1L : xAddress.longValue();
	}
}
