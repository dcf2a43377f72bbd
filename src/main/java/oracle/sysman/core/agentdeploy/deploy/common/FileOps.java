package oracle.sysman.core.agentdeploy.deploy.common;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Level;

import oracle.sysman.core.agentdeploy.deploy.common.logs.Logger;
import oracle.sysman.core.agentdeploy.deploy.common.logs.OpsLogger;

/**
 * File helpers that report problems through the Logger and do not throw; callers learn of failure
 * only from a -1 return or the log.
 */
public class FileOps {

	Logger logger;

	public FileOps(Logger logger) {
		this.logger = logger;
	}

	/**
	 * Copies a file from the source location to the destination dir
	 * 
	 * @param sourceFile
	 *            location of the source file
	 * @param destDir
	 *            destination directory
	 * @return 0 if successful and -1 if failed
	 */
	public final int copyFile(String sourceFile, String destDir,
			OpsLogger oLogger) {

		// assumption is: destDir is a dir that exists already, including top
		// level dirs.

		String fName = null;
		String destFile = null;
		int copyReturn = -1;

		// destDir is never created here, so the caller must create it first, for example with
		// createDir.
		if (!(new File(destDir).exists())) {
			logger.logError("destination: " + destDir + " dose not exist",
					oLogger);
			return -1;
		}

		// A file named destDir is overwritten with the source's contents.
		if ((new File(destDir).isFile())) {
			logger.logWarning("overwriting " + destDir, oLogger);
			return copyFileByteByByte(sourceFile, destDir, logger);
		}

		fName = (new File(sourceFile)).getName();
		// The copy keeps the source's base name: sourceFile "/a/b/x.txt" with destDir "/d" gives
		// "/d/x.txt" on Unix.
		destFile = destDir + File.separator + fName;
		// Errors from this copy go to the instance logger, not to oLogger; the result is 0 on
		// success and -1 on failure.
		copyReturn = copyFileByteByByte(sourceFile, destFile, logger);
		return copyReturn;
	}

	/**
	 * creates all the sub dirs and copies all the files
	 * 
	 * @param sourceFile
	 * @param destFile
	 */
	public void copyDir(String sourceFile, String destFile, OpsLogger oLogger) {

		// procedure is: follow dir list; if its a dir; mkdirs to create it; if
		// its a file; copyFile;

		String[] files = null;
		if (sourceFile == null || destFile == null) {
			logger.logError(
					"source or destination is null while copying dir",
					oLogger);
			return;
		}
		if (!(new File(sourceFile).exists())) {
			logger.logError("source dir: " + sourceFile
					+ " does not exist in copyDir", oLogger);
			return;
		}

		// Unlike copyFile, a plain file at the destination stops the whole copy rather than being
		// removed.
		if ((new File(destFile)).isFile()) {
			logger.logError("a file named " + destFile
					+ " exists; can't do copyDir", oLogger);
			return;
		}
		// mkdirs also creates missing parents, so the copyFile calls below find destFile already
		// there.
		if (!(new File(destFile).exists())) {
			(new File(destFile)).mkdirs();
		}

		// list() returns null when sourceFile is not a readable directory; then, as with an empty
		// one, only the destination directory is left behind.
		files = (new File(sourceFile)).list();
		if (files == null || files.length == 0)
			return;
		// Subdirectories recurse to the same relative name under destFile, while files go straight
		// into destFile. A failed file is only logged and does not stop the loop.
		for (int i = 0; i < files.length; i++) {
			if ((new File(sourceFile + File.separator + files[i]))
					.isDirectory()) {
				copyDir(sourceFile + File.separator + files[i], destFile
						+ File.separator + files[i], oLogger);
			} else {
				copyFile(sourceFile + File.separator + files[i], destFile,
						oLogger);
			}
		}

	}

