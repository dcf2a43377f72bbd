package oracle.sysman.core.agentdeploy.deploy.common;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EmptyStackException;
import java.util.Locale;
import java.util.Stack;

import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiix.OiixPlatform;

public class UtilOps {

	/**
	 * Contains no colons or spaces, so the stamp can be used as a directory name on Windows too.
	 * HH is 24-hour, so the am/pm marker repeats information.
	 */
	public static final String dateFormat = "yyyy-MM-dd_HH-mm-ss-a";

	/**
	 * returns the concatenated String in stringArray, with an intermediate
	 * String separatorString sandwiched in between.
	 * 
	 * @param stringArray
	 *            array of strings to be concatenated
	 * @param separatorString
	 *            String separator between the char
	 * @return concatenated String in stringArray, with an intermediate String
	 *         separatorString
	 */
	public static String getString(String[] stringArray,
			String separatorString) {
		// A null array gives the text "null", not null. Example: {"a","b","c"} with "," gives
		// "a,b,c".
		String str = "";

		if (stringArray == null)
			return "null";

		if (stringArray.length == 0)
			return "";
		for (int i = 0; i < stringArray.length - 1; i++) {
			str = str + stringArray[i] + separatorString;
		}
		str = str + stringArray[stringArray.length - 1];
		return str;

	}

	/**
	 * replaces the string 'toReplace' in the 'input' with the 'replaceWith'
	 * string.
	 * 
	 * @param input
	 *            String in which replacement needs to be done
	 * @param toReplace
	 *            String needed to be replaced
	 * @param replaceWith
	 *            String to replace with
	 * @return
	 */
	public static String replaceString(String input, String toReplace,
			String replaceWith) {
		int ind;

		if (input == null)
			return input;

		// Only the first occurrence is replaced: ("a<X>b<X>", "<X>", "1") gives "a1b<X>". An empty
		// toReplace puts replaceWith in front of the input.
		if (input.indexOf(toReplace) >= 0) {
			ind = input.indexOf(toReplace);
			input = input.substring(0, ind) + replaceWith
					+ input.substring(ind + toReplace.length());
			return input;
		} else {
			return input;
		}

	}

	/**
	 * replaces the string 'toReplace' in the 'input' with the 'replaceWith'
	 * string.
	 * 
	 * @param input
	 *            String in which replacement needs to be done
	 * @param toReplace
	 *            String needed to be replaced
	 * @param location
	 *            replaceWith Value
	 * @return
	 */
	public static String replaceLocationVarWithLocation(String input,
			String toReplace, String location) {
		// Assumes input begins with toReplace and drops that many leading characters: ("<OH>/bin",
		// "<OH>", "/u01") gives "/u01/bin".
		return location
				+ input.substring(toReplace.length(), input.length());

	}

	/**
	 * replaces the string 'toReplace' in each members of the array to the
	 * 'replaceWith' string.
	 * 
	 * @param input
	 *            array of strings in which replacement needs to be done
	 * @param toReplace
	 *            String needed to be replaced
	 * @param replaceWith
	 *            String to replace with
	 * @return
	 */
	public static String[] replaceString(String[] input, String toReplace,
			String replaceWith) {
		if (input == null || input.length == 0) {
			return input;
		}
		// The array is changed in place and the same array is returned.
		for (int i = 0; i < input.length; i++) {
			String s = replaceString(input[i], toReplace, replaceWith);
			input[i] = s;
		}
		return input;
	}

	/**
	 * replaces the string 'toReplace' in each members of the array with the
	 * platform suffix.
	 * 
	 * @param input
	 *            array of strings in which replacement needs to be done
	 * @param toReplace
	 *            String needed to be replaced
	 * @param platform
	 *            platform using which replacement needs to be done
	 * @param version
	 *            version
	 * @param platformCode
	 *            platform code
	 * @return
	 */
	public static String[] replacePlatformSuffix(String[] input,
			String toReplace, String platform, String version, int platformCode) {
		if (input == null || input.length == 0) {
			return input;
		}
		// The array is changed in place and the same array is returned.
		for (int i = 0; i < input.length; i++) {
			String s = input[i];
			s = replacePlatformSuffix(s, toReplace, platform, version,
					platformCode);
			input[i] = s;
		}
		return input;

	}

