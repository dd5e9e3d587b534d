// Stand-in for the host's symbol-manager framework: the base class of the symbol packages.
package com.ti.dvt.symbolmanager;

import com.ti.dvt.ideadapter.IDECPU;

import java.math.BigInteger;
import java.util.ArrayList;

import org.w3c.dom.Element;

/**
 * Base of a symbol package: keeps its files, options and listeners.
 */
public abstract class AbstractSymbolPackage implements ISymbolPackage
{
	protected ArrayList<ISymbolFile> m_aSymbolFiles = new ArrayList<ISymbolFile>();
	private final ArrayList<ISymbolPackageListener> m_aListeners = new ArrayList<ISymbolPackageListener>();
	private final ISymbolManager m_symbolManager;
	private final String[] m_aFileNames;
	private IDECPU m_ideCPU;
	private boolean m_bGenFunctions;
	private Element m_userFunctionsNode;

	/**
	 * Constructor
	 * @param symbolManager: the manager that created this package
	 * @param aFileNames: the symbol files of this package
	 * @param ideCPU: the IDECPU this package belongs to, or null
	 */
	public AbstractSymbolPackage( ISymbolManager symbolManager, String[] aFileNames, IDECPU ideCPU )
	{
		m_symbolManager = symbolManager;
		m_aFileNames = aFileNames;
		setIDECPU( ideCPU );
	}

	protected void setIDECPU( IDECPU ideCPU )
	{
		m_ideCPU = ideCPU;
	}

	public IDECPU getIDECPU()
	{
		return m_ideCPU;
	}

	/**
	 * Get the manager that created this package
	 * @return ISymbolManager
	 */
	public ISymbolManager getSymbolManager()
	{
		return m_symbolManager;
	}

	/**
	 * With an IDECPU set, load each file of this package that is not loaded yet
	 */
	protected void synchronizeWithIDE()
	{
		if ( m_ideCPU == null || m_aFileNames == null )
			return;
		for ( String sFileName : m_aFileNames )
		{
			loadSymbols( sFileName, BigInteger.ZERO, BigInteger.ZERO );
		}
	}

	/**
	 * Get a symbol file that is already loaded
	 * @return the loaded symbol file of that name, else null
	 */
	public ISymbolFile loadSymbols( String sFileName, BigInteger xCodeOffset, BigInteger xDataOffset )
	{
		for ( ISymbolFile symbolFile : m_aSymbolFiles )
		{
			if ( symbolFile.getSymbolFileName().equals( sFileName ) )
				return symbolFile;
		}
		return null;
	}

	public ISymbolFile[] getSymbolFiles()
	{
		return m_aSymbolFiles.toArray( new ISymbolFile[0] );
	}

	public void setGenFunction( boolean bGenFunctions )
	{
		m_bGenFunctions = bGenFunctions;
	}

	public boolean isGenFunction()
	{
		return m_bGenFunctions;
	}

	public void setFunctionsNode( Element userFunctionsNode )
	{
		m_userFunctionsNode = userFunctionsNode;
	}

	public Element getUserFunctionsNode()
	{
		return m_userFunctionsNode;
	}

	public void addListener( ISymbolPackageListener listener )
	{
		m_aListeners.add( listener );
	}

	/**
	 * Tell each listener of an event
	 * @param nEvent: the event number
	 */
	protected void fireEvent( int nEvent )
	{
		for ( ISymbolPackageListener listener : m_aListeners )
		{
			listener.symbolPackageChanged( this, nEvent );
		}
	}

	public void removeAllSymbolFiles()
	{
		for ( ISymbolFile symbolFile : m_aSymbolFiles )
		{
			symbolFile.dispose();
		}
		m_aSymbolFiles.clear();
	}

	public void dispose()
	{
		removeAllSymbolFiles();
	}
}
