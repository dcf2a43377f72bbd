/*
 * Builds the list of local ports in use and the name of the process bound to each, by running
 * platform-specific commands read from PortCheckProperties and parsing their text output by
 * column. The constructor loads the properties for the platform code, stores the agent port range
 * in static fields and sets the Windows-group flag. It then calls initializeUsedPortAndName, which
 * parses the netstat output into PortInfo entries in getUsedPortList and fills each entry's
 * process name through getProcessName. On the Windows group a port is mapped to the pid captured
 * from netstat, and that pid is then found in the mapping command's output. Elsewhere the mapping
 * command runs once per port, with ":port" appended to its last argument.
 */
package oracle.sysman.core.agentdeploy.deploy.remote.port;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.Map;
import java.util.StringTokenizer;

import oracle.sysman.core.agentdeploy.deploy.common.RunTimeExec;
import oracle.sysman.core.agentdeploy.deploy.common.RunTimeExecResult;
import oracle.sysman.core.agentdeploy.deploy.common.UtilOps;
import oracle.sysman.core.agentdeploy.deploy.common.logs.OpsLogger;

public class PortProcessMapper {
	private final static String  MIN_PORT 					=   "MIN_PORT";
	private final static String  MAX_PORT			 		=	"MAX_PORT";
	private final static String  NETSTAT_CMD                =   "NETSTAT_CMD";
	private final static String  NETSTAT_HEADER_LINES       =   "NETSTAT_HEADER_LINES";
	private final static String  NETSTAT_LOCALIP_COL        =   "NETSTAT_LOCALIP_COL";
	private final static String  NETSTAT_PID_COL		    =   "NETSTAT_PID_COL";
	private final static String  NETSTAT_PORT_ADDR_SEPARATOR =  "NETSTAT_PORT_ADDR_SEPARATOR";	
	private final static String  MAPPING_CMD			    =   "MAPPING_CMD";
	private final static String  MAPPING_HEADER_LINES       =   "MAPPING_HEADER_LINES";
	private final static String  MAPPED_NAME_COL		    =   "MAPPED_NAME_COL";
	public final static String   NULL_COMMAND_MSG           =   " The command is null"    ;
	public final static String   NULL_PORT_MSG			    =   " The port is null";
	public final static String   PROCESS_NAME_NOT_AVAILABLE_MSG = "The process information is not available.";
	private final static String portCheckParams 			= "portCheckParams";
	private final static String agentPortRange				= "agentPortRange";
	private final static String lineSeparator				= System.getProperty("line.separator");
	private final static String COLON            			= ":";
	/**
	 * These are static, so each new mapper overwrites the platform code and port range seen by
	 * every other instance.
	 */
	private static int s_pfcode 							= 0;
	private static int s_min_port 							= 0;
	private static int s_max_port							= 65535;
	/**
	 * Chosen once in the constructor from PortCheckProperties.isNTGrp; it decides how pids are
	 * read and how process names are looked up.
	 */
	private boolean m_isNTGrp 								= false;
	private PortCheckProperties m_pcp 						= null;	
	/**
	 * Built once by initializeUsedPortAndName, and holds PortInfo entries with port, pid and
	 * process name; getWinPid searches it, so it must be filled before Windows name lookups.
	 */
	private ArrayList m_usedPortAndNameList							= null;
	private OpsLogger oLogger 						= null;	
	
//	if the platforom is Unix group. 
//  the return value has the following format:

//	    -bash-3.2$ netstat -an | egrep "\.ssh" 
//	    tcp        0      0 0.0.0.0:22                  0.0.0.0:*                   LISTEN      
//	    tcp        0      0 :::22                       :::*                        LISTEN      
	
	
//	-bash-3.2$ netstat -anp | egrep "\.ssh" 
//	tcp        0      0 0.0.0.0:22                  0.0.0.0:*                   LISTEN      4582/sshd           
                       
	
//	When the platform os Windows group 
//  the return value has the following format:
//
//	    C:\> netstat  -a -n -o | findstr 8080
//	    TCP    127.0.0.1:8080         0.0.0.0:0              LISTENING       7524
//	    TCP    127.0.0.1:8080         127.0.0.1:2074         ESTABLISHED     7524
//	    TCP    127.0.0.1:8080         127.0.0.1:2075         ESTABLISHED     7524
        	
	public int getMinPort(){
		return s_min_port;
	}
	
	public int getMaxPort(){
		return s_max_port;
	}
	
	public ArrayList getUsedPortAndNameList() {	
		return m_usedPortAndNameList;
	}
	
