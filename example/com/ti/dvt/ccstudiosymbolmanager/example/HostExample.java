/*
 * Builds a debug session by hand, loads it for one CPU, and then reads it back through the symbol
 * manager API. A program is stored in the CPU's task under the object file's absolute path. It has
 * a code section, a data section, two globals, two functions and a label. The OFS and CCStudio
 * managers are then constructed, and the CCStudio manager is asked for a package for that path and
 * CPU. The program prints the answers to queries on the package's first file, then makes a second
 * request with no CPU at all.
 */
package com.ti.dvt.ccstudiosymbolmanager.example;

import com.ti.debug.engine.DspApplication;
import com.ti.debug.engine.DspBoard;
import com.ti.debug.engine.DspTask;
import com.ti.debug.engine.FunctionInfo;
import com.ti.debug.engine.LValue;
import com.ti.debug.engine.SectionInfo;
import com.ti.debug.engine.SymbolInfo;
import com.ti.debug.engine.SymbolPackage;
import com.ti.dvt.ccstudioideadapter.CCStudioIDEAdapter;
import com.ti.dvt.ccstudiosymbolmanager.CCStudioSymbolManager;
import com.ti.dvt.ideadapter.IDECPU;
import com.ti.dvt.ofssymbolmanager.OFSSymbolManager;
import com.ti.dvt.symbolmanager.ISymbolFile;
import com.ti.dvt.symbolmanager.ISymbolManager;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Does the host's part: fills the debug session with a program loaded from an ARM object file,
 * registers the symbol managers and queries the symbol files they give.
 */
public class HostExample
{
	/**
	 * @param args: the path of an ARM object file
	 */
	public static void main( String[] args )
	{
		// args[0] must be given. Its absolute path is the key the program is loaded under and also
		// the name later passed to the manager, so both must be the same string.
		String sFileName = new File( args[0] ).getAbsolutePath();
		IDECPU ideCPU = new IDECPU( "Board/CPU", new String[] { "Program" }, 8 );

		// The debug session: one board, the CPU's task, and the program loaded under the object's path.
		SymbolPackage program = new SymbolPackage();
		// Section 1, .text, runs and loads at 0 and spans 16 addressable units of 8 bits. It is
		// flagged as code and not as data, and holds 16 zero bytes.
		SectionInfo text = new SectionInfo( 1, ".text", BigInteger.ZERO, BigInteger.ZERO, BigInteger.valueOf( 16 ), 0, true, false, new byte[16] );
		// .data runs at 0x100 and loads at 0x1000. Arrays.copyOf pads the 12 ASCII bytes of the
		// greeting to 16 with zeros, so a string read at 0x100 stops after 12 characters.
		SectionInfo data = new SectionInfo( 2, ".data", BigInteger.valueOf( 0x100 ), BigInteger.valueOf( 0x1000 ), BigInteger.valueOf( 16 ), 0, false, true,
				Arrays.copyOf( "Hello, world".getBytes( StandardCharsets.US_ASCII ), 16 ) );
		program.addSection( text );
		program.addSection( data );
		// message covers 96 bits, which is 12 bytes, the length of the greeting. counter follows
		// at 0x100 + 12 = 0x10c, over the zero padding.
		program.addGlobal( new SymbolInfo( "message", "message", new LValue( BigInteger.valueOf( 0x100 ), 96, true ), 0, data, "hello.c" ) );
		program.addGlobal( new SymbolInfo( "counter", "counter", new LValue( BigInteger.valueOf( 0x10c ), 32, true ), 0, data, "hello.c" ) );
		// arm_code spans [0, 8) and thumb_code spans [8, 12), with the end excluded as in
		// FunctionInfo.holds. The line entries step 4 bytes in the first function and 2 bytes in
		// the second.
		FunctionInfo armCode = new FunctionInfo( "arm_code", "int arm_code(void)", BigInteger.ZERO, BigInteger.valueOf( 8 ), text );
		armCode.addLine( "hello.c", BigInteger.ZERO, 10 );
		armCode.addLine( "hello.c", BigInteger.valueOf( 4 ), 11 );
		FunctionInfo thumbCode = new FunctionInfo( "thumb_code", "int thumb_code(void)", BigInteger.valueOf( 8 ), BigInteger.valueOf( 12 ), text );
		thumbCode.addLine( "hello.c", BigInteger.valueOf( 8 ), 15 );
		thumbCode.addLine( "hello.c", BigInteger.valueOf( 10 ), 16 );
		program.addFunction( armCode );
		program.addFunction( thumbCode );
		program.addLabel( new SymbolInfo( "data_word", "data_word", new LValue( BigInteger.valueOf( 12 ), 0, false ), 0, null, "arm.s" ) );
		// A little-endian task named with the CPU's own string, which is what lets the manager
		// match this task to ideCPU.
		DspTask dspTask = new DspTask( ideCPU.toString(), false );
		dspTask.loadProgram( sFileName, program );
		DspBoard dspBoard = new DspBoard();
		dspBoard.addTask( dspTask );
		((DspApplication) CCStudioIDEAdapter.getCCStudioApplication()).addBoard( dspBoard );

		// Constructed for its registration alone. Without it, the request with no CPU below has no
		// manager to load through.
		new OFSSymbolManager();
		ISymbolManager symbolManager = new CCStudioSymbolManager();
		// One zero offset for the single file name, passed as both offset arrays.
		BigInteger[] axOffsets = { BigInteger.ZERO };

		ISymbolFile symbolFile = symbolManager.getSymbolPackage( new String[] { sFileName }, axOffsets, axOffsets, ideCPU ).getSymbolFiles()[0];
		System.out.println( "symbols: " + symbolFile.getNumberSymbols() );
		System.out.println( "symbol 'message': " + symbolFile.getSymbolByName( "message" ) );
		// 0x4 lies in arm_code's [0, 8), and 0x104 lies in .data's run range [0x100, 0x110).
		System.out.println( "function at 0x4: " + symbolFile.getFunctionSymbolByAddress( BigInteger.valueOf( 4 ), null, false ) );
		System.out.println( "section at 0x104: " + symbolFile.getSectionNameByAddress( BigInteger.valueOf( 0x104 ), null, false ) );
		System.out.println( "string at 0x100: " + symbolFile.getSectionStringDataByAddress( BigInteger.valueOf( 0x100 ), null ) );
		// These states come from the object file named by args[0], not from the session's
		// functions.
		System.out.println( "instruction state at 0x0: " + symbolFile.getDisassemblyStateSize( BigInteger.ZERO ) );
		System.out.println( "instruction state at 0x8: " + symbolFile.getDisassemblyStateSize( BigInteger.valueOf( 8 ) ) );

		// With a null CPU no task is bound, so the package loads the file through the registered
		// OFS manager.
		ISymbolFile[] aOFSFiles = symbolManager.getSymbolPackage( new String[] { sFileName }, axOffsets, axOffsets, null ).getSymbolFiles();
		System.out.println( "without a CPU, through the OFS manager: " + aOFSFiles.length + " file, " + aOFSFiles[0].getSymbolFileName() );
	}
}
