package oracle.sysman.core.agentdeploy.deploy.remote.port;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Properties;

import oracle.sysman.core.agentdeploy.deploy.common.UtilOps;
import oracle.sysman.core.agentdeploy.deploy.common.logs.OpsLogger;

/**
 * Reads deployer.properties, whose keys are this package name plus an entry name. The platform
 * record for the code given to the constructor is picked once, at construction.
 */
public class PortCheckProperties {

  private static final String COLON = "\\:";
  private static final String DOT = "\\.";
  private static final String COMMA = "\\,";
  private static final String EQUAL = "=";
  private static final String SPACE = " ";
  private static final String FALSE = "false";
  private static final String NO = "no";
  private static final String DOT_STRING = "DOT";
  private static final String COLON_STRING = "COLON";
  private static final String ZERO = "0";
  private static final String PARAM_SEPARATOR = "\\|";
  private static final String LEFT_CURLY_BRACKET = "\\{";
  private static final String RIGHT_CURLY_BRACKET = "\\}";

  /**
   * Expects a value like "{PLATFORM_CODE=1|PLATFORM=a|PLATFORM_GRP=NTGrp},{...}". Braces are
   * stripped, records are split at commas and fields at '|'. So no value may hold a comma, and
   * each record needs at least three fields.
   */
  private ArrayList loadPlatformParams(String entry) throws PortCheckException {
    /* Parses the properties
                   Puts all the plat-code entries with LEFT CURLY BRACE AND RIGHT CURLY BRACES into an arraylist
                   where PlatformInfo is the node of the each object in the arraylist
                 */
    ArrayList platformInfoList = new ArrayList();

    String props = null;
    String[] platforms = null;
    Properties prop = null;

    prop = getProperties();
    if (prop != null) {
      props = prop.getProperty(PORTCHECK_PACKAGE + entry);

    }
    if (props != null) {
      platforms = props.replaceAll(LEFT_CURLY_BRACKET, "").replaceAll(RIGHT_CURLY_BRACKET, "").split(COMMA);
    }
    else {
      throw new PortCheckException("loadPaltformParms is null");
    }
    for (int i = 0; i < platforms.length; i++) {
      String tmp[] = platforms[i].split(PARAM_SEPARATOR);
      // Field names are removed first, then '='. For example, "PLATFORM_CODE=1" gives "1" and
      // "PLATFORM_GRP=NTGrp" gives "NTGrp".
      String pfcode = tmp[0].replaceAll(PLATFORM_CODE, "").replaceAll(EQUAL, "");
      String platform = tmp[1].replaceAll(PLATFORM, "").replaceAll(EQUAL, "");
      String platform_grp = tmp[2].replaceAll(PLATFORM_GRP, "").replaceAll(EQUAL, "");
      PlatformInfo platformInfo = new PlatformInfo(pfcode, platform, platform_grp);
      platformInfoList.add(platformInfo);
    }

    if (platformInfoList == null) {
      throw new PortCheckException("loadPaltformParms is null");
    }

    return platformInfoList;
  }

  /**
   * m_platformInfo is the platformParams record of the code passed to the constructor.
   */
  public boolean isNTGrp() {
    return m_platformInfo.isNTGrp();
  }

  /**
   * Every entry except portCheckParams is read as one '|'-separated list shared by all platforms.
   * portCheckParams is looked up per platform code.
   */
  private boolean isPlatformIndependentEntry(String entry) {
    // "portCheckParams" is not platform specific
    if (entry.equals(PortCheckProperties.portCheckParams)) {
      return false;
    }
    return true;
  }

