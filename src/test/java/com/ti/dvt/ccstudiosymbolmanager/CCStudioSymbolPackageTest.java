/*
 * Tests how CCStudioSymbolPackage finds the CPU's task and loads from the session, and how it
 * falls back to the OFS manager when no task matches. It also covers how the package forwards its
 * settings, fires load events only for new files, and handles removal, disposal and an expired
 * task. Every package comes from Host.SYMBOL_MANAGER, whose class loading registers both managers.
 */
package com.ti.dvt.ccstudiosymbolmanager;

import static com.ti.dvt.ccstudiosymbolmanager.Host.SYMBOL_MANAGER;
import static com.ti.dvt.ccstudiosymbolmanager.Host.ZERO;
import static com.ti.dvt.ccstudiosymbolmanager.Host.x;
import static org.junit.jupiter.api.Assertions.*;

import com.ti.debug.engine.DspApplication;
import com.ti.debug.engine.DspBoard;
import com.ti.debug.engine.DspTask;
import com.ti.dvt.ccstudioideadapter.CCStudioIDEAdapter;
import com.ti.dvt.ideadapter.IDECPU;
import com.ti.dvt.ofssymbolmanager.OFSSymbolManager;
import com.ti.dvt.symbolmanager.AbstractSymbolPackage;
import com.ti.dvt.symbolmanager.ISymbolFile;
import com.ti.dvt.symbolmanager.ISymbolManager;
import com.ti.dvt.symbolmanager.ISymbolPackage;
import com.ti.dvt.symbolmanager.SymbolManager;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

class CCStudioSymbolPackageTest
{
	/**
	 * Empty file and offset arrays give a package with no files for the given CPU, which may be
	 * null.
	 */
	private static ISymbolPackage getEmptyPackage( IDECPU ideCPU )
	{
		return SYMBOL_MANAGER.getSymbolPackage( new String[0], new BigInteger[0], new BigInteger[0], ideCPU );
	}

	@Test
	void bindsTheTaskOfTheCPUsSessionOnAnyBoard()
	{
		// A board with a differently named task is added first, so the binding must search every
		// board and match the task by the CPU's name.
		DspBoard otherBoard = new DspBoard();
		otherBoard.addTask( new DspTask( "Other/CPU", false ) );
		((DspApplication) CCStudioIDEAdapter.getCCStudioApplication()).addBoard( otherBoard );
		Host host = new Host( "bind.out", 8 );
		assertSame( host.dspTask, host.getPackage().getDspTask() );
		// No task is named after "No/CPU", so the package has no task, and loadSymbols then goes
		// through the OFS manager.
		ISymbolPackage unboundPackage = getEmptyPackage( new IDECPU( "No/CPU", new String[] { "Program" }, 8 ) );
		assertNull( ((CCStudioSymbolPackage) unboundPackage).getDspTask() );
		ISymbolPackage ofsPackage = unboundPackage.loadSymbols( Host.ARM_OBJECT, x( 0 ), x( 0 ) ).getSymbolPackage();
		assertEquals( "OFS", ((AbstractSymbolPackage) ofsPackage).getSymbolManager().toString() );
	}

	@Test
	void loadsTheSessionsProgramOnce()
	{
		Host host = new Host( "ide.out", 8 ).fill();
		ISymbolPackage symbolPackage = getEmptyPackage( host.ideCPU );
		List<Integer> anEvents = new ArrayList<Integer>();
		symbolPackage.addListener( ( changedPackage, nEvent ) -> anEvents.add( nEvent ) );
		// The first load of a session program fires event 0 once.
		ISymbolFile symbolFile = symbolPackage.loadSymbols( host.sFileName, x( 0 ), x( 0 ) );
		assertEquals( 4, symbolFile.getNumberSymbols() );
		// Loading the same name again returns the file already held and fires no event, so the
		// listener still sees only the first event.
		assertSame( symbolFile, symbolPackage.loadSymbols( host.sFileName, x( 0 ), x( 0 ) ) );
		assertArrayEquals( new ISymbolFile[] { symbolFile }, symbolPackage.getSymbolFiles() );
		assertEquals( List.of( 0 ), anEvents );
		// A name not loaded in the session still gives a file, one with no symbols, not null.
		assertEquals( 0, symbolPackage.loadSymbols( host.sFileName + ".other", x( 0 ), x( 0 ) ).getNumberSymbols() );
	}

