package oracle.sysman.core.agentdeploy.deploy.common;

import java.io.File;

/**
 This class holds the constants
 **/

public interface Constants
{
    /**
     * Every field in an interface is implicitly public, static and final. Fields declared without
     * public are just as visible as those that have it.
     */
    static final String deployerProperties = "deployer.properties";

    // *** Constants for all static files/directories present on OMS (starts) ***

    // Location of agent shipped binaries (agent kit, add-on kits) under OMS_HOME of the shipped OMS
    static final String agentDownloadFileRelLoc = "sysman" + File.separator + "agent_download";

    // Location and name of the oui.jar on OMS_HOME, RELATIVE to OMS_HOME
    static final String ouiJAR = "oui" + File.separator + "oui.jar";

    /**
     * This is the bare file name. ouiJAR above adds the oui directory, giving oui/oui.jar on Unix.
     */
    static final String ouiJARName = "oui.jar";

    // Location of the unzip binary on the agent kit
    static final String unzipRelLocOnKit = "agent/install/unzip";

    // Name of the unzip binary
    static final String unzip = "unzip";

    // Name of the unzip binary plus the relative location on the master and cloned agents
    static final String unzipBinOnMasterAgnt = "bin" + File.separator + Constants.unzip;
    static final String unzipBinOnCloneAgnt = "bin" + File.separator + Constants.unzip;

    // Relative location of the jre jar file on the Agent kit (relative to the agent home)
    static final String jreJARDestination = "jre" + File.separator;

    static final String staticPortIniFile = "staticports.ini";

    // Format used for generating the ORACLE_HOME_NAME
    public static final String orclHomeNameDateFormat = "yyyy_MM_dd_HH_mm_ss_a";

    // *** Constants for all static files/directories present on OMS (ends) ***

    // *** Constants for temp agentPush response file (starts) ***

    // Name of the agentPush Conf file to be used during agentPush
    public static final String agentpushProperties = "agentpush.properties";

    // Name of the agentPush Conf response file
    public static final String configRspFile = "agentpushConfig.rsp";

    // Name of the response file used for Deploy2
    public final static String agent_download_rsp = "agent_download.rsp";

    // Name of the response file used for Deploy2 (additional_agent.rsp)
    public final static String additional_agent_rsp = "additional_agent.rsp";

    // Name of the backup of the additional_agent.rsp response file
    public final static String additional_agent_rsp_bak = "additional_agent.rsp.bak";

    // Name of the deployment SETUP_FILE_LIST name in xml file (DEF_SH_INSTALL)
    public final static String deployName_DEF_SH_INSTALL = "DEF_SH_INSTALL";
    // Name of the deployment SETUP_FILE_LIST name in xml file (NON_DEF_SH_INSTALL)
    public final static String deployName_NON_DEF_SH_INSTALL = "NON_DEF_SH_INSTALL";

    // Name of the deployment SETUP_FILE_LIST name in xml file (DEF_SH_SHARED_CLUSTER_INSTALL)
    public final static String deployName_DEF_SH_SHARED_CLUSTER_INSTALL = "DEF_SH_SHARED_CLUSTER_INSTALL";
    // Name of the deployment SETUP_FILE_LIST name in xml file (NON_DEF_SH_SHARED_CLUSTER_INSTALL)
    public final static String deployName_NON_DEF_SH_SHARED_CLUSTER_INSTALL = "NON_DEF_SH_SHARED_CLUSTER_INSTALL";

    // Name of the deployment SETUP_FILE_LIST name in xml file (DEF_SH_UPGRADE)
    public final static String deployName_DEF_SH_UPGRADE = "DEF_SH_UPGRADE";
    // Name of the deployment SETUP_FILE_LIST name in xml file (NON_DEF_SH_UPGRADE)
    public final static String deployName_NON_DEF_SH_UPGRADE = "NON_DEF_SH_UPGRADE";

