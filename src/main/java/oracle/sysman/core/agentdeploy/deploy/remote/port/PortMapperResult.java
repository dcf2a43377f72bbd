/*
 * Answers port questions from the used-port list of a PortProcessMapper: the lowest port in a
 * range not in that list, and which process holds a given port. getFreePort reads the mapper's min
 * and max and returns "FREE_PORT:<n>". getProcessName returns "PROCESS_FOUND:<name>" or
 * "PORT_IS_FREE". Answers come only from the list and no socket is held, so a port reported free
 * can be taken before it is used.
 */
package oracle.sysman.core.agentdeploy.deploy.remote.port;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.ListIterator;

import oracle.sysman.core.agentdeploy.deploy.common.logs.OpsLogger;

public class PortMapperResult {

  private String m_givenPort = null;
  private String m_pid = null;
  private PortProcessMapper m_ppm = null;
	private OpsLogger oLogger=null;

  public static final String PORT_NOT_AVAILABLE_MSG = "This is port is not available, ";
  public static final String PROCESS_NAME_MSG = " Process Name: ";
  public static final String INVALID_PORT_MSG = "The port is invalid";
  public static final String FREE_PORT = "FREE_PORT";
  public static final String FREE_NO_PORT = "FREE_NO_PORT";
  public static final String PROCESS_FOUND = "PROCESS_FOUND";
  public static final String PROCESS_NOT_FOUND = "PROCESS_NOT_FOUND";
  public static final String PORT_IS_FREE = "PORT_IS_FREE";
  public static final String PORT_INVALID = "PORT_INVALID";

  public PortMapperResult(PortProcessMapper ppm, OpsLogger logger) {
    m_ppm = ppm;
		oLogger=logger;

  }

  public String getGivenPort() {
    return m_givenPort;
  }

  public String getPid() {
    return m_pid;
  }


  public String getFreePortForRange(int min,int max,ArrayList a)
   throws PortCheckException {
	oLogger.logMessage("find a free port within the range ["+min+" , "+max+" ]",oLogger);

    // A null list, an inverted range or a negative bound throws before any parsing.
    if (a == null || min > max || min < 0 || max < 0) {
			oLogger.logMessage(INVALID_PORT_MSG,oLogger);
			throw new PortCheckException("Invalid arguments to call getFreePortForRang");
    }

    ListIterator iterator = a.listIterator();
    int []usedPorts = new int[a.size()];
    int i = 0;
    while (iterator.hasNext()) {
      PortInfo portInfo = (PortInfo) iterator.next();
      // A non-numeric port string makes getIntFromString throw, which aborts the whole search.
      usedPorts[i++] = PortCheckProperties.getIntFromString(portInfo.getPort());

    }

    // Sorting also puts the smallest used port at index 0 and the largest at len-1 for the
    // shortcut below.
    Arrays.sort(usedPorts); //it is a requiement of binarySearch
      String portStr = null;

    int len = a.size();
    // Shortcut: if every used port is below min or every one is above max, min is free. For
    // example, used {80, 443} with range 1830–1849 gives "1830". An empty list skips this and goes
    // to the loop.
    if (len >0 && (usedPorts[len-1] < min | usedPorts[0] > max) ) {
      //no port is used within the range
      portStr = Integer.toString(min);
	  oLogger.logMessage("No port within the range is used. Find a free port within the range "+portStr,oLogger);
    }
    else {
      //the port used within the range
      for(i = min; i < max; i ++) {
        if (Arrays.binarySearch(usedPorts,i) < 0){
          portStr = Integer.toString(i);
          oLogger.logMessage("find the min free port within the range "+portStr,oLogger);
          //the port is free. we don't hold the socket so it might be used by others soon
          break;
        }
      }

    }
		if(portStr == null) {
			oLogger.logMessage("getFreePortForRange is null ",oLogger);
			throw new PortCheckException("getFreePortForRange is null");
		}
    return portStr;
  }


  public String getProcessName(int port) throws PortCheckException
  {
		oLogger.logMessage("calculating process name for port ..."+port,oLogger);
    String portStr = Integer.toString(port);

    if ( portStr == null || portStr.length() == 0 ) {
			oLogger.logMessage(INVALID_PORT_MSG,oLogger);
      throw new PortCheckException("Argument to call getProcessName is null");
    }
    // The list is fetched again from the mapper on each call.
    ArrayList a = m_ppm.getUsedPortAndNameList();
    if(a == null) {
			oLogger.logMessage("getUsedPortAndName is null ",oLogger);
      throw new PortCheckException(" getUsedPortAndName is null");
    }

    ListIterator iterator = a.listIterator();
    while (iterator.hasNext()) {
      PortInfo portinfo = (PortInfo) iterator.next();
			 // Matching is string equality and the first hit wins, so an entry "080" does not
			 // match port 80.
			 if (portinfo.getPort().equals(portStr)) {
				 oLogger.logMessage(PROCESS_FOUND,oLogger);
					return PROCESS_FOUND + ":" + portinfo.getProcessName();
			 }
    }
    return PORT_IS_FREE;
  }

  public String getFreePort()  throws PortCheckException{
		oLogger.logMessage("calculating a free a port ...",oLogger);
    String freePort = null;
    int min = m_ppm.getMinPort();
    int max = m_ppm.getMaxPort();
    // Exceptions from the range search propagate to the caller unchanged.
    freePort = getFreePortForRange(min,max,m_ppm.getUsedPortAndNameList());
    if (freePort != null) {
			oLogger.logMessage("done free port calculation",oLogger);
      return FREE_PORT + ":" + freePort;
    }
		oLogger.logMessage("done free port calculation",oLogger);
    return FREE_NO_PORT;
  }
}
