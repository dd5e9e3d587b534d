package com.ti.dvt.ccstudiosymbolmanager;

import com.ti.debug.engine.IApplication;
import com.ti.debug.engine.IDspBoard;
import com.ti.debug.engine.IDspBoards;
import com.ti.debug.engine.IDspTask;
import com.ti.debug.engine.IDspTasks;
import com.ti.debug.engine.ISymbolManager;
import com.ti.debug.engine.ISymbolPackage;
import com.ti.dvt.ccstudioideadapter.CCStudioIDEAdapter;
import com.ti.dvt.ideadapter.IDECPU;
import com.ti.dvt.symbolmanager.AbstractSymbolPackage;
import com.ti.dvt.symbolmanager.ISymbolFile;

import java.io.File;
import java.math.BigInteger;

import org.w3c.dom.Element;

/** 
 * The CCStudio symbol package. It loads symbol files through CCStudio,
 * or through the OFS symbol manager when no IDECPU with a debug task is set.
 */
public class CCStudioSymbolPackage extends AbstractSymbolPackage
{
	private IDspTask m_dspTask;
	private ISymbolManager m_symbolManager;
	private ISymbolPackage m_symbolPackage;
    private com.ti.dvt.symbolmanager.ISymbolPackage m_ofsSymbolPackage; 

	/**
	 * CCStudioSymbolPackage constructor
	 * @param symbolManager: The IDE specific ISymbolManager 
	 * @param aFileNames: An array of file names
	 * @param ideCPU: The IDECPU this symbol manager is to load symbols for
	 */
	public CCStudioSymbolPackage( com.ti.dvt.symbolmanager.ISymbolManager symbolManager,
								  String[] aFileNames,
								  IDECPU ideCPU )
	{
        super( symbolManager, aFileNames, ideCPU );
		// Called here and again when the first IDECPU is set later through setIDECPU.
		synchronizeWithIDE();
	}

	protected void finalize() throws Throwable
	{
		dispose();
		super.finalize();
	}

	/**
	 * Dispose this symbol package.
	 */
	public void dispose()
	{
		if ( m_dspTask != null )
			m_dspTask = null;
		if ( m_symbolPackage != null )
			m_symbolPackage = null;
		if ( m_ofsSymbolPackage != null )
			m_ofsSymbolPackage = null;
		super.dispose();
	}

    /**
     * Set the device-specific IDECPU to this symbol package.
     */
    protected void setIDECPU ( IDECPU ideCPU )
    {
    	super.setIDECPU(ideCPU);
        // Only the first IDECPU that resolves a task binds it. After that, later calls update the
        // superclass but not the task, and skip the resync.
        if ( m_dspTask == null )
        {
            setDspTask ( ideCPU );
            synchronizeWithIDE();
        }
    }

	/**
	 * Set the IDspTask this symbol package is to operate on
	 */
    protected void setDspTask( IDECPU ideCPU )
    {
		// A null CPU leaves both the task and m_symbolManager unchanged.
		if ( ideCPU != null )
		{
			IApplication application = null;
			IDspBoards dspBoards = null;
			try
			{
				application = CCStudioIDEAdapter.getCCStudioApplication();
				if ( application != null )
				{
					dspBoards = application.getDspBoards();
					application = null;
				}
			}
			catch ( Exception e )
			{
				// Any failure to reach the application is printed and leaves dspBoards null, so no
				// task is bound.
				e.printStackTrace();
			}

			if ( dspBoards != null )
			{
                // The CPU's toString() is used as the session name and matched against each task's
                // full path name.
                m_dspTask = getDspTask(dspBoards, ideCPU.toString());
				dspBoards = null;
				if ( m_dspTask != null )
				{
					m_symbolManager = m_dspTask.getSymbolManager();
				}
			}
		}
    }

	/**
	 * Get the IDspTask this symbol package is to operate on
	 * @return A com/ti/debug/engine/IDspTask object
	 */
	protected IDspTask getDspTask()
	{
		return m_dspTask;
	}

    /**
     * Find the task whose full path name matches the session name.
     */
    protected IDspTask getDspTask( IDspBoards dspBoards, String sessionName )
    {
    	IDspTask dspTask = null;
        for ( int i = 0; i < dspBoards.getCount(); i++ )
        {
			IDspBoard dspBoard = (IDspBoard) dspBoards.getItem(i);
			IDspTasks dspTasks = dspBoard.getDspTasks();
            for ( int j = 0; j < dspTasks.getCount(); j++ )
            {
				dspTask = (IDspTask)dspTasks.getItem(j);
				if ( sessionName.equals(dspTask.getFullPathName()))
				{
                    break;
				}
				// Reset so that a board with no match returns null instead of its last task.
				dspTask = null;
            }
            dspTasks = null;
			dspBoard = null;
            // The first match across all boards wins. The result is null when nothing matches.
            if ( dspTask != null )
            {
            	return dspTask;
            }
        }
		return dspTask;
    }	
    
