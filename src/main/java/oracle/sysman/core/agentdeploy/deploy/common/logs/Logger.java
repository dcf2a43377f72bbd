package oracle.sysman.core.agentdeploy.deploy.common.logs;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.Properties;
import java.util.logging.Level;

import oracle.sysman.core.agentdeploy.deploy.common.FileOps;

/**
 * Writes deployment log records through the inner APInternalLogger. Until initializeLogger runs,
 * that logger writes to System.out at INFO.
 */
public class Logger 
{
	
	private final String localLog = "oracle.sysman.core.agentdeploy.deploy";
	private final String localLogLevelProperty = "oracle.sysman.core.agentdeploy.deploy.loggerLevel";
	private final String remoteLogLevelProperty = "oracle.sysman.core.agentdeploy.deploy.remote.loggerLevel";
	private final String REMOTE_NODE_PROCESS = "REMOTE_NODE_PROCESS";
	
	private APInternalLogger logger = new APInternalLogger();
	private String loggerPropertiesLoc = null;
	
	/**
	 * Opens the log file, then sets the level from deployer.properties in loggerPropertiesLoc. A
	 * missing file, a missing key or a bad value leaves INFO.
	 */
	public void initializeLogger( String logFileName, String loggerPropertiesLoc)
	{
		this.loggerPropertiesLoc = loggerPropertiesLoc;
		
		logger = new APInternalLogger().getLogger( logFileName );
		
		if ( logger != null)
		{
			System.out.println("created agentpush internal log file at : " + logFileName);
		}
		else
		{
			System.out.println("error in creating agentpush internal log file at " + logFileName);
		}
		
		Level specifiedLevel = Level.INFO;//this is the default
		
		String logL = getLogLevel();
		
		if (logL != null)
		{
			System.out.println("read log level for agentpush internal log from property file: " + logL);
			try
			{
				// Accepts level names such as FINE or SEVERE, or their integer values. Anything
				// else throws, and the default INFO stays.
				specifiedLevel = Level.parse(logL);				
			}
			catch ( IllegalArgumentException iae)
			{
				System.out.println("the specified log-level is not proper in " + loggerPropertiesLoc + File.separator + "deployer.properties");
				System.out.println("defaulting to INFO. Please specify java.util.logging.Level values: INFO, SEVERE etc for agentush internal logging");
			}
			System.out.println("agentpush internal logging level: " + specifiedLevel.getName());
		}
		logger.setLevel( specifiedLevel );
	}
	
	/**
	 * The process counts as remote only when REMOTE_NODE_PROCESS is set to a non-empty value.
	 */
	private boolean isLocal()
	{
		if (System.getProperty( REMOTE_NODE_PROCESS ) != null  && !"".equalsIgnoreCase((System.getProperty( REMOTE_NODE_PROCESS ))) ) return false;
		else return true;
	}
	
	private String getLogLevel()
	{
		String propertyFileName = this.loggerPropertiesLoc + File.separator + "deployer.properties";
		Properties props = new Properties();
		
		try
		{
			// Any IOException, including a missing file, returns null so the caller keeps INFO.
			props.load( new FileInputStream( propertyFileName ) );
		}
		catch ( IOException e )
		{
			return null;
		}
		
		// Local and remote processes read separate keys, so each side can log at its own level.
		if (isLocal())
		{
			return props.getProperty( localLogLevelProperty );
		}
		else
		{
			return props.getProperty( remoteLogLevelProperty );
		}
	}
	
	/**
	 * method to log messages
	 * @param message
	 */
	public void logMessage( String message )
	{
		logger.log( Level.INFO, message );
	}
	
	/**
	 * method to log a message to another logger if one is given,
	 * otherwise to the logger associated with this class
	 * @param message
	 * @param oLogger - possibly the logger from remote node process
	 */
	public void logMessage( String message, Logger oLogger)
	{
		if (oLogger == null) logger.log( Level.INFO, message );
		else  oLogger.logMessage( message );
	}
	
	/**
	 * method to log any message with log-level specified
	 * @param level
	 * @param message
	 */
	public void log( Level level, String message )
	{
		logger.log(level, message);
	}
	
