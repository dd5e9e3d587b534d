/*
 * Checks CCStudioSymbolFile against the session program that Host.fill builds, which is read
 * through the symbol file's query methods. The tests cover symbol order and indexing, lookups by
 * address with caching and page or global preference, and lookups by name. They also cover
 * function lookups by run and load address, user-defined and generated functions, section queries,
 * raw and string data, endianness, and instruction states read from a real object file. Each test
 * uses its own Host with a distinct file name, so each program lives in a separate session and
 * task.
 */
package com.ti.dvt.ccstudiosymbolmanager;

import static com.ti.dvt.ccstudiosymbolmanager.Host.global;
import static com.ti.dvt.ccstudiosymbolmanager.Host.x;
import static org.junit.jupiter.api.Assertions.*;

import com.ti.debug.engine.FunctionInfo;
import com.ti.debug.engine.LValue;
import com.ti.debug.engine.SymbolInfo;
import com.ti.dvt.symbolmanager.ISymbol;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.xml.sax.InputSource;

class CCStudioSymbolFileTest
{
	@Test
	void listsGlobalsThenFunctions()
	{
		// Four symbols: the two globals at indexes 0 and 1, then the two functions. The label
		// L_loop is not counted.
		CCStudioSymbolFile symbolFile = new Host( "list.out", 8 ).fill().load();
		assertEquals( 4, symbolFile.getNumberSymbols() );
		assertEquals( "g_count", symbolFile.getSymbolByIndex( 0 ).getSymbolName() );
		assertEquals( "main", symbolFile.getSymbolByIndex( 2 ).getSymbolName() );
		assertTrue( symbolFile.getSymbolByIndex( 2 ).isFunction() );
		// Index 4 is one past the end, and both it and -1 give null rather than an exception.
		assertNull( symbolFile.getSymbolByIndex( 4 ) );
		assertNull( symbolFile.getSymbolByIndex( -1 ) );
	}

	@Test
	void findsSymbolsAtAddressesAcrossPagesAndCachesThem()
	{
		Host host = new Host( "address.out", 8 ).fill();
		CCStudioSymbolFile symbolFile = host.load();
		// The exact lookup finds g_count at 0x200 but nothing at 0x204.
		assertEquals( "g_count", symbolFile.getSymbolByAddress( x( 0x200 ), true )[0].getSymbolName() );
		assertEquals( 0, symbolFile.getSymbolByAddress( x( 0x204 ), true ).length );
		// The best lookup at 0x204 falls back to the nearest symbol below, g_count at 0x200. The
		// repeated call must return the very same object, which shows the answer is cached.
		ISymbol best = symbolFile.getBestSymbolByAddress( x( 0x204 ), false, false );
		assertEquals( "g_count", best.getSymbolName() );
		assertSame( best, symbolFile.getBestSymbolByAddress( x( 0x204 ), false, false ) );
		// g_data sits on page 1, so this lookup reaches the second page.
		assertEquals( "g_data", symbolFile.getBestSymbolByAddress( x( 0x210 ), true, false ).getSymbolName() );
		// No named symbol at 0x124: the label below it.
		assertEquals( "L_loop", symbolFile.getSymbolByAddress( x( 0x124 ), false )[0].getSymbolName() );
	}

	@Test
	void globalPriorityPrefersAGlobal()
	{
		Host host = new Host( "priority.out", 8 ).fill();
		// Adds a non-location label on page 0 at g_data's address, 0x210, so two symbols compete
		// for it.
		host.program.addLabel( global( "L_data", 0x210, 0, false ) );
		// With the last argument true the global wins, and with false the label wins. Each load()
		// asks the manager for its package again.
		assertEquals( "g_data", host.load().getBestSymbolByAddress( x( 0x210 ), true, true ).getSymbolName() );
		assertEquals( "L_data", host.load().getBestSymbolByAddress( x( 0x210 ), true, false ).getSymbolName() );
	}

	@Test
	void findsSymbolsByNameInOrder()
	{
		Host host = new Host( "name.out", 8 ).fill();
		// v_value is not a location and has an empty second name, while v_location is an 8-bit
		// location. The test expects both to report their LValue address.
		host.program.addGlobal( new SymbolInfo( "v_value", "", new LValue( x( 0x42 ), 0, false ), 0, null, "main.c" ) );
		host.program.addGlobal( new SymbolInfo( "v_location", "", new LValue( x( 0x44 ), 8, true ), 0, null, "main.c" ) );
		CCStudioSymbolFile symbolFile = host.load();
		assertEquals( "int main(void)", symbolFile.getSymbolByName( "main" ).getFullSignature() );
		assertTrue( symbolFile.getSymbolByName( "g_count" ).isGlobal() );
		assertEquals( x( 0x120 ), symbolFile.getSymbolByName( "L_loop" ).getAddress() );
		ISymbol lValue = symbolFile.getSymbolByName( "v_value" );
		assertEquals( "v_value", lValue.getSymbolName() );
		assertEquals( x( 0x42 ), lValue.getAddress() );
		assertEquals( x( 0x44 ), symbolFile.getSymbolByName( "v_location" ).getAddress() );
		// An empty name and an unknown name both give null.
		assertNull( symbolFile.getSymbolByName( "" ) );
		assertNull( symbolFile.getSymbolByName( "nothing" ) );
	}

