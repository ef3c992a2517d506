package com.cyretix.ard.tv.colaplay;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyretix.ard.tv.colaplay.jni.JNI;
import com.cyretix.ard.tv.colaplay.network.model.user_login.UserLoginModel;
import com.cyretix.ard.tv.colaplay.server.ColaplayApiServer;
import com.cyretix.ard.tv.colaplay.ui.main.MainActivity;
import com.cyretix.ard.tv.colaplay.utils.AesUtil;
import com.cyretix.ard.tv.colaplay.utils.AppContext;
import com.cyretix.ard.tv.colaplay.utils.AppManager;
import com.cyretix.ard.tv.colaplay.utils.SignUtils;
import com.cyretix.ard.tv.colaplay.utils.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Shared set-up of the tests: the API server stand-in runs in-process and the app's base-url setting points at it;
 * the app runs under Robolectric as it joins itself (MainApplication, then the activities).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static ColaplayApiServer server;
    private static final OkHttpClient http = new OkHttpClient();

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = ColaplayApiServer.start();
            System.setProperty("colaplay.base_url", server.baseUrl());
        }
    }

    @Before
    public void resetAppState() {
        AppManager.activities.clear();
        MainActivity.instance = null;
        MainActivity.pageScripts = null;
        MainActivity.pageScriptRegex = null;
        MainActivity.share = null;
    }

    /** Runs the main looper, its clock in step with real time, until the condition holds (answers arrive from OkHttp's threads). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            idleFor(10);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        while (nextStarted() != null) {
            // the storage permission request
        }
        return activity;
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Lays the activity out on a phone-sized screen and clicks the row at that adapter position. */
    protected static void clickItem(Activity activity, RecyclerView list, int position) {
        layOut(activity);
        list.scrollToPosition(position);
        layOut(activity);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    protected static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String lastToast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** The shown support AlertDialog whose title or message contains the text, or null. */
    protected static AlertDialog shownDialog(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
                TextView message = dialog.findViewById(R.id.message_tv);
                if ((title != null && title.getText().toString().contains(text))
                        || (message != null && message.getText().toString().contains(text))) {
                    return (AlertDialog) dialog;
                }
            }
        }
        return null;
    }

    /** Calls the stand-in server directly (as another device would) and returns the "data" object. */
    protected static JsonObject post(String path, String... params) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            body.add(params[i], params[i + 1]);
        }
        Request request = new Request.Builder().url(server.baseUrl() + path).post(body.build()).build();
        try (okhttp3.Response response = http.newCall(request).execute()) {
            JsonObject json = new Gson().fromJson(response.body().string(), JsonObject.class);
            return json.get("data").isJsonObject() ? json.getAsJsonObject("data") : null;
        }
    }

    /** Registers a phone user on the server (send_code + reg) and returns it. */
    protected static UserLoginModel registerUser(String phone, String pwd) throws Exception {
        String code = AesUtil.decrypt(post("user/send_code", "phone", phone).get("code").getAsString());
        JsonObject user = post("user/reg", "phone", phone, "pwd", pwd, "code", code, "imei", "",
                "sign", SignUtils.sign(phone + JNI.aFromJNI(), true));
        return new Gson().fromJson(user, UserLoginModel.class);
    }

    /** Saves a logged-in user as the app does after a login. */
    protected static void saveLogin(UserLoginModel user) {
        UserPrefs.save(AppContext.getContext(), new UserPrefs.PrefEntry[]{
                new UserPrefs.PrefEntry(UserPrefs.KEY_UID, user.uid),
                new UserPrefs.PrefEntry(UserPrefs.KEY_NO, user.no),
                new UserPrefs.PrefEntry(UserPrefs.KEY_PHONE, user.phone),
                new UserPrefs.PrefEntry(UserPrefs.KEY_TOKEN, user.token),
                new UserPrefs.PrefEntry(UserPrefs.KEY_LOGIN_KEY, user.login_key),
                new UserPrefs.PrefEntry(UserPrefs.KEY_EXPIRE_TIME, user.expire_time)});
    }

    private static int phoneCounter = 0;

    /** A phone number no other test has used (the server keeps its users for the whole run). */
    protected static String newPhone() {
        return String.format("139%08d", ++phoneCounter + (int) (System.nanoTime() % 1000) * 10000);
    }

    /** An address where nothing answers: requests to it fail without an HTTP response. */
    protected static String deadUrl() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    /** A local server that answers every request with the same body, keeping each request's path and Cookie header. */
    protected static class FixedReplyServer implements AutoCloseable {
        final List<String> paths = new CopyOnWriteArrayList<>();
        final List<String> cookies = new CopyOnWriteArrayList<>();
        private final HttpServer http;

        FixedReplyServer(String body) throws IOException {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            http.createContext("/", exchange -> {
                paths.add(exchange.getRequestURI().getPath());
                cookies.add(String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")));
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            });
            http.start();
        }

        String url() {
            return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        }

        @Override
        public void close() {
            http.stop(0);
        }
    }
}
