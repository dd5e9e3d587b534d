// Stand-in for the IDE's debug engine: a function's line entries.
package com.ti.debug.engine;

import java.math.BigInteger;

/**
 * The line entries of a function.
 */
public interface ILineInfo
{
	int getNumLineEntries();

	IFileName getFileFullName( int nIndex );

	BigInteger getBeginAddress2( int nIndex );

	long getLineNum( int nIndex );
}
