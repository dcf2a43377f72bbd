/*
 * Runs one deployment helper command on a remote node, chosen by the first command-line argument:
 * finding and copying the newest inventory install log, zipping a log directory, checking port
 * use, or reading the agent's host and port. main first rejects empty or short argument lists
 * through validateArgs, then runs the branch whose name matches args[0]. Each branch opens its own
 * OpsLogger file under the temporary install base directory and closes it before returning.
 * Answers for the caller go to standard output as a free port, a process name, host:port or the
 * text "null", while progress goes to the log. COLLECT_LOG uses getInventoryLogLocationFromInvPtr
 * and ResultOps to locate the log and to confirm that it belongs to this install base directory.
 */
package oracle.sysman.core.agentdeploy.deploy.remote;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;

import oracle.sysman.core.agentdeploy.deploy.common.FileOps;
import oracle.sysman.core.agentdeploy.deploy.common.UtilOps;
import oracle.sysman.core.agentdeploy.deploy.common.ZipOps;
import oracle.sysman.core.agentdeploy.deploy.common.logs.Logger;
import oracle.sysman.core.agentdeploy.deploy.common.logs.OpsLogger;
import oracle.sysman.core.agentdeploy.deploy.remote.port.PortCheckException;
import oracle.sysman.core.agentdeploy.deploy.remote.port.PortMapperResult;
import oracle.sysman.core.agentdeploy.deploy.remote.port.PortProcessMapper;

/**
 * Operations performed on the remote node, selected by the first argument:
 *
 * 1) COLLECT_LOG installBaseDir installBaseDirTmpRelative [invPtrLoc(/invLoc)] remoteNode
 * 2) ZIP_LOGS dirToZip installBaseDirTmpAbsolute zipFileName remoteNode
 * 3) PORT_CHECK installBaseDirTmpAbsolute platformCode [port]
 *      prints a free port if no port is given, otherwise the process using the port;
 *      on failure prints the error stream, output stream and exit code
 * 4) GET_AGENT_TARGET_INFO agentHome installBaseDirTmp isVer10g remoteNode
 *      prints host:port taken from the agent's EMD_URL
 */

public class RemoteOps 
{

       public static void collectLogFiles(String OracleHome)
       {   
          
       }
          

