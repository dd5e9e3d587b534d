// Stand-in for the host's symbol-manager framework: a listener to a symbol package's events.
package com.ti.dvt.symbolmanager;

/**
 * Told of each event of a symbol package.
 */
public interface ISymbolPackageListener
{
	/**
	 * A symbol package fired an event
	 * @param symbolPackage: the package
	 * @param nEvent: the event number (0: a symbol file was loaded)
	 */
	void symbolPackageChanged( ISymbolPackage symbolPackage, int nEvent );
}
