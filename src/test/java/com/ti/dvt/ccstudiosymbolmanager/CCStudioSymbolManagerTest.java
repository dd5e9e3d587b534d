/*
 * Constructing each manager is expected to register it in the shared SymbolManager list. The
 * CCStudio manager names itself "CCStudio" and returns a CCStudioSymbolPackage even for an empty
 * file list and a null CPU.
 */
package com.ti.dvt.ccstudiosymbolmanager;

import static org.junit.jupiter.api.Assertions.*;

import com.ti.dvt.ofssymbolmanager.OFSSymbolManager;
import com.ti.dvt.symbolmanager.ISymbolManager;
import com.ti.dvt.symbolmanager.SymbolManager;

import java.math.BigInteger;
import java.util.List;

import org.junit.jupiter.api.Test;

class CCStudioSymbolManagerTest
{
	@Test
	void registersAndCreatesPackages()
	{
		ISymbolManager ofsSymbolManager = new OFSSymbolManager();
		ISymbolManager symbolManager = new CCStudioSymbolManager();
		List<ISymbolManager> aSymbolManagers = SymbolManager.getSM().getSymbolManagerList();
		assertTrue( aSymbolManagers.contains( ofsSymbolManager ) && aSymbolManagers.contains( symbolManager ) );
		assertEquals( "CCStudio", symbolManager.toString() );
		assertInstanceOf( CCStudioSymbolPackage.class,
				symbolManager.getSymbolPackage( new String[0], new BigInteger[0], new BigInteger[0], null ) );
	}
}