        /**
         * Checks only the minimum argument count for each known command, and args[0] must exist,
         * which main ensures before calling. COLLECT_LOG needs only 4 because invPtrLoc is
         * optional, and PORT_CHECK needs 3 because the port is optional. An unrecognized command
         * passes here and then matches no branch in main, so nothing runs and nothing is printed.
         */
        private static void validateArgs(String[] args) throws RemoteException
        {
          if(args[0].equalsIgnoreCase("COLLECT_LOG") && args.length < 4)
                 throw new RemoteException("collect log is invoked with insufficient arguments: needs COLLECT_LOG,installBaseDir, installbasedirTmpRelative,[invPtrLoc(/invLoc)], remoteNode in order");
     
          if(args[0].equalsIgnoreCase("ZIP_LOGS") && args.length < 5)
          {
              throw new RemoteException("zip logs is invoked with insufficient args: needed ZIP_LOGS,dirToZip,absoluteInstallbasedirTmp, ZipfileName, remoteNode  in order");
          }
          if(args[0].equalsIgnoreCase("PORT_CHECK") && args.length < 3)
          {
             throw new RemoteException("port check is invoked with insufficient args: needed PORT_CHECK,installBaseDirTmpAbsolute, platformCode,port-optional in order");
          }
          
          if(args[0].equalsIgnoreCase("GET_AGENT_TARGET_INFO") && args.length < 5)
          {
             throw new RemoteException("getAgentTargetInfo is invoked with improper args."
             				      +"Needed \"GET_AGENT_TARGET_INFO\", agentHome"
             				      +", fullhostname, remoteNode in order");
          }
          
        }
	/**
	 * Returns an empty string, and COLLECT_LOG treats an empty logs location as not found and
	 * stops.
	 */
	public static String getInventoryLogLocationFromRegistry()
        {
           return "";
        }
        
        
	/**
	 * Reads the inventory pointer file as Java properties and appends the logs folder to its
	 * inventory_loc entry, so inventory_loc=/u01/oraInventory gives /u01/oraInventory/logs. A
	 * missing pointer file falls back to oraInventory/logs under the user's home directory. A read
	 * failure returns null, which COLLECT_LOG treats as not found.
	 */
	public static String getInventoryLogLocationFromInvPtr(String invPtrLoc,Logger logger)
	{
            
            FileInputStream fis;
            
            // Any path containing "default" goes to the registry lookup and is never opened as a
            // file.
            if(invPtrLoc.indexOf("default") >= 0)
            {
                logger.logMessage("NT case, application will find inventory from registry");
                return getInventoryLogLocationFromRegistry();
            }
            else
            {
                try {
                   fis  = new  FileInputStream(invPtrLoc);
                   
                } catch (FileNotFoundException e) {
                    
                    logger.logError(invPtrLoc+" file is not found ");
                    String  defaultInvLogsLoc  = System.getProperty("user.home") + File.separator +"oraInventory" + File.separator+"logs";
                    logger.logMessage("using default inv logs loc: "+defaultInvLogsLoc);                        
                    return defaultInvLogsLoc;
                }
                Properties p = new Properties();
                try {
                    p.load(fis);
                } catch (IOException e) {
                   logger.logError("IOException when loading invPtrLoc file: "+invPtrLoc);
                   return null;
                } 
             
                return  p.getProperty("inventory_loc")+File.separator+"logs";
            }
        }
	/**
	 * Each command is a separate if block compared case-insensitively, and because the names
	 * differ at most one block runs. Empty input and validation failures are reported on standard
	 * output only, with no exit status.
	 */
	public static void main(String[] args)
	{
	    
	    
	    
	    //validate the arguments first
	    if(args == null)
	    {
	       System.out.println("null argument! does not know what to execute");
	       return;
	    }
	    if(args.length  == 0)
	    {
	       System.out.println("no arguments! specify arguments and re-run remoteops");
	       return;
	    }
	    
	    try
	    {
	      validateArgs(args);
	    }
	    catch(RemoteException e)
	    {
	        System.out.println(e.getErrMsg());
		return;
	    }
            
            //execute the commands passed in the argument
            
            if(args[0].equalsIgnoreCase("COLLECT_LOG"))
            {
                
                // args[2] is relative to installBaseDir, so /u01/base with tmp gives the working
                // directory /u01/base/tmp.
                String installBaseDir = args[1];
                
                String installBaseDirTmp = installBaseDir + File.separator +args[2];
                
                String invPtrLoc ;
                String remoteNode ;
                
                // With five or more arguments, args[3] is the inventory option and args[4] the
                // node. With exactly four, args[3] is the node and no inventory option was given.
                if(args.length > 4) //the invPtrLoc is also specified
                { 
            	   invPtrLoc  = args[3];
            	   remoteNode = args[4];
            	}
                else
                {
            	   invPtrLoc  = "";
            	   remoteNode = args[3];
            	}
            	
                
                String logDestDir ;   
                FileOps.createDir(installBaseDirTmp+File.separator+remoteNode+File.separator+"logs");
                
                // The log goes to the shared logs folder of the working directory and carries the
                // node name, so runs for different nodes write separate files.
                OpsLogger logger = new OpsLogger(installBaseDirTmp+File.separator+"logs"+File.separator+remoteNode+"-"+"collectlogs.log");
                logger.openLog();
                
                logger.logMessage("collecting logfiles");
                String invLoc;
                
                if("".equals(invPtrLoc))
                {
                    logger.logMessage("no invevntory option  specified");
                    // Without an inventory option, the default pointer location stands in, and
                    // invLoc stays empty so that the pointer file is read below.
                    invPtrLoc = UtilOps.getDefaultInvPtrLoc();
                    logger.logMessage("calculated the default inventory as: "+invPtrLoc );
                    invLoc = "";
                }
                else
                {
                    logger.logMessage("inventory option specified as : "+invPtrLoc);
                    // The filesystem decides what the option names: a directory is the inventory
                    // itself, and a regular file is a pointer file. A path that is neither stops
                    // the command.
                    File f = new File(invPtrLoc);
                    if (f.isDirectory())
                    {
                        logger.logMessage("the inv option  specified is a inventory location");
                        invLoc=invPtrLoc;
                        invPtrLoc = "";
                    }
                    else if(f.isFile())
                    {
                         logger.logMessage("the inv option specified is a inv Ptr location");
                         invLoc = "";
                    }
                    else
                    {
                         logger.logMessage("ERROR: the inv location specified does not exists");
                         logger.closeLog();
                         return;
                    }
                            
                }
                
                
                String inventoryLogsLoc;
                // After the checks above, exactly one of invLoc and invPtrLoc is non-empty. The
                // only exception is a default pointer location that came back empty, which the
                // last branch catches.
                if(!"".equals(invLoc))
                {
                    inventoryLogsLoc=invLoc+File.separator+"logs";
                    logger.logMessage("inventory logs location: "+inventoryLogsLoc);
                }
                else if(!"".equals(invPtrLoc))
                {
                    
                    inventoryLogsLoc = getInventoryLogLocationFromInvPtr(invPtrLoc,logger);
                    logger.logMessage("inventory logs location: "+inventoryLogsLoc);
                }
                else
                {
                   logger.logMessage("control should never come here; returning; check earlier logs" );
                   logger.closeLog();
                   return;
                }
                              
                    
                    // A null value comes from a pointer file that could not be read, and an empty
                    // value comes from the registry path.
                    if(inventoryLogsLoc == null || "".equals(inventoryLogsLoc))
                    {
                    	   logger.logMessage(" inventory logs loc is null can't find installActions.log");
                           logger.closeLog();
                           return ;
                    }
                    
               // The newest file in the inventory logs directory is taken as the candidate install
               // log. null means the directory is missing or empty, or the path is not a
               // directory.
               String logFile = ResultOps.getLatestModifiedFileFromDir(inventoryLogsLoc,logger);
               
               
               if(logFile == null)
               {
                  logger.logMessage("you have no permission for this inventiry");
                  logger.logMessage("or install has not started with this new inventory, so no log files in in inventory");
                  logger.closeLog();
                  return ;
               }
               
               logger.logMessage("latest modified file from the inventory logs: "+logFile);
               logger.logMessage("checking if this belongs to current session");
               logDestDir=installBaseDirTmp+File.separator+"logs"+File.separator;
               // The candidate is accepted only if one of its lines contains installBaseDir, which
               // ties it to this deployment and not to another install sharing the inventory.
               // Backslashes and forward slashes are treated alike in the match.
               if(ResultOps.isPatternFoundInFile(logFile,installBaseDir,logger))
               {
            	   logger.logMessage("installation logfile is "+logFile+" check PASSED");
            	   FileOps fops  = new FileOps(logger);
            	   fops.copyFile(logFile,logDestDir,logger);
               }
               else
               {
		  logger.logMessage("no logfile found in inevntory: "+inventoryLogsLoc +" for installation base dir: "+installBaseDir+" check FAILED");
               }
               
               if(logDestDir != null)
                {
		     logger.logMessage("collecting logfiles done");
                     logger.logMessage("contents of the log dir after collectiong logs: ");
                     FileOps.printDirContents(logDestDir,logger);
	        }
                logger.closeLog();
            }
	    
            if(args[0].equalsIgnoreCase("ZIP_LOGS"))
            {
                // Unlike COLLECT_LOG, installBaseDirTmp is taken here as an absolute path, and the
                // log file sits directly inside it.
                String dirToZip = args[1];
                String installBaseDirTmp = args[2];
                String zipFileName  = args[3];
                String remoteNode = args[4];
                
                
                
                OpsLogger logger = new OpsLogger(installBaseDirTmp+File.separator+remoteNode+"-"+"ziplogs.log");
                logger.openLog();
                logger.logMessage("contents of the dir to be zipped: ");
                FileOps.printDirContents(dirToZip,logger);
                logger.logMessage("zipping logfiles");
                logger.logMessage("zipfile name: "+zipFileName);
                
                //copy the contents of dirToZip into a time-stamped temporary directory,
                //zip that directory and remove it afterwards
                 String destinationLogsDir=zipFileName.substring(0,zipFileName.indexOf("zip")-1);
                 // destinationLogsDir is the zip name cut one character before its first "zip", so
                 // node1_logs.zip gives node1_logs. The copy then lands in
                 // installBaseDirTmp/node1_logs<timestamp>/node1_logs, and that innermost folder
                 // is the one zipped.
                 String logTempDir=installBaseDirTmp+File.separator+destinationLogsDir+UtilOps.getTimeStamp()+File.separator+destinationLogsDir;
	         logger.logMessage("creating dir: "+logTempDir);     
                 FileOps fops  = new FileOps(logger);
                 fops.createDir(logTempDir,logger);
                 logger.logMessage("copying dir: "+ dirToZip+ " to "+ logTempDir);
                 new FileOps(logger).copyDir(dirToZip,logTempDir,logger);
                 logger.logMessage("zipping dir "+logTempDir);
                 logger.logMessage("contents of the dir to be zipped before zip operation: ");
                       FileOps.printDirContents(logTempDir,logger);
                 
                 ZipOps zops = new ZipOps(logger);
                 // The archive is written directly under installBaseDirTmp with the given name, so
                 // it sits outside the temporary tree that is removed next.
                 zops.zipDir(logTempDir,installBaseDirTmp+File.separator+zipFileName,true,true,logger);
                 logger.logMessage("removing dir "+logTempDir);
                 // Removal comes only after zipping, because the archive is built from this copy.
                 // dirToZip itself is left unchanged.
                 new FileOps(logger).removeDir(logTempDir,logger);
	         logger.logMessage("zipping logfiles done");
	         logger.closeLog();
                
                
            }
	    
            
	    if(args[0].equalsIgnoreCase("PORT_CHECK"))
	    {
	          String installBaseDirTmp = args[1];
	          // The platform code is parsed before the try below. A non-numeric value therefore
	          // ends main with an exception before any log is opened.
	          int platformCode = Integer.parseInt(args[2]);
	    	  	    
	          String port = null;
	    	  if(args.length >= 4) {
	    	  	port = args[3];
	    	  }
                  
                  String logDir = installBaseDirTmp+File.separator+"logs" ;  
                  //create the logs directory
                  FileOps.createDir(logDir);
                    
                  
                  OpsLogger logger = new OpsLogger(installBaseDirTmp+File.separator+"logs"+File.separator+"portcheck.log");
                  logger.openLog();
                  logger.logMessage("checking port availability...");
	    	  
	    	  try {
                    
	    	  
	    	  // Without a port, a free port is looked up and printed. With a port, the name of the
	    	  // process holding it is printed. Both paths ask a PortMapperResult built over a
	    	  // PortProcessMapper for the given platform.
	    	  if(port == null) 
	    	  {
	            PortProcessMapper ppm = new PortProcessMapper(platformCode,logger);
	            PortMapperResult   pmr = new PortMapperResult(ppm,logger);
	            try 
	            {
	             String freePort = pmr.getFreePort();
	             System.out.println(freePort);  
	            }
	            catch(PortCheckException e){
	              // On failure the caller gets one line holding the probe's error stream, output
	              // stream and exit code, taken from the exception.
	              logger.logException(e);
	    	      System.out.println("EXCEPTION in port-check "
	    		                       + " err: " + e.getErrStream()
	    			                   + " out: " + e.getOutStream()
	    			                   + " exitcode: " + e.getExitCode());
	            }
	    	  } 
              
	    	  else {
              // A non-numeric port throws here, inside the outer try. It is printed as a stack
              // trace, and the closing log lines still run.
              int iPort = Integer.parseInt(port);
              PortProcessMapper ppm = new PortProcessMapper(platformCode,logger);
              PortMapperResult   pmr = new PortMapperResult(ppm,logger);
	            try 
	            {
                     
	              String processName = pmr.getProcessName(iPort);
	              System.out.println(processName);
	            }
	            catch(PortCheckException e){
	              logger.logException(e);
	    		  System.out.println("EXCEPTION in port-check "
	    		                       + " err: " + e.getErrStream()
	    			                   + " out: " + e.getOutStream()
	    			                   + " exitcode: " + e.getExitCode());
	            }
	    	  }   
	    	  
	    	  }
	    	  catch(Throwable t) {
	    	    // Catches anything the mapper throws beyond PortCheckException, including runtime
	    	    // errors, so that the log below is still closed.
	    	    t.printStackTrace(); 
	    	  }     
                  logger.logMessage("done checking port availability...");                    
                  logger.closeLog();
	    }
            
	    if(args[0].equalsIgnoreCase("GET_AGENT_TARGET_INFO")) {
	          // Joined to agentHome as it stands, with forward slashes, whatever the platform
	          // separator.
	          String sysmanConfigEmd = "/sysman/config/emd.properties";
	          String agentHome = args[1];
	          String installBaseDirTmp = args[2];
	    	  String isVer10g = args[3];
	          String remoteNode = args[4];
	    	   	    
                  OpsLogger logger = new OpsLogger(installBaseDirTmp+File.separator+remoteNode+"-"+"getAgentTagetInfo.log");
                  logger.openLog();
	          
                  //first get the host name again here.
                  
                  String host = null;
                  
                  InetAddress local = null;
                  
                  try
                  {
                     // The local address is resolved again from its IP text, so getHostName
                     // performs a reverse lookup of the address instead of returning the local
                     // name as given. If the lookup fails or yields nothing, remoteNode is used as
                     // the host.
                     local = InetAddress.getLocalHost();
                     if (local != null) {
                       local = InetAddress.getByName(local.getHostAddress());
                       host = local.getHostName();
                     }
                  }
                  catch(UnknownHostException e)
                  {
                     logger.logMessage("RemoteOps : UnknownHostException");
                     logger.logException(e);
                  }
                  
                  logger.logMessage("RemoteOps : fullhostname got as "+host);
                  if(host == null || "".equals(host))
                      host = remoteNode;                  
	    	  String emdProperties = agentHome + sysmanConfigEmd;
	          // emd.properties is looked for first directly under agentHome, then under
	          // agentHome/host. If neither exists, the text "null" is printed as the failure
	          // answer and the command stops.
	          if(!(new File(emdProperties)).exists()) 
	          {
	              emdProperties = agentHome + File.separator+host + File.separator + sysmanConfigEmd;
                      if(!(new File(emdProperties)).exists())
	              {
	            emdProperties = null;
                    System.out.println(emdProperties);
                    logger.closeLog();
                    return;
	              }
	          }
	          File file = new File(emdProperties);

              Properties prop = new Properties();
	          try {
	          	prop.load(new FileInputStream(file));
	          }
	          catch(IOException e) {
	                logger.logException(e);
	        	emdProperties = null;
	        	System.out.println(emdProperties);
	        	logger.closeLog();
	        	return;
	          }
	    	  
	            // For an EMD_URL ending in ":3872/emd/main/", the text after the last colon is
	            // "3872/emd/main/" and the port is "3872". A value without a colon, or with no
	            // slash after the last colon, gives no port.
	            String emd = prop.getProperty("EMD_URL");
                String port = null;
                logger.logMessage("EMD_URL found as "+emd+" from "+emdProperties);
	            if(emd != null && emd.indexOf(":") != -1) {
	            	String portStr = emd.substring(emd.lastIndexOf(":")+1);
	            	if (portStr != null && portStr.indexOf("/") != -1 ) {
	            		port = portStr.substring(0, portStr.indexOf("/"));
                        logger.logMessage("Port found as "+port);
                        logger.logMessage("returning  "+host+":"+port);
	            		// The answer is printed first. It is then saved as TARGET_PROP=host:port
	            		// in agentTargetInfo.properties under the node's logs directory, replacing
	            		// any earlier file. A write failure is only logged, so the printed answer
	            		// stands.
	            		System.out.println(host+":"+port);
		                String dir = installBaseDirTmp+File.separator+remoteNode+File.separator+"logs";
		                FileOps.createDir(dir);
                        File propFile = new File(dir+File.separator+"agentTargetInfo.properties");
                        if(propFile.exists())
                        {
                           logger.logMessage("propFile "+ propFile+" exists, so deleteing and recreating.");
                           propFile.delete();
                        }
                        try{
						FileWriter fileWriter = new FileWriter(propFile);	
	        			fileWriter.write("TARGET_PROP="+host+":"+port);
	        			fileWriter.flush();
	        			fileWriter.close();
	        		}catch(FileNotFoundException e){
                           logger.logException(e);		
	        		}catch(IOException e){
	        			logger.logException(e);
		        	}
	            	}
	            	else
	            	{
                       logger.logMessage("portStr is null or improper -> "+emd);
            		   // port is still null here, so the caller sees "null", the same as for a
            		   // missing properties file.
            		   System.out.println(port);
	            	}
	            }
	            else
	            {
                   logger.logMessage("EMD_URL is null or improper -> "+emd);
	        	   System.out.println(port);
	        	}
                logger.closeLog();  	
	    }
	}
}