	/**
	 * creates the dir and all the sub dirs
	 * 
	 * @param dirName
	 *            the directory name
	 * @param oLogger
	 */
	public void createDir(String dirName, OpsLogger oLogger) {

		File d = new File(dirName);

		if (d.isDirectory())
			return;
		// This only logs a message; mkdirs then returns false, so the error below is logged as
		// well.
		if (d.isFile()) {
			logger.logMessage("can't create dir: " + dirName
					+ " a file with same name exists", oLogger);
		}
		boolean b = d.mkdirs();
		if (!b)
			logger.logError("dir: " + dirName + " can't create", oLogger);
	}

	/**
	 * creates the dir and all the sub dirs
	 * 
	 * @param dirName
	 *            the directory name
	 */
	public static void createDir(String dirName) {

		// A file name without a folder part has a null parent: nothing to create
		if (dirName == null)
			return;
		File d = new File(dirName);

		if (d.isDirectory())
			return;
		// This static variant writes to stdout and ignores the mkdirs result, so a failed create
		// is not reported.
		if (d.isFile()) {
			System.out.println("can't create dir: " + dirName
					+ " a file with same name exists");
		}
		d.mkdirs();
		return;
	}

	/**
	 * deletes the dir. If the dirName is null, then just
	 * return
	 * 
	 * @param dirName
	 */
	public void removeDir(String dirName, OpsLogger oLogger) {

		if (dirName == null) {
			return;
		}

		File d = new File(dirName);
		// File.delete removes only a file or an empty directory; a directory with contents stays
		// and is logged as not deleted.
		boolean b = d.delete();
		if (b)
			logger.logMessage(dirName + " is deleted", oLogger);
		else
			logger.logMessage(dirName + " is not deleted", oLogger);
		return;
	}

	/**
	 * returns the parent of the given file
	 * 
	 * @param fileName
	 * @return the parent dir of the given file
	 */
	public static String getParentDir(String fileName) {
		// Returns null when the path has no parent part, e.g. "x.txt".
		return (new File(fileName)).getParent();
	}

	/**
	 * returns the current working directory; use this with utmost carefulness.
	 * 
	 * @return
	 */
	public static String getPWD() {
		return UtilOps.getPWD();
	}

	/**
	 * debug routine. Prints the contents of a directory
	 * 
	 * @param dirName
	 *            name of the directory to be printed
	 * @param logger
	 */
	public static void printDirContents(String dirName, Logger logger) {
		File fl = null;
		logger.logMessage("contents of the dir: " + dirName);
		fl = new File(dirName);
		if (fl.isDirectory()) {
			File[] files = fl.listFiles();
			// listFiles gives null for a folder that cannot be listed
			for (int i = 0; files != null && i < files.length; i++) {
				logger.logMessage(files[i].getAbsolutePath());
			}
		} else {
			logger.logMessage(dirName);
		}
		return;
	}