	/**
	 * method to log error messages
	 * @param message
	 */
	public void logError( String message )
	{
		// Recorded at INFO with an "ERROR: " prefix, so it shows only while the level is INFO or
		// lower. The two-argument form uses SEVERE.
		logger.log( "ERROR: " + message);
	}
	
	/**
	 * method to log an error message to another logger if one is given,
	 * otherwise to the logger associated with this class
	 * @param message
	 * @param oLogger - Logger to be used
	 */
	public void logError( String message, Logger oLogger)
	{
		if (oLogger == null) logger.log( Level.SEVERE, message );
		else  oLogger.logError( message );
	}
	
	
	/**
	 * method to log a Exception message with any log level
	 * @param e
	 * @param oLogger
	 */
	public void logException(Level level, String msg, Exception e, Logger oLogger)
	{
		// Only the exception is passed on, so oLogger records it at INFO under "exception found".
		// Level and msg apply only when oLogger is null.
		if (oLogger == null) this.logException( level, msg, e );
		else  oLogger.logException( e );
	}
	
	public void logException(Level level, String msg, Throwable e)
	{
		logger.log( level, msg, e );
		
	}

	/**
	 * method to log an exception. No exception message passed
	 * it will construct one
	 * @param e
	 */
	public void logException( Throwable e )
	{
		this.logException( Level.INFO, "exception found", e );
	}
	
	
	/**
	 * Generalized method to log exception
	 */
	public void logException(Level l, Throwable e )
	{
		this.logException( l, "exception found", e );
		
	}
	
	
	/**
	 * method to log debug messages
	 * @param message
	 */
	public void debugLog( String message )
	{
		// FINE is below the default INFO, so these records appear only when the property sets FINE
		// or lower.
		logger.log(Level.FINE, message);
	}
	
	/**
	 * method to log a warning message
	 * @param message
	 */
	public void logWarning( String message )
	{		
		logger.log( Level.WARNING, message );
	}
	
	/**
	 * method to log a warning message to another logger if one is given,
	 * otherwise to the logger associated with this class
	 * 
	 * @param message
	 * @param oLogger - Logger to be used
	 */
	public void logWarning( String message, Logger oLogger)
	{
		if (oLogger == null) logger.log( Level.WARNING, message );
		else  oLogger.logWarning( message );
	}
	
	/**
	 * convenience method. writes the message to the agentpush logger
	 * @param message
	 */
	public void writeToLogAndConsole( String message)
	{
		logger.log( Level.INFO, message );
	}
	
	
	
	/**
	 * Writes to System.out until getLogger(String) points it at a file. Every record is filtered
	 * by logLevel and flushed at once.
	 */
	private class APInternalLogger
	{
		private String logFileName;
		private FileOutputStream fileOS;
		private BufferedOutputStream bos;
		private Level logLevel = Level.INFO;
		private boolean logToConsole = true;
		private OutputStream outStream = System.out;
		
		public APInternalLogger() 
		{
			
		}
		
		private String getTimeStamp()
		{
			Date dt = new Date();
			return dt.toString();
		}
		
		public APInternalLogger getLogger( OutputStream out)
		{
			logToConsole = true;
			outStream = out;
			return this;
		}
		
		/**
		 * The parent dir is created only when the file does not exist yet. An existing file is
		 * truncated, not appended to.
		 */
		public APInternalLogger getLogger( String logFile )
		{
			logToConsole = false;
			logFileName = logFile;
			if (!(new File(logFileName).exists()))
			{
				//log dir
				String dirName = FileOps.getParentDir( logFileName );
				FileOps.createDir( dirName );
			}
			try
			{
				fileOS = new FileOutputStream( logFileName );
				bos = new BufferedOutputStream( fileOS );
			}
			catch ( FileNotFoundException e)
			{
				// bos stays null here, so later writes and flushes go to outStream, which is
				// System.out.
				System.out.println( logFileName + " not found" );
			}
			return this;
		}		
		
		
		
		public void setLevel(Level level) 
		{
			logLevel = level;
		}

