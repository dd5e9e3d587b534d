package com.ti.dvt.ccstudiosymbolmanager;

import com.ti.debug.engine.IDspValue;
import com.ti.debug.engine.IFunctionInfo;
import com.ti.debug.engine.ILValue;
import com.ti.debug.engine.ILocation;
import com.ti.debug.engine.ISectionInfo;
import com.ti.debug.engine.ISymbolInfo;
import com.ti.debug.engine.ISymbolInfoList;
import com.ti.debug.engine.ISymbolPackage;
import com.ti.debug.engine.IValue;
import com.ti.dvt.ofssymbolmanager.JOFS;
import com.ti.dvt.symbolmanager.AbstractSymbolFile;
import com.ti.dvt.symbolmanager.AddrUtil;
import com.ti.dvt.symbolmanager.ISymbol;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class will allow getting at the various elements in a binary file.
 * 
 * This class will allow viewing of the various individual symbols within
 * the binary file.  These symbols will include code, data, and section
 * markers.
 */
public class CCStudioSymbolFile extends AbstractSymbolFile
{        
	private ISymbolPackage m_symbolFilePackage = null;

	// Constructor. Creates an empty symbol file object.
	public CCStudioSymbolFile(final ISymbolPackage symbolFilePackage,
							  final com.ti.dvt.symbolmanager.ISymbolPackage symbolPackage,
		     				  final String sSymbolFileName,
		     				  final BigInteger xSymbolLoadDelta,
		     				  final BigInteger xSymbolRunDelta)
	{		
		super(symbolPackage, sSymbolFileName, xSymbolLoadDelta, xSymbolRunDelta);
		m_nDisassembly_State_Size_e16Bit = JOFS.ofs_Disassembly_State_Size.e16Bit.ordinal();
		m_nDisassembly_State_Size_e32Bit = JOFS.ofs_Disassembly_State_Size.e32Bit.ordinal();		
		m_symbolFilePackage = symbolFilePackage;
	}

	protected void finalize() throws Throwable
	{
		// Releases the package reference before the superclass finalizer runs.
		dispose();
		super.finalize();
	}

	public void dispose()
	{
		// After dispose, the methods that check the package return 0, null or false.
		if (m_symbolFilePackage != null) {			
			m_symbolFilePackage = null;
		}		
		super.dispose();
	}
	
	public boolean isBigEndian()
	{
		// Requires the symbol package to be a CCStudioSymbolPackage, otherwise the cast throws.
		// Endianness is queried for page 0.
		return ((CCStudioSymbolPackage)m_symbolPackage).getDspTask().isBigEndian((short)0);
	}
	
	protected synchronized void cacheStateRange()
	{
		// A non-negative count means the ranges are already cached. Failures below leave it unset,
		// so the next call retries.
		if (m_nStateRange >= 0) return;
		
		long ofsObject = 0;

		ofsObject = JOFS.createOFS();
		if (ofsObject == 0) return;		
		JOFS.do_pass_1_enhancements(ofsObject);
		
		long newSymbolFile = JOFS.readObjectFile(ofsObject, this.getSymbolFileName());
		String strError;
		if (newSymbolFile == 0)
			strError = new StringBuffer("Unable to read File:").append(this.getSymbolFileName()).toString();
		else
			strError = JOFS.getOFSErrorMessage(ofsObject);
		// The OFS layer reports "0" when there is no error. A failed read substitutes its own
		// message so that this check fails.
		if (!strError.equals("0")) {
			System.err.println(strError);
			JOFS.deleteOFS(ofsObject);
			return;
		}
		
		int nNumRanges = JOFS.get_num_state_ranges(newSymbolFile);
		m_anStateStart = new BigInteger[nNumRanges];
		m_anStateEnd = new BigInteger[nNumRanges];
		m_anState = new int[nNumRanges];

		long[] anStateStart = new long[nNumRanges];
		long[] anStateEnd = new long[nNumRanges];
		// The native call fills all three arrays in place, so they must be sized to nNumRanges
		// before it.
		JOFS.get_state_range(newSymbolFile, anStateStart, anStateEnd, m_anState);
		for (int nRange=0; nRange < nNumRanges; nRange++) {
			m_anStateStart[nRange] = AddrUtil.toBigInt(anStateStart[nRange]);
			m_anStateEnd[nRange] = AddrUtil.toBigInt(anStateEnd[nRange]);
		}
		m_nStateRange = nNumRanges;
		// The ranges were copied into BigInteger arrays above, so the native object can be freed.
		JOFS.deleteOFS(ofsObject);
		ofsObject = 0;
	}

	/**
	 * Get the number of symbols in this file
	 * 
	 * @return number of symbols
	 */
	public int getNumberSymbols()
	{
		if (m_symbolFilePackage != null) {
			int nNumGlobals = 0;
			int nNumFunctions = 0;

			try {
				nNumGlobals = m_symbolFilePackage.getNumGlobals();
			} catch (RuntimeException r) {
				// XPCOM exceptions are matched by class name, so neither XPCOM package has to be
				// referenced here. On such a failure the count stays 0; any other runtime
				// exception propagates.
				if (r.getClass().getName().equals("com.ti.xpcom.XPCOMException")
						|| r.getClass().getName().equals("org.mozilla.xpcom.XPCOMException")) {
					if (m_symbolPackage != null)
						m_symbolPackage.getIDECPU().isTargetConnected(); // attempt to restart expired dsp task
				}
				else
					throw r;
			}

			try {
				nNumFunctions = m_symbolFilePackage.getNumFunctions();
			} catch (RuntimeException r) {
				if (r.getClass().getName().equals("com.ti.xpcom.XPCOMException")
						|| r.getClass().getName().equals("org.mozilla.xpcom.XPCOMException")) {
					if (m_symbolPackage != null)
						m_symbolPackage.getIDECPU().isTargetConnected(); // attempt to restart expired dsp task
				}
				else
					throw r;
			}

			return (nNumGlobals + nNumFunctions);
		}
		return 0;		
	}
	