	@Test
	void findsFunctionsByRunAndLoadAddress()
	{
		Host host = new Host( "function.out", 8 ).fill();
		// A $-prefixed function at 0x140 plus a global named tramp at that address. The test
		// expects the function found there to carry the global's name.
		host.program.addFunction( new FunctionInfo( "$tramp", "", x( 0x140 ), x( 0x150 ), host.text ) );
		host.program.addGlobal( global( "tramp", 0x140, 0, true ) );
		CCStudioSymbolFile symbolFile = host.load();
		assertEquals( "main", symbolFile.getFunctionSymbolByAddress( x( 0x104 ), null, false ).getSymbolName() );
		ISymbol tramp = symbolFile.getFunctionSymbolByAddress( x( 0x140 ), null, false );
		assertEquals( "tramp", tramp.getSymbolName() );
		assertTrue( tramp.isFunction() );
		// .text loads over [0x8100, 0x8140). Load address 0x813f maps to run address 0x100 + 0x3f
		// = 0x13f, which falls inside memcpy's [0x120, 0x140).
		assertEquals( "memcpy", symbolFile.getFunctionSymbolByAddress( x( 0x13f ), x( 0x813f ), false ).getSymbolName() );
		// 0x8140 is past the end of .text's load range, so the answer is null even though 0x104 is
		// inside main.
		assertNull( symbolFile.getFunctionSymbolByAddress( x( 0x104 ), x( 0x8140 ), false ) );
		// A name followed by a parameter list is expected to match main.
		assertEquals( "main", symbolFile.getFunctionSymbolByName( "main(int)" ).getSymbolName() );
	}

	@Test
	void loadAddressRangeCountsAddressableUnits()
	{
		// With 16-bit addressable units, the 0x40 bytes of .text are 0x20 units, so the load range
		// is [0x8100, 0x8120). 0x811f is inside it and 0x8120 is not.
		CCStudioSymbolFile symbolFile = new Host( "units.out", 16 ).fill().load();
		assertEquals( "main", symbolFile.getFunctionSymbolByAddress( x( 0x104 ), x( 0x811f ), false ).getSymbolName() );
		assertNull( symbolFile.getFunctionSymbolByAddress( x( 0x104 ), x( 0x8120 ), false ) );
	}

	@Test
	void userFunctionsInHexAndDecimal() throws Exception
	{
		CCStudioSymbolPackage symbolPackage = new Host( "user.out", 8 ).fill().getPackage();
		// The start address is hex (0x400) and the end is decimal (1040 = 0x410). 0x40f is inside
		// the range, and the excluded end 1040 finds nothing.
		symbolPackage.setFunctionsNode( DocumentBuilderFactory.newInstance().newDocumentBuilder().parse( new InputSource( new StringReader(
				"<userFunctions><function name='isr' startAddress='0x400' endAddress='1040'/></userFunctions>" ) ) ).getDocumentElement() );
		ISymbol isr = symbolPackage.getSymbolFiles()[0].getFunctionSymbolByAddress( x( 0x40f ), null, false );
		assertEquals( "isr", isr.getSymbolName() );
		assertEquals( x( 0x400 ), isr.getAddress() );
		assertEquals( x( 1040 ), isr.getEndAddress() );
		assertNull( symbolPackage.getSymbolFiles()[0].getFunctionSymbolByAddress( x( 1040 ), null, false ) );
	}

	@Test
	void generatesFunctionsWithoutDebugInfo()
	{
		Host host = new Host( "generate.out", 8 ).fill();
		// blob at 0x5f0 and after at 0x640 have no function debug info between them. With
		// generation on, a query at 0x610 gets a function from blob up to 0x640 - 1 = 0x63f, named
		// after blob.
		host.program.addGlobal( global( "blob", 0x5f0, 0, true ) );
		host.program.addGlobal( global( "after", 0x640, 0, true ) );
		CCStudioSymbolPackage symbolPackage = host.getPackage();
		symbolPackage.setGenFunction( true );
		CCStudioSymbolFile symbolFile = (CCStudioSymbolFile) symbolPackage.getSymbolFiles()[0];
		ISymbol generated = symbolFile.getFunctionSymbolByAddress( x( 0x610 ), null, false );
		assertEquals( "unknown_0x5f0_0x63f_blob", generated.getSymbolName() );
		assertEquals( x( 0x5f0 ), generated.getAddress() );
		// 0x10 lies below every symbol, so nothing is generated there.
		assertNull( symbolFile.getFunctionSymbolByAddress( x( 0x10 ), null, false ) );
		// A real function covering the start: the range begins at its end, without the name.
		host.program.addFunction( new FunctionInfo( "init", "void init(void)", x( 0x5f0 ), x( 0x600 ), host.text ) );
		// init is added to the program after the package was made, and the same symbolFile must
		// already see it. The generated range then starts at init's end, 0x600, with an empty name
		// part.
		assertEquals( "unknown_0x600_0x63f_", symbolFile.getFunctionSymbolByAddress( x( 0x620 ), null, false ).getSymbolName() );
	}