	/**
	 * replaces the string 'toReplace' in the 'input' with the '_platform'
	 * string. If the version is greater than 10.2, then do not append
	 * 
	 * @param input
	 *            String in which replacement needs to be done
	 * @param toReplace
	 *            String needed to be replaced
	 * @param platform
	 *            platform using which replacement needs to be done
	 * @param version
	 *            version
	 * @return the string with _platform(according toReplace) added
	 */
	public static String replacePlatformSuffix(String input, String toReplace,
			String platform, String version, int platformCode) {
		if (input == null)
			return input;
		OiiiVersion tenTwoVersion = new OiiiVersion("10.2.99.99");
		OiiiVersion agentVersion = new OiiiVersion(version);
		String s = null;
		if (agentVersion.laterThan(tenTwoVersion)) {
			// do not append suffix
			s = replaceString(input, toReplace, "");
		} else {
			// -3 is the NT platform group
			if (OiixPlatform.isPlatInGroup(-3,
					platformCode)) {
				s = replaceString(input, toReplace, "_NT");
			} else {
				s = replaceString(input, toReplace, "_" + platform);
			}
		}
		return s;
	}

	/**
	 * returns a time stamp string
	 * 
	 * @return a time stamp string
	 */
	public static String getTimeStamp() {
		// Locale.ENGLISH keeps the marker as AM/PM whatever the default locale is.
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
		String ts = sdf.format(new Date());

		try {
			// UTF-8 is a charset every JVM must support, so the catch below is not reached in
			// practice.
			ts = new String(ts.getBytes(), "UTF-8");
			return ts;
		} catch (UnsupportedEncodingException e) {
			System.out
					.println("UnsupportedEncodingException in calculating time stamp");
			return null;
		}

	}

	public static void main(String[] args) {
		String agent_download = "<OMS_HOME>/sysman/agent_download";
		System.out.println(replaceString(agent_download, "<OMS_HOME>",
				"/ade/deployuser_emcore/oracle"));
	}

	public static String getPWD() {
		return System.getProperty("user.dir");
	}

	/*
	 * depending upon whether sessionRootDir is null or not, create a Name for
	 * agentpush's internal log file
	 */
	public static String getDeployLogFileName(String sessionRootDir,
			String nodeName) {

		String logLoc = null;
		String logLocRelative = File.separator + "applogs";

		if (sessionRootDir == null) {
			// This reads a JVM system property (-DORACLE_HOME), not the environment variable.
			String oh = System
					.getProperty("ORACLE_HOME");
			System.out.println("ORACLE_HOME from system property is: " + oh);
			if (oh == null) {
				System
						.out
						.println(" no ORACLE_HOME  found in jvm's system property");
				String pwd = getPWD();
				System
						.out
						.println("creating the agentpush internal log location at current dir: "
								+ pwd);
				// Each call without ORACLE_HOME stamps the current time, so calls in different
				// seconds give different directories.
				logLoc = pwd + File.separator + getTimeStamp()
						+ File.separator + logLocRelative;
				System.out.println("Agentpush internal Log Location : "
						+ logLoc);
			} else {
				logLoc = oh + File.separator
						+ Constants.AGENTDEPLOY_LOC_ON_OMS_RELATIVE
						+ File.separator + getTimeStamp() + File.separator
						+ logLocRelative;
				System.out.println("Agentpush internal Log Location : "
						+ logLoc);
			}
		} else {
			// Example: sessionRootDir "/s" and nodeName "n" give
			// "/s//applogs/localDeployActions-n.log". logLocRelative already starts with a
			// separator.
			logLoc = sessionRootDir + File.separator + logLocRelative;
			System.out.println("Agentpush internal Log Location : " + logLoc);
		}
		String logFilePrefix = "localDeployActions-" + nodeName;
		String logFileName = logLoc + File.separator + logFilePrefix + ".log";
		return logFileName;
	}

	/**
	 * returns the Stack Trace of "stes" as a String;
	 * 
	 * @param stes
	 * @return String of stack Trace
	 */
	public static String getStackTraceAsString(StackTraceElement[] stes) {
		StringBuffer sb = new StringBuffer();

		// A null trace gives null, not an empty string.
		if (stes == null) {
			return null;
		}

		for (int i = 0; i < stes.length; i++) {
			sb.append(stes[i].toString());
			sb.append(System.getProperty("line.separator"));
		}
		return sb.toString();
	}

	/**
	 * Only angle brackets count and nesting is allowed: "<A<B>>" is balanced, while "<A>>" and
	 * "a>b<" are not. The stack serves only as a depth counter.
	 */
	public static boolean isBalancedExprWithVar(String expr) {
		Stack s = new Stack();
		try {
			for (int i = 0; i < expr.length(); i++) {
				if (expr.charAt(i) == '<') {
					s.push("<");
				} else if (expr.charAt(i) == '>') {
					s.pop();
				}
			}
		} catch (EmptyStackException ese) {
			// if the stack is empty, that means there are more closing braces than opening ones
			// hence return false
			return false;
		}

		if (s.size() == 0) {
			return true;
		}
		return false;
	}