	/**
	 * Get the specified symbol
	 * 
	 * @param nIndex index of symbol (0 .. getNumberSymbols-1)
	 * @return a symbol object or null on error or end of list
	 */
	public ISymbol getSymbolByIndex(final int nIndex)
	{
		int nNumSymbols = getNumberSymbols();
		
		// The range check uses the combined count of globals and functions, which is 0 once
		// disposed.
		if (nIndex < 0 || nIndex >= nNumSymbols) return null;
		if (m_symbolFilePackage == null) return null;
		
		ISymbolInfo symbolInfo = null;
		IFunctionInfo functionInfo = null;

	    // Globals take indices 0 .. nGlobals-1 and functions follow. With 10 globals, index 12 is
	    // function 2.
	    int nGlobals = m_symbolFilePackage.getNumGlobals();
	    if (nIndex < nGlobals)
	    	symbolInfo = m_symbolFilePackage.getGlobalInfo(nIndex);
	    else
	    	functionInfo = m_symbolFilePackage.getFunctionInfo(nIndex - nGlobals);

		ISymbol returnSymbol = new CCStudioSymbol(symbolInfo, functionInfo, null, null, this);
		return returnSymbol;
	}
	
	/**
	 * Get the symbol by address
	 * 
	 * @param xAddress address of the symbol (note, for x forms must be runtime address)
	 * @param bExactMatch true if we want the symbol to start exactly at xAddress
	 * @param bGlobalPriority true if we want to give priority to the global symbol
	 * @return the closest symbol above the address (return first global first if requested) or null
	 *         on error or end of list
	 */
	public ISymbol getBestSymbolByAddress(final BigInteger xAddress,
	                                      final boolean bExactMatch,
	                                      final boolean bGlobalPriority)
	{
		ISymbol returnSymbol = super.getBestSymbolByAddress(xAddress, bExactMatch, bGlobalPriority);  // get from cache
		if (returnSymbol != null) {
			return returnSymbol;
		}
		
		ISymbolInfo symbolInfo = null;
	
		int nMemoryPage = 0;
		int nNumMemoryPages = getSymbolPackage().getIDECPU().getMemoryPages().length;
		for (nMemoryPage = 0; nMemoryPage < nNumMemoryPages; nMemoryPage++) {
		
			// With global priority, the first global symbol at the address wins. If none is
			// global, the last symbol seen is cached and returned.
			if (bGlobalPriority) {
				ISymbol[] symbols = getSymbolByAddress(xAddress, bExactMatch);
				if (symbols == null) continue;
				for (ISymbol symbol : symbols) {
					returnSymbol = symbol;
					if (returnSymbol.isGlobal()) {	// cache this symbol and return it
						cacheSymbol(xAddress, returnSymbol);
						return returnSymbol;
					}
				}
			} else {
				if (m_symbolFilePackage != null) {
					try {
						symbolInfo = m_symbolFilePackage.lookupSymbol(xAddress, nMemoryPage, bExactMatch);
					} catch (RuntimeException r) {
						if (r.getClass().getName().equals("com.ti.xpcom.XPCOMException")
								|| r.getClass().getName().equals("org.mozilla.xpcom.XPCOMException")) {
							if (m_symbolPackage != null)
								m_symbolPackage.getIDECPU().isTargetConnected(); // attempt to restart expired dsp task
						}
						else
							throw r;
					}
				}
				
				if (symbolInfo != null) {
					returnSymbol = new CCStudioSymbol(symbolInfo, null, null, xAddress, this);
					cacheSymbol(xAddress, returnSymbol);  // cache it
					return returnSymbol;
				}
			}			
		}
		
		// not found, cache this value and return to caller
		cacheSymbol(xAddress, returnSymbol);
		return returnSymbol;
	}
	
	/**
	 * Get the symbols matching specific address
	 * 
	 * @param nAddress address of the symbol (note, for x forms must be runtime address)
	 * @param bExactMatch true if we want the symbol to start exactly at xAddress
	 * @return the symbols or null if not found
	 * @deprecated replaced by {@link #getSymbolByAddress(BigInteger, boolean)}
	 */
	@Deprecated
	public ISymbol[] getSymbolByAddress(final long nAddress,
	                                    final boolean bExactMatch)
	{
		return getSymbolByAddress(AddrUtil.toBigInt(nAddress), bExactMatch);
	}

