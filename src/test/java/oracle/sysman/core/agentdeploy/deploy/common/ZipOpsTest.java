/*
 * Exercises ZipOps round trips in a temporary folder. makeTree runs before every test and builds
 * src holding a.txt and sub/b.txt with a fresh OpsLogger, and closeLog runs after it, so each test
 * starts from the same tree. The tests show how each zip method names its entries (under the
 * folder's name, flat, or under a given name), that failures come back as null or -1 instead of
 * exceptions, which entries each partial extraction picks, and that entries resolving outside the
 * destination are not written.
 */
package oracle.sysman.core.agentdeploy.deploy.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import oracle.sysman.core.agentdeploy.deploy.common.logs.OpsLogger;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipOpsTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Rebuilt by makeTree before each test, so no test sees another's logger or files.
	 */
	private OpsLogger log;
	private ZipOps zops;
	private File src;

	@Before
	public void makeTree() throws Exception
	{
		log = new OpsLogger(tmp.getRoot() + "/zip.log");
		log.openLog();
		zops = new ZipOps(log);
		src = tmp.newFolder("src");
		FileOps.createFile(src + "/a.txt", "a", log, false);
		FileOps.createFile(src + "/sub/b.txt", "b", log, false);
	}

	@After
	public void closeLog()
	{
		log.closeLog();
	}

	private static String read(File f) throws Exception
	{
		return new String(Files.readAllBytes(f.toPath()));
	}

	@Test
	public void zipDirAndUnzipFileKeepTheTreeUnderTheDirName() throws Exception
	{
		// The empty folder comes back after unzipping as src/empty/empty.txt, so an empty folder
		// is carried as a placeholder file.
		new File(src, "empty").mkdir();
		// zipDir returns the path of the zip it wrote, which goes straight to unzipFile.
		String zip = zops.zipDir(src.getPath(), tmp.getRoot() + "/dir.zip", true, true, log);
		File dest = tmp.newFolder("dest");
		zops.unzipFile(zip, dest.getPath(), log);
		assertEquals("a", read(new File(dest, "src/a.txt")));
		assertEquals("b", read(new File(dest, "src/sub/b.txt")));
		assertTrue(new File(dest, "src/empty/empty.txt").isFile());
	}

	@Test
	public void flatZipsUnzipAtTheRootWithoutANullFolder() throws Exception
	{
		// The entries are bare file names, so sub/b.txt lands at the root beside a.txt.
		String zip = zops.zipFiles(new String[] { src + "/a.txt", src + "/sub/b.txt" }, tmp.getRoot() + "/flat.zip", false, log);
		File dest = tmp.newFolder("dest");
		zops.unzipFile(zip, dest.getPath(), log);
		// Exactly two names: no folder entry was made, and no folder called null was created for
		// an entry that has no parent.
		assertEquals(2, dest.list().length);
		assertEquals("b", read(new File(dest, "b.txt")));
		assertFalse(new File(dest, "null").exists());

		// a folder's files: its subfolders keep their names
		zip = zops.zipFiles(src, tmp.getRoot() + "/files.zip", false, log);
		dest = tmp.newFolder("dest2");
		zops.unzipFile(zip, dest.getPath(), log);
		assertEquals("a", read(new File(dest, "a.txt")));
		assertEquals("b", read(new File(dest, "sub/b.txt")));
	}

	@Test
	public void zipFilesWithDirNamePutsEntriesUnderTheName() throws Exception
	{
		// src holds a sub folder, which is left out
		String zip = zops.zipFilesWithDirName(src, tmp.getRoot() + "/named.zip", "top", log);
		File dest = tmp.newFolder("dest");
		// unzipFile returns 0 on success.
		assertEquals(0, zops.unzipFile(zip, dest.getPath(), log));
		assertEquals("a", read(new File(dest, "top/a.txt")));
		// Only top exists, and the skipped sub folder is not inside it.
		assertEquals(1, dest.list().length);
	}

	@Test
	public void aRelativeDirIsZippedBelowItsParent() throws Exception
	{
		// a parent named like the working folder, whose name occurs earlier in the absolute paths
		String parent = new File("").getAbsoluteFile().getName();
		File rel = new File(parent + "/zipsrc");
		FileOps.createFile(rel + "/a.txt", "a", log, false);
		try
		{
			String zip = zops.zipDir(rel.getPath(), tmp.getRoot() + "/rel.zip", true, true, log);
			File dest = tmp.newFolder("dest");
			zops.unzipFile(zip, dest.getPath(), log);
			assertEquals("a", read(new File(dest, "zipsrc/a.txt")));
		}
		finally
		{
			// File.delete removes only empty folders, so the file goes first, then zipsrc, then
			// the parent, all of which sit in the working folder outside tmp.
			new File(rel, "a.txt").delete();
			rel.delete();
			new File(parent).delete();
		}
	}

	@Test
	public void failuresAreReportedToTheCaller() throws Exception
	{
		String missing = tmp.getRoot() + "/missing";
		// One missing input makes zipFiles return null for the whole zip rather than a partial
		// result.
		assertNull(zops.zipFiles(new String[] { src + "/a.txt", missing }, tmp.getRoot() + "/part.zip", false, log));
		ZipOutputStream zout = new ZipOutputStream(new FileOutputStream(new File(tmp.getRoot(), "add.zip")));
		// The caller owns this stream and closes it after the failed add.
		assertEquals(-1, zops.addFileToAZipFile(missing, zout, false, false, null, log));
		zout.close();

		File dest = tmp.newFolder("dest");
		assertEquals(-1, zops.unzipFile(missing, dest.getPath(), log));
		assertEquals(-1, zops.unzipAFile(missing, "a.txt", dest.getPath(), false, log));
		assertEquals(-1, zops.unzipADir(missing, "src/", dest.getPath(), log));
	}

	@Test
	public void partialExtractionsTakeTheMatchingEntries() throws Exception
	{
		String zip = zops.zipDir(src.getPath(), tmp.getRoot() + "/dir.zip", true, true, log);

		File flat = tmp.newFolder("flat");
		// The name b.txt matches src/sub/b.txt; with false it lands flat, with true its entry path
		// src/sub is kept, and in both cases nothing else is extracted.
		zops.unzipAFile(zip, "b.txt", flat.getPath(), false, log);
		assertEquals("b", read(new File(flat, "b.txt")));
		assertEquals(1, flat.list().length);

		File kept = tmp.newFolder("kept");
		zops.unzipAFile(zip, "b.txt", kept.getPath(), true, log);
		assertEquals("b", read(new File(kept, "src/sub/b.txt")));
		assertEquals(1, kept.list().length);

		// the folder's own files and its sub folders
		File dir = tmp.newFolder("dir");
		// The src/ prefix is stripped, so the folder's files and subfolders land directly in dir.
		assertEquals(0, zops.unzipADir(zip, "src/", dir.getPath(), log));
		assertEquals("b", read(new File(dir, "sub/b.txt")));
		assertEquals("a", read(new File(dir, "a.txt")));
	}

	@Test
	public void entriesOutsideTheDestinationAreSkipped() throws Exception
	{
		File zip = new File(tmp.getRoot(), "evil.zip");
		ZipOutputStream zout = new ZipOutputStream(new FileOutputStream(zip));
		// each extraction would write this entry to the temp folder, beside dest
		zout.putNextEntry(new ZipEntry("x/../../evil.txt"));
		zout.write("x".getBytes());
		zout.putNextEntry(new ZipEntry("ok.txt"));
		zout.write("y".getBytes());
		zout.close();
		File dest = tmp.newFolder("dest");

		zops.unzipFile(zip.getPath(), dest.getPath(), log);
		// The names "evil" and "x/.." both match the climbing entry, so partial extractions are
		// checked as well as a full one.
		zops.unzipAFile(zip.getPath(), "evil", dest.getPath(), true, log);
		zops.unzipADir(zip.getPath(), "x/..", dest.getPath(), log);
		assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
		// The valid entry in the same zip is still written, so skipping one entry does not stop
		// the extraction.
		assertEquals("y", read(new File(dest, "ok.txt")));
	}
}