    // Name of the deployment SETUP_FILE_LIST name in xml file (DEF_SH_SHARED_CLUSTER_UPGRADE)
    public final static String deployName_DEF_SH_SHARED_CLUSTER_UPGRADE = "DEF_SH_SHARED_CLUSTER_UPGRADE";
    // Name of the deployment SETUP_FILE_LIST name in xml file (NON_DEF_SH_SHARED_CLUSTER_UPGRADE)
    public final static String deployName_NON_DEF_SH_SHARED_CLUSTER_UPGRADE = "NON_DEF_SH_SHARED_CLUSTER_UPGRADE";

    // Name of the deployment SETUP_FILE_LIST name in xml file (NFS)
    public final static String deployName_NFS = "NFS";

    // Name of the deployment SETUP_FILE_LIST name in xml file (CLONE)
    public final static String deployName_CLONE = "CLONE";

    // Name of the deployment SETUP_FILE_LIST name in xml file (REMOTE_PREREQ, AGENTKIT_PREREQ)
    public final static String deployName_REMOTE_PREREQ = "REMOTE_PREREQ";
    /**
     * This shares the comment above with REMOTE_PREREQ; both name SETUP_FILE_LIST entries.
     */
    public final static String deployName_AGENTKIT_PREREQ = "AGENTKIT_PREREQ";

    // prereq step for local prereqs
    public final static String deployName_LOCAL_PREREQ = "LOCAL_PREREQ";


    // Name of the deployment SETUP_FILE_LIST name in xml file (PORT_CHECK)
    public final static String deployName_PORT_CHECK = "PORT_CHECK";


    // *** Constants for temp AgentPush response file (ends) ***

    // *** Constants for agentpush.properties (starts) ***

    // Filesep
    static final String FS = File.separator;

    // Directory, under the OMS HOME, where the agentpush properties are kept
    static final String AGENTPUSH_PROPERTIES_DIRECTORY = FS + "sysman" + FS + "deploy" + FS + "agentdeploy" + FS ;

    // Package name where the agentpush.properties file resides
    static final String AGENTPUSH_PROPERTIES_PACKAGE = "oracle.sysman.core.agentdeploy."  ;

    // cygwin property
    public final static String userHomeDirRootInCygwin ="userHomeDirRootInCygwin";

    // Plaform Related properties
    static final String nttempdir = "nttempdir";
    /**
     * These lower-case platform property names are distinct from the deployer keys NT_TEMP_DIR and
     * UNIX_TEMP_DIR.
     */
    static final String unixtempdir = "unixtempdir";

    // Property keys
    // ********** Begins Here ************  ***************/

    // Prefix to place the asterisk for the filelist on the OMS side
    static final String resolveAsteriskFor = "oracle.sysman.core.agentdeploy.deploy.resolveAsteriskFor";

    // Properties to get the initSetup List of Setup
    static final String initSetupFileList = "oracle.sysman.core.agentdeploy.initSetupFileList";
    /**
     * These are the DefSH and NonDefSH variants of initSetupFileList. The same suffixes recur in
     * the unjar keys below.
     */
    static final String initSetupFileListDefSH = "oracle.sysman.core.agentdeploy.initSetupFileListDefSH";
    static final String initSetupFileListNonDefSH = "oracle.sysman.core.agentdeploy.initSetupFileListNonDefSH";
    /**
     * Unlike its neighbours, this key and resolveAsteriskFor begin with deployPropPrefix rather
     * than the bare oracle.sysman.core.agentdeploy. prefix.
     */
    static final String rawAgentKitLoc = "oracle.sysman.core.agentdeploy.deploy.agentKitLocOnOMS" ;
        static final String rspFileEntriesToAdd = "oracle.sysman.core.agentdeploy.updateResponseFileFor";
    static final String configRspFileEntriesToAdd = "oracle.sysman.core.agentdeploy.updateConfigResponseFileFor";
    public final static String toUnjarList = "oracle.sysman.core.agentdeploy.unjarFiles";
    public final static String toUnjarListDefSH = "oracle.sysman.core.agentdeploy.unjarFilesDefSH";
    public final static String toUnjarListConditional = "oracle.sysman.core.agentdeploy.unjarFilesConditional";
    public final static String toUnjarListNonDefSH = "oracle.sysman.core.agentdeploy.unjarFilesNonDefSH";
    public final static String doCHMODList  = "oracle.sysman.core.agentdeploy.doCHMODList";
    public final static String doCHMODConditionalList  = "oracle.sysman.core.agentdeploy.doCHMODConditionalList";