	/**
	 * Get the symbols matching specific address
	 * 
	 * @param xAddress address of the symbol (note, for x forms must be runtime address)
	 * @param bExactMatch true if we want the symbol to start exactly at xAddress
	 * @return the symbols or null if not found
	 */
	public ISymbol[] getSymbolByAddress(final BigInteger xAddress,
	                                    final boolean bExactMatch)
	{
		if (xAddress == null) return null;
			
		ISymbolInfoList symbolInfoList = null;
		ISymbolInfo symbolInfo = null;
		int nMemoryPage = 0;
		int nNumMemoryPages = getSymbolPackage().getIDECPU().getMemoryPages().length;
		ArrayList<ISymbol> aSymbol = new ArrayList<ISymbol>();
		
		try {
			
			// 1. search for real symbols
			for (nMemoryPage = 0; nMemoryPage < nNumMemoryPages; nMemoryPage++) {
			
				if (m_symbolFilePackage != null) {				
					symbolInfoList = m_symbolFilePackage.lookupSymbols(xAddress, xAddress, nMemoryPage);
				}
				
				if (symbolInfoList != null) {
					for (int nIndex = 0; nIndex < symbolInfoList.getCount(); nIndex++) {
						symbolInfo = symbolInfoList.getItem(nIndex);
						CCStudioSymbol symbol = new CCStudioSymbol(symbolInfo,
								                                   null,
								                                   null,
				                                                   xAddress, this);
						if (!bExactMatch || symbol.getAddress().compareTo(xAddress) == 0) {  // exact match requested
							aSymbol.add(symbol);
						}
					}
					
					symbolInfoList = null;
				}
			}
			
			// 2. if any real symbol was found at the address, return immediately
			if (aSymbol.size() > 0 && aSymbol.get(0).getSymbolName().length() != 0 || bExactMatch) {
				return aSymbol.toArray(new ISymbol[0]);
			}
	
			// 3. else, if there's no real symbol, search for label as label is basically an alias. 
			for (nMemoryPage = 0; nMemoryPage < nNumMemoryPages; nMemoryPage++) {
			
				if (m_symbolFilePackage != null) {				
					symbolInfo = m_symbolFilePackage.lookupSymbol(xAddress, nMemoryPage, bExactMatch);
				}
				
				if (symbolInfo != null) {
					aSymbol.add(new CCStudioSymbol(symbolInfo, null, null, xAddress, this));
				}
			}
			
		} catch (RuntimeException r) {
			if (r.getClass().getName().equals("com.ti.xpcom.XPCOMException")
					|| r.getClass().getName().equals("org.mozilla.xpcom.XPCOMException")) {
				if (m_symbolPackage != null)
					m_symbolPackage.getIDECPU().isTargetConnected(); // attempt to restart expired dsp task
			}
			else
				throw r;
		}

		if (aSymbol.size() == 0) return null;
		return aSymbol.toArray(new ISymbol[0]);
	}

	protected BigInteger getValue(ILValue lValue)
	{
		BigInteger bi = null;
		
		if (lValue != null) {
			// A location's address takes precedence over a plain value. Either path can leave the
			// result null.
			if (lValue.hasLocation()) {
				ILocation location = lValue.getLocation();
				if (location != null) {
					IValue address = location.getAddress();
					if (address != null) {
						IDspValue value = address.getDspValue();
						if (value != null) {
							bi = value.toAddress(); 
							value = null;
						}
						address = null;
					}
					location = null;
				}
			}
			else if (lValue.hasValue()) {
				IValue value = lValue.getValue();
				if (value != null) {
					IDspValue dspvalue = value.getDspValue();
					if (dspvalue != null) {
						bi = dspvalue.toAddress();						
						dspvalue = null;
					}
					value = null;
				}				
			}
			lValue = null;
		}
	    
		return bi;
	}
	
	/**
	 * Get the symbol by its name
	 * 
	 * @param sqzName name of symbol
	 * @return a symbol object or null on error or not found
	 */
	public ISymbol getSymbolByName(final String sqzName)
	{
		ISymbol returnSymbol = null;
		
		if (sqzName == null || sqzName.length() == 0) {
			return returnSymbol;
		}
		
		// Search order is function, globals, label, then lvalue, and the first match wins. A
		// function needs a non-empty signature; globals and labels need a non-empty mangled name.
		// Each name read first is overwritten before the check.
		try {
			if (m_symbolFilePackage != null) {
				IFunctionInfo functionInfo = m_symbolFilePackage.lookupFunctionName(sqzName);
				if (functionInfo != null) {
					String qzName = functionInfo.getName();
					qzName = functionInfo.getSignature();
					if (qzName != null && qzName.length() > 0) {
						returnSymbol = new CCStudioSymbol(null, functionInfo, null, null, this);
						return returnSymbol;
					}
					functionInfo = null;
				}
				
				Collection<ISymbolInfo> globals = m_symbolFilePackage.lookupGlobals(sqzName);
				for (ISymbolInfo symbolInfo: globals) {
					if (symbolInfo != null) {
						String qzName = symbolInfo.getName();
						qzName = symbolInfo.getMangledName();
						if (qzName != null && qzName.length() > 0) {
							returnSymbol = new CCStudioSymbol(symbolInfo, null, null, null, this);
							return returnSymbol;
						}
						symbolInfo = null;
					}
				}

				ISymbolInfo labelInfo = m_symbolFilePackage.lookupLabelName(sqzName);
				if (labelInfo != null) {
					String qzName = labelInfo.getName();
					qzName = labelInfo.getMangledName();
					if (qzName != null && qzName.length() > 0) {
						returnSymbol = new CCStudioSymbol(labelInfo, null, null, null, this);
						return returnSymbol;
					}
					labelInfo = null;
				}
				
				ILValue lValue = m_symbolFilePackage.lookupLValue(sqzName);
				if (lValue != null) {
					BigInteger xAddress = getValue(lValue);
					// The address is null when the lvalue has neither a location address nor a
					// value.
					returnSymbol = new CCStudioSymbol(null, null, sqzName, xAddress, this);
					return returnSymbol;
				}
			}
		} catch (RuntimeException r) {
			if (r.getClass().getName().equals("com.ti.xpcom.XPCOMException")
					|| r.getClass().getName().equals("org.mozilla.xpcom.XPCOMException")) {
				if (m_symbolPackage != null)
					m_symbolPackage.getIDECPU().isTargetConnected(); // attempt to restart expired dsp task				
			}
			else
				throw r;
		}
		
		return null;
	}