	/**
	 * @param cmd cmd array to run for the required output 
	 * @return a list of PortInfo entries for the used local ports
	 * @throws PortCheckException
	 */
	
	private ArrayList getUsedPortList (String[] cmd) throws PortCheckException {
		oLogger.logMessage("calculating used port list ...", oLogger);
		if (cmd == null || cmd.length == 0){
			oLogger.logMessage(PortProcessMapper.NULL_COMMAND_MSG, oLogger);
			throw new PortCheckException("cmd is null in calculating used port list, please check the "+
			                             " property file <OMS>/system/deploy/agentdeploy/properties/deployer.properties for the property");
		}
		int ipcol         = m_pcp.getIntPropertyValue(PortProcessMapper.NETSTAT_LOCALIP_COL, PortProcessMapper.portCheckParams);
		int pidcol        = m_pcp.getIntPropertyValue(PortProcessMapper.NETSTAT_PID_COL, PortProcessMapper.portCheckParams);
		int header        = m_pcp.getIntPropertyValue(PortProcessMapper.NETSTAT_HEADER_LINES, PortProcessMapper.portCheckParams);
		oLogger.logMessage("PortCheckException is found in getIntPropertyValue ", oLogger);
		String portseparator = null;
	
		try{
			portseparator = m_pcp.getPropertyValue(PortProcessMapper.NETSTAT_PORT_ADDR_SEPARATOR, PortProcessMapper.portCheckParams);
			
		}catch (PortCheckException e){
			oLogger.logMessage("PortCheckException is found in getUsedPortList ",  oLogger);
			throw e;
		}
		
		Map m = new HashMap();
		RunTimeExec r = new RunTimeExec(oLogger);
		RunTimeExecResult rr = r.runCmd(cmd, null, null);	
		// A nonzero exit code becomes a PortCheckException that carries the error output, the
		// standard output and the code.
		if (rr.getExitCode() != 0){
			throw new PortCheckException(rr.getErrStream(), rr.getOutStream(), rr.getExitCode());
		}
		
        String out = null;
		if (rr != null){
			out = rr.getOutStream();
		}		
		// Output is split on the JVM's line separator, so the command's line endings must match it
		// for lines to separate.
		String[] lines = out.split(PortProcessMapper.lineSeparator);
		String[] addrPort = null;		
		ArrayList c = new ArrayList();
		int count = 0;
		for(int i = header; i < lines.length; i++){
			StringTokenizer st = new StringTokenizer(lines[i]);			
			// Tokens left on a line after one record are read again as the start of another
			// record, so a line yields entries only while its tokens keep parsing as local
			// addresses.
			while (st.hasMoreTokens()){
				String idx = st.nextToken();	
				String pid = null; 
					
				// If a line has fewer tokens than the column number, idx keeps the last token
				// read.
				for (int j=1 ; j < ipcol ; j++){
					if (st.hasMoreTokens()){
					  idx = st.nextToken();
					}
				}
			
				Validator v = new Validator (oLogger);
				if (v.isValidLocalHost(idx)){
					if (m_isNTGrp == true){
						// On Windows, the tokens after the address are read up to the 1-based pid
						// column, and the last one read becomes the pid.
						for (int k=ipcol ; k < pidcol ; k++){
							if (st.hasMoreTokens()){
							  pid = st.nextToken();
							}
						}
					}else{
					  // Off Windows, the pid is only the current entry count as text, which keeps
					  // it unique per entry; it is not an operating-system id.
					  pid = Integer.toString(count);
					}
					
					// String.split treats the separator property as a regular expression, and the
					// last piece is the port, so ":::22" split on ":" gives "22".
					addrPort = idx.split(portseparator);
					// The array is empty only when the address consists entirely of separator
					// matches; the entries collected so far are then returned.
					if(addrPort.length==0){
					  return c;
					}
					String portStr = addrPort[addrPort.length-1];
					if (v.isValidLocalPort(portStr) && !m.containsValue(portStr)){
					    m.put(Integer.toString(count),portStr);
						PortInfo p = new PortInfo("", portStr, pid, "");
						c.add(p);
					    count = count + 1;
					}
				}	
			}
		}
		if (c == null){ 
			oLogger.logMessage("getUsedPortList", oLogger);
			throw new PortCheckException("getUsedPortList is null");
		}
		return c;
	}
	
	
    /**
     * Scans every entry, so if several entries share the port, the pid of the last one is
     * returned; a port with no entry throws.
     */
    private String getWinPid (String portStr) throws PortCheckException {
			oLogger.logMessage("calculating process id in Windows platform ...", oLogger);
			if (portStr == null || portStr.length() == 0){
				oLogger.logMessage(PortProcessMapper.NULL_PORT_MSG, oLogger);
				throw new PortCheckException("Argument to getWinPid is null");
			}
			String pid = null;
			ListIterator l = m_usedPortAndNameList.listIterator();
			while(l.hasNext()){
				PortInfo p = (PortInfo) l.next();
				if (p.getPort().equals(portStr)){
					pid = p.getPid();
				}
			}
			if (pid == null){
				throw new PortCheckException("getWinPid is null");
			}
			return pid;
	}
		
