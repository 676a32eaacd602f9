package com.ralvelio;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.ralvelio.communicationmanager.managers.SmartCommunicationCallback;
import com.ralvelio.communicationmanager.managers.SmartCommunicationManager;
import com.ralvelio.communicationmanager.rest.model.MasterLoginResponse;
import com.ralvelio.communicationmanager.services.CommunicationService;
import com.ralvelio.communicationmanager.utils.ApplicationIdentity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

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
        BackendServer server = BackendServer.start(0);
        System.setProperty("sac.master.url", server.masterUrl());
        return server;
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
     * Signs in as the sign-in screen does: master login, the first session opened, the unit
     * registered (and linked). Run givePhoneIdentity first, or the unit has no serial.
     */
    public static void signIn(Context context, String username, String password) throws Exception {
        SmartCommunicationManager manager = new SmartCommunicationManager("YOUR_APPLICATION_KEY", ApplicationIdentity.SAC, "1.0", context, "test");
        Object[] reply = new Object[1];
        manager.doMasterAccountLogin(username, password, into(reply));
        runServices(context, () -> reply[0] != null);
        manager.openUserSession(((MasterLoginResponse) reply[0]).userSessions.get(0));
        reply[0] = null;
        manager.doUnitRegistration("SAC", "", into(reply));
        runServices(context, () -> reply[0] != null);
    }

    private static <T> SmartCommunicationCallback<T> into(Object[] reply) {
        return new SmartCommunicationCallback<T>() {
            public void success(T object) {
                reply[0] = object;
            }

            public void failure(int code, String message) {
                throw new AssertionError("failure " + code + ": " + message);
            }
        };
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
}