    // ********** Ends Here ************  ***************/


    // *** Constants for agentpush.properties (ends) ***

    // Location (and directory) under OMS_home where all agentdeploy specific properties are kept
    static final String AGENTDEPLOY_LOC_ON_OMS_RELATIVE = "sysman" + File.separator + "deploy" + File.separator + "agentdeploy";

    // Location (and directory) under OMS_home where all agentdeploy properties are kept
    static final String PROPERTIES_LOC_ON_OMS_RELATIVE = AGENTDEPLOY_LOC_ON_OMS_RELATIVE + File.separator + "properties";

    // Location of agent shipped binaries (rpm/agent kit/add-on kits) under OMS_HOME of the shipped OMS
    static final String AGENT_DOWNLOAD_LOC_ON_OMS_RELATIVE = "sysman" + File.separator + "agent_download" ;

    // Localhost name
    public static final String localhost = "localhost";
// Name of the response file used for Deploy2
    public final static String responseFile = "agent_download.rsp";

    /**
     * There is no trailing dot here, unlike AGENTPUSH_PROPERTIES_PACKAGE, so callers add one. For
     * example, deployPropPrefix + ".agentKitLocOnOMS" gives exactly rawAgentKitLoc.
     */
    static final String deployPropPrefix = "oracle.sysman.core.agentdeploy.deploy";

    // Deploy INSTALLER , which is used to identify NT OR UNIX
    static final String INSTALLER = "INSTALLER";
    static final String CONFIG = "CONFIG";
    static final String OPTIONS = "OPTIONS";

    static final String NT = "NT";
    static final String UNIX = "UNIX";
    static final String INSTALL = "INSTALL";
    static final String UPGRADE = "UPGRADE";
    /**
     * This is written without the underscore found in deployName_PORT_CHECK and the PORT_CHECK
     * state, so these strings are not interchangeable.
     */
    static final String PORTCHECK = "PORTCHECK";
    public final static String PREREQ = "PREREQ";
    /**
     * These match the values of deployName_NFS and deployName_CLONE.
     */
    static final String NFS =  "NFS" ;
    static final String CLONE =  "CLONE" ;

    // Template placeholder strings

    // *** STATIC FILE TEMPLATIZED KEY REPLACEMENTS

    static final String OMS_HOMEStr = "<OMS_HOME>";
    /**
     * Placeholders keep their angle brackets and their case exactly as written. <version> and
     * <platform> are lower case, while the dynamically computed ones are upper case.
     */
    static final String versionStr = "<version>";
    static final String platformStr = "<platform>";

    // *** DYNAMICALLY COMPUTED TEMPLATIZED KEY REPLACEMENTS

    static final String BASE_DIR_TMPStr = "<BASE_DIR_TMP>";
    static final String JRE_LOCstr = "<JRE_LOC>";
    static final String OMSHOSTStr = "<OMSHOST>";
    static final String OMSPORTStr = "<OMSPORT>";
    static final String OMS_PASSWDStr = "<OMS_PASSWD>";
    static final String STATE_DIRStr = "<STATE_DIR>";
        static final String AGENTKIT_LOCStr = "<AGENTKIT_LOC>";
    /**
     * The name has no Str suffix, and the token differs from it: the value is <PLAT_SUFFIX>.
     */
    static final String PLATFORM_SUFFIX ="<PLAT_SUFFIX>";
    static final String USEREGISTRATIONBool = "<USEREGISTRATION>";

    // *** DYNAMICALLY COMPUTED Metalink Template Replacements ***