	/**
	 * Check if functions may be generated for code without full debug info
	 *
	 * @return true if enabled, false otherwise
	 */
	boolean _supportFunctionWithPartialDebugInfo()
	{
		if (m_symbolPackage.isGenFunction()) {
			return true;
		}
		return false;
	}

	BigInteger _getAddressValue(IValue value)
	{
		BigInteger addr = null;

		if (value == null) {
			return addr;
		}

		IDspValue dspValue = value.getDspValue();
		if (dspValue != null) {
			addr = dspValue.toAddress();
		}

		return addr;
	}

	BigInteger _getEndAddress(IFunctionInfo functionInfo)
	{
		BigInteger addr = null;

		if (functionInfo == null) {
			return addr;
		}

		IValue value = functionInfo.getPhysicalEndAddress();
		addr = _getAddressValue(value);

		return addr;
	}

	boolean _isPartialFunction(IFunctionInfo functionInfo)
	{
		BigInteger endAddr = _getEndAddress(functionInfo);
		if (isAddressUndefined(endAddr)) {
			return true;
		}
		return false;
	}

	IFunctionInfo _lookupFunctionByAddress(BigInteger address)
	{
		IFunctionInfo functionInfo = null;

		functionInfo = m_symbolFilePackage.lookupFunctionAddress(address);
		// When functions may be generated, a function without a defined end address is dropped so
		// that a generated range can be built instead.
		if (_supportFunctionWithPartialDebugInfo()) {
			if (_isPartialFunction(functionInfo)) {
				functionInfo = null;
			}
		}

		return functionInfo;
	}

