package com.torlelor.uc.ServiceHandler;

/**
 * A head-unit property request handled for one key (see CommandFactory).
 */
public interface Command {

	/**
	 * Gathers the value and writes it into the request table.
	 * @return 1 on success, 0 on failure (CommandInvoker then fails the whole request).
	 */
	int execute();
}