	/**
	 * creates a file with the stream obtained from client
	 * 
	 * @param fileName
	 *            name of the file to be created
	 * @param contents
	 * @param logger
	 */
	public static void createFile(String fileName, String contents,
			Logger logger, boolean append) {
		FileOps fops = new FileOps(logger);
		String parentDir = getParentDir(fileName);
		// With one argument this resolves to the static createDir, so its messages go to stdout
		// and not to the logger.
		fops.createDir(parentDir);
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;

		logger.logMessage("creating file: " + fileName);
		try {
			// append true adds to an existing file; false truncates it first.
			fos = new FileOutputStream(fileName, append);
			bos = new BufferedOutputStream(fos);
			if (contents == null)
				// null contents still produce an empty file
				bos.write("".getBytes());
			else
				bos.write(contents.getBytes());
			bos.flush();
		} catch (FileNotFoundException e) {
			logger.logMessage("FileNotFoundExcepton for file: " + fileName);
			logger.logException(e);
		} catch (IOException e) {
			logger.logMessage("IO Exception while writing file: " + fileName);
			logger.logException(e);
		}
		finally
		{
			// Closing bos also closes fos; close errors are swallowed so the caller never sees
			// them.
			try {
				if(bos != null)
					bos.close();
				if(fos != null)
					fos.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * renames a filesname. newFile must be the full file name already
	 * createDir(getParentDir(newFile)) must be called before rename.
	 * 
	 * @param originalFile
	 *            full path of the original file
	 * @param newFile
	 *            full path of the new file path
	 * @param logger
	 */
	public void renameFile(String originalFile, String newFile,
			Logger logger) {
		// Copies, then removes originalFile once the copy succeeded. The parent of newFile must
		// already exist, since FileOutputStream does not create directories.
		if (copyFileByteByByte(originalFile, newFile, logger) == 0)
			(new File(originalFile)).delete();
	}

	/**
	 * Copies in 1024-byte chunks and overwrites destFile. Returns 0 on success, or -1 if either
	 * file cannot be opened or an I/O error occurs. The logger parameter hides the field.
	 */
	public int copyFileByteByByte(String sourceFile, String destFile,
			Logger logger) {
		byte[] buffer = new byte[1024];
		FileInputStream fis = null;
		FileOutputStream fos = null;
		int len = 0;

		try {
			fis = new FileInputStream(sourceFile);
			fos = new FileOutputStream(destFile);

		} catch (FileNotFoundException e) {
			logger.logException(Level.SEVERE,
					"FileNotFound Exception in copy Files: " + sourceFile
							+ " to " + destFile, e, logger);
			return -1;
		}

		try {

			// read returns -1 at end of stream, so an empty source yields an empty destination.
			while ((len = fis.read(buffer)) > 0) {
				fos.write(buffer, 0, len);
			}
			fos.close();
			fis.close();

		} catch (IOException e) {
			logger.logException(Level.SEVERE,
					"IOException in copyFile " + sourceFile + " to " + destFile,
					e, logger);
			return -1;
		}
		return 0;
	}

	public static void main(String args[]) {
		String dir = "/scratch/jars/abc";
		Logger l = new Logger();
		l.initializeLogger("C:\\11g\\logfile", null);
		String content = "Oracle Enterprise Manager 10g Release 3 Grid Control 10.2.0.3.0.  \n"
				+ "Copyright (c) 1996, 2007 Oracle Corporation.  All rights reserved.\n"
				+ "---------------------------------------------------------------\n"
				+ "Agent Version     : 10.2.0.3.0\n"
				+ "OMS Version       : 10.2.0.3.0\n"
				+ "Protocol Version  : 10.2.0.2.0\n"
				+ "Agent Home        : /net/agenthost/scratch/may30sc1/agent10g\n"
				+ "Agent binaries    : /net/agenthost/scratch/may30sc1/agent10g\n"
				+ "Agent Process ID  : 1292\n"
				+ "Parent Process ID : 1261\n"
				+ "Agent URL         : http://agenthost.example:1837/emd/main/\n"
				+ "Repository URL    : http://:4889/em/upload/\n"
				+ "Started at        : 2007-05-30 07:43:54\n"
				+ "Started by user   : deployuser\n"
				+ "Last Reload       : 2007-05-30 07:43:54\n"
				+ "Last successful upload                       : (none)\n"
				+ "Last attempted upload                        : (none)\n"
				+ "Total Megabytes of XML files uploaded so far :     0.00\n"
				+ "Number of XML files pending upload           :       24\n"
				+ "Size of XML files pending upload(MB)         :     2.55\n"
				+ "Available disk space on upload filesystem    :    43.31%\n"
				+ "Last attempted heartbeat to OMS              : 2007-05-30 08:07:57\n"
				+ "Last successful heartbeat to OMS             : unknown\n"
				+ "---------------------------------------------------------------\n"
				+ "Agent is Running and Ready\n";

		FileOps.createFile("C:\\11g\\agentStatus.log", content, l, false);
	}

}
