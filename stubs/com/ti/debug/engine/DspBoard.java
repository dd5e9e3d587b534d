// Stand-in for the IDE's debug engine: an in-memory board that the host fills with tasks.
package com.ti.debug.engine;

/**
 * A board of the in-memory debug engine.
 */
public class DspBoard implements IDspBoard
{
	private final DspItems m_aTasks = new DspItems();

	/**
	 * Add a task
	 * @param dspTask: the task to add
	 */
	public void addTask( DspTask dspTask )
	{
		m_aTasks.add( dspTask );
	}

	public IDspTasks getDspTasks()
	{
		return m_aTasks;
	}
}
