/*
 * Exercises the running server over RMI: startServer runs once before all tests, and every test
 * goes through the looked-up stub. Tests that need an empty engine take one under a random
 * application id, because engines live as long as the server and are shared by their pair.
 * Refusals are checked through ServerException, the wrapper in which RMI delivers an exception
 * thrown by the remote method.
 */
package de.zalronix.indy.billingservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.zalronix.indy.billingservice.domain.BillingInformation;
import de.zalronix.indy.billingservice.exceptions.InvalidArgumentException;
import de.zalronix.indy.billingservice.interfaces.BillingServerService;
import de.zalronix.indy.billingservice.interfaces.BillingServiceAuthenticationService;
import de.zalronix.indy.services.common.NetworkUtils;

import java.io.File;
import java.nio.file.Files;
import java.rmi.ServerException;
import java.rmi.registry.LocateRegistry;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the program on a free port, with cloud.properties in a temporary user.home pointing RMI at
 * 127.0.0.1, and calls it as a client does.
 */
public class BillingServerTest {

	@ClassRule
	public static TemporaryFolder home = new TemporaryFolder();
	private static BillingServiceAuthenticationService service;

	@BeforeClass
	public static void startServer() throws Exception {
		Files.write(new File(home.getRoot(), "cloud.properties").toPath(),
				"java.rmi.server.hostname=127.0.0.1\n".getBytes());
		// Must come before main, which reads cloud.properties from user.home as its first step.
		System.setProperty("user.home", home.getRoot().getPath());
		// Uses a port from this range rather than the default registry port, so the test does not
		// depend on that port being free.
		int port = NetworkUtils.getAvaileblePort(21000, 22000);
		BillingServer.main(new String[] { String.valueOf(port) });
		// The lookup returns a stub, so even inside this JVM every call is a real remote call.
		service = (BillingServiceAuthenticationService) LocateRegistry.getRegistry("127.0.0.1", port)
				.lookup(BillingServiceAuthenticationService.SERVICE_NAME);
	}

	private static BillingServerService newEngine() throws Exception {
		return service.getBillingServiceEngine("tenant", UUID.randomUUID().toString());
	}

	@Test
	public void eachReportCallRegistersOneRecordWithItsValues() throws Exception {
		BillingServerService engine = newEngine();
		Date from = new Date(1000L);
		Date to = new Date(5000L);
		engine.processExecuted("job", from, to, 4000L);
		engine.docProcessedCX("job", 7L);
		engine.pagesProcessed("job", null);
		engine.customParameters("job", "invoice", 3L);

		Map<String, BillingInformation> byType = new HashMap<>();
		for (BillingInformation info : engine.getAllUnprocessedBillingRecords()) {
			assertEquals("job", info.getJobSubscriptionGuid());
			assertTrue(info.getBillingInformationGuid().length() > 0);
			byType.put(info.getExecutionType(), info);
		}
		// Records are keyed by type, so this checks that all four types arrived; a repeated type
		// would overwrite its entry rather than add one.
		assertEquals(4, byType.size());
		assertEquals(from, byType.get("processExecuted").getExecutionStartTime());
		assertEquals(to, byType.get("processExecuted").getExecutionEndTime());
		assertEquals(Long.valueOf(4000L), byType.get("processExecuted").getActualExecutionTime());
		assertEquals(Long.valueOf(7L), byType.get("docProcessedCX").getCount());
		assertNull(byType.get("pagesProcessed").getCount());
		assertEquals("invoice", byType.get("customParameters").getOtherInfo());
		assertEquals(Long.valueOf(3L), byType.get("customParameters").getCount());
	}

	@Test
	public void recordsAreFoundByTheirCalendarDay() throws Exception {
		BillingServerService engine = newEngine();
		engine.docProcessedCX("job", 1L);

		List<BillingInformation> today = engine.getUnprocessedBillingRecordsByDate(new Date());
		assertEquals(1, today.size());
		assertEquals("docProcessedCX", today.get(0).getExecutionType());
		// Two days back rather than one: 24 hours before a time on a 25-hour daylight-saving day
		// can fall on the same calendar day.
		Date twoDaysAgo = new Date(System.currentTimeMillis() - 2L * 24 * 60 * 60 * 1000);
		assertTrue(engine.getUnprocessedBillingRecordsByDate(twoDaysAgo).isEmpty());
	}

	@Test
	public void eachTenantAndApplicationHasItsOwnEngine() throws Exception {
		BillingServerService engine = service.getBillingServiceEngine("tenant", "app-1");
		engine.pagesProcessed("job", 2L);

		// RMI stubs compare equal when they refer to the same exported object, so this checks that
		// the engine was reused, not recreated.
		assertEquals(engine, service.getBillingServiceEngine("tenant", "app-1"));
		BillingServerService other = service.getBillingServiceEngine("other-tenant", "app-1");
		assertNotEquals(engine, other);
		// The record reported under tenant and app-1 stays in that engine.
		assertTrue(other.getAllUnprocessedBillingRecords().isEmpty());
	}

	@Test
	public void emptyGuidsAndTenantsAreRefused() throws Exception {
		BillingServerService engine = newEngine();
		assertRefused(() -> engine.docProcessedCX(null, 1L));
		assertRefused(() -> engine.processExecuted("", new Date(), new Date(), 1L));
		assertRefused(() -> service.getBillingServiceEngine("", "app-1"));
		// The refused report calls left no record behind.
		assertTrue(engine.getAllUnprocessedBillingRecords().isEmpty());
	}

	@Test
	public void tokensDiffer() throws Exception {
		assertNotEquals(service.generateNewToken(), service.generateNewToken());
	}

	/**
	 * Runnable cannot throw checked exceptions, and the remote calls declare them.
	 */
	private interface RemoteCall {
		void run() throws Exception;
	}

	private static void assertRefused(RemoteCall call) throws Exception {
		try {
			call.run();
			fail("call was not refused");
		} catch (ServerException e) {
			// The cause is the exception the server method threw.
			assertTrue(e.getCause() instanceof InvalidArgumentException);
		}
	}
}
