// Stand-in for the IDE's XPCOM bridge: the exception the debug engine throws, here while a task has expired.
package com.ti.xpcom;

/**
 * A failed call into the debug engine.
 */
public class XPCOMException extends RuntimeException
{
	/**
	 * @param sMessage: what failed
	 */
	public XPCOMException( String sMessage )
	{
		super( sMessage );
	}
}