  /**
   * Reopens and reparses the file on every call. With PORT_PROPERTY_LOCATION set, the file is read
   * from that directory, and a missing file raises FileNotFoundException. Otherwise it is read
   * from the class path, and a missing resource ends in "getProperties is null".
   */
  private Properties getProperties() throws PortCheckException {

    // The properties are loaded either from the directory named by a system property
    // or from the class path
    Properties prop = null;
		String filename = null;

    // 1. Gets the property file using the resource querying
    // also check for the system variable called -DPORT_PROPERTY_LOCATION=d:\temp
    boolean isValidSystemProperty = false;
    if (System.getProperty(portPropertyLoc) != null) {
      isValidSystemProperty = true;
    }
    else {
      isValidSystemProperty = false;
    }

    InputStream in = null;
    try {

      if (isValidSystemProperty) {
        // get the file from the directory provide as a system property
				filename = System.getProperty(portPropertyLoc) + File.separator + "deployer.properties";
        in = new FileInputStream(filename);
      }
      else {
        //check for the default
        Class cl = Class.forName(PORTCHECK_PACKAGE+PORTCHECKPROPERTIES_CLASS);
        filename = DEPLOYER_PROPERTIES_DIRECTORY + "deployer.properties";
        in = cl.getClassLoader().getResourceAsStream(filename);
      }
      if (in != null) {
        prop = new Properties();
        prop.load(in);
        in.close();
      }
    } catch (java.io.FileNotFoundException e) {
			oLogger.logMessage("File Not found exception in getProperties for :"+filename+" "+e.getMessage(),oLogger);
      throw new PortCheckException("File Not found exception in getProperties for :"+filename,e);
    } catch (java.io.IOException e) {
			oLogger.logMessage("IOException found in getProperties for :"+filename+" "+e.getMessage(),oLogger);
      throw new PortCheckException("IOException found in getProperties for :"+filename,e);
    } catch (java.lang.ClassNotFoundException e) {
				oLogger.logMessage("Class Not Found Exception in getProperties for :"+filename+" "+e.getMessage(),oLogger);
      throw new PortCheckException("Class Not Found Exception in getProperties for :"+filename,e);
    }
    if (prop == null) {
      throw new PortCheckException("getProperties is null");
    }
    return prop;
  }

  /**
   * The per-platform format is "{code:k=v|k=v},{code:...}". For pfcode 46 the pattern is
   * "(?i)\{46\:.*", which matches "{46:A=1|B=2}". Stripping the braces and the leading "46:"
   * gives ["A=1", "B=2"]. If several records match, the last one wins.
   */
  private String[] getEntriesforPlatform(int pfcode, String entry) throws PortCheckException {

    if (entry == null || entry.length() == 0) {
      oLogger.logMessage(PROPERTY_IS_NULL_MSG,oLogger);
      throw new PortCheckException("Invalid arguments to call getEntriesforPlatform");
    }

    Properties prop = getProperties();
    String props = prop.getProperty(PORTCHECK_PACKAGE + entry);
    String entries[] = null;
    String rawEntry = null;

    if (prop != null && props != null) {
      if (isPlatformIndependentEntry(entry)) {
        entries = props.replaceAll(LEFT_CURLY_BRACKET, "").replaceAll(RIGHT_CURLY_BRACKET, "").split(PARAM_SEPARATOR);
      }
      else {

        String platform = Integer.toString(pfcode);
        String match = PFCODE_FORMAT_prefix + platform + PFCODE_FORMAT_suffix;
        String propsAllPlats[] = props.split(COMMA);
        for (int i = 0; i < propsAllPlats.length; i++) {
          if (propsAllPlats[i].matches(match)) {
            rawEntry = propsAllPlats[i];
          }
        }
        if (rawEntry == null) {
          throw new PortCheckException("getEntriesforPlatform is null");
        }
        entries = rawEntry.replaceAll(LEFT_CURLY_BRACKET, "").replaceFirst(platform + COLON, "").replaceAll(
            RIGHT_CURLY_BRACKET, "").split(PARAM_SEPARATOR);
      }
      if (entries == null) {
        throw new PortCheckException("getEntriesforPlatform is null");
      }

    }
    else {
         oLogger.logMessage("Property Object is null for portchecker ",oLogger);
      throw new PortCheckException("Property Object is null for portchecker");
    }

    return entries;
  }