    static final String CSINUMBERStr = "<CSINUMBER>";
    static final String COUNTRYCODEStr = "<COUNTRYCODE>";
    static final String METALINKStr = "<METALINK>";

    // *** DYNAMICALLY COMPUTED PROXY Template Replacements ***
    static final String USEPROXYBool = "<USEPROXY>";
    /**
     * The proxy placeholders drop the PROXY prefix in their values. This one is <SERVERNAME>, and
     * the next two are <PORTNUMBER> and <USERNAME>, so the constant names alone don't show the
     * token text.
     */
    static final String PROXY_SERVERNAMEStr = "<SERVERNAME>";
    static final String PROXY_PORTNUMBERStr = "<PORTNUMBER>";
    static final String PROXY_USERNAMEStr = "<USERNAME>";
    static final String OBF_PROXYPASSWORDStr = "<OBF_PROXYPASSWORD>";

    // ********** Ends Here ************  ***************/

    //Status returned from Deploy APIs
    static final String SUCCESS = "SUCCESS";
    static final String WARNING = "WARNING";
    static final String FAILED = "FAILED";
    static final String NOT_EXECUTED = "NOT_EXECUTED" ;
    static final String IN_PROGRESS = "IN_PROGRESS";

    // Log files named constant
    static final String collectlogs = "collectlogs.log";
    static final String ziplogs = "ziplogs.log";
    static final String portchecklog = "portcheck.log";

    // Deploy POJO STATES
    static final String CHECK_RESULT = "CHECK_RESULT";
    static final String COLLECT_LOG = "COLLECT_LOG";
    static final String ZIP_LOGS = "ZIP_LOGS";
    static final String RUN_SCRIPT = "RUN_SCRIPT";
    /**
     * This is the same string as deployName_PORT_CHECK, so the value alone can't tell a POJO state
     * from a SETUP_FILE_LIST name.
     */
    static final String PORT_CHECK = "PORT_CHECK";

    // Name of the inventory file
    public static final String inventory_loc = "inventory_loc";

    // Name of the log directory
    static final String logs = "logs";

    //Name of the oracle inventory
    public static final String oraInventory = "oraInventory";

    // File separators
    static final String ntFS = "\\";
    /**
     * These are fixed strings, unlike FS, which is File.separator of the running JVM. Use them
     * when the separator must follow a given platform rather than the local one.
     */
    static final String unixFS = "/";

    // Local Path name constants
    static final String PREREQ_LOC_LOCAL = "prereqs";
    static final String agentdeploy = "agentdeploy";
    static final String remoteInterface = "remoteif";
    static final String resource = "resource";
    static final String resources = "resources";
    static final String results = "results";
    static final String local = "local";
    static final String remote = "remote";
    static final String agent = "agent";
    static final String AGENT_PREREQ_RESULT_XML = "agent_prereq_results.xml";
    static final String AGENT_PREREQ_RESULT_XML_FOR_AGENT_KIT_PREREQ = "em_prereqs_results.xml";
    static final String AGENT_PREREQ_CONTEXT_XML = "agent_prereq_context.xml";
    static final String agent_prereq_xml = "agent_prereq.xml";
    /**
     * This has the same value as PREREQ_LOC_LOCAL.
     */
    static final String prereqs = "prereqs";
    static final String hosts = "hosts";
    static final String agentkit = "agentkit";

    static final String entrypoint_install_localprereq_global = "entrypoint_install_localprereq_global";
    static final String entrypoint_install_localprereq_perHostPartOne = "entrypoint_install_localprereq_perHostPartOne";
    static final String entrypoint_install_localprereq_perRow = "entrypoint_install_localprereq_perRow";
    static final String entrypoint_install_localprereq_perRowPartTwo = "entrypoint_install_localprereq_perRowPartTwo";
    static final String entrypoint_install_localprereq_perHostPartTwo = "entrypoint_install_localprereq_perHostPartTwo";
    /**
     * Unlike the other local prereq entry points, this one and its upgrade twin hold the bare
     * string copyShiphome, so install and upgrade name the same entry point. The NFS and clone
     * sets define no copyShiphome entry.
     */
    static final String entrypoint_install_localprereq_copyShiphome = "copyShiphome";