	/**
	 * Runs MAPPING_CMD without a port argument, and takes the first output line holding a token
	 * equal to the pid. It returns that line's token at the 1-based MAPPED_NAME_COL, or the last
	 * token if the line is shorter; for "app 7524 x" with column 1 it returns "app".
	 */
	private String getWinProcessName (String pid) throws PortCheckException{
		oLogger.logMessage("calculating process name in Windows platform ...", oLogger);
		if (pid == null || pid.length() == 0){
			throw new PortCheckException("Argument to getWinProcessName is null");
		}
		String[] cmd = m_pcp.getCMDPropertyValue(PortProcessMapper.MAPPING_CMD, PortProcessMapper.portCheckParams);
		RunTimeExec r = new RunTimeExec(oLogger);
		RunTimeExecResult rr = r.runCmd(cmd, null, null);
        String out = null;
		if (rr == null){
			return PortProcessMapper.PROCESS_NAME_NOT_AVAILABLE_MSG;
		}
		out = getWinPidLine(rr.getOutStream(), pid);
		// getWinPidLine signals a missing line with this same message text, so the message is
		// passed straight back to the caller.
		if (out.equals(PortProcessMapper.PROCESS_NAME_NOT_AVAILABLE_MSG)){
			return PortProcessMapper.PROCESS_NAME_NOT_AVAILABLE_MSG;
		}
		StringTokenizer st = new StringTokenizer(out);
		int mappedcol = m_pcp.getIntPropertyValue(PortProcessMapper.MAPPED_NAME_COL, PortProcessMapper.portCheckParams);
		String idx = null;
		if (st.hasMoreTokens()){
				 idx = st.nextToken();	
		}
		for (int j=1 ; j < mappedcol ; j++){
			if (st.hasMoreTokens()){
							  idx = st.nextToken();
			}
		}
		return idx;
	}

	/**
	 * This method will take the portString and return the name of the process which binds that port. 
	 * @param portStr
	 * @return the process name
	 * @throws PortCheckException
	 */
	
	public String getProcessName (String portStr) throws PortCheckException {
		// On Windows this depends on m_usedPortAndNameList, so it works only after getUsedPortList
		// has filled it. Elsewhere each call runs one external command.
		oLogger.logMessage("caluclate the process name for port:"+portStr, oLogger);
		if (portStr == null || portStr.length() == 0){
			oLogger.logMessage(PortProcessMapper.NULL_PORT_MSG, oLogger);
			throw new PortCheckException("Argument to getProcessName is null");
		}			
		
		if (m_isNTGrp == true){
			
			return getWinProcessName(getWinPid(portStr));
		}	
		else{
			String[] cmd = null;
			try{
			       cmd = m_pcp.getCMDPropertyValue(PortProcessMapper.MAPPING_CMD, PortProcessMapper.portCheckParams);
			}catch (PortCheckException e){
				oLogger.logMessage("Unable to get the process name on Linux/Unix "+e.getMessage(), oLogger);
				throw new PortCheckException("Unable to get the process name on Linux/Unix " +e.getMessage(),e);
			}
			if (m_isNTGrp == false){
				// Adds the port to the command's final argument, so a last element "X" becomes
				// "X:22" for port 22.
				cmd[cmd.length -1 ] = cmd[cmd.length -1] + COLON + portStr;
			}
			oLogger.logMessage("cmd to run is "+UtilOps.getString(cmd," "), oLogger);
			RunTimeExec r = new RunTimeExec(oLogger);
			RunTimeExecResult rr = r.runCmd(cmd, null, null);
			String out = null;	
			int header = 0;
			int mappedcol = 0;
			if (rr == null){
				return PortProcessMapper.PROCESS_NAME_NOT_AVAILABLE_MSG;
			}
			out = rr.getOutStream();
			try{
			     header = m_pcp.getIntPropertyValue(PortProcessMapper.MAPPING_HEADER_LINES, 
					            								portCheckParams);
			     mappedcol = m_pcp.getIntPropertyValue(PortProcessMapper.MAPPED_NAME_COL, 
	       							  				   portCheckParams);
			}catch (PortCheckException e){
				oLogger.logMessage("Unable to getIntPropertyValue of header and mappedcol ", oLogger);
				throw new PortCheckException("Unable to getIntPropertyValue of header and mappedcol ",e);
			}
			// With MAPPING_HEADER_LINES set to 1, lines[1] is tokenized and its MAPPED_NAME_COL
			// token is returned; output with no line past the header gives the not-available
			// message.
			String[] lines = out.split(PortProcessMapper.lineSeparator);
			// only the first line after the header is inspected
			if (header < lines.length) {
				   StringTokenizer st = new StringTokenizer(lines[header]);
				   String idx = null;
				   if (st.hasMoreTokens()){
					   idx = st.nextToken();	
				   }
				   for (int j=1 ; j < mappedcol ; j++){
					   if (st.hasMoreTokens()){
						  idx = st.nextToken();
					   }
				   }
				   oLogger.logMessage("Process name is found as "+idx,oLogger);
				   return idx;
			}
			oLogger.logMessage(PROCESS_NAME_NOT_AVAILABLE_MSG,oLogger);
			return PROCESS_NAME_NOT_AVAILABLE_MSG;
		}	
	}
	
