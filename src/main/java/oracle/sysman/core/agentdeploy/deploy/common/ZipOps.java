/*
 * Builds zip archives from files and folders and extracts all or part of an archive, using
 * java.util.zip. Each zipping method opens a ZipOutputStream on the output path, copies every file
 * through a 1 KB buffer into its own entry and returns the output path, or null when an
 * IOException reaches it; folder contents go through the recursive addDirToZipFile, which names
 * entries relative to a prefix. The unzipping methods read entries in archive order from a
 * ZipInputStream, check each target path with isInsideDir before writing, create folders through
 * FileOps and return 0 or -1. The logger set by the constructor is used for messages, with the
 * caller's oLogger passed along to it.
 */
package oracle.sysman.core.agentdeploy.deploy.common;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import oracle.sysman.core.agentdeploy.deploy.common.logs.Logger;
import oracle.sysman.core.agentdeploy.deploy.common.logs.OpsLogger;

public class ZipOps
{
  /**
   * Used by every method for messages, except addFileToAZipFile and unzipADir, whose logger
   * parameter hides it.
   */
  Logger logger;

  public ZipOps(Logger logger)
  {
    this.logger = logger;
  }

  /**
   * Each path becomes one entry. With isToKeepDir the path string is the entry name as given, so
   * "conf/a.xml" keeps its folder; otherwise only the last name part is used. Two files with the
   * same name then give the same entry name, and ZipOutputStream rejects the duplicate with a
   * ZipException, so null is returned.
   */
  public String zipFiles(String[] files, String outputFile, boolean isToKeepDir, Logger oLogger)
  {
    if (files == null || outputFile == null)
    {
      logger.logMessage("files or output file null  in zipping files in ZipOps", oLogger);
    }
    if (!isToKeepDir)
    {
      logger.logMessage("you have opted to create: " + outputFile + " in flatform, no " + "dir-info will be stored", oLogger);
    }
    // Each read copies at most 1024 bytes, so large files are streamed rather than held in memory.
    byte[] buf = new byte[1024];
    try
    {
      ZipOutputStream zout = new ZipOutputStream(new FileOutputStream(
                             outputFile));

      for (int i = 0; i < files.length; i++)
      {
        FileInputStream fin = new FileInputStream(files[i]);
        if (isToKeepDir)
        {
          String entryName = files[i];
          zout.putNextEntry(new ZipEntry(entryName));
        }
        else
        {
          String entryName = new File(files[i]).getName();
          zout.putNextEntry(new ZipEntry(entryName));
        }
        int len;
        // read returns -1 at end of file, which ends the copy.
        while ((len = fin.read(buf)) > 0)
        {
          zout.write(buf, 0, len);
        }
        // Ends the entry so its size and CRC are written before the next one starts.
        zout.closeEntry();
        fin.close();
      }
      // Writes the archive's central directory; without it the zip could not be read.
      zout.close();
    }
    catch (IOException e)
    {
      logger.logException(Level.SEVERE, "ioexception in zipping files: "
                + UtilOps.getString(files, ","), e, oLogger);
      // null tells the caller that the archive is incomplete
      return null;
    }
    return outputFile;
  }

