/*
 * Runs an Android service that owns one process-wide PCF manager and exposes it two ways: through
 * static helpers that other code calls directly, and through a bound IPcf stub whose methods load
 * the manager and move the service into or out of the foreground. The manager, the current user
 * info and a stored stub live in static fields, so every caller and every service instance share
 * them. The manager must be created by init, reached through loadPcfManager or lazily through
 * signIn, before the sign-in, link and status helpers do anything; until then they return false,
 * -1 or "N/A". destroyPCF tears the shared state down again.
 */
package com.torlelor.uc.pcf;

import android.app.NotificationChannel;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.util.Configuration;
import com.torlelor.common.util.Utils;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.ServiceHandler.PcfAppPropertiesReceiver;
import com.torlelor.uc.VINutils.GetUserVINsHelper;
import com.torlelor.uc.bluetooth.BlueToothManager;
import com.torlelor.uc.notification.NotificationManager;
import com.torlelor.uc.utils.ApplicationContextProvider;
import com.telmevo.commons.config.AuthorizationException;
import com.telmevo.pcf.core.DeviceUnavailableException;
import com.telmevo.pcf.core.DuplicateEntryException;
import com.telmevo.pcf.core.global.ConstCode;
import com.telmevo.pcf.core.manager.IPcfManager;
import com.telmevo.pcf.pal.android.PcfManagerFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PcfWrapperService extends Service {
    /**
     * One id is used both to register the channel on API 26+ and to tag the foreground
     * notification, so the two must stay equal.
     */
    private static final String CHANNEL_ID = "channel_id";

    /** Currently started pcf-manager. */
    private static IPcfManager pcfManager;

    /** user info for communicate with pcf app. */
    private static PcfUserInfo pcfUserInfo;

    /**
     * Stub held for other code through the setter and getter below; it is separate from pcfBinder,
     * which onBind returns, and nothing in this class assigns one to the other.
     */
    private static IPcf.Stub pcf = null;

    /**
     * Name under which init registers the PcfEventListener with the manager.
     */
    private static final String LISTENER_NAME = "listener";

    /**
     * Set to true by signOutAndSignIn just before it signs out; nothing in this class signs back
     * in or clears it.
     */
    public static boolean performingSignOutAndSignIn = false;

    //Hold references to the manager instances
    public LoginDataInterface dataInterface;
    /**
     * These fields and the saved* fields below are filled only by saveInstances, on each
     * startForeground call through the binder; until then they are null.
     */
    public NotificationManager notManager;
    public BlueToothManager btManager;
    public Configuration conf;
    public GetUserVINsHelper vinHelper;

    //save the current instances of managers into the saved instances in PcfWrapperService.
    private void saveInstances() {
        // Copies the current singletons and static PCF state into instance fields; they are
        // snapshots, so a later init, signIn or destroyPCF changes the static fields but not
        // these.
        this.dataInterface = LoginDataInterface.getInstance();
        this.notManager = NotificationManager.defaultManager();
        this.btManager = BlueToothManager.getDefaultManager();
        this.conf = Configuration.getInstance();
        // The helper's result is cast, so a helper of another type would throw ClassCastException
        // here.
        this.vinHelper = (GetUserVINsHelper) GetUserVINsHelper.getHelper();
        this.savedPcfManager = pcfManager;
        this.savedPcfUserInfo = pcfUserInfo;
        this.savedPcf = pcf;
    }

    //Hold reference to local Pcf  manager objects and user profile objects and "pcf" which is IPcf stub
    public IPcfManager savedPcfManager;
    public PcfUserInfo savedPcfUserInfo;
    public IPcf.Stub savedPcf;

    /**
     * Remote interface to expose to other consumer.
     */
    private final IPcf.Stub pcfBinder = new IPcf.Stub() {
        @Override
        public boolean loadPcfManager() throws RemoteException {
            // Creates or reuses the shared manager; the boolean tells the remote caller whether a
            // manager is now available.
            return PcfWrapperService.init();
        }

        @Override
        public void startForeground() throws RemoteException {
            // State is snapshotted before the notification is posted, so the fields reflect the
            // moment the service entered the foreground.
            saveInstances();
            goForeground();
        }

        @Override
        public void stopForeground() throws RemoteException {
            goBackground();
        }

    };

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Signing out before stopSelf ends the PCF session when the app's task is removed; with no
        // manager, signOut returns false and the service just stops.
        super.onTaskRemoved(rootIntent);
        MessageUtility.inlineDebug("PCF", "onTaskRemoved called. stopping self");
        signOut();
        stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent goes to a shared utility first; its result is ignored and the start mode
        // comes from the base Service implementation.
        Utils.shouldShowForegroundNotification(this, intent);
        return super.onStartCommand(intent, flags, startId);
    }

    /** @return instance of pcf binder stub. */
    public static IPcf.Stub getPcfBinderInstance() {
        return pcf;
    }

    /**
     * set instance of pcf binder stub to new instance.
     *
     * @param pcf : binder stub.
     */
    public static void setPcfBinder(final IPcf.Stub pcf) {
        PcfWrapperService.pcf = pcf;
    }

    /** @return PcfUserInfo : current user data. */
    public static PcfUserInfo getPcfUserInfo() {
        return pcfUserInfo;
    }

    /** sign in process in pcf application. */
    public static void signIn() {
        // Creates the manager lazily; if init fails, the second check skips sign-in silently and
        // the caller can only notice through getUserStatus.
        if (PcfWrapperService.pcfManager == null) {
            PcfWrapperService.init();
        }
        if (PcfWrapperService.pcfManager != null) {
            // A fresh PcfUserInfo replaces any previous one on each call, so getPcfUserInfo
            // returns the object passed to the latest signin.
            PcfWrapperService.pcfUserInfo = new PcfUserInfo();
            MessageUtility.inlineDebug("PCF", "Attempting PCF signIn...");
            PcfWrapperService.pcfManager.signin(PcfWrapperService.pcfUserInfo);
        }
    }

    /** sign out from pcf app. */
    public static boolean signOut() {
        // Returns whether a sign-out was requested, not whether it succeeded.
        if (PcfWrapperService.pcfManager != null) {
            PcfWrapperService.pcfManager.signout();
            return true;
        }
        return false;
    }

    public static void signOutAndSignIn(String reason) {
        if (PcfWrapperService.pcfManager != null) {
            MessageUtility.inlineDebug("PCF", "Performing sign out and sign in by " + reason + " with " + (PcfWrapperService.pcfUserInfo != null ? PcfWrapperService.pcfUserInfo.getUsername() : null));
            // With no manager nothing happens and the flag keeps its old value; this method itself
            // only signs out.
            PcfWrapperService.performingSignOutAndSignIn = true;
            PcfWrapperService.pcfManager.signout();
        }
    }


    /** start Listener. */
    public static boolean startLink() {
        if (PcfWrapperService.pcfManager != null) {
            // The link always uses the Bluetooth device code with a null second argument; true
            // only means the request was issued.
            PcfWrapperService.pcfManager.startLink(ConstCode.DeviceCode.BLUETOOTH, null);
            return  true;
        }
        return  false;
    }

    /** stop Listener. */
    public static boolean stopLink() {
        if (PcfWrapperService.pcfManager != null) {
            PcfWrapperService.pcfManager.stopLink();
            return true;
        }
        return  false;
    }

    /**
     * return current SignIn status.
     *
     * @return current sign-in status. one of the following
     * 1 SignIn success
     * 2 SignIn failed
     * 3 SignIn Processing
     * 4 Signed Out
     */
    public static int getUserStatus() {
        MessageUtility.inlineDebug("PCF_TEST", "getuserstatuscalled");
        // -1 stands for a missing manager rather than a status reported by a manager.
        if (PcfWrapperService.pcfManager != null)
            return PcfWrapperService.pcfManager.getUserStatus();

        MessageUtility.inlineDebug("PCF_TEST", "pcf manager is null cannot return user status");
        return -1;
    }

    /**
     * return current SignIn-status in human readable format.
     *
     * @return current sign-in status as on of the following strings
     * SignIn success.
     * SignIn failed.
     * SignIn Processing
     * SignOut.
     */
    public static String getUserStatusAsString() {
        // Stays "N/A" both when no manager exists and when the manager reports a code not handled
        // below, so the two cases look the same to the caller.
        String userStatus = "N/A";

        if (PcfWrapperService.pcfManager != null) {
            final int status = PcfWrapperService.pcfManager.getUserStatus();
            switch (status) {
                case ConstCode.UserCode.SIGNIN_SUCCESS:
                    userStatus = "SignIn success.";
                    break;
                case ConstCode.UserCode.SIGNIN_FAILED:
                    userStatus = "SignIn failed.";
                    break;
                case ConstCode.UserCode.SIGNIN_PROCESSING:
                    userStatus = "SignIn Processing";
                    break;
                case ConstCode.UserCode.SIGNOUT:
                    userStatus = "SignOut.";
                    break;
                default:
                    break;
            }
        }
        return userStatus;
    }

    /**
     * return current Listener status.
     *
     * @return current link-status as int. one of the following
     * 1 Listening.
     * 2 Stopped.
     * 3 Connected.
     * 4 Disconnected.
     * 5 Start failed.
     */
    public static int getPcfLinkStatus() {
        if (PcfWrapperService.pcfManager != null) {
            return PcfWrapperService.pcfManager.getPcfLinkStatus();
        }
        // Same -1 convention as getUserStatus for a missing manager.
        return -1;
    }

    /**
     * return current Listener status in human readable format.
     *
     * @return current link-status as on of the following strings
     * Listening.
     * Stopped
     * Connected.
     * Disconnected.
     * Start failed.
     */
    public static String getPcfLinkStatusAsString() {
        // As in getUserStatusAsString, a missing manager and an unknown code both give "N/A".
        String status = "N/A";
        if (PcfWrapperService.pcfManager != null) {
            final int statusNum = PcfWrapperService.pcfManager.getPcfLinkStatus();
            switch (statusNum) {
                case ConstCode.PcfLinkCode.LISTENING:
                    status = "Listening.";
                    break;
                case ConstCode.PcfLinkCode.STOPPED:
                    status = "Stopped";
                    break;
                case ConstCode.PcfLinkCode.CONNECTED:
                    status = "Connected.";
                    break;
                case ConstCode.PcfLinkCode.DISCONNECTED:
                    status = "Disconnected.";
                    break;
                case ConstCode.PcfLinkCode.START_FAILED:
                    status = "Start failed.";
                    break;
                default:
                    break;
            }
        }
        return status;
    }

    /** @return name of peer when it connected. */
    public static String getConnectedPeerName() {
        if (PcfWrapperService.pcfManager != null) {
            return PcfWrapperService.pcfManager.getConnectedPeerName();
        }
        // Returned only when no manager exists; otherwise the manager's value is passed through
        // unchanged.
        return "N/A";
    }

    /** @return address of peer when it connected. */
    public static String getConnectedPeerAddress() {
        if (PcfWrapperService.pcfManager != null) {
            return PcfWrapperService.pcfManager.getConnectedPeerAddress();
        }
        return "N/A";
    }

    @Override
    public IBinder onBind(final Intent intent) {
        MessageUtility.inlineDebug("PCFSERVICE", "PCFSERVICE onbind");
        // Every binding client receives this service's same pcfBinder instance.
        return this.pcfBinder;
    }

    /**
     * destroys pcf Manager.
     *
     * @return false
     */
    public static boolean destroyPCF() {
        // Cleans up a held manager first, then asks the factory to destroy its manager even when
        // none was held here, so a manager left in the factory is also released.
        if (PcfWrapperService.pcfManager != null) {
            MessageUtility.inlineDebug("PCF", "PcfManager cleanup...");
            PcfWrapperService.pcfManager.cleanup();
            PcfWrapperService.pcfManager = null;
        }
        MessageUtility.inlineDebug("PCF", "PcfManager destroy...");
        PcfManagerFactory.getInstance(ApplicationContextProvider.getContext()).destroyManager();
        if (PcfWrapperService.pcfManager != null)
            PcfWrapperService.pcfManager = null;

        // User info is cleared too, so getPcfUserInfo returns null until the next signIn.
        PcfWrapperService.pcfUserInfo = null;

        // Always returns false, whatever happened above.
        return false;
    }

    /**
     * @return true/false init and start pcmanager.
     */
    private static boolean init() {
        boolean initDone = false;

        MessageUtility.inlineDebug("PCFSERVICE", "SERVICE THREAD:" + Thread.currentThread().getName());

        // The factory is asked for an existing manager first; if it has one, true is returned at
        // once, without calling init or registering the receiver and listener again.
        PcfWrapperService.pcfManager = (IPcfManager) PcfManagerFactory.getInstance(ApplicationContextProvider.getContext()).getManager();
        if (PcfWrapperService.pcfManager != null) {
            MessageUtility.inlineDebug("PCFSERVICE", "getpcfmanager OK ");
            return true;
        } else {
            MessageUtility.inlineDebug("PCFSERVICE", "getpcfmanager KO", true, Log.WARN);
        }

        try {
            Class<R.raw> c = R.raw.class;
            // resolve the raw auth file resource id by its configured name
            int id  = 0;

            // The auth file is chosen by name: the configured name is looked up as a public static
            // field of R.raw and its int value is used as the resource id. A name with no such
            // field throws NoSuchFieldException; a null name makes getField throw
            // NullPointerException, which the generic Exception handler catches.
            final String envKey = Configuration.getInstance().getEnvironmentParameter("authorizationFile");
            id = c.getField(envKey).getInt(null);
            final String PARTNER_ID = Configuration.getInstance().getEnvironmentParameter("partnerIdSignIn");

            MessageUtility.inlineDebug("PCF", "create pcfManager with " + envKey + ".auth file, and partnerID:" + PARTNER_ID);

            Map<String, String> extras = new HashMap<String, String>();
            // The partner id reaches the manager only through this extras map, under the
            // PARTNER_ID key.
            extras.put("PARTNER_ID", PARTNER_ID);
            // If a later step throws, the manager created here is cleaned up and destroyed again,
            // so false is returned and later calls see no manager.
            PcfWrapperService.pcfManager = PcfManagerFactory.getInstance(ApplicationContextProvider.getContext()).createPcfManager(ApplicationContextProvider.getContext().getResources().openRawResource(id), null, extras);
            // initDone is set only after init and both registrations succeed, so a failure in any
            // of them leaves it false and triggers the cleanup below.
            PcfWrapperService.pcfManager.init();
            final PcfAppPropertiesReceiver propertyReceiver = new PcfAppPropertiesReceiver();
            PcfWrapperService.pcfManager.registerAppPropertiesReceiver(propertyReceiver);
            PcfWrapperService.pcfManager.registerEventListener(LISTENER_NAME, new PcfEventListener());
            initDone = true;

        } catch (final DeviceUnavailableException e) {
            // Every handler only logs and none rethrows, so failures reach the caller solely as a
            // false return.
            MessageUtility.inlineDebug("PCFSERVICE", "DeviceUnavailableException:" + MessageUtility.getExceptionMessage(e), true, Log.ERROR);
        } catch (final AuthorizationException e) {
            MessageUtility.inlineDebug("PCFSERVICE", "AuthorizationException:" + MessageUtility.getExceptionMessage(e), true, Log.ERROR);
        } catch (final DuplicateEntryException e) {
            MessageUtility.inlineDebug("PCFSERVICE", "DuplicateEntryException:" + MessageUtility.getExceptionMessage(e), true, Log.ERROR);
        } catch (final IOException e) {
            MessageUtility.inlineDebug("PCFSERVICE", "DeviceUnavailableException:" + MessageUtility.getExceptionMessage(e), true, Log.ERROR);
        } catch (final IllegalArgumentException e) {
            MessageUtility.inlineDebug("PCFSERVICE", "IllegalArgumentException:" + MessageUtility.getExceptionMessage(e), true, Log.ERROR);
        } catch (final IllegalAccessException e) {
            MessageUtility.inlineDebug("PCFSERVICE", "IllegalAccessException:" + MessageUtility.getExceptionMessage(e), true, Log.ERROR);
        } catch (final NoSuchFieldException e) {
            MessageUtility.inlineDebug("PCFSERVICE", "NoSuchFieldException:" + MessageUtility.getExceptionMessage(e), true, Log.ERROR);
        } catch (final Exception e) {
            MessageUtility.inlineDebug("PCFSERVICE", "Exception:" + MessageUtility.getExceptionMessage(e), true, Log.ERROR);
        }
        // The manager can be non-null here only if createPcfManager returned one before a later
        // step failed; if creation itself threw, the field is still null and nothing is released.
        if (!initDone && PcfWrapperService.pcfManager != null) {
            PcfWrapperService.pcfManager.cleanup();
            PcfWrapperService.pcfManager = null;
            PcfManagerFactory.getInstance(ApplicationContextProvider.getContext()).destroyManager();
        }
        return initDone;
    }

    /** Set the service into a foreground service state. */
    private void goForeground() {
        // Title and text come from string resources.
        NotificationCompat.Builder builder = createNotificationBuilder(getString(R.string.HMI_TXT_0907), getString(R.string.HMI_TXT_1430));
        builder.setAutoCancel(true);

        // On API 26+ a notification needs a channel, so the channel is created before its id is
        // set on the builder and the notification is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(getApplicationContext());
            builder.setChannelId(CHANNEL_ID);
        }

        // Uses a fixed notification id, so repeated startForeground calls update the same
        // notification rather than adding new ones.
        startForeground(1337, builder.build());
    }

    /**
     * Create a notification builder.
     *
     * @param title The title of the notification
     * @param text The text of the notification
     * @return The notification builder
     */
    private NotificationCompat.Builder createNotificationBuilder(final String title, final String text) {
        NotificationCompat.Builder notBuilder = new NotificationCompat.Builder(getApplicationContext());
        // The transparent launcher icon is used from API 21 on, the plain one below that.
        notBuilder.setSmallIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.ic_launcher_transparent : R.drawable.ic_launcher);
        notBuilder.setContentTitle(title);
        notBuilder.setContentText(text);

        return notBuilder;
    }

    /**
     * Create the NotificationChannel, but only on API 26+ because the NotificationChannel class is new and not in the support library.
     *
     * @param context The application's context
     */
    private void createNotificationChannel(final Context context) {
        // Creating a channel whose id already exists does not add a second one, so this can run on
        // each goForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.channel_name);
            String description = context.getString(R.string.channel_description);
            // Importance takes effect only when the channel is first created; Android keeps the
            // existing channel's importance afterwards.
            int importance = android.app.NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);

            android.app.NotificationManager notificationManager = context.getSystemService(android.app.NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /** Set the service into a background service state (reverse of goForeground). */
    private void goBackground() {
        // true also removes the foreground notification; the service itself keeps running.
        this.stopForeground(true);
    }

    @Override
    public boolean onUnbind(final Intent intent) {
        MessageUtility.inlineDebug("PCFSERVICE", "PCF SERVICE UNBINDED");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        MessageUtility.inlineDebug("PCFSERVICE", "PCF SERVICE DESTROYED");
        super.onDestroy();
    }

    @Override
    public void onCreate() {
        MessageUtility.inlineDebug("PCFSERVICE", "PCF SERVICE CREATED");
        super.onCreate();
    }

    public static void signInIfNeeded() {
        // Signs in whenever the link code is not CONNECTED, including the -1 returned with no
        // manager, in which case signIn first tries init.
        if (getPcfLinkStatus() != ConstCode.PcfLinkCode.CONNECTED) {
            PcfWrapperService.signIn();
        }
    }

    public static boolean isPcfLinkConnected() {
        // Only the CONNECTED code counts; any other link code gives false.
        return getPcfLinkStatus() == ConstCode.PcfLinkCode.CONNECTED;
    }

    public static boolean isUserSignedIn() {
        // Only SIGNIN_SUCCESS counts, so a sign-in still processing reads as not signed in.
        return getUserStatus() == ConstCode.UserCode.SIGNIN_SUCCESS;
    }

}
