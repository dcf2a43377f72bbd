/*
 * Pins down the string helpers of UtilOps: choosing a platform suffix and OUI jar from the
 * installer version and platform code, expanding <NAME> variables in templates, and building file,
 * log and command names. The expected values are literal, so any change of format in UtilOps shows
 * up here.
 */
package oracle.sysman.core.agentdeploy.deploy.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class UtilOpsTest
{
	@Test
	public void platformSuffixAndOuiJarFollowVersionAndPlatformGroup()
	{
		// past 10.2: no suffix
		assertEquals("agent.zip", UtilOps.replacePlatformSuffix("agent<P>.zip", "<P>", "linux", "11.1.0.1.0", 46));
		assertEquals("oui.jar", UtilOps.getOuiJarForPlatform("linux", 46, "11.1.0.1.0"));
		// 10.2 on a Windows code
		assertEquals("agent_NT.zip", UtilOps.replacePlatformSuffix("agent<P>.zip", "<P>", "win32", "10.2.0.3.0", 912));
		assertEquals("oui_NT.jar", UtilOps.getOuiJarForPlatform("winx64", 233, "10.2.0.3.0"));
		// 10.2 elsewhere
		assertEquals("agent_linux.zip", UtilOps.replacePlatformSuffix("agent<P>.zip", "<P>", "linux", "10.2.99.99", 46));
		assertEquals("oui_linux.jar", UtilOps.getOuiJarForPlatform("linux", 46, "10.2"));
	}

	@Test
	public void templateHelpersReplaceVariables()
	{
		// replaceString swaps only the first <X>, whereas replaceVariable on the next line
		// replaces every <OH>.
		assertEquals("a1b<X>", UtilOps.replaceString("a<X>b<X>", "<X>", "1"));
		assertEquals("/u01/bin:/u01/lib", UtilOps.replaceVariable("<OH>/bin:<OH>/lib", "OH", "/u01"));
		// The $1 in the value comes out literally, so it is not read as a regex group reference.
		assertEquals("C:\\agent$1\\bin", UtilOps.replaceVariable("<OH>\\bin", "OH", "C:\\agent$1"));
		assertTrue(UtilOps.hasVariable("<OH>/bin"));
		assertFalse(UtilOps.hasVariable("/u01/bin"));
		assertEquals("OH", UtilOps.getNextVariable("x<OH>/bin"));
		// A '>' before the '<' forms no variable, so the result is null.
		assertNull(UtilOps.getNextVariable("a>b<"));
		// Nested pairs balance; an extra '>' or an unclosed '<' does not.
		assertTrue(UtilOps.isBalancedExprWithVar("<A<B>>"));
		assertFalse(UtilOps.isBalancedExprWithVar("<A>>"));
		assertFalse(UtilOps.isBalancedExprWithVar("<A"));
	}

	@Test
	public void pathHelpersBuildNames()
	{
		assertEquals("a/b/c", UtilOps.replaceMultipleFileSeparator("a//b///c", '/'));
		assertEquals("run_sh", UtilOps.getLogFileNameForScript("/tmp/run.sh"));
		// The session folder and applogs are joined with a doubled separator, and the node name
		// goes into localDeployActions-<node>.log.
		assertEquals("/s" + File.separator + File.separator + "applogs" + File.separator + "localDeployActions-n.log",
				UtilOps.getDeployLogFileName("/s", "n"));
		// Surrounding spaces are dropped and true selects the .bat form; an unknown name yields an
		// empty string, not null.
		assertEquals("emctl.bat", UtilOps.getCommandForPlatform(" EMCTL ", true));
		assertEquals("runInstaller", UtilOps.getCommandForPlatform("INSTALLER", false));
		assertEquals("", UtilOps.getCommandForPlatform("OTHER", false));
		assertTrue(UtilOps.getTimeStamp().matches("\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d-(AM|PM)"));
	}
}
