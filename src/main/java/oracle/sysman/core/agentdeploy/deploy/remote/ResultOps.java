/*
 * Provides static helpers used while collecting install logs. One finds the most recently modified
 * file in a directory. Another tests whether a file contains a text pattern, either as written or
 * after turning backslashes into forward slashes. The pattern comes straight from the caller or is
 * read from a properties file by getPattern. The helpers report failure by returning null or false
 * instead of throwing, and those that take an OpsLogger also log what they find.
 */
package oracle.sysman.core.agentdeploy.deploy.remote;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

import oracle.sysman.core.agentdeploy.deploy.common.logs.Logger;
import oracle.sysman.core.agentdeploy.deploy.common.logs.OpsLogger;

public class ResultOps  {
    
    /**
     * Set only through the constructor. The static helpers use the OpsLogger passed to each call
     * instead.
     */
    Logger logger ;
    
    public ResultOps(Logger logger) {
        this.logger = logger;
        
    }

    /**
     * Reads the file line by line and returns true at the first line containing the pattern as a
     * plain substring, not as a regular expression. It returns false at end of file, on a read
     * error, or when the file cannot be opened.
     */
    public static boolean isPatternFoundInFile(String fileName, String patternString,OpsLogger oLogger)
    {
     String re = patternString;
     if(re == null)
     {
         oLogger.logError("pattern to search is null",oLogger);
         return false;
     }
     oLogger.logMessage("pattern to search: "+re,oLogger);
     BufferedReader data= null;
     try {
        data = new BufferedReader(new InputStreamReader(new FileInputStream(new File(fileName))));
     } catch (FileNotFoundException e) {
         oLogger.logError("file not found "+fileName,oLogger);  
     }
     String line = null;
     if(data != null)
     {
       do{
            try {
              line = data.readLine();
            } catch (IOException e) {
               return false;
            }
            if(line == null)
               return false;
            // If the raw comparison fails, each backslash in both the line and the pattern becomes
            // a forward slash, so a pattern C:\app\base matches a line holding C:/app/base. The
            // rewritten pattern is kept for every later line.
            if(line.indexOf(re) >= 0)
               return true;
            else
            {
              //retry with backslashes normalized to forward slashes
              if(line.indexOf("\\") >= 0)
              {
                  line=line.replaceAll("\\\\","/");
              }
              if(re.indexOf("\\") >= 0)
              {
                  re=re.replaceAll("\\\\","/");
              }
              if(line.indexOf(re) >= 0)
                 return true;
            }
          }while(true);
      }
     return false;
    }
    
    /**
     * A missing properties file or property gives a null pattern, which the overload above logs
     * before returning false.
     */
    public static boolean isPatternFoundInFile(String fileName, String propertyFile, String propertyName,OpsLogger oLogger)
    {
        return isPatternFoundInFile(fileName,getPattern(propertyFile,propertyName),oLogger);
    }
    
    /**
     * Loads the whole properties file and returns the named value. It returns null when the file
     * cannot be read or the key is absent.
     */
    public static String getPattern(String propertyFileName,String propertyName)
    {
        String pattern = null;
        Properties props = new Properties();
        
        try {
            props.load(new FileInputStream(propertyFileName));
        } catch (IOException e) {
          return null;
        }
        pattern = props.getProperty(propertyName);
        return pattern;  
    }
    
    /**
     * Returns the full path of the newest regular file in the directory. A missing path, an empty
     * directory or a path that is not a directory gives null.
     */
    public static final String getLatestModifiedFileFromDir(String dirName, OpsLogger oLogger)
    {
        File f = new File(dirName) ;
        oLogger.logMessage("dir to get latest file is "+dirName,oLogger);
        if(!f.exists())
        {
          oLogger.logMessage(dirName+" - inventory logs loc does not exists");
          return null;
        }
        if (f.isDirectory())
        {
            String lastModifiedFile=null;
            String[] files = f.list(); 
            if(files == null || files.length == 0)
            {
              oLogger.logMessage("no log files found in dir, that means no installation has not happed with this inventory at all: "+dirName);
              return null;
            }
            
            // The first listed entry seeds the choice, and later regular files replace it only
            // when strictly newer, so ties keep the earlier entry. If every entry is a directory,
            // the first entry is returned.
            for (int i=0; i <files.length; i++) {
                if(lastModifiedFile == null)
                   lastModifiedFile = files[i];
                File fl = new File(dirName+File.separator+files[i]);
		if(!fl.isDirectory()) 
                {
                    File lastMFile = new File(dirName+File.separator+lastModifiedFile) ;
                    if(lastMFile.lastModified() < fl.lastModified())
                       lastModifiedFile=files[i];
                }
            }
            oLogger.logMessage("latest modified file is: "+dirName+File.separator+lastModifiedFile,oLogger);
            return dirName+File.separator+lastModifiedFile;
        }
        else
        {
            oLogger.logError("ERROR: "+ dirName + "has no log-files  or you have no permission to write/read from it",oLogger);
            return null;
        }
    }
    
    
    /**
     * Searches a fixed log file for a fixed path, then prints the backslash-to-slash rewrite of a
     * sample path, C:/OracleHomes.
     */
    public static void main(String[] args)
    {
        if(isPatternFoundInFile("/scratch/install.log","/scratch/testuser/API_TEST/ag1",null))
            System.out.println("SUCCESS");
        else
            System.out.println("FAILED");
        String path="C:\\OracleHomes";
        if(path.indexOf("\\") >= 0)
         System.out.println(path.replaceAll("\\\\","/"));
    }
    
}
