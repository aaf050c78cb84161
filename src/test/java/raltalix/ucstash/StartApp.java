/*
 * Opens MainActivity under Robolectric against a local server started from stubs/server, then lets
 * the main looper run for about two seconds. It then prints the text of every visible TextView and
 * writes the drawn window to target/start.png. It runs as a JUnit test but asserts nothing; its
 * output is the printed text and the image.
 */
package raltalix.ucstash;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import raltalix.ucstash.act.MainActivity;

/** The start command (README), not a test: runs the stand-in server, opens MainActivity in UCApp,
 *  prints the texts the screen shows and saves the screen as target/start.png. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
  /**
   * Runs once for the class, so one server serves the whole run. Port 0 lets the system pick a
   * free port, which is read back to build the address the app uses.
   */
  @BeforeClass public static void server() throws Exception { // before UCApp is created
    int port = standin.StandInServer.start(0, Paths.get("stubs/server")).getAddress().getPort();
    System.setProperty("ucstash.server", "http://127.0.0.1:" + port + "/");
  }

  @Test public void start() throws Exception {
    View v = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
    // Twenty rounds of idling the main looper and sleeping 100 ms give background loading work
    // time to post its results before the screen is read.
    for (int i = 0; i < 20; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100); }
    print(v);
    // The bitmap takes the decor view's laid-out size, so setup() must already have measured and
    // laid out the window; a zero width or height would make createBitmap fail.
    Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
    v.draw(new Canvas(b));
    try (FileOutputStream o = new FileOutputStream("target/start.png")) {
      b.compress(Bitmap.CompressFormat.PNG, 100, o);
    }
    System.out.println("Screen: target/start.png");
  }

  static void print(View v) {
    if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return; // on screen only
    if (v instanceof TextView && ((TextView) v).length() > 0) System.out.println(((TextView) v).getText());
    // Walks the tree depth-first, so texts print in child order. A hidden or off-screen parent
    // stops the walk of its whole subtree.
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
  }
}
