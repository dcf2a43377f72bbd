/*
 * Writes log lines, each prefixed with INFO:, ERROR: or WARNING:, straight to one file through an
 * unbuffered stream rather than through the inherited internal logger. Callers construct it, call
 * openLog, log, then closeLog. Because the single-argument logMessage, logError and logWarning are
 * overridden, the Logger overloads that forward to another logger reach these when given an
 * OpsLogger.
 */
package oracle.sysman.core.agentdeploy.deploy.common.logs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import oracle.sysman.core.agentdeploy.deploy.common.FileOps;

public class OpsLogger extends Logger
{
	
	private String logFileName;
	private FileOutputStream fos;
	
	private String ERROR = "ERROR: ";
	private String INFO = "INFO: ";
	private String WARNING = "WARNING: ";	
	
	public OpsLogger( String logFile )
	{
		logFileName = logFile;
		// Only the parent directory is created here; the file itself appears in openLog.
		if (!(new File(logFileName).exists()))
		{
			//log dir
			String dirName = FileOps.getParentDir( logFileName );
			FileOps.createDir( dirName );
		}
	}
	
	/**
	 * Must run before any logging call: until it succeeds, fos stays null and nothing is written.
	 * Opening truncates an existing file.
	 */
	public void openLog()
	{
		try
		{
			fos = new FileOutputStream( logFileName );
		}
		catch ( FileNotFoundException e)
		{
			System.out.println( logFileName + " not found" );
		}
	}
	
	public void logMessage( String message )
	{
		if (fos == null) return;
		try
		{
			// The stream is unbuffered, so each write reaches the file at once and no flush is
			// needed.
			fos.write( INFO.getBytes() );
			fos.write( message.getBytes() );
			fos.write( System.getProperty("line.separator").getBytes() );
		}
		catch( IOException e)
		{
			System.out.println("IOException in writing" + logFileName);
		}
	}
	
	public void logError( String message )
	{
		if (fos == null) return;
		try
		{
			fos.write( ERROR.getBytes() );
			fos.write( message.getBytes() );
			fos.write( System.getProperty("line.separator").getBytes() );
		}
		catch( IOException e)
		{
			System.out.println("IOException in writing" + logFileName);
		}
	}
	
	public void logException( Exception e )
	{
		if (fos == null) return;
		// The PrintWriter is flushed but not closed, so fos stays open for later calls; the trace
		// carries no level prefix.
		PrintWriter pw = new PrintWriter(fos);
		e.printStackTrace( pw );
		pw.flush();
	}

	public void logWarning( String message )
	{
		if (fos == null) return;
		try
		{
			fos.write( WARNING.getBytes() );
			fos.write( message.getBytes() );
			fos.write( System.getProperty("line.separator").getBytes() );
		}
		catch( IOException e)
		{
			System.out.println("IOException in writing" + logFileName);
		}
	}
	
	public void closeLog()
	{
		if (fos == null) return;
		try
		{
			fos.close();
		}
		catch ( IOException e)
		{
			System.out.println("IOException in closing " + logFileName);
		}
	}
	
}
