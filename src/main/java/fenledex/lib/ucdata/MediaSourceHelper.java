package fenledex.lib.ucdata;

import android.net.Uri;
import android.os.Bundle;

import com.applovin.exoplayer2.aq;
import com.applovin.exoplayer2.e.b0_2;
import com.applovin.exoplayer2.e.i.ac;
import com.applovin.exoplayer2.e.l_2;
import com.applovin.exoplayer2.g_2;
import com.applovin.exoplayer2.l.h_2;

import java.util.Map;

public final class MediaSourceHelper implements g_2.a_2, h_2, l_2 {
    /**
     * Not clamped. Example: lerp(5, 0, 2, 1) = (5 - 0) * 2 + 1 = 11.
     */
    public static float lerp(float value, float start, float scale, float offset) {
        return (value - start) * scale + offset;
    }

    /**
     * A null start throws from the StringBuilder constructor. A null in any other position is
     * appended as "null".
     */
    public static String concatenate(String start, String mid1, String mid2, String mid3, String end) {
        return new StringBuilder(start).append(mid1).append(mid2).append(mid3).append(end).toString();
    }

    /**
     * Valid types are 1 to 3. Any other value throws NullPointerException.
     */
    public static String submitTypeName(final int type) {
        switch (type) {
            case 1: return "SUBMIT_TYPE_UNKNOWN";
            case 2: return "SUBMIT_TYPE_TXID";
            case 3: return "SUBMIT_TYPE_SCREENSHOT";
            default: throw new NullPointerException();
        }
    }

    @Override
    public com.applovin.exoplayer2.e.h_2[] a(Uri uri, Map map) {
        return b0_2.a(this, uri, map);
    }

    /**
     * Throws ClassCastException when o is not of the cast type.
     */
    @Override
    public void accept(Object o) {
        ((com.applovin.exoplayer2.d.g_2.a_2) o).c();
    }

    @Override
    public com.applovin.exoplayer2.e.h_2[] createExtractors() {
        return ac.e();
    }

    @Override
    public g_2 fromBundle(Bundle bundle) {
        return aq.b(bundle);
    }
}
