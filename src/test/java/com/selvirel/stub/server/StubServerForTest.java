package com.selvirel.stub.server;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selvirel.sdk.QkdApi;
import com.selvirel.util.ContextUtil;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

/**
 * Starts the API server stand-in for a test on a free port, given to the app through the
 * api_base_url setting, and runs the main looper until an answer has arrived.
 */
public final class StubServerForTest {

    public static ApiStubServer start() throws IOException {
        ContextUtil.setContext(RuntimeEnvironment.getApplication());
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("api_base_url", "http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
        return ApiStubServer.start(QkdApi.getBaseUrl());
    }

    public static void stop(ApiStubServer server) {
        server.stop();
        System.clearProperty("api_base_url");
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("no answer within 5 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
