package com.ti.dvt.ccstudiosymbolmanager;

import com.ti.debug.engine.IDspValue;
import com.ti.debug.engine.IFunctionInfo;
import com.ti.debug.engine.ILValue;
import com.ti.debug.engine.ILineInfo;
import com.ti.debug.engine.ILocation;
import com.ti.debug.engine.IRawMemoryRange;
import com.ti.debug.engine.ISectionInfo;
import com.ti.debug.engine.ISymbolInfo;
import com.ti.debug.engine.IValue;
import com.ti.dvt.symbolmanager.AbstractSymbol;
import com.ti.dvt.symbolmanager.AddrUtil;
import com.ti.dvt.symbolmanager.ISymbol;
import com.ti.dvt.symbolmanager.ISymbolFile;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A symbol backed by CCStudio symbol and function information.
 */
public class CCStudioSymbol extends AbstractSymbol
{
	private ISymbolInfo m_symbolInfo;
	private IFunctionInfo m_functionInfo;

	/**
	 * CCStudioSymbol Constructor
	 * @param symbolInfo: ISymbolInfo object
	 * @param functionInfo: IFunctionInfo object
	 * @param symbolName: Symbol Name. This parameter may be null. If not, it will
	 * 					  override the name retrieved in CCStudio string table
	 * @param absoluteValue: Symbol absolute value. It is replaced by the address
	 * 						gotten from CCStudio when one is available
	 * @param symbolFile: ISymbolFile This symbol belongs to 
     * @param endAddress: The end address explicitly set
	 */
	public CCStudioSymbol(	ISymbolInfo symbolInfo,
							IFunctionInfo functionInfo,
                            String symbolName,
							BigInteger absoluteValue,
                            BigInteger endAddress,
							ISymbolFile symbolFile ) 
    {
        // The end address set here is left alone by create(), so it keeps the explicit value
        // unless getLexicalScopes later replaces it.
        super( symbolFile );

        setEndAddress( endAddress );
        
		create ( symbolInfo, functionInfo, symbolName, absoluteValue, symbolFile );
	} 

    public CCStudioSymbol(	ISymbolInfo symbolInfo,
							IFunctionInfo functionInfo,
                            String symbolName,
							BigInteger absoluteValue,
							ISymbolFile symbolFile ) 
	{
        super( symbolFile );
		create ( symbolInfo, functionInfo, symbolName, absoluteValue, symbolFile );
	} 

    /**
     * This method gathers information about the symbol from CC Studio and
     * initializes the symbol accordingly.
     */
    public void create ( ISymbolInfo symbolInfo, IFunctionInfo functionInfo,
                         String symbolName, BigInteger absoluteValue,
                         ISymbolFile symbolFile )
    {
        m_symbolInfo = symbolInfo;
		m_functionInfo = functionInfo;

        // Start from the given name and address. The symbol and function info below may override
        // them.
        setSymbolName(symbolName);
        setAddress( absoluteValue );

		if ( m_symbolInfo != null )
		{
			/*
			 * Get Name
			 */
			if ( symbolName == null )
				setSymbolName( m_symbolInfo.getName());

			/*
			 * Get Address, Global
			 */
			ILValue lValue = m_symbolInfo.getLValue();
			if ( lValue != null )
			{
				// Only an lvalue with a location marks the symbol global and can supply a bit
				// size. An lvalue that only has a value supplies just the address.
				if ( lValue.hasLocation() )
				{
					setGlobal(true);
					ILocation location = lValue.getLocation();
					if ( location != null )
					{
						if ( location.hasRawMemoryRange() )
						{
							IRawMemoryRange rawMemoryRange = location.getRawMemoryRange();
							setBitSize(rawMemoryRange.getBitSize());
							rawMemoryRange = null;
						}

						IValue address = location.getAddress();
						if ( address != null )
						{
							IDspValue dspValue = address.getDspValue();
							if ( dspValue != null)
							{
								setAddress(dspValue.toAddress());
								dspValue = null;
							}
							address = null;
						}
						location = null;
					}
				}
				else if ( lValue.hasValue() )
				{
					IValue value = lValue.getValue();
					if ( value != null )
					{
						IDspValue dspValue = value.getDspValue();
						if ( dspValue != null)
						{
							setAddress(dspValue.toAddress());
							dspValue = null;
						}
						value = null;
					}
				}
				lValue = null;
			}
		}

		// Function info takes precedence over symbol info for the address. If it has no usable
		// physical start address, the address becomes null even when one was given or found above.
		if ( m_functionInfo != null )
		{
			setFunction(true);
			setInlined(m_functionInfo.isInlined());
            setTrampoline(m_functionInfo.isTrampoline());

			/*
			 * Get Name
			 */
			if ( getSymbolName() == null )
			{
				setSymbolName(m_functionInfo.getName());
				setFullSignature(m_functionInfo.getSignature());
			}

			/*
			 * Get Library status
			 */
			for (int i = 0; i < m_functionInfo.getNumCategories(); i++ )
			{
				String sCategory = m_functionInfo.getCategory(i);
				// This is a substring match, so any category containing "Library" counts. The
				// first hit ends the search.
				if ( sCategory.contains("Library"))
				{
					setLibrary(true);
					break;
				}
			}

			/*
			 * Get Address
			 */
			IValue value = m_functionInfo.getPhysicalStartAddress();

			if ( value != null )
			{
				IDspValue dspValue = value.getDspValue();
				if ( dspValue != null )
				{
					setAddress(dspValue.toAddress());
					dspValue = null;
				}
				else
				{
					setAddress(null);
				}
				value = null;
			}
			else
			{
				setAddress(null);
			}
		}

		// The fallback signature is the name plus "()", e.g. "main" gives "main()".
		if ( getFullSignature() == null || getFullSignature().equals(""))
		{
			setFullSignature(getSymbolName() + "()");
		}
    }

