// Stand-in for the host's symbol-manager framework: the registry of symbol managers.
package com.ti.dvt.symbolmanager;

import java.util.ArrayList;
import java.util.List;

/**
 * The one registry of the symbol managers.
 */
public class SymbolManager
{
	private static final SymbolManager m_symbolManager = new SymbolManager();
	private final List<ISymbolManager> m_aSymbolManagers = new ArrayList<ISymbolManager>();

	/**
	 * Register a symbol manager
	 * @param symbolManager: the symbol manager to add
	 */
	public static void set( ISymbolManager symbolManager )
	{
		m_symbolManager.m_aSymbolManagers.add( symbolManager );
	}

	/**
	 * Get the registry
	 * @return the registry
	 */
	public static SymbolManager getSM()
	{
		return m_symbolManager;
	}

	/**
	 * Get the registered symbol managers
	 * @return the managers in the order they registered
	 */
	public List<ISymbolManager> getSymbolManagerList()
	{
		return m_aSymbolManagers;
	}
}
