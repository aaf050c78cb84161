/*
 * Extends WebChromeClient with no overrides, so every callback keeps its default behavior.
 */
package raltalix.ucstash.act;

import android.webkit.WebChromeClient;

public final class ChromeClient extends WebChromeClient {
}