	@Test
	void loadsThroughOFSWithoutACPU() throws Exception
	{
		ISymbolPackage symbolPackage = getEmptyPackage( null );
		Element userFunctionsNode = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement( "userFunctions" );
		// The settings are made before loading, and the OFS package built on load must take them
		// over.
		symbolPackage.setGenFunction( true );
		symbolPackage.setFunctionsNode( userFunctionsNode );
		List<Integer> anEvents = new ArrayList<Integer>();
		symbolPackage.addListener( ( changedPackage, nEvent ) -> anEvents.add( nEvent ) );

		ISymbolFile symbolFile = symbolPackage.loadSymbols( Host.ARM_OBJECT, x( 0 ), x( 0 ) );
		ISymbolPackage ofsPackage = symbolFile.getSymbolPackage();
		assertEquals( "OFS", ((AbstractSymbolPackage) ofsPackage).getSymbolManager().toString() );
		assertTrue( ofsPackage.isGenFunction() );
		assertSame( userFunctionsNode, ofsPackage.getUserFunctionsNode() );
		// Later changes on the outer package must reach the OFS package too, which the next two
		// assertions check.
		symbolPackage.setGenFunction( false );
		symbolPackage.setFunctionsNode( null );
		assertFalse( ofsPackage.isGenFunction() );
		assertNull( ofsPackage.getUserFunctionsNode() );
		assertEquals( List.of( 0 ), anEvents );

		// A missing file gives null, adds no file and fires no event.
		assertNull( symbolPackage.loadSymbols( Host.ARM_OBJECT + ".missing", x( 0 ), x( 0 ) ) );
		assertEquals( 1, symbolPackage.getSymbolFiles().length );
		assertEquals( List.of( 0 ), anEvents );

		// The manager list is shared by every test, so it is copied, stripped of OFS managers and
		// restored in finally. Without an OFS manager, a load with no CPU gives null.
		List<ISymbolManager> aSymbolManagers = SymbolManager.getSM().getSymbolManagerList();
		List<ISymbolManager> aRegistered = new ArrayList<ISymbolManager>( aSymbolManagers );
		aSymbolManagers.removeIf( OFSSymbolManager.class::isInstance );
		try
		{
			assertNull( new CCStudioSymbolManager().getSymbolPackage( new String[0], new BigInteger[0], new BigInteger[0], null )
					.loadSymbols( Host.ARM_OBJECT, x( 0 ), x( 0 ) ) );
		}
		finally
		{
			aSymbolManagers.clear();
			aSymbolManagers.addAll( aRegistered );
		}
	}

	@Test
	void removesAndDisposesItsFiles()
	{
		CCStudioSymbolPackage symbolPackage = new Host( "remove.out", 8 ).getPackage();
		symbolPackage.removeAllSymbolFiles();
		assertEquals( 0, symbolPackage.getSymbolFiles().length );

		ISymbolPackage ofsPackage = SYMBOL_MANAGER.getSymbolPackage( new String[] { Host.ARM_OBJECT }, ZERO, ZERO, null );
		ISymbolPackage firstOFSPackage = ofsPackage.getSymbolFiles()[0].getSymbolPackage();
		// Dispose empties the package, and the next load must build a new OFS package rather than
		// reuse the first one.
		ofsPackage.dispose();
		assertEquals( 0, ofsPackage.getSymbolFiles().length );
		assertNotSame( firstOFSPackage, ofsPackage.loadSymbols( Host.ARM_OBJECT, x( 0 ), x( 0 ) ).getSymbolPackage() );
	}

	@Test
	void recoversAnExpiredTask()
	{
		Host host = new Host( "expire.out", 8 ).fill();
		CCStudioSymbolFile symbolFile = host.load();
		// The test never restarts the task. It expects the first query after expiry to give null
		// and the next one to succeed, for names and for addresses alike.
		host.dspTask.setExpired( true );
		assertNull( symbolFile.getSymbolByName( "main" ) );
		assertEquals( "main", symbolFile.getSymbolByName( "main" ).getSymbolName() );
		host.dspTask.setExpired( true );
		assertNull( symbolFile.getFunctionSymbolByAddress( x( 0x104 ), null, false ) );
		assertEquals( "main", symbolFile.getFunctionSymbolByAddress( x( 0x108 ), null, false ).getSymbolName() );
	}
}