    static final String entrypoint_upgrade_localprereq_global = "entrypoint_upgrade_localprereq_global";
    static final String entrypoint_upgrade_localprereq_perHostPartOne = "entrypoint_upgrade_localprereq_perHostPartOne";
    static final String entrypoint_upgrade_localprereq_perRow = "entrypoint_upgrade_localprereq_perRow";
    static final String entrypoint_upgrade_localprereq_perRowPartTwo = "entrypoint_upgrade_localprereq_perRowPartTwo";
    static final String entrypoint_upgrade_localprereq_perHostPartTwo = "entrypoint_upgrade_localprereq_perHostPartTwo";
    static final String entrypoint_upgrade_localprereq_copyShiphome = "copyShiphome";

    static final String entrypoint_nfsinstall_localprereq_global = "entrypoint_nfsinstall_localprereq_global";

    static final String entrypoint_nfsinstall_localprereq_perHostPartOne = "entrypoint_nfsinstall_localprereq_perHostPartOne";

    static final String entrypoint_nfsinstall_localprereq_perRow = "entrypoint_nfsinstall_localprereq_perRow";

    static final String entrypoint_nfsinstall_localprereq_perRowPartTwo = "entrypoint_nfsinstall_localprereq_perRowPartTwo";

    static final String entrypoint_nfsinstall_localprereq_perHostPartTwo = "entrypoint_nfsinstall_localprereq_perHostPartTwo";

    static final String entrypoint_clone_localprereq_global = "entrypoint_clone_localprereq_global";

    static final String entrypoint_clone_localprereq_perHostPartOne = "entrypoint_clone_localprereq_perHostPartOne";

    static final String entrypoint_clone_localprereq_perRow   = "entrypoint_clone_localprereq_perRow";
    static final String entrypoint_clone_localprereq_perRowPartTwo   = "entrypoint_clone_localprereq_perRowPartTwo";
    static final String entrypoint_clone_localprereq_perHostPartTwo   = "entrypoint_clone_localprereq_perHostPartTwo";


    /**
     * This is a dotted name, unlike the other entry points here, which are words joined by
     * underscores.
     */
    public final static String entrypoint_agentkit = "oracle.sysman.top.agent_Complete" ;
    static final String entrypoint_install_remote_prereq_fromAgentPush = "emagent_install";
    static final String entrypoint_install_cluster_remote_prereq_fromAgentPush = "emagent_cluster_install";
    static final String entrypoint_install_win_remote_prereq_fromAgentPush = "emagent_install_win";
    /**
     * The name spells entryPoint with a capital P, unlike its siblings, so refer to it as written.
     */
    static final String entryPoint_install_cluster_win_remote_prereq_fromAgentPush = "emagent_cluster_install_win";
    static final String entrypoint_upgrade_remote_prereq_fromAgentPush = "emagent_upgrade";
    static final String entrypoint_nfsinstall_remote_prereq_fromAgentPush = "nfs_install";
    static final String entrypoint_clone_remote_prereq_fromAgentPush = "clone_install";

    static final String  deployTmp  = "deployTmp";
    static final String  agentdeployrootScript  = "agentdeployroot.sh";

    // Keys used by deployer to accept parametes
    static final String VERSION = "VERSION" ;
    static final String ORACLE_HOME = "ORACLE_HOME" ;
    static final String ORACLE_HOME_NAME = "ORACLE_HOME_NAME" ;
    /**
     * The value is camel case, s_agentHomeDir, while the other deployer keys are upper case.
     */
    static final String S_AGENT_HOME_DIR = "s_agentHomeDir" ;
    static final String CLUSTER_NODES = "CLUSTER_NODES" ;
    static final String STATE_DIR = "STATE_DIR" ;

    // NFS prereqs related key used by deployer.
    static final String NFS_LOCATION = "NFS_LOCATION" ;