  /**
   * Convert string to Integer
   */
  public static int getIntFromString(String str) throws PortCheckException {
    int i = 0;
    if (str == null || str.length() == 0) {
      throw new PortCheckException("Invalid arguments to call getIntFromString");
    }
    try {
      i = Integer.parseInt(str);
    } catch (NumberFormatException e) {
      throw new PortCheckException("Number Format Excpetion is found in getIntFromString",e);
    }
    return i;
  }

  /*
   * Get a integer type property value for a platform correspoding to a paramererter in the property file
   * @param param a parameter in the property file
   * @param entry a property in the property file
   *
   * @return property value paramater entry for a platform correspoding to param
   */
  public int getIntPropertyValue(String param, String entry) throws PortCheckException {
    if (param == null || entry == null || param.length() == 0 || entry.length() == 0) {
      oLogger.logMessage(PROPERTY_IS_NULL_MSG,oLogger);
      throw new PortCheckException("Invalid arguments to call getIntPropertyValue");
    }

    int i = getIntFromString(getPropertyValue(param, entry));
    return i;
  }

  /*
   * Get a boolean type property value for a platform correspoding to a paramererter in the property file
   * @param param a parameter in the property file
   * @param entry a property in the property file
   *
   * @return property value paramater entry for a platform correspoding to param
   */
  public boolean getBoolPropertyValue(String param, String entry) throws PortCheckException {
    if (param == null || entry == null || param.length() == 0 || entry.length() == 0) {
      oLogger.logMessage(PROPERTY_IS_NULL_MSG,oLogger);
      throw new PortCheckException("Invalid arguments to call getBoolPropertyValue");
    }
    // "0" gives false, and so do "false" and "no" in any letter case. Every other value, including
    // an empty one, gives true.
    String str = getPropertyValue(param, entry);
    if (str.equals(ZERO)) {
      return false;
    }
    str = str.toLowerCase();
    if (str.equals(FALSE)) {
      return false;
    }
    if (str.equals(NO)) {
      return false;
    }
    return true;
  }

  /*
   * Get a command property value for a platform correspoding to a paramererter in the property file
   * @param param a parameter in the property file
   * @param entry a property in the property file
   *
   * @return property value paramater entry for a platform correspoding to param, split at spaces
   */
  public String[] getCMDPropertyValue(String param, String entry) throws PortCheckException {

    if (param == null || entry == null || param.length() == 0 || entry.length() == 0) {
      oLogger.logMessage(PROPERTY_IS_NULL_MSG,oLogger);
      throw new PortCheckException("Invalid arguments to call getCMDpropertyValue");
    }
    // The value is split at single spaces, so a path holding a space is broken up, and doubled
    // spaces leave empty tokens.
    String[] cmd = getPropertyValue(param, entry).split(SPACE);

    File Loc = new File(cmd[0]); //only a absolute file name is allowed
    // On NT-group platforms the command is returned unchecked. Elsewhere the first token must name
    // an existing file.
    if (isNTGrp()) {
      return cmd;
    }
    else {

      if (Loc.exists() && Loc.isFile()) {
        oLogger.logMessage("running cmd" + UtilOps.getString(cmd, SPACE),oLogger);
      }
      else {
        oLogger.logMessage(UtilOps.getString(cmd, SPACE) + "is note recognized as an internal or external command",
                           oLogger);
        throw new PortCheckException("The command "+UtilOps.getString(cmd, SPACE)+" is note recognized as an internal or external command. ");
      }
    }

    if (cmd == null) {
      throw new PortCheckException("getCMDPropertyValue is null");
    }

    return cmd;
  }

