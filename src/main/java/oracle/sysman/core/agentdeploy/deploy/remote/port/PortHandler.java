package oracle.sysman.core.agentdeploy.deploy.remote.port;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Vector;

import oracle.sysman.core.agentdeploy.deploy.common.logs.OpsLogger;

/**
* This class represents the class which provides routines used to find a free port for a give machine.
* It is platform independent.
*/
public class PortHandler
{
	private OpsLogger oLogger		= null;
	/**
	 * This is one past the highest TCP port. isPortValid accepts 1 to 65535.
	 */
	private static final int MAX_PORT_VALUE			= 65536;
	private static final String LOCALHOST			= "127.0.0.1"; //assumes 127.0.0.1 is the localhost address
	private static final String UNKNOWNHOST_MSG = "Cannot determine IP address ";
	private static final String PORTBUSY_MSG = "The port is busy ";

	/**
	 * List of ports already in use; these are skipped when searching for a free port
	 */
	protected static List used = new Vector();


	
	/**
	 * PortHandler constructor
	 */
	public PortHandler(OpsLogger oLogger)
	{
	this.oLogger=oLogger;
	}


	/**
	 * Method used to retrieve free port within a range.
	 *
	 * @param beginrange Port range to start search. Inclusive of this port value
	 * @param endrange Port range to end search. Inclusive of this port value
	 * @return Free port within the range
	 */
	protected String getFreePortInRange(int beginrange, int endrange)
	{

		//ensure that port number is valid
		if( (beginrange <= 0) || (endrange >= MAX_PORT_VALUE) || (beginrange > endrange))
			return "";

		//search for a free port within the port range
		for( int i = beginrange; i <= endrange; i++ )
		{
			if(!used.contains(Integer.toString(i)) && isThisPortFree(i) )
			{
				return Integer.toString(i);
			}
		}
		return "";
	}


	/**
	 * Returns if the port is a port is valid as specified by the IANA ports rangeand if it is
	 * free. This method wraps the version of this method which takes in an integer.
	 *
	 * @param port Int value of port to be tested for their validity
	 * @return true if the port is valid and is a free port; else false
	 */
	private boolean isThisPortFree(String port)
	{
		if( !isPortValid(port))
				return false;
		else
			return isThisPortFree(Integer.parseInt(port));
	}


	/** Returns if the port is a port is valid as specified by the IANA ports range.
	 *
	 * @param port int value of port to be tested for their validity
	 * @return true if the port is valid; else false
	 */
	public boolean isPortValid(String port)
	{
		// A non-numeric string throws NumberFormatException rather than returning false.
		if(port == null || port.length() == 0)
			return false;
		else
		    return ( ( Integer.parseInt(port) > 0 ) && (Integer.parseInt(port) < MAX_PORT_VALUE ) );
	}


	/** Checks if a given port is free by binding a server socket to it on every
	 * address of the current host, on the loopback address and on the wildcard address.
	 *
	 * @param port int value of port to be tested for their validity
	 *
	 * @return true if the port is free; else false
	 */
	public boolean isThisPortFree(int port)
	{
	    ServerSocket serverSocket = null;
		InetAddress allHostInetAddresses [] = null;
		InetAddress localInetAddress = null;

		// Collect all addresses of the current host and the loopback address
		try {
			localInetAddress = InetAddress.getLocalHost();
            String hostName = localInetAddress.getHostName();
			allHostInetAddresses = InetAddress.getAllByName(hostName);
			localInetAddress = InetAddress.getByName(LOCALHOST);
		}
		catch (UnknownHostException uhe) {
			oLogger.logMessage(UNKNOWNHOST_MSG+uhe.getMessage(),oLogger);
		}

		try
		{
			//test if the port is conflicting with any of the local address
			//this loop will go thro all the ipaddress of the current host
			if(allHostInetAddresses != null)
			{
				for( int i = 0; i < allHostInetAddresses.length; i++)
           		{
					// A backlog of 0 means the platform default.
					serverSocket = new ServerSocket (port,0,allHostInetAddresses[i]);
					serverSocket.close();
					serverSocket = null;
     			}
			}


			//test the free port using the local address
			if( (localInetAddress != null ) )
			{
				serverSocket = new ServerSocket (port, 0, localInetAddress);
           		serverSocket.close();
           		serverSocket = null;
			}

			//test the port
			serverSocket = new ServerSocket( port );
            serverSocket.close();
            serverSocket = null;

		}
		catch (IOException ioe)
		{
			oLogger.logMessage(PORTBUSY_MSG+ioe.getMessage(),oLogger);
           	return false;
        }

        return true;
    }


	/**
	 * Manual check: probes one port, then scans 1830 to 1848 for the first free one.
	 */
	public static void main(String args[])
	{
		PortHandler ph = new PortHandler(null);
		if(ph.isThisPortFree(3872))
			System.out.println ("IANA Port is free too!");

		int i = 1830;
		while(i < 1849)
		{
			if(ph.isThisPortFree(i))
				break;
			i++;
		}
		System.out.println("Free Port found at "+i);
	}
 }
