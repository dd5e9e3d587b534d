// Stand-in for the IDE's debug engine: the in-memory application that the host fills with boards.
package com.ti.debug.engine;

/**
 * The application of the in-memory debug engine.
 */
public class DspApplication implements IApplication
{
	private final DspItems m_aBoards = new DspItems();

	/**
	 * Add a board
	 * @param dspBoard: the board to add
	 */
	public void addBoard( DspBoard dspBoard )
	{
		m_aBoards.add( dspBoard );
	}

	public IDspBoards getDspBoards()
	{
		return m_aBoards;
	}
}
