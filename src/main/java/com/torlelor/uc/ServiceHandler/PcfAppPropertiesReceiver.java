/*
 * Answers a property request by running one command per requested key and sending the filled table
 * back. Each call first runs the token refresh check. An empty table, or any exception while the
 * commands run or the reply is sent, yields error 996 instead. Every command gets the same
 * Hashtable it was built from and writes its answer into it. That same table is then sent back as
 * the response. The refresh path uses the refreshAvailable flag in LoginDataInterface as a guard,
 * so only one refresh check runs while the flag is false.
 */
package com.torlelor.uc.ServiceHandler;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.uc.network.ConnectivityChecker;
import com.torlelor.uc.pcf.PcfWrapperService;
import com.torlelor.uc.refreshtokenmanagement.RefreshTokenManager;
import com.torlelor.uc.refreshtokenmanagement.TokenRefresh;
import com.torlelor.uc.refreshtokenmanagement.TokenRefreshResult;
import com.torlelor.uc.utils.ApplicationContextProvider;
import com.torlelor.uc.utils.Functions;
import com.telmevo.pcf.core.IAppPropertiesReceiver;
import com.telmevo.pcf.core.IAppPropertiesSender;
import com.telmevo.pcf.core.network.DisconnectException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

/**
 * Receives property requests from the service handler, gathers the
 * requested information with a specific command for each key and sends
 * it back
 */

public class PcfAppPropertiesReceiver implements IAppPropertiesReceiver {

	private static boolean testForceOk = false;

	@Override
	public void onPropertiesReceived(IAppPropertiesSender sender, Hashtable<String, String> hash) {

		MessageUtility.inlineDebug("TASK", "onPropertiesReceived called", true, 5);
		MessageUtility.inlineDebug("TASK", "Received Hashtable: " + hash.toString(), true, 5);

		// The refresh check runs before the empty-table check, so it happens even when the request
		// is rejected.
		callIntentServiceToRefreshByServiceHandler();

		if (hash.isEmpty()) {
			try {
                MessageUtility.inlineDebug("TASK", "996 table is empty");
				sender.sendError(996); // No params received
			} catch (IOException e) {
				MessageUtility.printStackTrace(e);
			} catch (DisconnectException e) {
				MessageUtility.printStackTrace(e);
			}
			return;
		}

		// Commands are only collected while iterating the keys and are run afterwards, so their
		// puts into hash don't disturb the Hashtable key iterator.
		CommandInvoker networkBroker = new CommandInvoker();

		try {
			Set<String> keys = hash.keySet();

			ArrayList<Command> commands = new ArrayList<Command>();

			Iterator<String> iter = keys.iterator();

			while (iter.hasNext()) {
				String key = iter.next();

				// CommandFactory picks the command from the key; the command receives hash itself
				// and writes its answer there, e.g. "network_type" for the network type command.
				Command commandOfTheIteration = CommandFactory.createCommand(key, hash);
				commands.add(commandOfTheIteration);

			}
            networkBroker.executeCommands(commands);

            // hash now holds the values written by the commands, so it is sent as the reply rather
            // than a new table.
            sender.sendResponse(hash);

            MessageUtility.inlineDebug("TASK", "Sending Hashtable: " + hash.toString(), true, 5);
        } catch (Exception e) {
            MessageUtility.printStackTrace(e);
            MessageUtility.inlineDebug("TASK", "" + e);
            try {
                MessageUtility.inlineDebug("TASK", "996 executing command");
                sender.sendError(996); // Command execution error
            } catch (IOException e1) {
                MessageUtility.inlineDebug("TASK", MessageUtility.getExceptionMessage(e1), true, 6);
            } catch (DisconnectException e1) {
                MessageUtility.inlineDebug("TASK", MessageUtility.getExceptionMessage(e1), true, 6);

            }
            MessageUtility.inlineDebug("TASK", MessageUtility.getExceptionMessage(e), true, 6);
        }

	}

