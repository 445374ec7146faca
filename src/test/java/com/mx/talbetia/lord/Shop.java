/*
 * Test harness that starts ShopServer from stubs/shop.json, points Constant.SERVER_URL at it and
 * signs in by setting the uid and token. It routes AsyncTask background work to a thread pool, so
 * settle can wait for each request and then run the main looper.
 */
package com.mx.talbetia.lord;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.constant.Database;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import stubs.ShopServer;

/** The shop's stand-in server for the tests and the start, its users, and waiting for requests. */
public class Shop {
    /**
     * Users in the server's data: UID has a three-line cart and EMPTY_UID an empty one, as
     * FragmentShoppingCartTest shows.
     */
    public static final String UID = "1001", TOKEN = "t-5f2a9c";
    public static final String EMPTY_UID = "1002", EMPTY_TOKEN = "t-81d0e4";

    private static ShopServer server;
    private static final ExecutorService pool = Executors.newCachedThreadPool();
    private static final List<Future<?>> requests = new ArrayList<>();

    /** Starts the stand-in once, points the app at it and signs in as its user. */
    public static void start() throws Exception {
        // Static, so one server serves every test in the JVM. The URL is reset on each start
        // because pointAtClosedPort replaces it.
        if (server == null) {
            server = new ShopServer("stubs/shop.json");
        }
        Constant.SERVER_URL = server.url();
        signIn(UID, TOKEN);
        // The requests' background parts run on real threads, which settle() waits for.
        ShadowPausedAsyncTask.overrideExecutor(task -> requests.add(pool.submit(task)));
    }

    /** Points the app at a port where no server listens. */
    public static void pointAtClosedPort() throws Exception {
        // Port 0 lets the system pick a free port. Closing the socket leaves nothing listening
        // there, so requests are refused and the tasks fail.
        try (ServerSocket closed = new ServerSocket(0)) {
            Constant.SERVER_URL = "http://localhost:" + closed.getLocalPort() + "/";
        }
    }

    /** Sign-in is not rebuilt: a signed-in user is its uid and token. */
    public static void signIn(String uid, String token) {
        Constant.UID = uid;
        // A fresh map holding only the token, replacing any earlier user.
        Database.USER_MAP = new HashMap<>();
        Database.USER_MAP.put("token", token);
    }

    /** Waits for the requests made so far, then runs what they post to the main thread. */
    public static void settle() throws Exception {
        // Repeats because running callbacks on the main looper can execute new tasks. It ends only
        // after a pass adds none.
        do {
            while (!requests.isEmpty()) {
                // A request still running after 10 seconds throws TimeoutException and fails the
                // caller.
                requests.remove(0).get(10, TimeUnit.SECONDS);
            }
            // Runs what the finished tasks posted, such as onPostExecute and handler messages.
            shadowOf(Looper.getMainLooper()).idle();
        } while (!requests.isEmpty());
    }

    /** Lays a list out, as the screen would, so that its rows exist. */
    public static ListView laidOut(ListView list) {
        // An exact 480 by 4000 pixels gives room for every row of a short list, so getChildAt(i)
        // is row i.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }
}
