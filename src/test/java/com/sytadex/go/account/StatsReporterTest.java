package com.sytadex.go.account;

import static org.junit.Assert.assertTrue;

import com.evrotia.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** StatsReporter's lines reach the statistics server. */
@RunWith(RobolectricTestRunner.class)
public class StatsReporterTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AccountTestSupport.start();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void eventLineReachesTheServer() throws Exception {
		StatsReporter.sendEventWithCode(RuntimeEnvironment.getApplication(), "signup_success", 2);
		AccountTestSupport.waitUntil(new AccountTestSupport.Condition() {
			public boolean done() {
				return !server.stats.isEmpty();
			}
		});
		String line = server.stats.get(0);
		assertTrue(line, line.startsWith("41||") && line.contains("||signup_success||"));
	}
}
