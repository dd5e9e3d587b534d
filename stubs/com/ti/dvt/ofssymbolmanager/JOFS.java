// Stand-in for the OFS object-file library's native bridge: reads ELF files in Java with jelf.
package com.ti.dvt.ofssymbolmanager;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import net.fornwall.jelf.ElfFile;
import net.fornwall.jelf.ElfSectionHeader;
import net.fornwall.jelf.ElfSymbol;
import net.fornwall.jelf.ElfSymbolTableSection;

/**
 * The OFS library: handles to readers of object files, and the instruction-state ranges of the
 * files they read, taken from the ARM mapping symbols ($a ARM code, $t Thumb code, $d data).
 */
public class JOFS
{
	/** The instruction states; a range's state is the ordinal */
	public enum ofs_Disassembly_State_Size { e16Bit, e32Bit }

	private static class OFS
	{
		String sError = "0";
		final List<Long> aFiles = new ArrayList<Long>();
	}

	private static long m_nLastHandle = 0;
	private static final HashMap<Long, OFS> m_ofs = new HashMap<Long, OFS>();
	private static final HashMap<Long, long[][]> m_stateRanges = new HashMap<Long, long[][]>();

	/**
	 * @return a new OFS handle
	 */
	public static synchronized long createOFS()
	{
		m_ofs.put( ++m_nLastHandle, new OFS() );
		return m_nLastHandle;
	}

	/**
	 * Enable the first pass's enhancements; reading in Java needs none
	 */
	public static void do_pass_1_enhancements( long hOFS )
	{
	}

	/**
	 * Read an ELF object file
	 * @return a handle to the file, or 0 when it can't be read (getOFSErrorMessage tells why)
	 */
	public static synchronized long readObjectFile( long hOFS, String sFileName )
	{
		OFS ofs = m_ofs.get( hOFS );
		try
		{
			long[][] aanRanges = readStateRanges( ElfFile.from( new File( sFileName ) ) );
			m_stateRanges.put( ++m_nLastHandle, aanRanges );
			ofs.aFiles.add( m_nLastHandle );
			ofs.sError = "0";
			return m_nLastHandle;
		}
		catch ( Exception e )
		{
			ofs.sError = sFileName + ": " + e;
			return 0;
		}
	}

	/**
	 * @return start, end and state of each range that a $a or $t mapping symbol starts; it ends at
	 *         the next mapping symbol of its section, or at the section's end
	 */
	private static long[][] readStateRanges( ElfFile elfFile ) throws Exception
	{
		List<ElfSymbol> aMappingSymbols = new ArrayList<ElfSymbol>();
		ElfSymbolTableSection symbolTable = elfFile.getSymbolTableSection();
		if ( symbolTable != null )
		{
			for ( ElfSymbol symbol : symbolTable.symbols )
			{
				String sName = symbol.getName();
				if ( sName != null && sName.matches( "\\$[atd](\\..*)?" ) )
					aMappingSymbols.add( symbol );
			}
		}
		aMappingSymbols.sort( Comparator.comparingInt( ( ElfSymbol symbol ) -> symbol.st_shndx ).thenComparingLong( symbol -> symbol.st_value ) );

		List<long[]> aRanges = new ArrayList<long[]>();
		for ( int i = 0; i < aMappingSymbols.size(); i++ )
		{
			ElfSymbol symbol = aMappingSymbols.get( i );
			char cState = symbol.getName().charAt( 1 );
			if ( cState == 'd' )
				continue;
			long nEnd;
			if ( i + 1 < aMappingSymbols.size() && aMappingSymbols.get( i + 1 ).st_shndx == symbol.st_shndx )
				nEnd = aMappingSymbols.get( i + 1 ).st_value;
			else
			{
				ElfSectionHeader section = elfFile.getSection( symbol.st_shndx ).header;
				nEnd = section.sh_addr + section.sh_size;
			}
			ofs_Disassembly_State_Size state = cState == 'a' ? ofs_Disassembly_State_Size.e32Bit : ofs_Disassembly_State_Size.e16Bit;
			aRanges.add( new long[] { symbol.st_value, nEnd, state.ordinal() } );
		}
		return aRanges.toArray( new long[0][] );
	}

	/**
	 * @return "0" when the last read had no error, else the reason
	 */
	public static synchronized String getOFSErrorMessage( long hOFS )
	{
		return m_ofs.get( hOFS ).sError;
	}

	/**
	 * Free the handle and the files it read
	 */
	public static synchronized void deleteOFS( long hOFS )
	{
		OFS ofs = m_ofs.remove( hOFS );
		if ( ofs != null )
			m_stateRanges.keySet().removeAll( ofs.aFiles );
	}

	/**
	 * @return the number of instruction-state ranges of a file
	 */
	public static synchronized int get_num_state_ranges( long hFile )
	{
		return m_stateRanges.get( hFile ).length;
	}

	/**
	 * Fill the arrays, sized by get_num_state_ranges, with each range's start, end and state
	 */
	public static synchronized void get_state_range( long hFile, long[] anStart, long[] anEnd, int[] anState )
	{
		long[][] aanRanges = m_stateRanges.get( hFile );
		for ( int nRange = 0; nRange < aanRanges.length; nRange++ )
		{
			anStart[nRange] = aanRanges[nRange][0];
			anEnd[nRange] = aanRanges[nRange][1];
			anState[nRange] = (int) aanRanges[nRange][2];
		}
	}
}