	public static boolean hasVariable(String input) {
		if (input.indexOf("<") >= 0) {
			return true;
		}
		return false;
	}

	/**
	 * returns eclosed variable: for ex: if expr is: <OH>, return OH
	 * 
	 * @param expr
	 * @return Enclosed Variable without <>
	 */
	public static String getNextVariable(String expr) {
		int bIndex = expr.indexOf("<");
		int eIndex = expr.indexOf(">");
		if (bIndex > eIndex) {
			System.out.println("error");
			return null;
		}
		return expr.substring(bIndex + 1, eIndex);
	}

	/**
	 * replaces all occurrences of varName in input with val. Note that varName
	 * has only the identifier like "HOST" and not "<HOST>"
	 * 
	 * @param input
	 *            String whose variables needs to be replaced
	 * @param varName
	 *            Actual Variable Name (without the <> characters)
	 * @param val
	 *            val which the variable varName needs to be replaced with
	 * @return the String input WITHOUT the <> around that variable initially
	 */
	public static String replaceVariable(String input, String varName,
			String val) {

		String toReplace = "<" + varName
				+ ">";
		// replace takes toReplace and val literally, so a '$' or '\' in val stays as it is.
		input = input.replace(toReplace, val);
		return input;

	}

	public static String getDefaultInvPtrLoc() {

		return "/etc/oraInst.loc";
	}

	public static String getLogFileNameForScript(String scriptName) {

		// take the file name, and replace the "." with "_"
		File f = new File(scriptName);
		String rawLogFileName = f.getName();
		// Every dot is replaced: "/tmp/run.sh" gives "run_sh".
		String logFileName = rawLogFileName.replace('.', '_');

		return logFileName;
	}

	/**
	 * In Case the file separator comes up more than once Eg:
	 * We shoud replace "C:/ade/view//oracle/sysman/config/states.xml" to "C:/ade/view/oracle/sysman/config/states.xml" 
	 * 
	 * @param fileName
	 * @param FS
	 * @return
	 */
	public static String replaceMultipleFileSeparator(String fileName,char FS) {
		if(fileName==null) return null;
		if(fileName.length()==0) return fileName;
		StringBuffer str=new StringBuffer();
		boolean foundFSEarlier=false;
		// Any run of FS collapses to one: ("a//b///c", '/') gives "a/b/c". A leading pair such as
		// "\\\\host" is collapsed too.
		for(int i=0;i<fileName.length();i++){
			if(fileName.charAt(i)!=FS){
				str.append(fileName.charAt(i));
				foundFSEarlier=false;
			}else{
				if(!foundFSEarlier){
				  str.append(fileName.charAt(i));
				  foundFSEarlier=true;
				}
			}
		}
		return str.toString();
		
	}
	
	public static String getCommandForPlatform(String command,
			boolean isWindows) {
		System.out.println("getCommandForPlatform:isWindows "+isWindows);
		System.out.println("getCommandForPlatform:command"+command);
		// Surrounding whitespace is ignored but case is not; an unknown name returns "" rather
		// than null.
		if (isWindows) {
			if(command.trim().equals("INSTALLER")){
				return "setup.exe";
			}else if(command.trim().equals("RUNCONFIG")){
				return "runConfig.bat";
			}else if(command.trim().equals("EMCTL")){
				return "emctl.bat";
			}else if(command.trim().equals("UNZIP")){
				return "unzip.exe";
			}
			return "";
		} else {
			if(command.trim().equals("INSTALLER")){
				return "runInstaller";
			}else if(command.trim().equals("RUNCONFIG")){
				return "runConfig.sh";
			}else if(command.trim().equals("EMCTL")){
				return "emctl";
			}else if(command.trim().equals("UNZIP")){
				return "unzip";
			}
			return "";
		}

	}
	
	public static String getOuiJarForPlatform(String platform,int platcode,String version) {
		System.out.println("getOuiJarForPlatform:PLATFORM:"+platform);
		System.out.println("getOuiJarForPlatform:VERSION:"+version);
		System.out.println("getOuiJarForPlatform:PLATCODE:"+platcode);
		OiiiVersion tenTwoVersion = new OiiiVersion("10.2.99.99");
		OiiiVersion agentVersion = new OiiiVersion(version);
		if (agentVersion.laterThan(tenTwoVersion)) {
			return "oui.jar";
		}
		// -3 is the NT platform group
		if(OiixPlatform.isPlatInGroup(-3,
				platcode)){
			return "oui_NT.jar";
		}
		return "oui_"+platform+".jar";
		

	}
}