	/**
	 * Get the function symbol by its address
	 * 
	 * @param address address of the symbol (note, for x forms must be runtime address)
	 * @param loadAddress load address to map if needed
	 * @param exactMatch true if we want the symbol to start exactly at address
	 * @return a symbol object (or null for not found)
	 */
	public ISymbol getFunctionSymbolByAddress(BigInteger address,
			final BigInteger loadAddress,
			final boolean exactMatch)
	{
		if (address == null) {
			return null;
		}

		ISymbol returnSymbol = super.getFunctionSymbolByAddress(address, loadAddress, exactMatch);  // from cache
		if (returnSymbol != null) {
			return returnSymbol;
		}

		IFunctionInfo functionInfo = null;
		try {
			// A null load address, or one equal to the address, means a run-address lookup.
			if (loadAddress == null || address.compareTo(loadAddress) == 0) {  // run address
				if (m_symbolFilePackage != null) {
					functionInfo = _lookupFunctionByAddress(address);
				}
				if (functionInfo != null && functionInfo.getName().length() > 0) {
					// For a name starting with "$", the first symbol at the same address whose
					// name does not start with "$" is combined with this function info. Only when
					// there is none is the plain function symbol built below.
					if (functionInfo.getName().startsWith("$")) {
						ISymbol[] symbols = getSymbolByAddress(address, exactMatch);
						if (symbols != null) {
							for (ISymbol symbol: symbols) {  // 'retrieve as data' could retrieve the function entry.
								if (!symbol.getSymbolName().startsWith("$") && symbol instanceof CCStudioSymbol) {
									returnSymbol = new CCStudioSymbol(((CCStudioSymbol) symbol).getSymbolInfo(),
											                          functionInfo, null, null, this);  // replace from global variable entry to this function
									cacheFunction(address, loadAddress, returnSymbol);
									return returnSymbol;
								}
							}
						}
					}
					returnSymbol = new CCStudioSymbol(null, functionInfo, null, null, this);
					cacheFunction(address, loadAddress, returnSymbol);
					return returnSymbol;
				}
			} else {  // load address.
				ISectionInfo sectionInfo = null;
				if (m_symbolFilePackage != null) {
					int nNumFunctions = m_symbolFilePackage.getNumFunctions();
					for (int nIndex = 0; nIndex < nNumFunctions; ++nIndex) {						
						functionInfo = m_symbolFilePackage.getFunctionInfo(nIndex);
						sectionInfo = functionInfo.getSection();
						if (sectionInfo == null) continue;
						
						// Section lengths are in bytes and addresses in addressable units, so the
						// length is divided by bytes per unit. 0x200 bytes of 16-bit units span
						// 0x100 addresses, e.g. [0x8000, 0x8100).
						int addressDataSize = m_symbolPackage.getIDECPU().getAddressableDataSizeInBits((short)sectionInfo.getOverlayRunPage()) / 8;
						BigInteger xSectionAddress = sectionInfo.getLoadLocation2();
						BigInteger xSectionLength = sectionInfo.getLength2().divide(BigInteger.valueOf(addressDataSize));

						// The load address, moved into the section's run range, must lie in the
						// function itself. A function without an end address is matched from its start.
						BigInteger xRunAddress = loadAddress.subtract(xSectionAddress).add(sectionInfo.getRunLocation2());
						BigInteger xFunctionEnd = _getEndAddress(functionInfo);

						if (loadAddress.compareTo(xSectionAddress) >= 0 && loadAddress.compareTo(xSectionAddress.add(xSectionLength)) < 0
								&& xRunAddress.compareTo(_getAddressValue(functionInfo.getPhysicalStartAddress())) >= 0
								&& (isAddressUndefined(xFunctionEnd) || xRunAddress.compareTo(xFunctionEnd) < 0)) {  // found the function to be in this address range
							sectionInfo = null;

							returnSymbol = new CCStudioSymbol(null, functionInfo, null, null, this);
							cacheFunction(address, loadAddress, returnSymbol);  // cache it
							return returnSymbol;
						}
						sectionInfo = null;
					}
				}
				
				// need to map to run address, see below
				address = loadAddress;
			}
			
			// if needed load 'userFunctions' node
			if (m_symbolPackage.getUserFunctionsNode() != null) {
			if (m_symbolPackage.getUserFunctionsNode().getTagName().equals("userFunctions")) {
				Node userFunctionNode = m_symbolPackage.getUserFunctionsNode().getFirstChild();
				
				while (userFunctionNode != null) {
					if (userFunctionNode instanceof Element) {
						Element userFunction = (Element) userFunctionNode;
						
						String qzName = userFunction.getAttribute("name");
						String qzStartAddress = userFunction.getAttribute("startAddress");
						BigInteger xStartAddress;
						// Only a lowercase "0x" prefix selects hex; otherwise the value is parsed
						// as decimal. A missing attribute yields an empty string, and the
						// resulting NumberFormatException is rethrown by the catch below.
						if (qzStartAddress.startsWith("0x")) {
							qzStartAddress = qzStartAddress.substring(2);
							xStartAddress = new BigInteger(qzStartAddress, 16);
						} else {
							xStartAddress = new BigInteger(qzStartAddress);
						}
						String qzEndAddress = userFunction.getAttribute("endAddress");
						BigInteger xEndAddress;
						if (qzEndAddress.startsWith("0x")) {
							qzEndAddress = qzEndAddress.substring(2);
							xEndAddress = new BigInteger(qzEndAddress, 16);
						} else {
							xEndAddress = new BigInteger(qzEndAddress);
						}
						
						// see if we have a range matching the address
						if (address.compareTo(xStartAddress) >= 0 && address.compareTo(xEndAddress) < 0) {
							returnSymbol = new CCStudioSymbol(null, null, qzName, xStartAddress, xEndAddress, this);
							cacheFunction(address, loadAddress, returnSymbol);  // cache it
							return returnSymbol;
						}						
					}
					userFunctionNode = userFunctionNode.getNextSibling();
				}
			}
			}
			
			// With no function info for the address, a function is generated from the symbol found
			// for the address and the next symbol above it.
			if (m_symbolPackage.isGenFunction()) {
				// does not exist debug symbol for a given function
				if (m_symbolFilePackage != null) {
					// Fake function start address and size with data symbols

					// 1. get block start address: CCStudioSymbol
					CCStudioSymbol symbolStart = (CCStudioSymbol) getBestSymbolByAddress(address, false);
					if (symbolStart == null) {  // no symbol at or below the address to start from
						cacheFunction(address, loadAddress, null);
						return null;
					}
					String functionName;
					ISymbolInfo symbolInfoStart = symbolStart.getSymbolInfo();

					// 2. get function size by data symbol's start address.
					long time = System.currentTimeMillis();
					BigInteger xUpperBound = BigInteger.valueOf(0xFFFFFFFFL);
					BigInteger increment = BigInteger.valueOf(1024L);
					BigInteger midAddress = address.add(BigInteger.ONE), tmpAddress = address;
					ISymbolInfoList symbolInfoEndList = null;
					// Scans upward from just past the address for the next symbol on memory page
					// 0, in windows of 'increment' units. The last window is clamped to end
					// exactly at 0xFFFFFFFF, and the loop stops there.
					while (tmpAddress.compareTo(xUpperBound) != 0) {
					    tmpAddress = xUpperBound.subtract(increment).compareTo(tmpAddress) > 0 ? tmpAddress.add(increment) : xUpperBound;
					    symbolInfoEndList = m_symbolFilePackage.lookupSymbols(midAddress, tmpAddress, 0);
					    if (symbolInfoEndList.getCount() > 0) {
					        break;
					    }
					    midAddress = midAddress.add(increment);
					    // Doubles the window size every 250 ms, so a scan through sparse space up
					    // to the 32-bit top needs fewer lookups as it goes on.
					    if (System.currentTimeMillis() > time + 250) {
					        increment = increment.multiply(BigInteger.valueOf(2));
					        time = System.currentTimeMillis();
					    }
					}
					ISymbolInfo symbolInfoEnd = (null != symbolInfoEndList && symbolInfoEndList.getCount() > 0) ? symbolInfoEndList
					        .getItem(0) : null;
					CCStudioSymbol symbolEnd = (null != symbolInfoEnd) ? new CCStudioSymbol(symbolInfoEnd, null, null,
					                                                                             null, this) : null;

					functionName = symbolStart.getSymbolName();
					BigInteger functionStart = symbolStart.getAddress();
					// The end is inclusive. With the next symbol at 0x1040 the range ends at
					// 0x103F; with no later symbol it runs to 0xFFFFFFFF.
					BigInteger functionEnd = ((null != symbolEnd) ? symbolEnd.getAddress().subtract(BigInteger.ONE) : xUpperBound);

					if (m_symbolFilePackage != null) {
						functionInfo = _lookupFunctionByAddress(symbolStart.getAddress());
					}
					if (functionInfo != null && functionInfo.getName().length() > 0) {
						CCStudioSymbol preFunction = new CCStudioSymbol(null, functionInfo, null, null, this);
						BigInteger _preFuncStart = preFunction.getAddress();
						BigInteger _preFuncEnd = preFunction.getEndAddress();

						assert (_preFuncStart != null && _preFuncEnd != null);
						// If a real function already covers the start, the generated range begins
						// at that function's end and drops the borrowed name.
						if (_preFuncStart.compareTo(functionStart) <= 0 && functionStart.compareTo(_preFuncEnd) < 0 ) {
							// substitute name
							functionStart = _preFuncEnd;
							functionName = "";
						}
					}

					// 3. construct fake function info with CCStudioSymbol's name (start) and function size
					functionName = new StringBuilder("unknown_0x").append(functionStart.toString(16)).append("_")
					                                                    .append("0x").append(functionEnd.toString(16)).append("_")
					                                                    .append(functionName).toString();
					returnSymbol = new CCStudioSymbol(symbolInfoStart,
					                                  null,
					                                  functionName, null,
					                                  this);

					((CCStudioSymbol)returnSymbol).setAddress(functionStart);
					cacheFunction(address, loadAddress, returnSymbol);  // cache it
					return returnSymbol;
				}
			}
		} catch (RuntimeException r) {
			if (r.getClass().getName().equals("com.ti.xpcom.XPCOMException")
					|| r.getClass().getName().equals("org.mozilla.xpcom.XPCOMException")) {
				if (m_symbolPackage != null)
					m_symbolPackage.getIDECPU().isTargetConnected(); // attempt to restart expired dsp task				
			}
			else
				throw r;
		}
		
		// not found, cache this as not found
		cacheFunction(address, loadAddress, returnSymbol);
		return returnSymbol;
	}

