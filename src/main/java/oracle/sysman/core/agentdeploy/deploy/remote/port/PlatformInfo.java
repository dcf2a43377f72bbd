/*
 * Holds one platform record, made of a code string, its integer form, a platform name and a group,
 * and flags whether the group is exactly "NTGrp". PortCheckProperties builds one record per
 * platformParams entry and matches getIntPfcode against the requested code.
 */
package oracle.sysman.core.agentdeploy.deploy.remote.port;

import oracle.sysman.core.agentdeploy.deploy.common.logs.OpsLogger;

public class PlatformInfo
{
	
		private String m_pfcode;
		private String m_platform;
		private String m_platformGroup;
		private int m_intPfcode;
		private boolean m_isNTGrp;
		private static final String NTGrp = "NTGrp";
		private OpsLogger oLogger=null;
		
		public PlatformInfo(OpsLogger logger){
			oLogger=logger;
		}
		
		public String getPfcode()
		{
			return m_pfcode;
		}

		public String getPlatformGroup()
		{
			return m_platformGroup;
		}

		public int getIntPfcode()
		{
			return m_intPfcode;
		}
		
		public boolean isNTGrp()
		{
			return m_isNTGrp;
		}

		public PlatformInfo(String pfcode, String platform, String platformGroup)
		{
			m_pfcode = pfcode;
			m_platform = platform;
			m_platformGroup = platformGroup;
			
			try {
				// A non-numeric code such as "x1" leaves m_intPfcode at its default 0, so that
				// record then matches platform code 0.
				m_intPfcode	= Integer.parseInt(m_pfcode);
			} catch(NumberFormatException e) {
				if (oLogger != null) {
					oLogger.logMessage(e.getMessage(),oLogger);
				}
			}
			// The comparison is exact and case-sensitive; a null group throws NullPointerException
			// here.
			if (m_platformGroup.equals(NTGrp))
			{
				m_isNTGrp = true;
			}
			else
			{
				m_isNTGrp = false;
			}
		}
}
