/*
 * Decides whether an address token from netstat-style output names this machine, and whether a
 * port token is a number in range. isValidLocalHost rejects empty tokens and tokens ending in "*".
 * It accepts loopback and any-address forms by pattern, and otherwise compares the token with the
 * names and addresses InetAddress resolves for the local host. isValidLocalPort accepts integers
 * from m_min_port to m_max_port, which nothing here changes from 0 and 65535.
 */
package oracle.sysman.core.agentdeploy.deploy.remote.port;

import java.net.InetAddress;
import java.net.UnknownHostException;

import oracle.sysman.core.agentdeploy.deploy.common.logs.OpsLogger;

public class Validator {	
	private static final String STAR = "*";
	private static final String LOCALHOSTRegEx = "(?i)((localhost|localhost\\.localdomain|127\\.0\\.0\\.1|0\\.0\\.0\\.0)([:.][^:.]*)?)|(::.*)";

	private static final String INVALID_PORT_MSG = "Invalid port ";
	private static final String INVALID_HOST_MSG = "Invalid host";
	private int m_min_port = 0;
	private int m_max_port = 65535;
	private OpsLogger oLogger = null;
	
	public Validator(OpsLogger oLogger){
		this.oLogger = oLogger;
	}
	
	/**
	 * Checks whether the given address string refers to the local host,
	 * either by a well-known local pattern or by one of the local names/addresses.
	 */
	public boolean isValidLocalHost (String s) {
		oLogger.logMessage("check if "+s+" is a valid host", oLogger);
		if (s == null || s.length() == 0 || s.endsWith(Validator.STAR)){
			oLogger.logMessage(Validator.INVALID_HOST_MSG, oLogger);
			return false ;
		}
		if (s.matches(Validator.LOCALHOSTRegEx)) {
			return true ; 
		}
			
		try{   
			InetAddress in = InetAddress.getLocalHost();
			InetAddress[] all = InetAddress.getAllByName(in.getHostName());
			for(int i=0; i< all.length; i++){
				// The non-short-circuit "|" evaluates all three comparisons for every resolved
				// address before deciding.
				if ((isAddress(s, all[i].getHostName()))|
					(isAddress(s, all[i].getCanonicalHostName()))|
					(isAddress(s, all[i].getHostAddress()))){
					return true; 
		}
			}
			return false;
		}catch(UnknownHostException e){
		    return false;
		}		
}

	/**
	 * s is the address itself, or the address followed by ':' or '.' and a port.
	 */
	private static boolean isAddress(String s, String address) {
		// For address "hostA", the token "hostA:1521" matches, but "hostA2:1521" fails because its
		// remainder "2:1521" does not start with ":" or ".".
		return s.equals(address) || (s.startsWith(address) && s.substring(address.length()).matches("[:.][^:.]*"));
	}

	public boolean isValidLocalPort (String s){
		oLogger.logMessage("check if "+s+" is a valid port", oLogger);
		if (s == null || s.length() == 0){
			oLogger.logMessage(Validator.INVALID_PORT_MSG, oLogger);
			return false ;
		}
		if (s.endsWith(Validator.STAR)){
			return false;
		}
		try{
			// Any text that is not an integer gives false through the caught exception, and
			// "65536" or "-1" fall outside the default bounds.
			if (Integer.parseInt(s) <= m_max_port & Integer.parseInt(s) >= m_min_port){
				return true;
			}else{
				return false;
			}
			   
		} catch(NumberFormatException e){
			return false;
		}	
	}
	
}