		public void log(String msg) 
		{
			this.write( Level.INFO, msg );
		}

		public void log(Level level, String msg) 
		{
			this.write( level, msg);
		}

		public void log(Level level, String msg, Throwable e) 
		{	
			// A null exception is recorded at INFO whatever level was asked for, with a note
			// appended to msg.
			if (e == null)
			{
				if (msg != null) 
				{
					this.write(Level.INFO, msg +" - was received to log with an exception which is null; a reason may be for NullPointerException");
				}
				else 
				{
					this.write( Level.INFO, "null - was received to log with an exception which is null; a reason may be for NullPointerException" );
				}
			}			
			else
			{
				this.writeException( level, msg, e.getStackTrace(), e.toString() );
			}
		}		
		
		private void write( Level level, String msg )
		{
			// Levels compare by intValue. With the default INFO (800), WARNING (900) passes and
			// FINE (500) is dropped.
			if (level.intValue() >= this.logLevel.intValue())
			{	
				String ts = this.getTimeStamp();
				String colon = ":";
				writeString( level.getName() );
				writeString( colon );
				writeString( ts );
				writeString( colon );
				// The record layout is LEVEL:timestamp:message, with the timestamp taken from
				// Date.toString().
				writelnString( msg );
				// Flushing after each record puts earlier records in the file even if the stream
				// is never closed.
				flushBuffer();
			}
		}
		
		private void writeException(Level level, String msg, StackTraceElement[] ste, String exceptionErrorMsg)
		{
			if (level.intValue() >= this.logLevel.intValue())
			{	
				String ts = this.getTimeStamp();
				String colon = ":";
				writeString( level.getName() );
				writeString( colon );
				writeString( ts );
				writeString( colon );
				
				writeString("Exception : ");
				writelnString( msg );
				writelnString( exceptionErrorMsg );
				
				if (ste != null)
				{
					for ( int i = 0; i < ste.length; i++ )
					{
						writelnString( ste[i].toString() );
					}			
				}
				else writeString("null");
				flushBuffer();
			}
			
		}
		
		private void writelnString(String msg)
		{	
			// A null message is written as the text "null" rather than throwing.
			if (msg != null)
			{
				try
				{
					if (logToConsole == false && bos != null)
					{
						// getBytes uses the platform default charset.
						bos.write( msg.getBytes() );
						bos.write( System.getProperty("line.separator").getBytes() );
					}
					else
					{
						outStream.write( msg.getBytes() );
						outStream.write( System.getProperty("line.separator").getBytes() );
					}
				}
				catch( IOException e)
				{
					System.out.println("IOException in writing" + logFileName);
				}
			}
			else
			{
				try
				{
					if (logToConsole == false && bos != null)
					{
						bos.write( "null".getBytes() );
						bos.write( System.getProperty("line.separator").getBytes() );
					}
					else
					{
						outStream.write( "null".getBytes() );
						outStream.write( System.getProperty("line.separator").getBytes() );
					}
				}
				catch( IOException e)
				{
					System.out.println("IOException in writing" + logFileName);
				}
			}
		}
		
		private void writeString(String msg)
		{
			
			if (msg != null)
			{
				try
				{
					if (logToConsole == false && bos != null)
					{
						bos.write( msg.getBytes() );
					}
					else
					{
						outStream.write( msg.getBytes() );
					}
				}
				catch( IOException e)
				{
					System.out.println("IOException in writing" + logFileName);
				}
			}
			else
			{
				try
				{
					if (logToConsole == false && bos != null)
					{
						bos.write( "null".getBytes() );
					}
					else
					{
						outStream.write( "null".getBytes() );
					}
				}
				catch( IOException e)
				{
					System.out.println("IOException in writing" + logFileName);
				}
			}
		}
		
		private void flushBuffer()
		{
			try
			{
				// writes fall back to outStream when the log file could not be opened
				if (logToConsole || bos == null) outStream.flush();
				else bos.flush();
			}
			catch ( IOException e)
			{
				System.out.println("IOException in writing" + logFileName);
			}
		}
	}


}
