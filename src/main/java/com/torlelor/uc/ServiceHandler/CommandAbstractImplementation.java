package com.torlelor.uc.ServiceHandler;

import java.util.Hashtable;

/**
 * Base of the property commands: each reads and fills the shared request table.
 */
public abstract class CommandAbstractImplementation implements Command {

	protected Hashtable<String, String> hash;

	public CommandAbstractImplementation(Hashtable<String, String> hash) {
		this.hash = hash;
	}

	@Override
	public int execute() {
		return checkParams() ? 1 : 0;
	}

	/** Gathers the value, fills the table and tells whether it succeeded. */
	protected abstract boolean checkParams();

	/** Writes the gathered value into the table. */
	protected abstract void fillHash();
}
