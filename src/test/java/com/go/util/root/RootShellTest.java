package com.go.util.root;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeoutException;

@RunWith(RobolectricTestRunner.class)
public class RootShellTest {

	@Test
	public void runsCommandsInAShellWithOutputAndExitCode() throws Exception {
		RootShell shell = new RootShell();
		// useRoot false runs the commands through "sh"; under test there is no usable su
		List output = shell.execute(new String[] {"echo one", "echo two", "exit 3"}, false, 10000);
		assertEquals(Arrays.asList("one", "two"), output);
		assertEquals(3, shell.process.exitValue());
		shell.close();
		shell.close();
	}

	@Test
	public void aCommandOutlivingTheTimeoutGivesTimeout() throws Exception {
		RootShell shell = new RootShell();
		CommandRunner probe = new CommandRunner(shell, new String[0], false, (byte) 0);
		assertEquals(-911, probe.exitCode);
		try {
			shell.execute(new String[] {"sleep 5"}, false, 300);
			fail("no timeout");
		} catch (TimeoutException expected) {
			// the runner had not ended, so its exit code was still -911
		} finally {
			shell.close();
		}
	}
}