	protected void finalize() throws Throwable
	{
		// Drop the references to the engine info objects before the object is reclaimed.
		dispose();
		super.finalize();
	}

	/** 
	 * Dispose this symbol
	 */
	public void dispose()
	{
		if ( m_symbolInfo != null )
			m_symbolInfo = null;
		if ( m_functionInfo != null )
			m_functionInfo = null;
	}

	/**
	 * Get the ISymbolInfo wrapped by this
	 * @return a com/ti/debug/engine/ISymbolInfo
	 */
	protected ISymbolInfo getSymbolInfo()
	{
		return m_symbolInfo;
	}

	/**
	 * Get the IFunctionInfo wrapped by this
	 * @return a com/ti/debug/engine/IFunctionInfo
	 */
	protected IFunctionInfo getFunctionInfo()
	{
		return m_functionInfo;
	}

	public String toString()
	{
		return new StringBuffer( getSymbolName() ).append( '@' ).append( getAddress() ).toString();
	}

	/**
	 * Set this symbol's address.
	 */
    protected void setAddress(BigInteger address)
    {
    	super.setAddress(address);
    }  
    	
    /**
	 * Get the section number
	 * @return The ELF section number
	 */
	public int getSectionNumber()
	{
		// Returns -1 when there is no section info. Symbol info is consulted before function info
		// and wins when both are present.
		int nSectionNumber = - 1;
		ISectionInfo sectionInfo = null;
		if ( m_symbolInfo != null)
			sectionInfo = m_symbolInfo.getSection();
		else if ( m_functionInfo != null )
			sectionInfo = m_functionInfo.getSection();
		if ( sectionInfo != null )
		{
			nSectionNumber = sectionInfo.getNumber();
			sectionInfo = null;
		}
		return nSectionNumber;
	}

	/**
	 * Get the section name
	 * @return The ELF section name
	 */
	public String getSectionName()
	{
		// Returns null when neither info object yields a section.
		String sSectionName = null;
		ISectionInfo sectionInfo = null;
		if ( m_symbolInfo != null)
			sectionInfo = m_symbolInfo.getSection();
		else if ( m_functionInfo != null )
			sectionInfo = m_functionInfo.getSection();
		if ( sectionInfo != null )
		{
			sSectionName = sectionInfo.getName();
			sectionInfo = null;
		}
		return sSectionName;
	}

	//---------------------------------------------------------------------
	//	Override empty methods of the AbstractSymbol
	//---------------------------------------------------------------------
    