  /**
   * Zips the direct children of the folder. files[i] from list() is already a bare name, so plain
   * files get the same entry name whatever isToKeepDir says. Subfolders go to addDirToZipFile with
   * both flags set and this folder as prefix, so "/d/sub/x.txt" under folder "/d" becomes
   * "sub/x.txt".
   */
  public String zipFiles(File file, String outputFile, boolean isToKeepDir, Logger oLogger)
  {

    if (file == null || outputFile == null)
    {
      logger.logMessage("files or output file null  in zipping files in ZipOps", oLogger);
    }
    if (!isToKeepDir)
    {
      logger.logMessage("you have opted to create: " + outputFile + " in flatform, no " + "dir-info will be stored", oLogger);
    }
    logger.logMessage(" Attempting to create zip " + outputFile + " from contents of file " + file);
    // list() gives names only, not paths, which is why each use below rebuilds the full path from
    // file.getPath() and File.separator.
    String[] files = file.list();

    byte[] buf = new byte[1024];
    try
    {
      ZipOutputStream zout = new ZipOutputStream(new FileOutputStream(
                             outputFile));

      for (int i = 0; i < files.length; i++)
      {
        logger.logMessage("Processing file " + file.getPath() + File.separator + files[i]);
        if (new File(file.getPath() + File.separator + files[i]).isDirectory())
        {
          // addDirToZipFile catches its own IOExceptions and keeps going, so a failed file inside
          // a subfolder is logged there and does not make this method return null.
          addDirToZipFile(file.getPath() + File.separator + files[i], zout, true, true, file.getPath(), oLogger);
        }
        else
        {
          FileInputStream fin = new FileInputStream(file.getPath() + File.separator + files[i]);
          if (isToKeepDir)
          {
            String entryName = files[i];
            zout.putNextEntry(new ZipEntry(entryName));
          }
          else
          {
            String entryName = new File(files[i]).getName();
            zout.putNextEntry(new ZipEntry(entryName));
          }
          int len;
          while ((len = fin.read(buf)) > 0)
          {
            zout.write(buf, 0, len);
          }
          zout.closeEntry();
          fin.close();
        }
      }
      zout.close();
    }

    catch (IOException e)
    {
      logger.logException(Level.SEVERE, "ioexception in zipping files: "
                + UtilOps.getString(files, ","), e, oLogger);
      return null;
    }
    return outputFile;
  }

  /**
   * Writes every file under dirName to zout and recurses into subfolders with the same flags and
   * prefix, so the prefix stays the one cut point for the whole tree. With both flags, entries are
   * named relative to prefix with '/'; with isToKeepDir only, by absolute path; otherwise by bare
   * file name. IOExceptions are logged per file and the walk continues; the caller owns zout and
   * closes it.
   */
  public void addDirToZipFile(String dirName, ZipOutputStream zout, boolean isToKeepDir, boolean toDropPrefixDirs, String prefix, Logger oLogger)
  {
    byte[] buf = new byte[1024];
    // listFiles returns null when dirName is not a readable folder; the method then writes
    // nothing.
    File[] files = (new File(dirName)).listFiles();
    if (files == null)
    {
      return;
    }
    // An empty directory is kept in the archive through a placeholder entry
    if (isToKeepDir && toDropPrefixDirs && files.length == 0)
    {
      try
      {
        // The prefix and the one separator after it are cut, both made absolute first so that a
        // relative prefix is found where the path starts. With prefix "/data" and dirName
        // "/data/src/empty", the name becomes "src/empty".
        String absDir = new File(dirName).getAbsolutePath();
        String absPrefix = new File(prefix).getAbsolutePath();
        String dName = absDir.substring(absDir.indexOf(absPrefix) + absPrefix.length() + 1);
        String emptyFile = dName + File.separator + "empty.txt";

        logger.logMessage("Adding empty file" + emptyFile);
        // Zip entry names use '/', so on a system whose separator is '\' the name
        // "src\empty\empty.txt" becomes "src/empty/empty.txt".
        if (File.separatorChar != '/')
        {
          logger.logMessage("Replacing " + File.separatorChar + "with /");
          emptyFile = emptyFile.replace(File.separatorChar, '/');
        }

        // No data is written, so the placeholder is a zero-length file that makes the folder
        // appear on extraction.
        zout.putNextEntry(new ZipEntry(emptyFile));

        zout.closeEntry();
      }
      catch (IOException e)
      {
        e.printStackTrace();
        logger.logException(Level.SEVERE, "io exception zipping " + dirName, e, oLogger);
      }
    }
    else
    if (isToKeepDir && files.length == 0)
    {
      try
      {
        // Without prefix dropping, the placeholder is named from dirName as passed; for nested
        // calls that is an absolute path.
        zout.putNextEntry(new ZipEntry(dirName + "/empty.txt"));
        zout.closeEntry();
      }
      catch (IOException e)
      {
        e.printStackTrace();
        logger.logException(Level.SEVERE, "io exception zipping " + dirName, e, oLogger);
      }
    }
    // An empty folder gives a zero-length array, so after the placeholder nothing more is written.
    for (int i = 0; i < files.length; i++)
    {
      if (files[i].isDirectory())
      {
        // Nested folders are passed as absolute paths, which the prefix cut and the
        // isToKeepDir-only naming both rely on.
        addDirToZipFile(files[i].getAbsolutePath(), zout, isToKeepDir, toDropPrefixDirs, prefix, oLogger);
        continue;
      }
      try
      {
        FileInputStream fin = new FileInputStream(files[i]);
        if (isToKeepDir && toDropPrefixDirs)
        {
          // Same cut as for the placeholder above, applied to each file's absolute path.
          String entryName = files[i].getAbsolutePath();
          String absPrefix = new File(prefix).getAbsolutePath();
          String eName = entryName.substring(entryName.indexOf(absPrefix)
                                + absPrefix.length() + 1);
          logger.logMessage("prefix: " + prefix + " file name: " + eName);
          if (File.separatorChar != '/')
          {
            logger.logMessage("Replacing " + File.separatorChar + "with /");
            eName = eName.replace(File.separatorChar, '/');
          }
          zout.putNextEntry(new ZipEntry(eName));

        }
        else
        if (isToKeepDir)
        { String entryName = files[i].getAbsolutePath();
          // The absolute path becomes the entry name unchanged, with the platform's separators.
          zout.putNextEntry(new ZipEntry(entryName));

        }
        else
        {
          // Files from subfolders also land at the top level under their bare names.
          String entryName = files[i].getName();
          zout.putNextEntry(new ZipEntry(entryName));

        }

        int len;
        while ((len = fin.read(buf)) > 0)
        {
          zout.write(buf, 0, len);
        }

        zout.closeEntry();
        fin.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
        logger.logException(Level.SEVERE, "io exception zipping " + dirName, e, oLogger);
      }
    }
  }

