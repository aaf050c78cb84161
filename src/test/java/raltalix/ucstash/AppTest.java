package raltalix.ucstash;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.Base64;

import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** Starts the stand-in server once and points the app's server setting at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** A user of stubs/server/data.txt. */
    public static final String UID = "5123456789", PASS = "secret1";
    public static HttpServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) server = StandInServer.start(0, Paths.get("stubs/server"));
        System.setProperty("ucstash.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Runs the main looper, its clock going on, until the condition holds while background work goes on. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            if (condition.getAsBoolean()) return;
            Thread.sleep(25);
        }
        throw new AssertionError("condition not met in 5 s");
    }

    /** Stores the credentials as MainActivity does after a login. */
    public static void storeLogin(String uid, String pass) {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("uid", Base64.encodeToString(uid.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP))
                .putString("pin", Base64.encodeToString(pass.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP))
                .putBoolean("isFirst", false).apply();
    }
}
