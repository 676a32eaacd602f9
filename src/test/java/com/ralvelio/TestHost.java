package com.ralvelio;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.ralvelio.communicationmanager.managers.SmartCommunicationCallback;
import com.ralvelio.communicationmanager.managers.SmartCommunicationManager;
import com.ralvelio.communicationmanager.model.UserSession;
import com.ralvelio.communicationmanager.rest.model.MasterLoginResponse;
import com.ralvelio.communicationmanager.rest.model.UnitResponse;
import com.ralvelio.communicationmanager.services.CommunicationService;
import com.ralvelio.communicationmanager.utils.ApplicationIdentity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The host's part for tests under Robolectric: the stand-in backend started in-process, and the
 * CommunicationService intents that startService only records there, run one after another as
 * the platform would run them on the service's worker thread.
 */
public final class TestHost {

    /** How long runServices waits for the services and the condition before it fails. */
    public static final long TIMEOUT_MS = 30_000;

    private TestHost() {
    }

    /**
     * Starts the stand-in backend on a free port and points the MasterApi client at it (system
     * property sac.master.url). The data API address reaches the app in the login answer. Stop it
     * with server.stop() after the test.
     */
    public static BackendServer startBackend() {
        resetLocalBroadcasts();
        BackendServer server = BackendServer.start(0);
        System.setProperty("sac.master.url", server.masterUrl());
        return server;
    }