  /**
   * With isToKeepDir and dropDirPrefix, entry names are cut after prefixDirs, the result of
   * FileOps.getParentDir on the absolute source path; otherwise addDirToZipFile names them by
   * absolute path or bare name. Returns the output path, or null on null input or an IOException.
   */
  public String zipDir(String sourceDir, String outputFile, boolean isToKeepDir, boolean dropDirPrefix, Logger oLogger)
  {
    if (sourceDir == null || outputFile == null)
    {
      logger.logMessage("files or output file null  in zipping files in ZipOps", oLogger);
      // A null argument makes this method return null at once, before any file is created.
      return null;
    }
    if (!isToKeepDir)
    {
      logger.logMessage("you have opted to create: " + outputFile + " in flatform, no " + "dir-info will be stored", oLogger);
    }
    // Worked out even when dropDirPrefix is false, since addDirToZipFile takes the prefix either
    // way and uses it only when both flags are set.
    String prefixDirs = FileOps.getParentDir(new File(sourceDir).getAbsolutePath());
    if (dropDirPrefix)
    {
      logger.logMessage("you have opted to drop the dir prefixes: " + prefixDirs, oLogger);
    }
    try
    {
      ZipOutputStream zout = new ZipOutputStream(new FileOutputStream(
                             outputFile));

      addDirToZipFile(sourceDir, zout, isToKeepDir, dropDirPrefix, prefixDirs, oLogger);
      // addDirToZipFile handles its own IOExceptions, so null below comes only from opening or
      // closing the output stream.
      zout.close();

    }
    catch (IOException e)
    {
      e.printStackTrace();
      logger.logException(Level.SEVERE, "ioexception in zipping dir: "
                 + sourceDir, e, oLogger);
      return null;
    }
    return outputFile;
  }

