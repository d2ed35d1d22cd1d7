/*
 * Runs shell commands on a CommandRunner thread, optionally as root, and waits a bounded time for
 * its output list. close destroys any shell process it holds.
 */
package com.go.util.root;

import java.util.List;
import java.util.concurrent.TimeoutException;

final class RootShell {

    /** Shell interactive session. */
    protected Process process = null;
    protected ProcessHolder processHolder = null;

    final List execute(final String[] commands, final boolean useRoot, final int timeout) throws TimeoutException {
        RootLogger.log("Sending " + commands.length + " shell command" + (commands.length > 1 ? "s" : ""));
        final CommandRunner runner = new CommandRunner(this, commands, useRoot, (byte) 0);
        runner.start();
        // timeout is in milliseconds, as passed to join. A value of -1 waits up to 300000 ms,
        // which is five minutes.
        long maxSeconds = timeout == -1 ? 300000 : timeout;
        try {
            runner.join(maxSeconds);
            Thread.sleep(RootLogger.delay);
            // After the wait and a configured pause, an exit code of -911 from the runner is
            // reported as a timeout.
            if (runner.exitCode == -911) {
                throw new TimeoutException();
            }
            return runner.output;
        } catch (InterruptedException e) {
            runner.interrupt();
            // Restores the interrupt flag that catching the exception cleared, before reporting a
            // timeout.
            Thread.currentThread().interrupt();
            throw new TimeoutException();
        }
    }

    /** Closes shell interactive session. */
    public final void close() {
        if (process != null) {
            try {
                process.destroy();
            } catch (Exception e) {
            }
            process = null;
        }
        if (processHolder != null) processHolder = null;
    }
}