	/**
	 * Returns at once when refresh is flagged unavailable. Otherwise it clears the flag and logs
	 * the expiry state. It then restores the flag and returns when the stored expiry is neither
	 * expired nor expiring, and only in the remaining case runs the refresh.
	 */
	private void callIntentServiceToRefreshByServiceHandler() {
		MessageUtility.inlineDebug("REFRESH_SERVICE", "---- START REFRESH TOKEN BY SERVICE HANDLER ----");
		boolean isRefreshAvailable = LoginDataInterface.getInstance().isRefreshAvailable();

		/*
		 * If previously disabled or previously not available
		 */
		if (!isRefreshAvailable) {
			MessageUtility.inlineDebug("REFRESH_SERVICE", "REFRESH - Refresh is not available. Do nothing.");
			return;
		}

		// While the flag is false, later calls stop at the guard above; the early return below and
		// executeRefreshTokenByServiceHandler both set it back to true.
		LoginDataInterface.getInstance().setRefreshAvailable(false);

		long expirationDate = LoginDataInterface.getInstance().getExpirationDate();

		MessageUtility.inlineDebug("REFRESH_SERVICE", "ExpirationDate:" + LoginDataInterface.getInstance().getExpirationDate());

		MessageUtility.inlineDebug("REFRESH_SERVICE", "CurrentDate:" + System.currentTimeMillis() / 1000);

		MessageUtility.inlineDebug("REFRESH_SERVICE", "isExpired:" + Functions.isExpired(expirationDate));

		MessageUtility.inlineDebug("REFRESH_SERVICE", "ServiceAvailable:" + LoginDataInterface.getInstance().isServiceAvailable());

		MessageUtility.inlineDebug("REFRESH_SERVICE", "DataAvailable:" + new ConnectivityChecker(ApplicationContextProvider.getContext()).isDataConnectionAvailable());

		/*
		 * If not expired and not expiring
		 */
		if (!Functions.isExpiredOrExpiring(expirationDate)) {
			LoginDataInterface.getInstance().setRefreshAvailable(true);
			MessageUtility.inlineDebug("REFRESH_SERVICE", "REFRESH - Token is not expiring. Refresh will not be executed.");
			return;
		}

		MessageUtility.inlineDebug("REFRESH_SERVICE", "REFRESH - Performing refresh token");
		executeRefreshTokenByServiceHandler();
	}

	private void executeRefreshTokenByServiceHandler() {
		// execute() is followed directly by getResult(), and the expiry checks below run after
		// that call returns.
		TokenRefresh tokenRefreshAsync = new TokenRefresh();
		tokenRefreshAsync.execute();
		TokenRefreshResult tokenRefreshAsyncResult = tokenRefreshAsync.getResult();

		// The flag is restored whatever the refresh result was, so the next request can check
		// again.
		LoginDataInterface.getInstance().setRefreshAvailable(true);

		// The expiry test below uses the expiration date stored in LoginDataInterface, read after
		// the refresh call.
		long storedExpirationDate = LoginDataInterface.getInstance().getExpirationDate();
		// A failed refresh leaves no expiry to read.
		if (tokenRefreshAsyncResult.getExpiresIn() != null) {
			Functions.getExpirationDate(Long.parseLong(tokenRefreshAsyncResult.getExpiresIn()));
		}

		// Signs out only when the stored token is expired and either there is no data connection
		// or the service is unavailable. Otherwise it keeps the session.
		if (Functions.isExpired(storedExpirationDate)) {
			if (!new ConnectivityChecker(ApplicationContextProvider.getContext()).isDataConnectionAvailable() || !LoginDataInterface.getInstance().isServiceAvailable()) {
				LoginDataInterface.getInstance().setRefreshAvailable(true);
				MessageUtility.inlineDebug("REFRESH_SERVICE", "REFRESH - Performing Signout. Token expired and service unavailable or network unavailable");

				PcfWrapperService.signOut();
				// Schedules a later refresh through RefreshTokenManager, tagged with this class's
				// simple name and the value 5.
				RefreshTokenManager.getInstance().setFutureRefreshToken(getClass().getSimpleName(),5L);
			}
		}

	}

}