    static final String OLD_AGENT_HOME = "OLD_AGENT_HOME" ;
    static final String INSTALL_USER = "INSTALL_USER" ;
    static final String USER_PORT = "USER_PORT" ;
    static final String AGENT_HOME = "AGENT_HOME" ;
    static final String USER_SHIPHOME = "USER_SHIPHOME" ;
    static final String INSTALL_BASE_TEMP_DIR = "INSTALL_BASE_TEMP_DIR" ;
    static final String OMS_HOME = "OMS_HOME" ;
    static final String REMOTE_HOSTS = "REMOTE_HOSTS" ;
    static final String TIMESTAMP = "TIMESTAMP" ;
    // OMS related keys used by deployer
    static final String PLATFORM = "PLATFORM" ;
    static final String PLATFORM_DIR_NAME = "PLATFORM_DIR_NAME" ;
    static final String USER_HOME_DIR_ROOT = "USER_HOME_DIR_ROOT" ;
    static final String NT_TEMP_DIR = "NT_TEMP_DIR";
    static final String UNIX_TEMP_DIR = "UNIX_TEMP_DIR";
    static final String SUDO_PASSWD = "SUDO_PASSWD" ;
    static final String USER_PASSWD = "USER_PASSWD" ;

    static final String GROUP_ID = "GROUP_ID";

    static final String IS_TO_DO_SUDO_CHECK = "IS_TO_DO_SUDO_CHECK" ;

    static final String ROOT_COMMAND = "ROOT_COMMAND";

    static final String DEPLOYMENT_SCOPE = "DEPLOYMENT_SCOPE";

    static final String IS_PAM_ENABLED = "IS_PAM_ENABLED" ;

    static final String PAM_PATH = "PAM_PATH" ;

    static final String PAM_ARGS = "PAM_ARGS" ;

    public  static final String oracleDOThome = "oracle.home";

    public  static final String PORT_AVAILABILITY_NOT_APPLCABLE = "PORT_AVAILABILITY_NOT_APPLCABLE" ;
    public  static final String PORT_AVAILIBILITY_NO_PROCESS = "PORT_AVAILIBILITY_NO_PROCESS" ;
    static final String localLogFilePrefix = "localDeployActions";
    static final String install = "install" ;

    // Log Files / Dir related constants
    public  static final String applogs  = "applogs";

    /**
     * This has the same value as RUNCONFIG_UNIX; the Windows counterpart is RUNCONFIG_WIN.
     */
    public  static final String runConfigScript = "runConfig.sh";

    static final String deployment_key_REMOTE_PREREQ =  "RemotePrereqCheck" ;

    /**
     * This is the same string as ACTION_Install. deploymentTAGID_install and install hold
     * lower-case install, which does not equal it.
     */
    static final String deployment_key_INSTALL = "Install" ;

    //Pre Deploy Script
    static final String deployment_key_PRE_DEPLOY_SCRIPT = "predeploy";

    /**
     * This per-row value is LOCAL_PREREQ_PERRROW, with three R's. host_key_LOCAL_PREREQ_PREROW
     * holds LOCAL_PREREQ_PERROW, so the two per-row keys never compare equal. The two GLOBAL keys
     * share one string.
     */
    static final String deployment_key_LOCAL_PREREQ_PERRROW = "LOCAL_PREREQ_PERRROW" ;
    static final String deployment_key_LOCAL_PREREQ_GLOBAL = "LOCAL_PREREQ_GLOBAL" ;
    /**
     * The value is lower-case cleanup, while ACTION_Cleanup holds Cleanup. equals() treats the two
     * as different.
     */
    static final String deployment_key_CLEANUP = "cleanup";

    /**
     * The name reads PREROW, but the value is LOCAL_PREREQ_PERROW. This is not the string held by
     * deployment_key_LOCAL_PREREQ_PERRROW.
     */
    static final String host_key_LOCAL_PREREQ_PREROW = "LOCAL_PREREQ_PERROW" ;
    static final String host_key_LOCAL_PREREQ_GLOBAL = "LOCAL_PREREQ_GLOBAL" ;