	/**
	 * Get the function symbol by its name
	 * 
	 * @param sqzName name of symbol
	 * @return an object of type ISymbol (or null for not found)
	 */
	public ISymbol getFunctionSymbolByName(final String sqzName)
	{
		ISymbol returnSymbol = null;
		
		if (sqzName == null || sqzName.length() == 0) {
			return returnSymbol;
		}
		
		// strip any argument list from the name before the lookup
	    String qzLookupName = sqzName;
	    // Drops any argument list, so "foo(int)" looks up "foo". Because pos must be > 0, a name
	    // starting with "(" is left untouched.
	    int pos = qzLookupName.indexOf('(');
	    if (pos > 0) {
		   qzLookupName = qzLookupName.substring(0, pos);
	    }

		if (m_symbolFilePackage != null) {
			IFunctionInfo functionInfo = m_symbolFilePackage.lookupFunctionName(qzLookupName);
			if (functionInfo != null) {
				String qzName = functionInfo.getName();
				if (qzName != null && qzName.length() > 0) {  // find it
					returnSymbol = new CCStudioSymbol(null, functionInfo, null, null, this);
				}
			}
		}		
	    
		return returnSymbol;
	}

	protected ISectionInfo getSectionByAddress(final BigInteger xAddress,
                                               final BigInteger xLoadAddress)
	{
		return getSectionByAddress(xAddress, xLoadAddress, false);
	}

	/**
	 * Get the section associated with the specified address
	 * 
	 * @param xAddress address of the symbol
	 * @param xLoadAddress load address to check for load OR null for runtime address
     * @param bGetData true if we only want sections whose data can be read
	 * @return the section info (null for not found)
	 */
	protected ISectionInfo getSectionByAddress(final BigInteger xAddress,
	                                           final BigInteger xLoadAddress,
	                                           final boolean bGetData)
	{
		if (xAddress == null) return null;
		if (m_symbolFilePackage == null) return null;
		
		ISectionInfo returnInfo = null;
		if (m_symbolFilePackage != null) {
			int nNumSections = m_symbolFilePackage.getNumSections();
			BigInteger xCheckAddress;
			BigInteger xSectionAddress;
			// A null load address, or one equal to xAddress, selects run locations; otherwise load
			// locations are compared.
			boolean bRunAddress = (xLoadAddress == null || xAddress.compareTo(xLoadAddress) == 0);
			
			for (int nSection=0; nSection < nNumSections; nSection++) {
				returnInfo = m_symbolFilePackage.getSectionInfo(nSection);
			
				if (bRunAddress) {  // runtime address requested
					xCheckAddress = xAddress;
					xSectionAddress = returnInfo.getRunLocation2();
				} else {			// load address requested
					xCheckAddress = xLoadAddress;
					xSectionAddress = returnInfo.getLoadLocation2();
				}

				// section length in addressable units
				int addressDataSize = m_symbolPackage.getIDECPU().getAddressableDataSizeInBits((short)returnInfo.getOverlayRunPage()) / 8;
				BigInteger xSectionLength = returnInfo.getLength2().divide(BigInteger.valueOf(addressDataSize));
				

				if (xCheckAddress.compareTo(xSectionAddress) >= 0 &&          // address within section.
					xCheckAddress.compareTo(xSectionAddress.add(xSectionLength)) < 0) {	// less than section end.

					// With bGetData, a section whose first byte cannot be read is skipped and the
					// search goes on to the next overlapping section.
					if (!bGetData || returnInfo.getData(0, 1) != null) {
					    return returnInfo;						
					}
				}
				returnInfo = null;
			}
		}
		
		return returnInfo;
	}
	
	/**
	 * Gets the name of the section associated with the specified address
	 * 
	 * @param nAddress address of the symbol
	 * @param nLoadAddress load address to check for load
	 * @param bExactMatch true if we only want an exact address match
	 * @return the section name (null for not found)
	 * @deprecated replaced by {@link #getSectionNameByAddress(BigInteger, BigInteger, boolean)}
	 */
	@Deprecated
	public String getSectionNameByAddress(final long nAddress,
	                                      final long nLoadAddress,
			                              final boolean bExactMatch)
	{
		return getSectionNameByAddress(AddrUtil.toBigInt(nAddress), AddrUtil.toBigInt(nLoadAddress), bExactMatch);
	}

