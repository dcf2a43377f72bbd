/*
 * Stand-in for OiiiVersion of the installer library, which no registry serves. It holds only
 * what UtilOps calls: a dotted version and its comparison.
 */
package oracle.sysman.oii.oiii;

public class OiiiVersion
{
	private String[] m_parts;

	public OiiiVersion(String version)
	{
		m_parts = version.split("\\.");
	}

	/**
	 * Compares number by number, a missing part counting as 0; equal versions are not later.
	 */
	public boolean laterThan(OiiiVersion other)
	{
		int len = Math.max(m_parts.length, other.m_parts.length);
		for (int i = 0; i < len; i++)
		{
			int mine = getPart(i);
			int theirs = other.getPart(i);
			if (mine != theirs)
			{
				return mine > theirs;
			}
		}
		return false;
	}

	private int getPart(int i)
	{
		if (i < m_parts.length)
		{
			return Integer.parseInt(m_parts[i]);
		}
		return 0;
	}
}