    /**
     * Set whether functions are generated, also on the OFS symbol package
     * @param bGenFunctions: true to generate functions
     */
    public void setGenFunction( boolean bGenFunctions )
    {
        super.setGenFunction(bGenFunctions);
        // Forwarding only happens once an OFS package exists. One created later is given the
        // current settings in loadSymbols.
        if ( m_ofsSymbolPackage != null )
            m_ofsSymbolPackage.setGenFunction(bGenFunctions);
    }
    
    /**
     * Set the user's function node to operate on.
     * @param userFunctionsNode
     */
    public void setFunctionsNode( Element userFunctionsNode )
    {
        super.setFunctionsNode(userFunctionsNode);
        if ( m_ofsSymbolPackage != null )
            m_ofsSymbolPackage.setFunctionsNode(userFunctionsNode);
    }
    
	/**
     * Load the symbol file and create a symbol file with file name and offsets
     * @param sFileName: Symbol file name to load
     * @param xCodeOffset: Offset to be added to all the symbol's address in code space
     * @param xDataOffset: Offset to be added to all the symbol's address in data space
     * @return a handle to the loaded symbol file
	 */
	public ISymbolFile loadSymbols ( String sFileName, 
									    BigInteger xCodeOffset,
										BigInteger xDataOffset )
	{
        ISymbolFile symbolFile = super.loadSymbols(sFileName, xCodeOffset, xDataOffset);
        // A file returned by the superclass is passed back without being added to the list again
        // or firing an event.
        if ( symbolFile != null )
            return symbolFile;

        // The IDE's package is used only through a bound task, which sets m_symbolManager.
        if ( getIDECPU() != null && m_symbolManager != null )
        {
            ISymbolPackage symbolFilePackage = null;

            if ( m_symbolPackage != null )
                m_symbolPackage = null;
            // The IDE package is fetched again on each load.
            m_symbolPackage = m_symbolManager.getSymbolPackage();
            for ( int i = 0; i < m_symbolPackage.getNumSymbolFiles(); i++ )
            {
                File file = new File(m_symbolPackage.getSymbolFileName( i ));
                // An exact string match, so sFileName must be in the same absolute form. With no
                // match, a null package is passed to CCStudioSymbolFile.
                if ( file.getAbsolutePath().equals( sFileName ) )
                {
                    symbolFilePackage = m_symbolPackage.getSymbolFileSymbolPackage ( i );
                    break;
                }
            }
                
            symbolFile = new CCStudioSymbolFile ( symbolFilePackage, this, sFileName, xCodeOffset, xDataOffset );
        }
        else if ( ((CCStudioSymbolManager)getSymbolManager()).getOFSSymbolManager() != null )
        {
            // Without an IDECPU or its task, load the file through the OFS symbol manager
            m_ofsSymbolPackage = ((CCStudioSymbolManager)getSymbolManager()).getOFSSymbolManager()
                                    .getSymbolPackage(new String[]{ sFileName }, new BigInteger[]{ xCodeOffset }, new BigInteger[]{ xDataOffset }, null);
            // Copy the current options, since they may have been set before this package existed.
            m_ofsSymbolPackage.setGenFunction(isGenFunction());
            m_ofsSymbolPackage.setFunctionsNode(getUserFunctionsNode());
            ISymbolFile[] symbolFiles = m_ofsSymbolPackage.getSymbolFiles();
            if ( symbolFiles != null && symbolFiles.length > 0 ) 
            {
                // Only the first file of the OFS package is used.
                symbolFile = symbolFiles[0];
            }
            else
            {
                symbolFile = null;
            }
        }

        if ( symbolFile != null )
        {
            // Only a successfully loaded file is recorded and announced with event 0.
            m_aSymbolFiles.add ( symbolFile );
            fireEvent ( 0 );
        }

    	return symbolFile;
	}
	
    public void removeAllSymbolFiles()
    {
    	super.removeAllSymbolFiles();

        // Drop both packages so the next load obtains fresh ones.
        m_symbolPackage = null;
        m_ofsSymbolPackage = null;
    }
}