  /**
   * Returns 0 when the archive was extracted, -1 when it could not be read or an entry written.
   */
  public int unzipFile(String fileName, String destination, OpsLogger oLogger)
  {
    // One size serves both the read chunk and the BufferedOutputStream buffer.
    int BUFFER_SIZE = 1024;
    logger.logMessage("unzipping " + fileName + " at " + destination, oLogger);
    try
    {
      BufferedOutputStream dest = null;
      FileInputStream fis = new FileInputStream(fileName);
      ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
      ZipEntry entry;
      byte[] data = new byte[BUFFER_SIZE];

      // getNextEntry moves the stream to the start of that entry's data, so zis.read below reads
      // only that entry and returns -1 at its end, not the archive's.
      while ((entry = zis.getNextEntry()) != null)
      {
        // isInsideDir resolves the joined path, so a name such as "../x" that lands outside
        // destination is logged and skipped while extraction goes on with the next entry.
        if (!isInsideDir(destination, destination + File.separator + entry.getName()))
        {
          logger.logMessage("skipping entry outside of " + destination + ": " + entry.getName(), oLogger);
          continue;
        }
        if (!entry.isDirectory())
        {
          // The parent folder is created for each file, since an archive may list a file before
          // its folder entry or have no folder entry at all.
          String destFN = destination + File.separator + entry.getName();
          (new FileOps(logger)).createDir(FileOps.getParentDir(destFN), oLogger);

          // An existing file at destFN is replaced.
          FileOutputStream fos = new FileOutputStream(destFN);
          dest = new BufferedOutputStream(fos, BUFFER_SIZE);
          int count;
          while ( (count = zis.read(data, 0, BUFFER_SIZE)) != -1)
          {
            dest.write(data, 0, count);
          }
          dest.flush();
          dest.close();
        }
        else
        {
          (new FileOps(logger)).createDir(destination + File.separator + entry.getName(), oLogger);
        }
      }
      zis.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      logger.logError("unzipping " + fileName + " failed: " + e, oLogger);
      return -1;
    }
    logger.logMessage("unzipping done", oLogger);
    return 0;
  }

  /**
   * Returns 0 when the matching entries were extracted, -1 when the archive could not be read or
   * an entry written.
   */
  public int unzipAFile(String zipFile, String fileToUnzip, String destination, boolean isToKeepDir, OpsLogger oLogger)
  { int BUFFER_SIZE = 1024;
    // Extracts every non-folder entry whose name contains fileToUnzip anywhere, not only exact
    // matches, so "ZipOps.class" also matches "x/MyZipOps.class". Folder entries are skipped.
    logger.logMessage("unzipping " + fileToUnzip + " from the zipped file " + zipFile + " at " + destination, oLogger);
    try
    {
      BufferedOutputStream dest = null;
      FileInputStream fis = new FileInputStream(zipFile);

      ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
      ZipEntry entry;
      byte[] data = new byte[BUFFER_SIZE];

      while ((entry = zis.getNextEntry()) != null)
      { if (!entry.isDirectory())
        { String entryName = entry.getName();
          // indexOf gives -1 when the name does not contain fileToUnzip, so that entry is passed
          // over.
          if (entryName.indexOf(fileToUnzip) < 0)
          {
            continue;
          }
          else
          {
            String destFN = destination + File.separator + entry.getName();
            // With isToKeepDir the entry's folders are rebuilt under destination; otherwise the
            // file is written straight into destination by its last name, and of two matches with
            // that name the later one wins.
            if (isToKeepDir)
            {
              if (!isInsideDir(destination, destFN))
              {
                logger.logMessage("skipping entry outside of " + destination + ": " + entryName, oLogger);
                continue;
              }
              (new FileOps(logger)).createDir(FileOps.getParentDir(destFN), oLogger);

            }
            else
            {
              // The bare name is built before the inside check, so the check applies to the path
              // actually written.
              destFN = destination + File.separator + (new File(entry.getName())).getName();
              if (!isInsideDir(destination, destFN))
              {
                logger.logMessage("skipping entry outside of " + destination + ": " + entryName, oLogger);
                continue;
              }
              (new FileOps(logger)).createDir(destination, oLogger);
            }
            FileOutputStream fos = new FileOutputStream(destFN);
            dest = new BufferedOutputStream(fos, BUFFER_SIZE);
            int count;

            while ( (count = zis.read(data, 0, BUFFER_SIZE)) != -1)
            {
              dest.write(data, 0, count);
            }
            dest.flush();
            dest.close();
          }
        }
      }
      zis.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      logger.logError("unzipping " + fileToUnzip + " from " + zipFile + " failed: " + e, oLogger);
      return -1;
    }
    logger.logMessage("unzipping done", oLogger);
    return 0;
  }