	/**
	 * Returns the first line in which any token equals the pid, so a line where some other column
	 * holds that number also matches.
	 */
	private String getWinPidLine(String out, String pid){
		oLogger.logMessage("search for the line with the given pid:"+pid, oLogger);
		String[] lines = out.split(PortProcessMapper.lineSeparator);
		if (out == null || pid == null || pid.length() == 0) {
			return PortProcessMapper.PROCESS_NAME_NOT_AVAILABLE_MSG; 
		}
		for(int i=0; i < lines.length; i++){
				StringTokenizer st = new StringTokenizer(lines[i]);
				String idx = null;
				while (st.hasMoreTokens()){
					idx = st.nextToken();
					if (idx != null && idx.equals(pid)){
						oLogger.logMessage("process id "+pid + "is found at line "+lines[i], oLogger);
						return lines[i];
					}
				}
		}
		return PortProcessMapper.PROCESS_NAME_NOT_AVAILABLE_MSG;
	}
	
   /**
    * The netstat list is built only when it is still null. Each entry then gets its name through
    * getProcessName, so one failed lookup throws and leaves the remaining names unset.
    */
   private void initializeUsedPortAndName() throws PortCheckException{
		oLogger.logMessage("initialize and caculate the used port and its process name  ...", oLogger);
		String[] cmd = null;
		try{
			cmd = m_pcp.getCMDPropertyValue(PortProcessMapper.NETSTAT_CMD, PortProcessMapper.portCheckParams);
		}catch (PortCheckException e){
			oLogger.logMessage("Unable to get the used port list "+e.getMessage(),oLogger);
			throw new PortCheckException("Unable to getCMDPropertyValue of netstat ",e);
		}
		if ( m_usedPortAndNameList== null){
			m_usedPortAndNameList = getUsedPortList(cmd);
		}
		ListIterator l = m_usedPortAndNameList.listIterator();
		while(l.hasNext()){
			PortInfo p = (PortInfo) l.next();
			p.setProcessName(getProcessName(p.getPort()));
		}	
	}
		
	/**
	 * The order of steps matters. m_pcp must exist before the range and flag are read, and
	 * m_isNTGrp must be set before initializeUsedPortAndName, because parsing and name lookup
	 * branch on it. Every PortCheckException is logged and rethrown wrapped.
	 */
	public PortProcessMapper (int pfcode, OpsLogger oLogger) throws PortCheckException
	{
		s_pfcode = pfcode;
		this.oLogger = oLogger;
		try {
			m_pcp = new PortCheckProperties(s_pfcode, oLogger);
			s_min_port = m_pcp.getIntPropertyValue(PortProcessMapper.MIN_PORT, PortProcessMapper.agentPortRange);
			s_max_port = m_pcp.getIntPropertyValue(PortProcessMapper.MAX_PORT, PortProcessMapper.agentPortRange);
			m_isNTGrp = m_pcp.isNTGrp();
			initializeUsedPortAndName();
		} catch (PortCheckException e) {
			oLogger.logMessage("PortCheckException is found in PortProcessMapper ", oLogger);
			throw new PortCheckException ("PortCheckException is found in PortProcessMapper ",e);
		}
	}
}
