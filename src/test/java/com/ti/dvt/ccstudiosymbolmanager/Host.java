/*
 * Test fixture that gives each test a debug session of its own, with one program and helpers to
 * read it back. Building a Host names a fresh CPU and creates a big-endian task for it. It loads
 * the still-empty program under the file's absolute path and adds the task on a new board of the
 * shared application. fill() then puts sections, symbols and functions into that same program
 * object, and later tests keep adding to it. getPackage() and load() ask the CCStudio manager for
 * the file, bound to this CPU. The static managers are built when the class loads, which registers
 * both.
 */
package com.ti.dvt.ccstudiosymbolmanager;

import com.ti.debug.engine.DspApplication;
import com.ti.debug.engine.DspBoard;
import com.ti.debug.engine.DspTask;
import com.ti.debug.engine.FunctionInfo;
import com.ti.debug.engine.LValue;
import com.ti.debug.engine.SectionInfo;
import com.ti.debug.engine.SymbolInfo;
import com.ti.debug.engine.SymbolPackage;
import com.ti.dvt.ccstudioideadapter.CCStudioIDEAdapter;
import com.ti.dvt.ideadapter.IDECPU;
import com.ti.dvt.ofssymbolmanager.OFSSymbolManager;
import com.ti.dvt.symbolmanager.ISymbolManager;

import java.io.File;
import java.math.BigInteger;

/**
 * The host's part for the tests: the two managers, and a debug session of its own with one program.
 */
class Host
{
	static final ISymbolManager OFS_SYMBOL_MANAGER = new OFSSymbolManager();
	static final ISymbolManager SYMBOL_MANAGER = new CCStudioSymbolManager();
	/**
	 * One zero offset, passed as both offset arrays for the single file name.
	 */
	static final BigInteger[] ZERO = { BigInteger.ZERO };
	/**
	 * Resolved against the working directory, so the tests must run from the directory that holds
	 * example/arm.o.
	 */
	static final String ARM_OBJECT = new File( "example/arm.o" ).getAbsolutePath();
	/**
	 * Never reset, so every Host in the JVM gets a distinct CPU name and task, such as Board1/CPU
	 * and then Board2/CPU.
	 */
	private static int m_nSessions = 0;

	final IDECPU ideCPU;
	final DspTask dspTask;
	final SymbolPackage program = new SymbolPackage();
	final String sFileName;
	SectionInfo text, data;

	/**
	 * A new session on a board of its own, with the program loaded under the file's absolute path
	 */
	Host( String sFileName, int nAddressableDataSizeInBits )
	{
		this.sFileName = new File( sFileName ).getAbsolutePath();
		// Two pages, Program and Data. The bit size sets how many bits one address step covers, 8
		// or 16 in the tests.
		ideCPU = new IDECPU( "Board" + ( ++m_nSessions ) + "/CPU", new String[] { "Program", "Data" }, nAddressableDataSizeInBits );
		dspTask = new DspTask( ideCPU.toString(), true );
		// The program is loaded empty; fill() and the tests add to the same object afterwards, and
		// those additions end up in the session.
		dspTask.loadProgram( this.sFileName, program );
		DspBoard dspBoard = new DspBoard();
		dspBoard.addTask( dspTask );
		((DspApplication) CCStudioIDEAdapter.getCCStudioApplication()).addBoard( dspBoard );
	}

	static BigInteger x( long nValue )
	{
		return BigInteger.valueOf( nValue );
	}

	static SymbolInfo global( String sName, long nAddress, int nPage, boolean bLocation )
	{
		// A 32-bit symbol with no section in main.c, using the name for both name fields.
		// bLocation is passed to the LValue.
		return new SymbolInfo( sName, sName, new LValue( x( nAddress ), 32, bLocation ), nPage, null, "main.c" );
	}

	CCStudioSymbolPackage getPackage()
	{
		// Asks the manager again on every call, with one file and zero offsets bound to this CPU.
		return (CCStudioSymbolPackage) SYMBOL_MANAGER.getSymbolPackage( new String[] { sFileName }, ZERO, ZERO, ideCPU );
	}

	CCStudioSymbolFile load()
	{
		return (CCStudioSymbolFile) getPackage().getSymbolFiles()[0];
	}

	/**
	 * The program most tests read: .text, .data and .bss (no data), two globals, a label, two functions
	 */
	Host fill()
	{
		// .text runs at 0x100 and loads at 0x8100, over 0x40 units. .data runs at 0x200 and loads
		// at 0x8200, over 0x10 units.
		text = new SectionInfo( 1, ".text", x( 0x100 ), x( 0x8100 ), x( 0x40 ), 0, true, false, new byte[0x40] );
		data = new SectionInfo( 2, ".data", x( 0x200 ), x( 0x8200 ), x( 0x10 ), 0, false, true, "Hi\0\0A\0B\0\0\0".getBytes() );
		program.addSection( text );
		program.addSection( data );
		// .bss runs and loads at 0x300 and has no data bytes, so reads there return nothing.
		program.addSection( new SectionInfo( 3, ".bss", x( 0x300 ), x( 0x300 ), x( 0x10 ), 0, false, true, null ) );
		program.addGlobal( new SymbolInfo( "g_count", "g_count", new LValue( x( 0x200 ), 32, true ), 0, data, "main.c" ) );
		// g_data is on page 1, and L_loop is a non-location label at 0x120, inside main's range.
		program.addGlobal( global( "g_data", 0x210, 1, true ) );
		program.addLabel( global( "L_loop", 0x120, 0, false ) );
		FunctionInfo main = new FunctionInfo( "main", "int main(void)", x( 0x100 ), x( 0x120 ), text );
		// Lines are added out of address order, and the symbol tests expect them sorted.
		main.addLine( "main.c", x( 0x110 ), 12 );
		main.addLine( "main.c", x( 0x100 ), 10 );
		main.addCategory( "User" );
		// memcpy has a null signature, a trampoline flag and the "Runtime Library" category, and
		// covers [0x120, 0x140).
		FunctionInfo memcpy = new FunctionInfo( "memcpy", null, x( 0x120 ), x( 0x140 ), text );
		memcpy.addCategory( "Runtime Library" );
		memcpy.setTrampoline( true );
		program.addFunction( main );
		program.addFunction( memcpy );
		return this;
	}
}