	/**
	 * Gets the name of the section associated with the specified address
	 * 
	 * @param xAddress address of the symbol
	 * @param xLoadAddress load address to check if different from xAddress OR null for runtime address
	 * @param bExactMatch true if we only want an exact address match
	 * @return the section name (null for not found)
	 */
	public String getSectionNameByAddress(final BigInteger xAddress,
	                                      final BigInteger xLoadAddress,
			                              final boolean bExactMatch)
	{
		if (xAddress == null) return null;
		
		ISectionInfo sectionInfo = getSectionByAddress(xAddress, xLoadAddress);
		if (sectionInfo == null) return null;
		
		BigInteger xCheckAddress;
		BigInteger xSectionAddress;
		if (xLoadAddress != null && xAddress.compareTo(xLoadAddress) != 0) { // load address requested
			xCheckAddress = xLoadAddress;
			xSectionAddress = sectionInfo.getLoadLocation2();
		} else {															// runtime address requested
			xCheckAddress = xAddress;
			xSectionAddress = sectionInfo.getRunLocation2();
		}

		// An exact match requires the checked address to be the section's start.
		if (bExactMatch && xSectionAddress.compareTo(xCheckAddress) != 0) return null;

		String qzName = sectionInfo.getName();
		sectionInfo = null;
		return qzName;
	}
	
	/**
	 * Gets the address data of the specified section
	 * 
	 * @param nAddress run address
	 * @param nLoadAddress The load address within the section to start from, or -1 for none
	 * @param anSectionData byte array to return the data
	 * @return number of data bytes actually copied into the byte array
	 */
	public long getSectionDataByAddress(long nAddress, long nLoadAddress, byte[] anSectionData)
	{
		BigInteger xAddress = AddrUtil.toBigInt(nAddress);
		BigInteger xLoadAddress = null;
		// -1 stands for no load address, which gives a run-address lookup.
		if (nLoadAddress != -1) {
			xLoadAddress = AddrUtil.toBigInt(nLoadAddress);
		}
		
		return getSectionDataByAddress(xAddress, xLoadAddress, anSectionData);
	}

	/**
	 * Gets the address data of the specified section
	 * 
	 * @param xAddress run address
	 * @param xLoadAddress The load address within the section to start from, or null for none
	 * @param anSectionData byte array to return the data
	 * @return number of data bytes actually copied into the byte array
	 */
	public long getSectionDataByAddress(final BigInteger xAddress,
	                                    final BigInteger xLoadAddress,
	                                    final byte[] anSectionData)
	{
		long nDataRead = 0;
		
		if (xAddress == null) return nDataRead;

		ISectionInfo sectionInfo = getSectionByAddress(xAddress, xLoadAddress, true);  // force to get data pointer
		if (sectionInfo == null) return nDataRead;
		
		if (sectionInfo.isCode() || sectionInfo.isData()) {
			BigInteger xCheckAddress;
			BigInteger xSectionAddress;
			
			if (xLoadAddress != null && xAddress.compareTo(xLoadAddress) != 0) { // load address requested
				xCheckAddress = xLoadAddress;
				xSectionAddress = sectionInfo.getLoadLocation2();
			} else {															// runtime address requested
				xCheckAddress = xAddress;
				xSectionAddress = sectionInfo.getRunLocation2();
			}

			// byte offset of the address within the section data
			BigInteger xOffset = xCheckAddress.subtract(xSectionAddress);
			
			int addressDataSize = m_symbolPackage.getIDECPU().getAddressableDataSizeInBits((short)sectionInfo.getOverlayRunPage()) / 8;
			xOffset = xOffset.multiply(BigInteger.valueOf(addressDataSize));
			// An address below the section start reads nothing.
			if (xOffset.compareTo(BigInteger.ZERO) >= 0) {			
				byte[] resultData = sectionInfo.getData(xOffset, anSectionData.length);

				if (resultData == null)
					nDataRead = 0;
				else {				
					nDataRead = resultData.length;
					// Assumes getData returns no more bytes than requested, otherwise arraycopy
					// throws.
					System.arraycopy(resultData, 0, anSectionData, 0, resultData.length);
				}
			} else {
				nDataRead = 0;
			}
		}
		
		sectionInfo = null;
		
		return nDataRead;
	}

