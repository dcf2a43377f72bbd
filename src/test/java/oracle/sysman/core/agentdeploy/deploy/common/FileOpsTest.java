/*
 * Checks FileOps and RunTimeExec against real files in a JUnit temporary folder and a real shell.
 * Each file test opens an OpsLogger inside that folder before any FileOps call and closes it at
 * the end, so the operations have a log to write to. The tests cover createFile making missing
 * folders and replacing or appending content, copyDir copying a whole tree, copyFile's return
 * codes, renameFile, and a child process fed through stdin whose output stream, error stream and
 * exit code are collected.
 */
package oracle.sysman.core.agentdeploy.deploy.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import oracle.sysman.core.agentdeploy.deploy.common.logs.Logger;
import oracle.sysman.core.agentdeploy.deploy.common.logs.OpsLogger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileOpsTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The tests write only ASCII, so decoding with the default charset gives back exactly the text
	 * that was written.
	 */
	private static String read(File f) throws Exception
	{
		return new String(Files.readAllBytes(f.toPath()));
	}

	@Test
	public void createFileMakesItsFolderAndAppendsOrTruncates() throws Exception
	{
		OpsLogger log = new OpsLogger(tmp.getRoot() + "/file.log");
		log.openLog();
		File f = new File(tmp.getRoot(), "new/dir/f.txt");
		// The folders new/dir do not exist yet, so createFile must create them first; false
		// replaces the content and true then appends, giving "onetwo".
		FileOps.createFile(f.getPath(), "one", log, false);
		FileOps.createFile(f.getPath(), "two", log, true);
		assertEquals("onetwo", read(f));
		// Null content with append off leaves an empty file rather than failing.
		FileOps.createFile(f.getPath(), null, log, false);
		assertEquals("", read(f));

		// a name without a folder: in the working folder
		File here = new File("createFileTest.txt");
		FileOps.createFile(here.getPath(), "here", log, false);
		try
		{
			assertEquals("here", read(here));
		}
		finally
		{
			// The file is in the working folder, outside the temporary folder, so it has to be
			// removed here even when the assertion fails.
			here.delete();
		}
		log.closeLog();
	}

	@Test
	public void copyDirCopiesTheTreeAndCopyFileNeedsAnExistingFolder() throws Exception
	{
		OpsLogger log = new OpsLogger(tmp.getRoot() + "/file.log");
		log.openLog();
		File src = tmp.newFolder("src");
		FileOps.createFile(src + "/a.txt", "a", log, false);
		FileOps.createFile(src + "/sub/deeper/b.txt", "b", log, false);
		FileOps fops = new FileOps(log);

		// Neither copy nor copy/of exists yet; copyDir creates them and copies sub/deeper
		// recursively.
		fops.copyDir(src.getPath(), tmp.getRoot() + "/copy/of/src", log);
		assertEquals("a", read(new File(tmp.getRoot(), "copy/of/src/a.txt")));
		assertEquals("b", read(new File(tmp.getRoot(), "copy/of/src/sub/deeper/b.txt")));

		// copyFile returns -1 when the target folder is missing and 0 on success; a folder target
		// receives the file under its own name, a.txt.
		assertEquals(-1, fops.copyFile(src + "/a.txt", tmp.getRoot() + "/missing", log));
		assertEquals(0, fops.copyFile(src + "/a.txt", tmp.getRoot() + "/copy", log));
		assertTrue(new File(tmp.getRoot(), "copy/a.txt").isFile());
		// onto a file: it is overwritten
		assertEquals(0, fops.copyFile(src + "/sub/deeper/b.txt", tmp.getRoot() + "/copy/a.txt", log));
		assertEquals("b", read(new File(tmp.getRoot(), "copy/a.txt")));

		fops.renameFile(src + "/a.txt", src + "/renamed.txt", log);
		assertFalse(new File(src, "a.txt").exists());
		assertEquals("a", read(new File(src, "renamed.txt")));
		log.closeLog();
	}

	@Test
	public void runTimeExecFeedsStdinAndCollectsBothStreamsAndTheExitCode()
	{
		RunTimeExec r = new RunTimeExec(new Logger());
		// The shell reads the stdin entries in order, so a gets "one", b gets "two" and the echo
		// prints "two one"; exit 3 shows the exit code is passed through unchanged.
		RunTimeExecResult rr = r.runCmd(new String[] { "sh", "-c", "read a; read b; echo \"$b $a\"; echo oops >&2; exit 3" },
				new String[] { "one\n", "two\n" }, null);
		// LINE_SEPARATOR ends each collected line, the last one included.
		assertEquals("two one" + RunTimeExec.LINE_SEPARATOR, rr.getOutStream());
		assertEquals("oops" + RunTimeExec.LINE_SEPARATOR, rr.getErrStream());
		assertEquals(3, rr.getExitCode());
	}
}