  /*
   * Get a property value for a platform correspoding to a paramererter in the property file
   * @param param a parameter in the property file
   * @param entry a property in the property file
   *
   * @return property value paramater entry for a platform correspoding to param
   */
  public String getPropertyValue(String param, String entry) throws PortCheckException {
    String value = null;
    if (param == null || entry == null || param.length() == 0 || entry.length() == 0) {
      oLogger.logMessage(PROPERTY_IS_NULL_MSG,oLogger);
      throw new PortCheckException("Invalid arguments to call getPropertyValue. ");
    }
    // The name before the first '=' must equal param, and the last match wins. With entries
    // ["A=1", "AB=2"], param "A" returns "1". The value is everything after that '='.
    String[] entries = getEntriesforPlatform(m_pfcode, entry);
    for (int i = 0; i < entries.length; i++) {
      if (entries[i].startsWith(param + EQUAL) && entries[i].indexOf(EQUAL) >= 0 &&
          entries[i].indexOf(EQUAL) < entries[i].length()) {
        value = entries[i].substring(entries[i].indexOf(EQUAL) + 1);
      }
    }
    // The words COLON and DOT become the regex escapes "\\:" and "\\.", so callers can pass the
    // value straight to String.split.
    if (param.equals(NETSTAT_PORT_ADDR_SEPARATOR)) {
      if (COLON_STRING.equals(value)) {
        value = COLON;
      }
      if (DOT_STRING.equals(value)) {
        value = DOT;
      }
    }
    if (value == null)
      throw new PortCheckException("PortCheckException: " + param +
                                   " is null, please check the property file <OMS>/system/deploy/agentdeploy/properties/deployer.properties for the property " +
                                   PORTCHECK_PACKAGE + entry);
    return value;
  }

  /**
   * The last platformParams record whose integer code equals pfcode is kept. Records whose code
   * did not parse hold 0, so they match pfcode 0. Without a record, it throws.
   */
  private void init(int pfcode) throws PortCheckException {
    m_pfcode = pfcode;
    ArrayList platformInfoList = loadPlatformParams(platformParams);
    ListIterator iterator = platformInfoList.listIterator();
    while (iterator.hasNext()) {
      PlatformInfo platformInfo = (PlatformInfo) iterator.next();
      if (platformInfo.getIntPfcode() == pfcode) {
        m_platformInfo = platformInfo;
      }
    }
    if (m_platformInfo == null) {
      throw new PortCheckException("no platformParams record for platform code " + pfcode);
    }
  }


  private static final String NETSTAT_PORT_ADDR_SEPARATOR = "NETSTAT_PORT_ADDR_SEPARATOR";
  private static final String DEPLOYER_PROPERTIES_DIRECTORY = "oracle/sysman/core/agentdeploy/deploy/init/props/";
  private static final String portPropertyLoc = "PORT_PROPERTY_LOCATION";
  private static final String PORTCHECK_PACKAGE = "oracle.sysman.core.agentdeploy.deploy.remote.port.";
  private static final String PORTCHECKPROPERTIES_CLASS = "PortCheckProperties";
  private static final String portCheckParams = "portCheckParams";
  private static final String platformParams = "platformParams";
  private static final String PLATFORM = "PLATFORM";
  private static final String PLATFORM_CODE = "PLATFORM_CODE";
  private static final String PLATFORM_GRP = "PLATFORM_GRP";
  private static final String PROPERTY_IS_NULL_MSG = "Property is null";
  private static final String PFCODE_FORMAT_prefix = "(?i)\\{";
  private static final String PFCODE_FORMAT_suffix = "\\:.*";
  private PlatformInfo m_platformInfo = null;
  private int m_pfcode = 0;
  private OpsLogger oLogger = null;


  /**
   * Reads the property file right away, and throws if it or platformParams cannot be loaded.
   */
  public PortCheckProperties(int pfcode, OpsLogger logger) throws PortCheckException {
  oLogger = logger;
  init(pfcode);
}


}
