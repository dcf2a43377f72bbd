package oracle.sysman.core.agentdeploy.deploy.remote.port;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;

import oracle.sysman.core.agentdeploy.deploy.common.FileOps;
import oracle.sysman.core.agentdeploy.deploy.common.logs.OpsLogger;
import oracle.sysman.core.agentdeploy.deploy.remote.RemoteOpsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PortCheckTest
{
	/**
	 * Keys in deployer.properties are this package name followed by a group name such as
	 * platformParams.
	 */
	private static final String PREFIX = "oracle.sysman.core.agentdeploy.deploy.remote.port.";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private OpsLogger log;

	@Before
	public void openLog()
	{
		log = new OpsLogger(tmp.getRoot() + "/test.log");
		log.openLog();
	}

	@After
	public void dropPropertyLocation()
	{
		System.clearProperty("PORT_PROPERTY_LOCATION");
		log.closeLog();
	}

	private String portCheck(String platformCode, String port)
	{
		// Without a port, PORT_CHECK searches for a free one; with a port, it reports that port's
		// process or PORT_IS_FREE.
		if (port == null)
		{
			return RemoteOpsTest.run(new String[] { "PORT_CHECK", tmp.getRoot().getPath(), platformCode });
		}
		return RemoteOpsTest.run(new String[] { "PORT_CHECK", tmp.getRoot().getPath(), platformCode, port });
	}

	private static ServerSocket bind(int port) throws Exception
	{
		return new ServerSocket(port, 0, InetAddress.getByName("127.0.0.1"));
	}

	/**
	 * Points PortCheckProperties at a deployer.properties written here, holding the given lines.
	 */
	private void useProperties(String text) throws Exception
	{
		File dir = tmp.newFolder();
		FileOps.createFile(dir + "/deployer.properties", text, log, false);
		// The property names the folder, not the file; deployer.properties is read from inside it.
		System.setProperty("PORT_PROPERTY_LOCATION", dir.getPath());
	}

	@Test
	public void noPortGivesTheFirstFreePortOfTheAgentRange() throws Exception
	{
		String first = portCheck("226", null);
		assertTrue(first, first.startsWith("FREE_PORT:"));
		int port = Integer.parseInt(first.substring("FREE_PORT:".length()));
		// Holding the port just reported must make the next answer a higher port, still below
		// 1849, so the search skips ports in use.
		ServerSocket s = bind(port);
		try
		{
			String next = portCheck("226", null);
			int other = Integer.parseInt(next.substring("FREE_PORT:".length()));
			assertTrue(next, other > port && other < 1849);
		}
		finally
		{
			s.close();
		}
	}

	/**
	 * Checks a port this test holds on the given platform: the process found is this JVM. Returns
	 * the port, released.
	 */
	private int assertBoundPortNamesJava(String platformCode) throws Exception
	{
		// Port 0 lets the system choose an unused port, so the test does not clash with anything
		// already listening.
		ServerSocket s = bind(0);
		try
		{
			assertEquals("PROCESS_FOUND:java", portCheck(platformCode, "" + s.getLocalPort()));
		}
		finally
		{
			s.close();
		}
		// getLocalPort still gives the bound number after close, and the port is now released for
		// the free check.
		return s.getLocalPort();
	}

	@Test
	public void aBoundPortNamesItsProcessAndAnUnusedOneIsFree() throws Exception
	{
		int port = assertBoundPortNamesJava("226");
		assertEquals("PORT_IS_FREE", portCheck("226", "" + port));
	}

	@Test
	public void windowsPlatformsMapThePortThroughItsPid() throws Exception
	{
		// runs netstat -a -n -o and tasklist: the stand-ins in stubs/windows on this machine
		assertBoundPortNamesJava("912");
	}

	@Test
	public void propertiesPickTheRecordOfThePlatformCode() throws Exception
	{
		// Platform records are keyed by PLATFORM_CODE and portCheckParams records by the code
		// before the colon; each record is in braces with pairs separated by |.
		useProperties(PREFIX + "platformParams={PLATFORM_CODE=46|PLATFORM=a|PLATFORM_GRP=UnixGrp},"
				+ "{PLATFORM_CODE=146|PLATFORM=b|PLATFORM_GRP=NTGrp}\n"
				+ PREFIX + "agentPortRange={MIN_PORT=10|MAX_PORT=20}\n"
				+ PREFIX + "portCheckParams={146:SEP=DOT|CMD=/no/such/cmd -x},"
				+ "{46:A=1|AB=2|NETSTAT_PORT_ADDR_SEPARATOR=DOT|OFF=No|ZERO=0|ON=yes|CMD=/no/such/cmd -x}\n");
		// Each group's record for code 46 is picked: UnixGrp gives false, while code 146's NTGrp
		// gives true.
		PortCheckProperties pcp = new PortCheckProperties(46, log);
		assertFalse(pcp.isNTGrp());
		assertTrue(new PortCheckProperties(146, log).isNTGrp());
		// A returns 1 and not the value of AB, so keys match whole names.
		assertEquals("1", pcp.getPropertyValue("A", "portCheckParams"));
		// DOT comes back as the escaped regex for a literal dot.
		assertEquals("\\.", pcp.getPropertyValue("NETSTAT_PORT_ADDR_SEPARATOR", "portCheckParams"));
		assertEquals(20, pcp.getIntPropertyValue("MAX_PORT", "agentPortRange"));
		// "No" and "0" read as false, "yes" as true.
		assertFalse(pcp.getBoolPropertyValue("OFF", "portCheckParams"));
		assertFalse(pcp.getBoolPropertyValue("ZERO", "portCheckParams"));
		assertTrue(pcp.getBoolPropertyValue("ON", "portCheckParams"));
		try
		{
			// The command's program file does not exist, so a PortCheckException is thrown whose
			// error text names it.
			pcp.getCMDPropertyValue("CMD", "portCheckParams");
			fail("a command file that is missing");
		}
		catch (PortCheckException e)
		{
			assertTrue(e.getErrStream().indexOf("/no/such/cmd") >= 0);
		}
		try
		{
			pcp.getPropertyValue("MISSING", "portCheckParams");
			fail("a parameter that is missing");
		}
		catch (PortCheckException e)
		{
			assertTrue(e.getErrStream().indexOf("MISSING is null") >= 0);
		}
	}

	@Test
	public void freePortForRangeSkipsUsedPortsAndFailsWhenNoneIsFree() throws Exception
	{
		PortMapperResult pmr = new PortMapperResult(null, log);
		ArrayList used = new ArrayList();
		used.add(new PortInfo("", "1000", "0", ""));
		used.add(new PortInfo("", "1001", "1", ""));
		// 1000 and 1001 are in use, so 1002 is the first free port; 2000 is unused and is returned
		// as the start of its range.
		assertEquals("1002", pmr.getFreePortForRange(1000, 1005, used));
		assertEquals("2000", pmr.getFreePortForRange(2000, 2005, used));
		try
		{
			// Every port from 1000 to 1001 is in use, so a PortCheckException is thrown instead.
			pmr.getFreePortForRange(1000, 1001, used);
			fail("no free port");
		}
		catch (PortCheckException e)
		{
			assertEquals("getFreePortForRange is null", e.getErrStream());
		}

		// through RemoteOps: a range of one port that is in use
		ServerSocket s = bind(0);
		try
		{
			// the shipped settings, with the agent port range narrowed to that port
			String shipped = new String(getClass().getClassLoader().getResourceAsStream(
					"oracle/sysman/core/agentdeploy/deploy/init/props/deployer.properties").readAllBytes());
			// The narrowed range is appended after the shipped lines; the expected failure shows
			// this range is the one that takes effect.
			useProperties(shipped + "\n" + PREFIX + "agentPortRange={MIN_PORT=" + s.getLocalPort() + "|MAX_PORT=" + s.getLocalPort() + "}\n");
			// The only port in the range is held, so the PortCheckException message follows the
			// EXCEPTION prefix.
			assertTrue(portCheck("226", null).startsWith("EXCEPTION in port-check  err: getFreePortForRange is null"));
		}
		finally
		{
			s.close();
		}
	}

	@Test
	public void portHandlerBindsToTellAFreePort() throws Exception
	{
		PortHandler ph = new PortHandler(log);
		ServerSocket s = bind(0);
		int port = s.getLocalPort();
		try
		{
			// PortHandler decides by trying to bind: while s holds the port it is not free, and
			// the range search moves to a higher port.
			assertFalse(ph.isThisPortFree(port));
			String free = ph.getFreePortInRange(port, port + 20);
			assertTrue(free, Integer.parseInt(free) > port);
		}
		finally
		{
			s.close();
		}
		// After close the port binds again and counts as free.
		assertTrue(ph.isThisPortFree(port));
		// without a logger, as PortHandler.main runs it
		assertTrue(new PortHandler(null).isThisPortFree(port));
		// A range whose start is above its end yields an empty string, and 65536 is beyond the
		// highest port number.
		assertEquals("", ph.getFreePortInRange(10, 5));
		assertFalse(ph.isPortValid("65536"));
	}

	@Test
	public void validatorAcceptsLocalAddressesAndPortNumbers() throws Exception
	{
		Validator v = new Validator(log);
		// Wildcard addresses with a numeric port count as local, including IPv6 :: followed by
		// :22; a * port or an address not on this machine does not.
		assertTrue(v.isValidLocalHost("0.0.0.0:22"));
		assertTrue(v.isValidLocalHost(":::22"));
		assertFalse(v.isValidLocalHost("0.0.0.0:*"));
		assertFalse(v.isValidLocalHost("192.0.2.1:22"));
		String host = InetAddress.getLocalHost().getHostName();
		assertTrue(v.isValidLocalHost(host + ":22"));
		// another host whose name starts with this one's
		assertFalse(v.isValidLocalHost(host + "x:22"));
		// 65535 is the highest port accepted; 65536 and non-numbers are rejected.
		assertTrue(v.isValidLocalPort("65535"));
		assertFalse(v.isValidLocalPort("65536"));
		assertFalse(v.isValidLocalPort("abc"));
	}
}
