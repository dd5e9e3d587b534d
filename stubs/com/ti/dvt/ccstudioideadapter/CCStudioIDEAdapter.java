// Stand-in for the IDE adapter: hands out the one application of the in-memory debug engine.
package com.ti.dvt.ccstudioideadapter;

import com.ti.debug.engine.DspApplication;
import com.ti.debug.engine.IApplication;

/**
 * The IDE adapter.
 */
public class CCStudioIDEAdapter
{
	private static DspApplication m_application;

	/**
	 * Get the debug engine's application, created on first use; the host fills it
	 * @return the application
	 */
	public static synchronized IApplication getCCStudioApplication()
	{
		if ( m_application == null )
			m_application = new DspApplication();
		return m_application;
	}
}
