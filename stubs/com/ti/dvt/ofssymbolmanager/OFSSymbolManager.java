// Stand-in for the OFS symbol manager: loads object files through JOFS when no CPU is given.
package com.ti.dvt.ofssymbolmanager;

import com.ti.dvt.ideadapter.IDECPU;
import com.ti.dvt.symbolmanager.AbstractSymbolFile;
import com.ti.dvt.symbolmanager.AbstractSymbolManager;
import com.ti.dvt.symbolmanager.AbstractSymbolPackage;
import com.ti.dvt.symbolmanager.ISymbolFile;
import com.ti.dvt.symbolmanager.ISymbolManager;
import com.ti.dvt.symbolmanager.ISymbolPackage;
import com.ti.dvt.symbolmanager.SymbolManager;

import java.math.BigInteger;

/**
 * The OFS symbol manager. It creates packages that read object files with JOFS.
 */
public class OFSSymbolManager extends AbstractSymbolManager
{
	/**
	 * A package of the object files that JOFS could read.
	 */
	private static class OFSSymbolPackage extends AbstractSymbolPackage
	{
		OFSSymbolPackage( ISymbolManager symbolManager, String[] aFileNames, IDECPU ideCPU )
		{
			super( symbolManager, aFileNames, ideCPU );
		}

		/**
		 * Load an object file
		 * @return the loaded file, or null when JOFS can't read it
		 */
		public ISymbolFile loadSymbols( String sFileName, BigInteger xCodeOffset, BigInteger xDataOffset )
		{
			ISymbolFile symbolFile = super.loadSymbols( sFileName, xCodeOffset, xDataOffset );
			if ( symbolFile != null )
				return symbolFile;

			long hOFS = JOFS.createOFS();
			long hFile = JOFS.readObjectFile( hOFS, sFileName );
			JOFS.deleteOFS( hOFS );
			if ( hFile == 0 )
				return null;

			symbolFile = new AbstractSymbolFile( this, sFileName, xCodeOffset, xDataOffset ) {};
			m_aSymbolFiles.add( symbolFile );
			fireEvent( 0 );
			return symbolFile;
		}
	}

	/**
	 * Constructor: registers this manager with the SymbolManager
	 */
	public OFSSymbolManager()
	{
		super();
		SymbolManager.set( this );
	}

	/**
	 * @return the manager's name
	 */
	public String toString()
	{
		return "OFS";
	}

	protected ISymbolPackage createSymbolPackage( String[] aFileNames, IDECPU ideCPU )
	{
		return new OFSSymbolPackage( this, aFileNames, ideCPU );
	}
}