	@Test
	void answersSectionQueries()
	{
		CCStudioSymbolFile symbolFile = new Host( "section.out", 8 ).fill().load();
		// Section indexes here start at 0 while section numbers start at 1, so index 1 is .data,
		// number 2.
		assertEquals( 3, symbolFile.getNumSections() );
		assertEquals( x( 0x200 ), symbolFile.getSectionAddressX( 1 ) );
		assertEquals( x( 0x8200 ), symbolFile.getSectionLoadAddressX( 1 ) );
		assertEquals( x( 0x10 ), symbolFile.getSectionLengthX( 1 ) );
		assertEquals( ".text", symbolFile.getSectionName( 0 ) );
		assertTrue( symbolFile.isCodeSection( 0 ) && !symbolFile.isCodeSection( 1 ) );
		assertTrue( symbolFile.isDataSection( 1 ) && !symbolFile.isDataSection( 0 ) );
		assertEquals( ".text", symbolFile.getSectionNameByAddress( x( 0x104 ), null, false ) );
		// The same run address gives .text alone, but .data once load address 0x8204 is passed.
		// The load address decides the section.
		assertEquals( ".data", symbolFile.getSectionNameByAddress( x( 0x104 ), x( 0x8204 ), false ) );
		// With true only a section's start matches: 0x200 starts .data, while 0x204 gets null.
		assertEquals( ".data", symbolFile.getSectionNameByAddress( x( 0x200 ), null, true ) );
		assertNull( symbolFile.getSectionNameByAddress( x( 0x204 ), null, true ) );
	}

	@Test
	void readsSectionDataAndStrings()
	{
		CCStudioSymbolFile symbolFile = new Host( "data.out", 8 ).fill().load();
		byte[] anData = new byte[2];
		// .data holds 'H','i',0,0,'A',0,'B',0,0,0. Reading 2 bytes at 0x201 gives 'i' and 0, and
		// the count 2.
		assertEquals( 2, symbolFile.getSectionDataByAddress( x( 0x201 ), null, anData ) );
		assertArrayEquals( new byte[] { 'i', 0 }, anData );
		// .bss at 0x300 has no data bytes, so the count is 0.
		assertEquals( 0, symbolFile.getSectionDataByAddress( x( 0x300 ), null, anData ) );
		assertEquals( "Hi", symbolFile.getSectionStringDataByAddress( x( 0x200 ), null ) );

		CCStudioSymbolFile wideFile = new Host( "wide.out", 16 ).fill().load();
		byte[] anUnit = new byte[1];
		// With 16-bit units, address 0x203 is unit 3, at byte offset 6, which holds 'B'.
		assertEquals( 1, wideFile.getSectionDataByAddress( x( 0x203 ), null, anUnit ) );
		assertEquals( 'B', anUnit[0] );
		// From unit 0x202 at byte offset 4, the units at offsets 4 and 6 give 'A' and 'B', and the
		// zero unit at offset 8 ends the string.
		assertEquals( "AB", wideFile.getSectionStringDataByAddress( x( 0x202 ), null ) );
	}

	@Test
	void tellsEndianness()
	{
		// Host builds its task as big-endian. No fill is needed because only the task is
		// consulted.
		assertTrue( new Host( "endian.out", 8 ).load().isBigEndian() );
	}

	@Test
	void readsInstructionStatesFromTheObjectFile( @TempDir Path directory ) throws Exception
	{
		// The session program is left empty, so these states must come from the object file
		// itself: 32 at 0x4, 16 at 0x8, and -1 at 0xc.
		CCStudioSymbolFile symbolFile = new Host( Host.ARM_OBJECT, 8 ).load();
		assertEquals( 32, symbolFile.getDisassemblyStateSize( x( 0x4 ) ) );
		assertEquals( 16, symbolFile.getDisassemblyStateSize( x( 0x8 ) ) );
		assertEquals( -1, symbolFile.getDisassemblyStateSize( x( 0xc ) ) );

		// The object file does not exist yet when this symbol file is created.
		Path missing = directory.resolve( "late.o" );
		CCStudioSymbolFile lateFile = new Host( missing.toString(), 8 ).load();
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		PrintStream stderr = System.err;
		// System.err is captured so the test can check that the failed read names the missing
		// path. The finally block restores it for the tests that follow.
		System.setErr( new PrintStream( err ) );
		try
		{
			assertEquals( -1, lateFile.getDisassemblyStateSize( x( 0x4 ) ) );
		}
		finally
		{
			System.setErr( stderr );
		}
		assertTrue( err.toString().contains( missing.toString() ) );
		// Once the file exists, the same symbol file answers, so the earlier failure must not be
		// remembered.
		Files.copy( Paths.get( Host.ARM_OBJECT ), missing );
		assertEquals( 32, lateFile.getDisassemblyStateSize( x( 0x4 ) ) );
	}
}