	/**
	 * Get the string for this address
	 * 
	 * @param xAddress address of the symbol (note, for x forms must be runtime address)
	 * @param xLoadAddress load address to check for load OR null for runtime address
	 * @return the string, or null if no section is found
	 */
	/* (non-Javadoc)
	 * @see com.ti.dvt.symbolmanager.AbstractSymbolFile#getSectionStringDataByAddress(java.math.BigInteger, java.math.BigInteger)
	 */
	@Override
	public String getSectionStringDataByAddress(final BigInteger xAddress,
                                                final BigInteger xLoadAddress)
	{
		if (xAddress == null) return null;
		
		ISectionInfo sectionInfo = getSectionByAddress(xAddress, xLoadAddress);
		if (sectionInfo == null) return null;
		
		int addressDataSize = m_symbolPackage.getIDECPU().getAddressableDataSizeInBits((short)sectionInfo.getOverlayRunPage()) / 8;
		// With 8-bit units every byte is already one character, so no packing is needed.
		if (addressDataSize == 1) return super.getSectionStringDataByAddress(xAddress, xLoadAddress);  // unchanged case (8-bits only)
		
		// Room for 256 units. Bytes past the last packed one are left as read, so the string is
		// cut at the first zero byte below.
		byte[] anData = new byte[256 * addressDataSize];  // we support up to 256 characters max
		getSectionDataByAddress(xAddress, anData);
		
		// pack it down (keep one byte per addressable unit)
		int idx = 1;
		// Packs the buffer to one byte per addressable unit by keeping the first byte of each
		// unit. Slot 0 already holds the first unit's byte, so both indexes start past it. With
		// 2-byte units, "A\0B\0" becomes "AB".
		for (int ii=1*addressDataSize; ii < anData.length; ii += 1*addressDataSize) {
			anData[idx] = anData[ii];
			idx++;
		}
		
		String sData = new String(anData);
		int idxTerminator = sData.indexOf(0x00);
		if (idxTerminator >= 0) {
			sData = sData.substring(0, idxTerminator);
		}
		return sData;
	}


	/**
	 * Gets the number of sections in this symbol file
	 * 
	 * @return the number of sections
	 */
	public int getNumSections()
	{
		if (m_symbolFilePackage != null) {
			int nNumSections = m_symbolFilePackage.getNumSections();
			return nNumSections;
		}
		
		return 0;
	}
	
	/**
	 * Get the address of the specified section
	 * 
	 * @param nSectionIndex section index (0.. NumberOfSections - 1)
	 * @return address of section
	 * @deprecated replaced by {@link #getSectionAddressX(int)}
	 */
	@Deprecated
	public long getSectionAddress(int nSectionIndex)
	{
		return AddrUtil.toLong(getSectionAddressX(nSectionIndex));
	}

	/**
	 * Get the address of the specified section
	 * 
	 * @param nSectionIndex section index (0.. NumberOfSections - 1)
	 * @return address of section (or null if no symbol file)
	 */
	public BigInteger getSectionAddressX(int nSectionIndex)
	{
		if (m_symbolFilePackage != null) {
			ISectionInfo sectionInfo = m_symbolFilePackage.getSectionInfo(nSectionIndex);
			return sectionInfo.getRunLocation2();
		}
		
		return null;
	}	
	
	
	/**
	 * Get the load address of the specified section
	 * 
	 * @param nSectionIndex section index (0.. NumberOfSections - 1)
	 * @return load address of section
	 * @deprecated replaced by {@link #getSectionLoadAddressX(int)}
	 */
	@Deprecated
	public long getSectionLoadAddress(int nSectionIndex)
	{
		return AddrUtil.toLong(getSectionLoadAddressX(nSectionIndex));
	}

	/**
	 * Get the load address of the specified section
	 * 
	 * @param nSectionIndex section index (0.. NumberOfSections - 1)
	 * @return load address of section (or null if no symbol file)
	 */
	public BigInteger getSectionLoadAddressX(int nSectionIndex)
	{
		if (m_symbolFilePackage != null) {
			ISectionInfo sectionInfo = m_symbolFilePackage.getSectionInfo(nSectionIndex);
			return sectionInfo.getLoadLocation2();
		}
		
		return null;
	}	

	/**
	 * Get the length of the specified section.
	 * 
	 * @param nSectionIndex index (0..NumberOfSections - 1)
	 * @return the length
	 * @deprecated replaced by {@link #getSectionLengthX(int)}
	 */
	@Deprecated
	public long getSectionLength(int nSectionIndex)
	{
		return AddrUtil.toLong(getSectionLengthX(nSectionIndex));
	}
	
	/**
	 * Get the length of the specified section.
	 * 
	 * @param nSectionIndex index (0..NumberOfSections - 1)
	 * @return the length  (or null if no symbol file)
	 */
	public BigInteger getSectionLengthX(int nSectionIndex)
	{
		if (m_symbolFilePackage != null) {
			ISectionInfo sectionInfo = m_symbolFilePackage.getSectionInfo(nSectionIndex);
			return sectionInfo.getLength2();
		}
		
		return null;
	}	
	
	/**
	 * Get the name of the specified section
	 * 
	 * @param nSectionIndex section index (0.. NumberOfSections - 1)
	 * @return name of section (or null if not defined)
	 */
	public String getSectionName(int nSectionIndex)
	{
		if (m_symbolFilePackage != null) {
			ISectionInfo sectionInfo = m_symbolFilePackage.getSectionInfo(nSectionIndex);
			return sectionInfo.getName();
		}
		
		return null;
	}	
	
	/**
	 * Get the specified section to see if it is a code section.
	 * 
	 * @param nSectionIndex section index (0.. NumberOfSections - 1)
	 * @return true if this section is a code section
	 */
	public boolean isCodeSection(int nSectionIndex)
	{		
		if (m_symbolFilePackage != null) {
			ISectionInfo sectionInfo = m_symbolFilePackage.getSectionInfo(nSectionIndex);
			return sectionInfo.isCode();
		}
		
		return false;
	}	

	/**
	 * Get the specified section to see if it is a data section.
	 * 
	 * @param nSectionIndex section index (0.. NumberOfSections - 1)
	 * @return true if this section is a data section
	 */
	public boolean isDataSection(int nSectionIndex)
	{
		if (m_symbolFilePackage != null) {
			ISectionInfo sectionInfo = m_symbolFilePackage.getSectionInfo(nSectionIndex);
			return sectionInfo.isData();
		}
		
		return false;
	}
}
