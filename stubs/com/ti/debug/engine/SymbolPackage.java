// Stand-in for the IDE's debug engine: a session's loaded programs, or one program's symbols, functions and sections, in memory.
package com.ti.debug.engine;

import com.ti.xpcom.XPCOMException;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;

/**
 * A session's package lists its loaded programs; a program's package holds its sections, globals,
 * labels and functions. A program's lookups and counts fail while its task has expired.
 */
public class SymbolPackage implements ISymbolPackage
{
	private final ArrayList<String> m_asFileNames = new ArrayList<String>();
	private final ArrayList<SymbolPackage> m_aPrograms = new ArrayList<SymbolPackage>();
	private final ArrayList<SectionInfo> m_aSections = new ArrayList<SectionInfo>();
	private final ArrayList<SymbolInfo> m_aGlobals = new ArrayList<SymbolInfo>();
	private final ArrayList<SymbolInfo> m_aLabels = new ArrayList<SymbolInfo>();
	private final ArrayList<FunctionInfo> m_aFunctions = new ArrayList<FunctionInfo>();
	private DspTask m_dspTask;

	/** @param section: a section of this program */
	public void addSection( SectionInfo section ) { m_aSections.add( section ); }

	/** @param global: a global of this program */
	public void addGlobal( SymbolInfo global ) { m_aGlobals.add( global ); }

	/** @param label: a label of this program */
	public void addLabel( SymbolInfo label ) { m_aLabels.add( label ); }

	/** @param function: a function of this program */
	public void addFunction( FunctionInfo function ) { m_aFunctions.add( function ); }

	void addProgram( String sFileName, SymbolPackage program )
	{
		m_asFileNames.add( sFileName );
		m_aPrograms.add( program );
	}

	void setDspTask( DspTask dspTask )
	{
		m_dspTask = dspTask;
	}

	private void checkTask()
	{
		if ( m_dspTask != null && m_dspTask.isExpired() )
			throw new XPCOMException( "The task " + m_dspTask.getFullPathName() + " has expired" );
	}

	private ArrayList<SymbolInfo> getSymbolsOnPage( int nPage )
	{
		checkTask();
		ArrayList<SymbolInfo> aSymbols = new ArrayList<SymbolInfo>();
		for ( SymbolInfo symbol : m_aGlobals )
			if ( symbol.getPage() == nPage ) aSymbols.add( symbol );
		for ( SymbolInfo symbol : m_aLabels )
			if ( symbol.getPage() == nPage ) aSymbols.add( symbol );
		return aSymbols;
	}

	public int getNumSymbolFiles() { return m_aPrograms.size(); }

	public String getSymbolFileName( int nIndex ) { return m_asFileNames.get( nIndex ); }

	public ISymbolPackage getSymbolFileSymbolPackage( int nIndex ) { return m_aPrograms.get( nIndex ); }

	public int getNumGlobals()
	{
		checkTask();
		return m_aGlobals.size();
	}

	public int getNumFunctions()
	{
		checkTask();
		return m_aFunctions.size();
	}

	public ISymbolInfo getGlobalInfo( int nIndex ) { return m_aGlobals.get( nIndex ); }

	public IFunctionInfo getFunctionInfo( int nIndex ) { return m_aFunctions.get( nIndex ); }

	public ISymbolInfo lookupSymbol( BigInteger xAddress, int nPage, boolean bExactMatch )
	{
		SymbolInfo found = null;
		for ( SymbolInfo symbol : getSymbolsOnPage( nPage ) )
		{
			int nCompare = symbol.getAddress().compareTo( xAddress );
			if ( bExactMatch && nCompare == 0 )
				return symbol;
			if ( !bExactMatch && nCompare <= 0 && ( found == null || symbol.getAddress().compareTo( found.getAddress() ) > 0 ) )
				found = symbol;
		}
		return found;
	}

	public ISymbolInfoList lookupSymbols( BigInteger xStart, BigInteger xEnd, int nPage )
	{
		final ArrayList<SymbolInfo> aFound = new ArrayList<SymbolInfo>();
		for ( SymbolInfo symbol : getSymbolsOnPage( nPage ) )
		{
			if ( symbol.getAddress().compareTo( xStart ) >= 0 && symbol.getAddress().compareTo( xEnd ) <= 0 )
				aFound.add( symbol );
		}
		aFound.sort( Comparator.comparing( SymbolInfo::getAddress ) );
		return new ISymbolInfoList()
		{
			public int getCount() { return aFound.size(); }

			public ISymbolInfo getItem( int nIndex ) { return aFound.get( nIndex ); }
		};
	}

	public IFunctionInfo lookupFunctionName( String sName )
	{
		checkTask();
		for ( FunctionInfo function : m_aFunctions )
			if ( function.getName().equals( sName ) ) return function;
		return null;
	}

	public Collection<ISymbolInfo> lookupGlobals( String sName )
	{
		checkTask();
		ArrayList<ISymbolInfo> aFound = new ArrayList<ISymbolInfo>();
		for ( SymbolInfo symbol : m_aGlobals )
			if ( symbol.getName().equals( sName ) ) aFound.add( symbol );
		return aFound;
	}

	public ISymbolInfo lookupLabelName( String sName )
	{
		checkTask();
		for ( SymbolInfo symbol : m_aLabels )
			if ( symbol.getName().equals( sName ) ) return symbol;
		return null;
	}

	/**
	 * @return the lvalue of the global or label of that name, or null
	 */
	public ILValue lookupLValue( String sName )
	{
		for ( ISymbolInfo symbol : lookupGlobals( sName ) )
			return symbol.getLValue();
		ISymbolInfo label = lookupLabelName( sName );
		return label == null ? null : label.getLValue();
	}

	public IFunctionInfo lookupFunctionAddress( BigInteger xAddress )
	{
		checkTask();
		for ( FunctionInfo function : m_aFunctions )
			if ( function.holds( xAddress ) ) return function;
		return null;
	}

	public int getNumSections() { return m_aSections.size(); }

	public ISectionInfo getSectionInfo( int nIndex ) { return m_aSections.get( nIndex ); }
}