    public  static final String prereqResult_key_LOCAL_PREREQ = "PrereqResult_LocalPrereqCheck" ;
    public  static final String prereqResult_key_REMOTE_PREREQ = "PrereqResult_RemotePrereqCheck" ;

    // Action keys
    static final String ACTION_Install = "Install";
    static final String ACTION_PreInstallScript = "PreInstallScript";
    static final String ACTION_Config = "Config";
    static final String ACTION_RunRootSH = "RunRootSH";
    static final String ACTION_RunAddons = "RunAddons";
    static final String ACTION_PostInstall = "PostInstall";
    static final String ACTION_RunCRSRACPrereqSetup = "RunCRSRACPrereqSetup";

    static final String ACTION_CollectLog = "CollectLog";
    static final String ACTION_Cleanup = "Cleanup";

    static final String deploymentTAGID_install = "install";
    static final String deploymentTAGID_localPrereq = "localPrereq";
    static final String deploymentTAGID_remotePrereq = "remotePrereq";

    //schema and xml names
    static final String prereqDeployer_XML = "PrereqChecker.xml";
    static final String newAgentDeployer_XML = "NewAgentDeployer.xml";
    static final String upgradeAgentDeployer_XML = "UpgradeAgentDeployer.xml";
    static final String nfsAgentDeployer_XML = "NFSAgentDeployer.xml";
    static final String cloneAgentDeployer_XML = "CloneAgentDeployer.xml";
    static final String deployerSchemaPackageName = "oracle.sysman.core.agentdeploy.deploy.deployer.xmls.jaxb";

    static final String debugOn = "debugon"; //used for debugging purpose

    // Fetching agent target info
    static final String FETCH_AGENT_TARGET_LOG = "getAgentTagetInfo.log";
    static final String FETCH_AGENT_TARGET_INFO_VERB   = "GET_AGENT_TARGET_INFO";
    static final String FETCH_AGENT_TARGET_RESULT_FILE = "agentTargetInfo.properties";
    static final String FETCH_AGENT_TARGET_PROP_NAME   = "TARGET_PROP";

    public final static String EMD_URL_STR = "EMD_URL";
    /**
     * This uses / and starts with one, regardless of File.separator. Appending it to a home
     * directory therefore needs no separator of its own.
     */
    public final static String EMD_PROPS_RELATIVE_LOC = "/sysman/config/emd.properties";
    /**
     * Braces rather than angle brackets set this token apart from the template placeholders above.
     */
    public static final String FS_STR="{FS}";

    public static final String KIT_PREREQS_DIR = "kitprereqs";
    public static final String KIT_PREREQS_JAR_NAME = "kitprereqs.jar";

    public static final String copyShiphomeSequenceId  = "CopyShiphome_perRow";

    public static final String INIT_SETUP_STR = "initSetup";
    public static final String KIT_JAR_NAME = "kit.jar";

    /**
     * No key constant precedes this pair, unlike the EMCTL, RUNCONFIG and UNZIP groups below.
     */
    public static final String INSTALLER_UNIX = "runInstaller";
    public static final String INSTALLER_WIN = "setup.exe";

    public static final String EMCTL = "EMCTL";
    public static final String EMCTL_UNIX = "emctl";
    public static final String EMCTL_WIN = "emctl.bat";

    public static final String RUNCONFIG = "RUNCONFIG";
    public static final String RUNCONFIG_UNIX = "runConfig.sh";
    public static final String RUNCONFIG_WIN  = "runConfig.bat";

    /**
     * EMCTL, RUNCONFIG and UNZIP each pair a key with a Unix and a Windows file name. UNZIP_UNIX
     * matches unzip above, and the Windows name adds .exe.
     */
    public static final String UNZIP = "UNZIP";
    public static final String UNZIP_UNIX = "unzip";
    public static final String UNZIP_WIN = "unzip.exe";
    public  static final String OUI_NT_JAR = "oui_NT.jar";

}
