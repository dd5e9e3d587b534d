package com.ti.dvt.ccstudiosymbolmanager;

import com.ti.dvt.ideadapter.IDECPU;
import com.ti.dvt.ofssymbolmanager.OFSSymbolManager;
import com.ti.dvt.symbolmanager.AbstractSymbolManager;
import com.ti.dvt.symbolmanager.ISymbolManager;
import com.ti.dvt.symbolmanager.ISymbolPackage;
import com.ti.dvt.symbolmanager.SymbolManager;

/**
 * The CCStudio symbol manager. It creates CCStudio symbol packages.
 */
public class CCStudioSymbolManager extends AbstractSymbolManager
{
    private ISymbolManager m_ofsSymbolManager = null;
	
	/**
	 * Get the name of this symbol manager
	 * @return name of this symbol manager
	 */
    public String toString()
    {
      // This string is the manager's name.
      return "CCStudio";
    }
    
    /**
     * Constructor
     */
    public CCStudioSymbolManager()
    {
        super();
        // Register this instance with the SymbolManager
        SymbolManager.set( this );
    }
 
	protected void finalize() throws Throwable
	{
		super.finalize();
        // Release the reference to the OFS manager.
        m_ofsSymbolManager = null;
	}    

	/**
     * Create a symbol package.
     * The first call also looks up and keeps the OFS symbol manager,
     * which symbol packages use when no IDECPU with a debug task is set.
     * @param aFileNames: An array of file names
     * @param ideCPU: IDECPU the symbol package is to belong to
     * @return ISymbolPackage
     */
    protected ISymbolPackage createSymbolPackage ( String[] aFileNames, IDECPU ideCPU )
    {
        // The lookup runs on every call until an OFS manager is found. It keeps the first
        // OFSSymbolManager in the registered list.
        if ( m_ofsSymbolManager == null )
        {
            for ( ISymbolManager symbolManager : SymbolManager.getSM().getSymbolManagerList() )
            {
                if ( symbolManager instanceof OFSSymbolManager )
                {
                    m_ofsSymbolManager = symbolManager;
                    break;
                }
            }
        }
        
		// The package is created even when no OFS manager was found, so getOFSSymbolManager() may
		// still return null.
		return new CCStudioSymbolPackage ( this, aFileNames, ideCPU );
	}
	
    /** 
     * Get the OFS symbol manager
     * @return the OFS symbol manager, or null if none was found
     */
    protected ISymbolManager getOFSSymbolManager()
    {
        return m_ofsSymbolManager;
    }
}
