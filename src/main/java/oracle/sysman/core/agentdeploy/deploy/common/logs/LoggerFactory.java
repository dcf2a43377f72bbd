package oracle.sysman.core.agentdeploy.deploy.common.logs;

import java.util.HashMap;
import java.util.Map;

import oracle.sysman.core.agentdeploy.deploy.common.UtilOps;

/**
 * Caches one Logger per node and session root dir until cleanLoggerFactory is called.
 */
public class LoggerFactory
{
	
	private LoggerFactory()
	{
	
	}
	
	private static LoggerFactory loggerFactory = null;
	private static Map loggers = new HashMap();
	
	
	/**
	 * returns the logger cached for the node and session root dir,
	 * creating and initializing one if none exists yet
	 * @param nodeName
	 * @param sessionRootDir
	 * @param loggerPropFile
	 * @return
	 */	 
	public static Logger getLogger(String nodeName, String sessionRootDir, String loggerPropFile)
	{
		// The key is a plain concatenation, so ("a-b","c") and ("a","b-c") share one logger, and a
		// null part becomes "null".
		String loggerKey = nodeName + "-" + sessionRootDir;
		if( loggers.get(loggerKey) == null ) 
		{
			System.out.println("no previous agentpsh internal logger found with key: " + loggerKey + " ; creating one");
			
			String logFileName = UtilOps.getDeployLogFileName(sessionRootDir, nodeName);//nodeName is a key
			
			System.out.println("logfile name for agentpush internal logger: " + logFileName);
		
			Logger logger = new Logger();
			logger.initializeLogger( logFileName, loggerPropFile );
			
			loggers.put(loggerKey, logger);
			
			return logger;
		}
		System.out.println("logger from previous session found");
		return (Logger) loggers.get(loggerKey);
	
	}	
	
	
	/**
	 * returns the single LoggerFactory instance
	 * @return
	 */
	public static LoggerFactory getLoggerFactory()
	{
		if (loggerFactory == null)
		{
			loggerFactory = new LoggerFactory();
		}
		return loggerFactory;
	}
	
	/**
	 * drops all cached loggers
	 */
	public static void cleanLoggerFactory()
	{
		// Loggers already handed out keep working. The next request for a key builds a new Logger,
		// which reopens and truncates its file.
		loggers = new HashMap();
	}
	
}
