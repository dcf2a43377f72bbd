/*
 * Checks that LoggerFactory hands out one cached Logger per node name and session folder, with its
 * level read from deployer.properties in the given folder. At WARNING, lower messages are left out
 * of the node's log file, found through UtilOps.getDeployLogFileName.
 */
package oracle.sysman.core.agentdeploy.deploy.common.logs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import oracle.sysman.core.agentdeploy.deploy.common.FileOps;
import oracle.sysman.core.agentdeploy.deploy.common.UtilOps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LoggerFactoryTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void oneLoggerPerNodeAndSessionAtTheLevelOfDeployerProperties() throws Exception
	{
		File props = tmp.newFolder("props");
		FileOps.createFile(props + "/deployer.properties",
				"oracle.sysman.core.agentdeploy.deploy.loggerLevel=WARNING\n", new Logger(), false);
		String session = tmp.newFolder("session").getPath();

		Logger logger = LoggerFactory.getLogger("node1", session, props.getPath());
		// The same node and session return the same instance; another node gets a new one.
		assertSame(logger, LoggerFactory.getLogger("node1", session, props.getPath()));
		assertNotSame(logger, LoggerFactory.getLogger("node2", session, props.getPath()));

		logger.logMessage("an info line");
		logger.logWarning("a warning line");
		String log = new String(Files.readAllBytes(new File(UtilOps.getDeployLogFileName(session, "node1")).toPath()));
		assertTrue(log.indexOf("WARNING:") >= 0 && log.indexOf("a warning line") > 0);
		// At WARNING the info message is dropped while the warning line is written.
		assertFalse(log.indexOf("an info line") >= 0);
		// Drops the cached loggers so later tests do not get this node1 logger back.
		LoggerFactory.cleanLoggerFactory();
	}
}
