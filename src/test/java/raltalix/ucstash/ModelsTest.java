/*
 * Checks that UCModel and EventModel survive a Parcel write and read, and that a UCModel's size
 * picks one of six icons. It also checks how an EventModel derives its title and picture URL from
 * its HTML body. roundTrip is shared by the parcel tests: it writes the model, rewinds, reads back
 * through the model's CREATOR and fails if any written bytes are left unread.
 */
package raltalix.ucstash;

import static org.junit.Assert.*;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import raltalix.ucstash.models.EventModel;
import raltalix.ucstash.models.UCModel;

/** UCModel and EventModel: their parcels, the icon tiers, the event's title and picture. */
@RunWith(RobolectricTestRunner.class)
public class ModelsTest {
    static <T extends Parcelable> T roundTrip(T model, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            model.writeToParcel(parcel, 0);
            // Rewinding to 0 is needed before reading; without it the creator would start reading
            // at the end of what was written.
            parcel.setDataPosition(0);
            T copy = creator.createFromParcel(parcel);
            assertEquals("the reader takes exactly what the writer wrote", 0, parcel.dataAvail());
            return copy;
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void ucModelParcelKeepsEveryField() {
        UCModel bonus = roundTrip(new UCModel(3, 660, 2700, 60), UCModel.CREATOR);
        assertArrayEquals(new int[]{3, 660, 2700, 60}, new int[]{bonus.size, bonus.count, bonus.price, bonus.bonus});
        // A size of 0 comes back as 1 after the round trip. A null bonus stays null rather than
        // turning into 0.
        UCModel plain = roundTrip(new UCModel(0, 60, 270, null), UCModel.CREATOR);
        assertArrayEquals(new int[]{1, 60, 270}, new int[]{plain.size, plain.count, plain.price});
        assertNull(plain.bonus);
    }

    @Test
    public void ucModelIconFollowsSize() {
        int[] icons = {R.drawable.uc_tiny, R.drawable.uc_mini, R.drawable.uc_normal,
                R.drawable.uc_medium, R.drawable.uc_large, R.drawable.uc_huge};
        for (int size = 1; size <= 6; size++) {
            // Sizes 1 to 6 map in order to the icons from tiny to huge, so size n picks icons[n -
            // 1].
            assertEquals("size " + size, icons[size - 1], new UCModel(size, 1, 1, null).getIconResId());
        }
    }

    @Test
    public void eventTitleAndPictureComeFromTheBody() {
        // The title is the first line with its tags stripped and entities decoded, so the part
        // before the CRLF becomes "Weekend Bonus & more". The picture is the first img src, so
        // b.png is never chosen.
        String body = "Weekend <b>Bonus</b> &amp; more\r\n<p>x</p><img src=\"http://h/a.png\"/><img src=\"http://h/b.png\"/>";
        EventModel event = roundTrip(new EventModel("n", body), EventModel.CREATOR);
        assertEquals("n", event.name);
        assertEquals(body, event.body);
        assertEquals("Weekend Bonus & more", event.title);
        assertEquals("http://h/a.png", event.imageUrl);
        // A body with no img tag leaves imageUrl null.
        assertNull(new EventModel("n", "Title\n<p>no picture</p>").imageUrl);
    }

    @Test
    public void eventRelativePicturesBecomeAbsolute() {
        String absolute = "https://events.example/pubg/event_imgs/e.png?v=2";
        // A src or href starting with event_imgs/ is rewritten in the body itself to an absolute
        // URL under the events base, keeping the query string. imageUrl then takes the rewritten
        // form.
        EventModel event = new EventModel("n", "T\n<img src=\"event_imgs/e.png?v=2\"/><a href=\"event_imgs/e.png?v=2\">");
        assertEquals(absolute, event.imageUrl);
        assertEquals("T\n<img src=\"" + absolute + "\"/><a href=\"" + absolute + "\">", event.body);
        String base = "https://events.example/pubg/event_imgs/";
        // The same relative path appears twice with another one in between. Each occurrence is
        // rewritten, not only the first.
        EventModel three = new EventModel("n", "<img src=\"event_imgs/a.png\"><img src=\"event_imgs/b.png\"><img src=\"event_imgs/a.png\">");
        assertEquals("<img src=\"" + base + "a.png\"><img src=\"" + base + "b.png\"><img src=\"" + base + "a.png\">", three.body);
    }
}
