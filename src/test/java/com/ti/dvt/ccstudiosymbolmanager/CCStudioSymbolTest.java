/*
 * Checks what the symbols of Host.fill's program report: flags, sections, location ranges, lexical
 * scope and line entries for functions, and the equivalents for globals.
 */
package com.ti.dvt.ccstudiosymbolmanager;

import static com.ti.dvt.ccstudiosymbolmanager.Host.x;
import static org.junit.jupiter.api.Assertions.*;

import com.ti.dvt.symbolmanager.ISymbol;

import java.math.BigInteger;

import org.junit.jupiter.api.Test;

class CCStudioSymbolTest
{
	@Test
	void describesFunctionsAndGlobals()
	{
		CCStudioSymbolFile symbolFile = new Host( "details.out", 8 ).fill().load();
		ISymbol main = symbolFile.getSymbolByName( "main" );
		// 256 is main's start address, 0x100, in decimal.
		assertEquals( "main@256", main.toString() );
		assertTrue( main.isFunction() && !main.isGlobal() && !main.isInlined() && !main.isTrampoline() && !main.isLibrary() );
		assertEquals( 1, main.getSectionNumber() );
		assertEquals( ".text", main.getSectionName() );
		assertEquals( 1, main.getNumLocationRanges() );
		BigInteger[] axStart = new BigInteger[1], axEnd = new BigInteger[1];
		main.getLexicalScopes( axStart, axEnd );
		assertArrayEquals( new BigInteger[] { x( 0x100 ), x( 0x120 ) }, new BigInteger[] { axStart[0], axEnd[0] } );
		ISymbol.FunctionLineInfo[] aLines = main.getFunctionLineInfo();
		// fill adds main's lines as 0x110 then 0x100, yet the first entry here is 0x100, so the
		// entries come back sorted by address.
		assertEquals( x( 0x100 ), aLines[0].getLineAddress() );
		assertEquals( 10, aLines[0].getLineNumber() );
		assertEquals( x( 0x110 ), aLines[1].getLineAddress() );

		// Index 3 is memcpy: its trampoline flag and "Runtime Library" category make it a library
		// trampoline, and its null signature shows as the name followed by empty parentheses.
		ISymbol memcpy = symbolFile.getSymbolByIndex( 3 );
		assertTrue( memcpy.isLibrary() && memcpy.isTrampoline() );
		assertEquals( "memcpy()", memcpy.getFullSignature() );

		ISymbol global = symbolFile.getSymbolByName( "g_count" );
		assertTrue( global.isGlobal() );
		assertEquals( 32, global.getBitSize() );
		assertEquals( 2, global.getSectionNumber() );
		assertEquals( 0, global.getNumLocationRanges() );
		// A global has no location ranges but still gives one line entry: its file, its address
		// and line number 0.
		ISymbol.FunctionLineInfo line = global.getFunctionLineInfo()[0];
		assertEquals( "main.c", line.getFileName() );
		assertEquals( x( 0x200 ), line.getLineAddress() );
		assertEquals( 0, line.getLineNumber() );
	}
}
