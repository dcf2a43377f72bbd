/*
 * Checks two ResultOps helpers on real files: searching a file for a path pattern, given directly
 * or as the value of a property key, and picking the most recently modified file in a folder.
 * Missing files, keys and folders give false or null rather than an exception.
 */
package oracle.sysman.core.agentdeploy.deploy.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import oracle.sysman.core.agentdeploy.deploy.common.FileOps;
import oracle.sysman.core.agentdeploy.deploy.common.logs.OpsLogger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ResultOpsTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void patternsAreFoundWithBackslashesAsSlashesAndFromAPropertyKey() throws Exception
	{
		OpsLogger log = new OpsLogger(tmp.getRoot() + "/result.log");
		log.openLog();
		String file = tmp.getRoot() + "/install.log";
		// The log holds backslashes while the patterns use forward slashes; the match still
		// succeeds, so the two are treated alike when comparing.
		FileOps.createFile(file, "first line\nhome is C:\\Homes\\agent\n", log, false);
		FileOps.createFile(tmp.getRoot() + "/p.properties", "home=C:/Homes/agent\nother=D:/x\n", log, false);

		assertTrue(ResultOps.isPatternFoundInFile(file, "C:/Homes/agent", log));
		// The pattern is the value of home in p.properties; other exists but D:/x is not in the
		// log, and missing has no value at all.
		assertTrue(ResultOps.isPatternFoundInFile(file, tmp.getRoot() + "/p.properties", "home", log));
		assertFalse(ResultOps.isPatternFoundInFile(file, tmp.getRoot() + "/p.properties", "other", log));
		assertFalse(ResultOps.isPatternFoundInFile(file, tmp.getRoot() + "/p.properties", "missing", log));
		assertFalse(ResultOps.isPatternFoundInFile(tmp.getRoot() + "/none.log", "x", log));
		log.closeLog();
	}

	@Test
	public void theNewestFileOfAFolderSkipsFolders() throws Exception
	{
		OpsLogger log = new OpsLogger(tmp.getRoot() + "/result.log");
		log.openLog();
		File dir = tmp.newFolder("logs");
		FileOps.createFile(dir + "/old.log", "", log, false);
		FileOps.createFile(dir + "/new.log", "", log, false);
		// old.log is aged one minute, and sub is dated a minute ahead, so sub would win if folders
		// were compared.
		new File(dir, "old.log").setLastModified(System.currentTimeMillis() - 60000);
		File sub = new File(dir, "sub");
		sub.mkdir();
		sub.setLastModified(System.currentTimeMillis() + 60000);

		// The result joins the folder path and the file name with File.separator.
		assertEquals(dir + File.separator + "new.log", ResultOps.getLatestModifiedFileFromDir(dir.getPath(), log));
		// An empty folder and a missing folder both give null.
		assertNull(ResultOps.getLatestModifiedFileFromDir(tmp.newFolder("empty").getPath(), log));
		assertNull(ResultOps.getLatestModifiedFileFromDir(dir + "/missing", log));
		log.closeLog();
	}
}
