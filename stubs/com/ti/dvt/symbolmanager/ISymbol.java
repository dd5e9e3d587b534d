// Stand-in for the host's symbol-manager framework: the interface of one symbol.
package com.ti.dvt.symbolmanager;

import java.math.BigInteger;

/**
 * A symbol: a global, label or function of a symbol file.
 */
public interface ISymbol
{
	/**
	 * One line entry of a function
	 */
	public static class FunctionLineInfo
	{
		private final String m_sFileName;
		private final BigInteger m_xLineAddress;
		private final long m_nLineNumber;
		private final long m_nCharOffset;

		/**
		 * Constructor
		 * @param sFileName: source file of the line
		 * @param xLineAddress: address of the line
		 * @param nLineNumber: line number
		 * @param nCharOffset: character offset in the line
		 */
		public FunctionLineInfo( String sFileName, BigInteger xLineAddress, long nLineNumber, long nCharOffset )
		{
			m_sFileName = sFileName;
			m_xLineAddress = xLineAddress;
			m_nLineNumber = nLineNumber;
			m_nCharOffset = nCharOffset;
		}

		/** @return source file of the line */
		public String getFileName() { return m_sFileName; }

		/** @return address of the line */
		public BigInteger getLineAddress() { return m_xLineAddress; }

		/** @return line number */
		public long getLineNumber() { return m_nLineNumber; }

		/** @return character offset in the line */
		public long getCharOffset() { return m_nCharOffset; }
	}

	/** @return the symbol's name */
	String getSymbolName();

	/** @return the symbol's address */
	BigInteger getAddress();

	/** @return the end address, or null */
	BigInteger getEndAddress();

	/** @return true for a global */
	boolean isGlobal();

	/** @return size in bits */
	long getBitSize();

	/** @return true for a function */
	boolean isFunction();

	/** @return true for an inlined function */
	boolean isInlined();

	/** @return true for a trampoline */
	boolean isTrampoline();

	/** @return true for a library function */
	boolean isLibrary();

	/** @return the full signature */
	String getFullSignature();

	/** @return the section number, or -1 */
	int getSectionNumber();

	/** @return the section name, or null */
	String getSectionName();

	/** @return number of disjoint address ranges the symbol covers */
	int getNumLocationRanges();

	/** Fill slot 0 of the arrays with the start and end of the symbol's scope */
	void getLexicalScopes( BigInteger[] anStartAddress, BigInteger[] anEndAddress );

	/** @return the function's line entries, or null */
	FunctionLineInfo[] getFunctionLineInfo();
}
