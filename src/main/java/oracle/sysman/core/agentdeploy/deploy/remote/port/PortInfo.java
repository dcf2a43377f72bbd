/*
 * Describes one port seen in use: its host, the port number as text, the owning pid and the
 * process name, plus a free flag that only setPortFree changes and that starts false.
 */
package oracle.sysman.core.agentdeploy.deploy.remote.port;

public class PortInfo
{
	private  String m_hostname;
	/**
	 * Kept as text: PortMapperResult parses it with getIntFromString, which throws on non-digits,
	 * and compares it with equals.
	 */
	private  String m_port;
	private  String m_pid;
	private  String m_processName;
	private  boolean m_isportfree;

	public boolean isPortFree()
	{
		return m_isportfree;
	}

	public void setPortFree(boolean free)
	{
		m_isportfree = free;
	}

	public String getHostName()
	{
		return m_hostname;
	}

	public String getPort()
	{
		return m_port;
	}

	public String getProcessName()
	{
		return m_processName;
	}

	public String getPid()
	{
		return m_pid;
	}

	public void setProcessName(String processName)
	{
		m_processName = processName;
	}

	public PortInfo(String hostname, String port, String pid, String processName)
	{
		m_hostname = hostname;
		m_port = port;
		m_pid = pid;
		m_processName = processName;
	}

}
