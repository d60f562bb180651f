/*
 * Runs commands in list order; the first one returning 0 aborts with a RuntimeException, and later
 * commands do not run.
 */
package com.torlelor.uc.ServiceHandler;

import java.util.ArrayList;

public class CommandInvoker {
	
	public void executeCommands(ArrayList<Command> commands) {
		if(commands!=null)
		for(Command command: commands) {
				if(command.execute()==0)
					throw new RuntimeException();
		}
	}
}
