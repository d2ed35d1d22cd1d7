package com.go.util.root;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs commands in one shell ("su" or "sh") on its own thread, collects the lines it prints and
 * its exit code. exitCode stays -911 until the shell has ended.
 */
final class CommandRunner extends Thread {
	final RootShell shell;
	final String[] commands;
	final boolean useRoot;
	volatile int exitCode = -911;
	final List output = new ArrayList();

	private CommandRunner(RootShell shell, String[] commands, boolean useRoot) {
		this.shell = shell;
		this.commands = commands;
		this.useRoot = useRoot;
	}

	CommandRunner(RootShell shell, String[] commands, boolean useRoot, byte unused) {
		this(shell, commands, useRoot);
	}

	@Override
	public void run() {
		Process p;
		try {
			p = Runtime.getRuntime().exec(useRoot ? "su" : "sh");
		} catch (IOException e) {
			RootLogger.log("no shell: " + e.getMessage());
			exitCode = -1;
			return;
		}
		shell.process = p;
		drain(p.getErrorStream());
		try {
			OutputStream os = p.getOutputStream();
			for (String command : commands) {
				os.write((command + "\n").getBytes("UTF-8"));
			}
			os.write("exit\n".getBytes("UTF-8"));
			os.flush();
			os.close();
			BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				synchronized (output) {
					output.add(line);
				}
			}
			reader.close();
			exitCode = p.waitFor();
		} catch (IOException e) {
			RootLogger.log("shell failed: " + e.getMessage());
			exitCode = -1;
		} catch (InterruptedException e) {
			// stopped by execute(); exitCode stays -911
		}
	}

	private static void drain(final InputStream in) {
		Thread t = new Thread() {
			@Override
			public void run() {
				byte[] buf = new byte[1024];
				try {
					while (in.read(buf) != -1) {
						// discard
					}
				} catch (IOException e) {
					// shell ended
				} finally {
					try {
						in.close();
					} catch (IOException e) {
						// ignore
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}
}