  /**
   * The logger parameter hides the field. Errors here go only to standard output, and -1 is
   * returned; 0 when the file was added. The caller owns zout and closes it.
   */
  public int addFileToAZipFile(String fileName, ZipOutputStream zout, boolean isToKeepDir, boolean toDropPrefixDirs, String prefix, Logger logger)
  { byte[] buf = new byte[1024];
    // A null name counts as success and writes nothing.
    if (fileName == null)
    {
      return 0;
    }
    File file = new File(fileName);
    try
    {
      FileInputStream fin = new FileInputStream(file);
      // Names entries the same way as addDirToZipFile, except that separators are not replaced
      // with '/'.
      if (isToKeepDir && toDropPrefixDirs)
      {
        String entryName = file.getAbsolutePath();
        String absPrefix = new File(prefix).getAbsolutePath();
        String eName = entryName.substring(entryName.indexOf(absPrefix)
            + absPrefix.length() + 1);
        zout.putNextEntry(new ZipEntry(eName));

      }
      else
      if (isToKeepDir)
      { String entryName = file.getAbsolutePath();
        zout.putNextEntry(new ZipEntry(entryName));

      }
      else
      {
        String entryName = file.getName();
        zout.putNextEntry(new ZipEntry(entryName));

      }
      int len;
      while ((len = fin.read(buf)) > 0)
      {
        zout.write(buf, 0, len);
      }
      zout.closeEntry();
      fin.close();
    }
    catch (IOException e)
    {
      System.out.println("io exception while zipping " + fileName
                         + e);
      return -1;
    }
    return 0;
  }

  /**
   * Returns 0 when the folder's entries were extracted, -1 when the archive could not be read or
   * an entry written.
   */
  public int unzipADir(String zipFile, String dirToUnzip, String destination, Logger logger)
  { int BUFFER_SIZE = 1024;
    String destFN;
    // A null logger is swapped for a new Logger so the messages below have somewhere to go.
    if (logger == null)
    {
      logger = new Logger();
    }
    try
    {
      BufferedOutputStream dest = null;
      FileInputStream fis = new FileInputStream(zipFile);
      ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
      ZipEntry entry;
      byte[] data = new byte[BUFFER_SIZE];

      while ((entry = zis.getNextEntry()) != null)
      {
        String entryName = entry.getName();
        // Entries are chosen by substring, so dirToUnzip may match anywhere in the name, not only
        // at its start.
        if (entryName.indexOf(dirToUnzip) < 0)
        {
          continue;
        }
        else
        {
          // Everything up to and including the first occurrence of dirToUnzip is cut off. With
          // dirToUnzip "lib/", entry "agent/lib/x/a.jar" becomes "x/a.jar" and is written as
          // destination/x/a.jar. Entry "agent/lib/a.jar" becomes "a.jar", written as
          // destination/a.jar.
          String shortEntryName = entryName.substring(entryName.indexOf(dirToUnzip) + dirToUnzip.length(), entryName.length());
          destFN = destination + File.separator + shortEntryName;
          if (!isInsideDir(destination, destFN))
          {
            logger.logMessage("skipping entry outside of " + destination + ": " + entryName);
            continue;
          }

          // A folder entry whose name ends right at dirToUnzip gives an empty shortEntryName, so
          // destFN is destination itself.
          if (entry.isDirectory())
          {
            FileOps.createDir(destFN);
          }
          else
          {
            // destFN is the folder the entry is written to
            if (new File(shortEntryName).getParent() != null)
            {
              // With shortEntryName "x/a.jar" the folder is destination/x; with "a.jar" getParent
              // is null and the file goes straight into destination.
              destFN = destination + File.separator + (new File(shortEntryName)).getParent();
            }
            else
            {
              destFN = destination;
            }

            if (destFN != null)
            {
              FileOps.createDir(destFN);
              // The file path is rebuilt from shortEntryName, since destFN now names the folder.
              FileOutputStream fos = new FileOutputStream(new File(destination + File.separator + shortEntryName));
              dest = new BufferedOutputStream(fos, BUFFER_SIZE);
              int count;

              while ( (count = zis.read(data, 0, BUFFER_SIZE)) != -1)
              {
                dest.write(data, 0, count);
              }
              dest.flush();
              dest.close();
            }
          }

        }
      }
      zis.close();
    }
    catch (Exception e)
    {
      // Only the message and the cause's message are logged; any failure ends extraction with -1.
      logger.logMessage("Exception caught " + e.getMessage());
      if (e.getCause() != null)
      {
        logger.logMessage("Cause " + e.getCause().getMessage());
      }
      return -1;
    }
    return 0;
  }