    /**
     * Get the number of disjoint address ranges the symbol covers
     * Function smybol may have multiple ranges
     * @return number of disjoint address ranges the symbol covers
     */
    public int getNumLocationRanges()
    {
        int result = super.getNumLocationRanges();

        // A result of -1 from the superclass means no ranges are recorded. In that case a function
        // counts as one contiguous range and anything else as none.
        if ( result == -1 )
        {
            if ( m_functionInfo != null )
            {
                return 1;
            }
            return 0;
        }

        return result;
    }
    
	/**
     * Get all the lexical scope this symbol belongs to
	 * A symbol may belong to multiple lexical scopes,
	 * therefore the range has to be returned in an array.
     */
    public void getLexicalScopes(BigInteger[] anStartAddress, BigInteger[] anEndAddress )
    {
        super.getLexicalScopes(anStartAddress, anEndAddress);

        // Both arrays must have at least one element. Engine data fills slot 0 only when the
        // superclass left it empty and this is a function.
        if ( anStartAddress[0] == null && anEndAddress[0] == null && m_functionInfo != null )
        {
            IValue value = null;
            IDspValue dspValue = null;

            anStartAddress[0] = getAddress();
 
            // If the engine gives no physical end address, anEndAddress[0] stays null and null is
            // stored as the end address.
            value = m_functionInfo.getPhysicalEndAddress();
            if ( value != null )
            {
				dspValue = value.getDspValue();
                if ( dspValue != null)
				{
                    anEndAddress[0] = dspValue.toAddress();
					dspValue = null;
				}
                value = null;
            }

            setEndAddress(anEndAddress[0]);
        }
    }
    /**
	 * Get line information of this function symbol
	 * @return A structure array that contains file name, line address and character offset
	 */
	public ISymbol.FunctionLineInfo[] getFunctionLineInfo()
	{
		ISymbol.FunctionLineInfo[] aFunctionLineInfo = super.getFunctionLineInfo();

		// A cached result from an earlier call is returned as is.
		if ( aFunctionLineInfo != null ) return aFunctionLineInfo;
		if ( m_functionInfo != null )
		{
			ILineInfo lineInfo = m_functionInfo.getStaticLineInfo();
			int nFunctionLineInfo = lineInfo.getNumLineEntries();
			// With zero line entries nothing is cached and the method returns null.
			if ( nFunctionLineInfo > 0 )
			{
				aFunctionLineInfo = new ISymbol.FunctionLineInfo[nFunctionLineInfo];
				for ( int i = 0; i < nFunctionLineInfo; i++ )
				{
					aFunctionLineInfo[i] = new ISymbol.FunctionLineInfo( lineInfo.getFileFullName(i).getFullPath(), lineInfo.getBeginAddress2(i) , lineInfo.getLineNum(i), 0L);
				}
				//  Sort the line info array by line address
				Arrays.sort(aFunctionLineInfo, new Comparator<ISymbol.FunctionLineInfo>() {
					public int compare(ISymbol.FunctionLineInfo arg0, ISymbol.FunctionLineInfo arg1) {
						BigInteger lineAddress0 = arg0.getLineAddress();
						// Entries without an address sort as if their address were
						// AddrUtil.toBigInt(-1L).
						if ( lineAddress0 == null) lineAddress0 = AddrUtil.toBigInt(-1L);
						
						BigInteger lineAddress1 = arg1.getLineAddress();
						if ( lineAddress1 == null) lineAddress1 = AddrUtil.toBigInt(-1L);
						
						return lineAddress0.compareTo(lineAddress1);
					}							
					
				}
				);

				// Cache the result so the superclass returns it on later calls.
				cacheFunctionLineInfo( aFunctionLineInfo );
				return aFunctionLineInfo;
			}
		}
		else if ( m_symbolInfo != null )
		{
			// A non-function symbol gets one entry at its own address, with line and offset 0.
			aFunctionLineInfo = new ISymbol.FunctionLineInfo[1];
			aFunctionLineInfo[0] =
                    new ISymbol.FunctionLineInfo( m_symbolInfo.getFileFullName().getFullPath(),
                                          getAddress(),
                                          0L,
                                          0L);
			cacheFunctionLineInfo( aFunctionLineInfo );
			return aFunctionLineInfo;
		}

		return null;
	}		
}
