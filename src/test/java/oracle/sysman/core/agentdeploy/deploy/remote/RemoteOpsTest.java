/*
 * Drives RemoteOps.main with the command names and argument lists the deploying host sends, and
 * checks both what it prints and the files it leaves. run swaps System.out for a buffer, so
 * printed results can be compared as strings; PortCheckTest reuses it. The tests cover COLLECT_LOG
 * picking the newest install log, ZIP_LOGS, GET_AGENT_TARGET_INFO reading emd.properties, and the
 * usage messages for short argument lists.
 */
package oracle.sysman.core.agentdeploy.deploy.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import oracle.sysman.core.agentdeploy.deploy.common.FileOps;
import oracle.sysman.core.agentdeploy.deploy.common.logs.Logger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RemoteOpsTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Runs RemoteOps as the deploying host does and returns what it printed, trimmed.
	 */
	public static String run(String[] args)
	{
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try
		{
			RemoteOps.main(args);
		}
		finally
		{
			// Restored in finally, so an exception from main does not leave System.out redirected
			// for the other tests.
			System.setOut(old);
		}
		// Trimming drops the trailing line separator, so callers compare against bare text.
		return out.toString().trim();
	}

	private static void write(File f, String text)
	{
		FileOps.createFile(f.getPath(), text, new Logger(), false);
	}

	@Test
	public void collectLogCopiesTheNewestLogOnlyWhenItNamesTheInstallBaseDir() throws Exception
	{
		File base = tmp.newFolder("base");
		File inv = tmp.newFolder("inv");
		File older = new File(inv, "logs/installActions-old.log");
		write(older, "installing into " + base.getPath());
		// Both logs name base; spacing their times by thirty seconds makes installActions-new.log
		// clearly the newest.
		older.setLastModified(System.currentTimeMillis() - 60000);
		File newer = new File(inv, "logs/installActions-new.log");
		write(newer, "installing into " + base.getPath());
		newer.setLastModified(System.currentTimeMillis() - 30000);

		// Arguments are the install base, a temp folder relative to it, the inventory and the
		// node, so results land in base/tmp/logs.
		run(new String[] { "COLLECT_LOG", base.getPath(), "tmp", inv.getPath(), "node1" });
		assertTrue(new File(base, "tmp/logs/installActions-new.log").isFile());
		assertFalse(new File(base, "tmp/logs/installActions-old.log").exists());

		// the newest log belongs to another install: nothing is copied
		write(new File(inv, "logs/installActions-other.log"), "installing into /elsewhere");
		File otherBase = tmp.newFolder("otherBase");
		run(new String[] { "COLLECT_LOG", otherBase.getPath(), "tmp", inv.getPath(), "node1" });
		// The logs folder is created anyway, so the check counts its entries instead of testing
		// that it is absent.
		assertEquals(1, new File(otherBase, "tmp/logs").list().length);
	}

	@Test
	public void zipLogsZipsACopyUnderATopFolderNamedAfterTheZip() throws Exception
	{
		File dir = tmp.newFolder("logs");
		write(new File(dir, "a.log"), "a");
		write(new File(dir, "sub/b.log"), "b");
		File ztmp = tmp.newFolder("ztmp");

		// Arguments are the folder to zip, the temp folder the zip is written to, the zip's name
		// and the node.
		run(new String[] { "ZIP_LOGS", dir.getPath(), ztmp.getPath(), "node1_logs.zip", "node1" });

		ArrayList names = new ArrayList();
		ZipInputStream zis = new ZipInputStream(new FileInputStream(new File(ztmp, "node1_logs.zip")));
		ZipEntry e;
		while ((e = zis.getNextEntry()) != null)
		{
			names.add(e.getName());
		}
		zis.close();
		// Each entry sits under the zip's name without .zip, and only the two files appear, with
		// no folder entries.
		assertEquals(2, names.size());
		assertTrue(names.contains("node1_logs/a.log"));
		assertTrue(names.contains("node1_logs/sub/b.log"));

		// its log cannot be opened: the zip is still made
		File ztmp2 = tmp.newFolder("ztmp2");
		// A folder at the log file's path means the log cannot be opened as a file.
		new File(ztmp2, "node1-ziplogs.log").mkdir();
		run(new String[] { "ZIP_LOGS", dir.getPath(), ztmp2.getPath(), "node1_logs.zip", "node1" });
		assertTrue(new File(ztmp2, "node1_logs.zip").isFile());
	}

	@Test
	public void getAgentTargetInfoPrintsAndRecordsHostAndPort() throws Exception
	{
		File agent = tmp.newFolder("agent");
		write(new File(agent, "sysman/config/emd.properties"), "EMD_URL=https://agenthost.example:3872/emd/main/\n");
		File gtmp = tmp.newFolder("gtmp");

		String out = run(new String[] { "GET_AGENT_TARGET_INFO", agent.getPath(), gtmp.getPath(), "false", "node1" });
		// Only the port from EMD_URL is fixed; the text before it is not asserted.
		assertTrue(out.endsWith(":3872"));
		Properties p = new Properties();
		FileInputStream in = new FileInputStream(new File(gtmp, "node1/logs/agentTargetInfo.properties"));
		p.load(in);
		in.close();
		// The printed value is also stored under TARGET_PROP in
		// node1/logs/agentTargetInfo.properties beneath the temp folder.
		assertEquals(out, p.getProperty("TARGET_PROP"));

		// Without emd.properties the command prints the literal text "null" rather than failing.
		assertEquals("null", run(new String[] { "GET_AGENT_TARGET_INFO", tmp.newFolder("noAgent").getPath(), gtmp.getPath(), "false", "node1" }));
	}

	@Test
	public void commandsWithTooFewArgumentsPrintTheirUsage()
	{
		// Each list here is shorter than the working calls in these tests: COLLECT_LOG, ZIP_LOGS
		// and GET_AGENT_TARGET_INFO take five arguments, PORT_CHECK at least three.
		assertEquals("no arguments! specify arguments and re-run remoteops", run(new String[0]));
		assertTrue(run(new String[] { "COLLECT_LOG", "base", "tmp" }).startsWith("collect log is invoked with insufficient arguments"));
		assertTrue(run(new String[] { "ZIP_LOGS", "dir", "tmp", "z.zip" }).startsWith("zip logs is invoked with insufficient args"));
		assertTrue(run(new String[] { "PORT_CHECK", "tmp" }).startsWith("port check is invoked with insufficient args"));
		assertTrue(run(new String[] { "GET_AGENT_TARGET_INFO", "home", "tmp", "false" }).startsWith("getAgentTargetInfo is invoked with improper args"));
	}
}