  /**
   * Canonical paths resolve ".", ".." and symbolic links, so destination "/tmp/out" with entry
   * "../etc/x" gives "/tmp/etc/x", which fails the test. A trailing separator on base keeps
   * "/tmp/out2/x" from counting as inside "/tmp/out". An IOException from canonicalisation reaches
   * the callers' catch and gives -1.
   */
  private static boolean isInsideDir(String destination, String target) throws IOException
  {
    // A canonical path drops the trailing separator except for a root such as "/", hence the check
    // below.
    String base = new File(destination + File.separator).getCanonicalPath();
    String path = new File(target).getCanonicalPath();
    if (!base.endsWith(File.separator))
    {
      base = base + File.separator;
    }
    // The second test lets a target equal to destination itself count as inside.
    return path.startsWith(base) || (path + File.separator).equals(base);
  }

  public static void main(String[] args)
  {
    (new ZipOps(new Logger())).unzipAFile("C:\\11g\\11g\\lib\\agentdeploy_deployer.jar", "ZipOps.class", "C:\\", false, null);
  }

  /**
   * Zips only the plain files directly in the folder, each named dirName + "/" + name, or by bare
   * name when dirName is null or blank, so folder "conf" and file "a.xml" give "conf/a.xml".
   * Returns the output path, or null on an IOException.
   */
  public String zipFilesWithDirName(File file,
      String outputFile, String dirName, Logger oLogger)
  {
    if (file == null || outputFile == null)
    {
      logger.logMessage("files or output file null  in zipping files in ZipOps", oLogger);
    }
    logger.logMessage("Entering zipFilesWithDirName with " + file + " " + outputFile + " " + dirName);
    String[] files = file.list();
    byte[] buf = new byte[1024];
    try
    {
      ZipOutputStream zout = new ZipOutputStream(new FileOutputStream(
                             outputFile));
      for (int i = 0; i < files.length; i++)
      {
        // only the folder's files are zipped; its subfolders are left out
        if (new File(file.getPath() + File.separator + files[i]).isDirectory())
        {
          continue;
        }
        FileInputStream fin = new FileInputStream(file.getPath() + File.separator + files[i]);
        // The blank test trims dirName, but the name below uses it untrimmed, so surrounding
        // spaces stay in the entry name.
        if (dirName != null && !"".equals(dirName.trim()))
        {
          String entryName = dirName + "/" + new File(files[i]).getName();
          zout.putNextEntry(new ZipEntry(entryName));
        }
        else
        {
          String entryName = new File(files[i]).getName();
          zout.putNextEntry(new ZipEntry(entryName));
        }
        int len;
        while ((len = fin.read(buf)) > 0)
        {
          zout.write(buf, 0, len);
        }
        zout.closeEntry();
        fin.close();
      }
      zout.close();
    }
    catch (IOException e)
    {
      logger.logException(Level.SEVERE, "ioexception in zipping files: "
                + UtilOps.getString(files, ","), e, oLogger);
      return null;
    }
    return outputFile;
  }
}