    /**
     * A new process has a new LocalBroadcastManager. Robolectric keeps the static one (with the
     * receivers an earlier test's services and managers registered) for the whole sandbox; this
     * drops it, so a broadcast reaches only this test's receivers.
     */
    private static void resetLocalBroadcasts() {
        try {
            Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Stops what startBackend started and points the app back at its default host. */
    public static void stopBackend(BackendServer server) {
        server.stop();
        System.clearProperty("sac.master.url");
    }

    /**
     * Grants the phone permissions SmartCommunicationManager needs to read the device id and sets
     * that id, so the manager's serial number is deviceId + "-" + the identity's value (e.g.
     * "356938035643809-12" for SAC). Without it the serial is null and no unit can be registered.
     */
    public static void givePhoneIdentity(Context context, String deviceId) {
        Application app = (Application) context.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
    }

    /**
     * Android installs the manifest's content providers when the app's process starts; Robolectric
     * does not. This installs FirebaseInitProvider as the manifest declares it (the default
     * FirebaseApp from the google_app_id ... resources), after clearing the FirebaseApp an earlier
     * test left in this sandbox, so FirebaseMessaging.getInstance() works as on a device.
     */
    public static void installProviders() {
        FirebaseApp.clearInstancesForTest();
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
    }

    /**
     * Signs in as the sign-in screen does (master login, then openUserSession with the first
     * session) against the backend startBackend started, and returns the stored session.
     */
    public static UserSession signIn(Context context, String username, String password) {
        SmartCommunicationManager manager = new SmartCommunicationManager("YOUR_API_KEY", ApplicationIdentity.SAC, "1.0", context, "test");
        List<MasterLoginResponse> reply = new ArrayList<>();
        manager.doMasterAccountLogin(username, password, new SmartCommunicationCallback<MasterLoginResponse>() {
            public void success(MasterLoginResponse response) {
                reply.add(response);
            }

            public void failure(int code, String message) {
                throw new AssertionError("sign-in failed " + code + ": " + message);
            }
        });
        runServices(context, () -> !reply.isEmpty());
        manager.openUserSession(reply.get(0).userSessions.get(0));
        return manager.getUserSession();
    }

    /**
     * Creates the manifest's PicassoProvider, which the platform creates at start and Robolectric
     * only when first asked, so that Picasso.get() has its context.
     */
    public static void startPicasso(Context context) {
        context.getContentResolver().acquireContentProviderClient("com.ralvelio.sac.com.squareup.picasso").close();
    }

    /**
     * Registers (and links) this phone's unit for the signed-in user, as sign-in does next; what is
     * sent to the parser needs it. Run givePhoneIdentity first, or the unit has no serial.
     */
    public static void registerUnit(Context context) throws Exception {
        List<UnitResponse> reply = new ArrayList<>();
        new SmartCommunicationManager("YOUR_API_KEY", ApplicationIdentity.SAC, "1.0", context, "test").doUnitRegistration("SAC", "", new SmartCommunicationCallback<UnitResponse>() {
            public void success(UnitResponse response) {
                reply.add(response);
            }

            public void failure(int code, String message) {
                throw new AssertionError("unit registration failed " + code + ": " + message);
            }
        });
        runServices(context, () -> !reply.isEmpty());
    }

    /**
     * Hands a bound service over as the platform would: creates it and registers its binder, so a
     * bindService for it connects (Robolectric connects only the services a test registers).
     */
    public static <S extends Service> S bindable(Context context, Class<S> service) {
        Intent intent = new Intent(context, service);
        S created = Robolectric.buildService(service, intent).create().get();
        shadowOf((Application) context.getApplicationContext())
                .setComponentNameAndServiceForBindService(intent.getComponent(), created.onBind(intent));
        return created;
    }

    /** runServices until no CommunicationService intent is waiting or running. */
    public static void runServices(Context context) {
        runServices(context, () -> true);
    }

    /**
     * Runs every started CommunicationService intent through Robolectric.buildService(...)
     * .create().startCommand(0, 1), one at a time and in order (a new one starts when the one
     * before has stopped itself), and idles the main looper in between so replies reach their
     * Handler and the callbacks run. Intents started by those callbacks are run too. Returns when
     * done is true and no CommunicationService intent is waiting or running; fails after
     * TIMEOUT_MS. Other started intents are left queued (getNextStartedService still returns them).
     */
    public static void runServices(Context context, BooleanSupplier done) {
        ShadowApplication app = shadowOf((Application) context.getApplicationContext());
        Deque<Intent> waiting = new ArrayDeque<>();
        List<Intent> others = new ArrayList<>();
        ServiceController<CommunicationService> running = null;
        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                for (Intent i = app.getNextStartedService(); i != null; i = app.getNextStartedService()) {
                    boolean ours = i.getComponent() != null
                            && CommunicationService.class.getName().equals(i.getComponent().getClassName());
                    (ours ? waiting : others).add(i);
                }
                if (running != null && shadowOf(running.get()).isStoppedBySelf()) {
                    running.destroy();
                    running = null;
                }
                if (running == null && !waiting.isEmpty()) {
                    running = Robolectric.buildService(CommunicationService.class, waiting.poll()).create().startCommand(0, 1);
                    continue;
                }
                if (running == null && waiting.isEmpty()) {
                    shadowOf(Looper.getMainLooper()).idle();
                    if (done.getAsBoolean() && app.peekNextStartedService() == null) {
                        return;
                    }
                }
                if (System.currentTimeMillis() > deadline) {
                    throw new AssertionError("runServices: timed out after " + TIMEOUT_MS + " ms ("
                            + (running != null ? "a CommunicationService intent still running, " : "")
                            + waiting.size() + " waiting, condition " + (done.getAsBoolean() ? "met" : "not met") + ")");
                }
                Thread.sleep(5);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new AssertionError("runServices interrupted", e);
        } finally {
            for (Intent other : others) {
                context.getApplicationContext().startService(other);
            }
        }
    }

    /**
     * Taps row position of a laid-out RecyclerView with a down and an up event, as a finger would:
     * the screens that pick a row through a GestureDetector in an OnItemTouchListener see a
     * single tap.
     */
    public static void tapRow(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks view viewId of caller, runs the screen it starts for result, taps row position of
     * that screen's list listId and hands the screen's result back to caller.
     */
    @SuppressWarnings("unchecked")
    public static void pickRow(Activity caller, int viewId, int listId, int position) throws ClassNotFoundException {
        caller.findViewById(viewId).performClick();
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity((Class<Activity>) Class.forName(started.getComponent().getClassName()), started).setup().get();
        tapRow(picker.findViewById(listId), position);
        shadowOf(caller).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
