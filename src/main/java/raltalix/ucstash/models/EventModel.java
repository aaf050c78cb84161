package raltalix.ucstash.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.core.text.HtmlCompat;

import raltalix.ucstash.helper.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Event entry built from a name and a raw body. Only name and body are parcelled, so title and
 * imageUrl are always derived again from the body.
 */
public final class EventModel implements Parcelable {
    /**
     * The lookbehind matches only the src value of tags written exactly as `<img src="`, up to the
     * next quote. Tags with other attributes before src are not matched.
     */
    public static final Pattern IMAGE_SRC_PATTERN = Pattern.compile("(?<=<img src=\")[^\"]*");

    public final String name;
    public String title;
    public String body;
    public String imageUrl;

    public EventModel(final String name, final String body) {
        this.name = name;
        this.body = body;
        // The title is taken before resolveImageUrl runs, because that method may rewrite body.
        extractTitle();
        resolveImageUrl();
    }

    /**
     * Visits every match, but imageUrl keeps the first non-empty URL. Any exception ends the scan
     * and leaves imageUrl as found so far.
     */
    public final void resolveImageUrl() {
        try {
            Matcher matcher = IMAGE_SRC_PATTERN.matcher(body);

            while (matcher.find()) {
                String url = matcher.group();

                // An empty src, or one that is neither absolute nor an event_imgs path, falls back
                // to the first image tag's src.
                if (StringUtils.isEmpty(url) || !url.startsWith("http:") && !url.startsWith("https:")
                        && !url.startsWith("event_imgs")) {
                    final int idx = body.indexOf("<img src=\"");
                    // src of the first image tag, up to its closing quote
                    final int end = idx >= 0 ? body.indexOf('"', idx + 10) : -1;
                    url = end != -1 ? body.substring(idx + 10, end) : null;
                }

                // Paths starting with "event_imgs" are made absolute, both in every quoted
                // occurrence in body and in the URL kept here.
                if (!StringUtils.isEmpty(url) && url.startsWith("event_imgs")) {
                    final String fullUrl = "https://events.example/pubg/" + url;
                    body = body.replace("\"" + url, "\"" + fullUrl);
                    url = fullUrl;
                }

                if (imageUrl == null || imageUrl.length() <= 0) {
                    imageUrl = url;
                }
            }
        } catch (final Exception ignored) {}
    }

    /**
     * The title is the first line of body, split on CR or LF, with U+FFFC characters removed
     * before passing through HtmlCompat.fromHtml.
     */
    public final void extractTitle() {
        title = HtmlCompat.fromHtml(body.split("[\r\n]")[0].replaceAll("\ufffc", ""), HtmlCompat.FROM_HTML_MODE_LEGACY).toString();
    }

    public static final Creator<EventModel> CREATOR = new Creator<EventModel>() {
        @NonNull
        @Override
        public EventModel createFromParcel(final Parcel in) {
            return new EventModel(in);
        }

        @NonNull
        @Override
        public EventModel[] newArray(final int size) {
            return new EventModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        dest.writeString(name);
        dest.writeString(body);
    }

    /**
     * Reads fields in the order writeToParcel writes them: name, then body.
     */
    public EventModel(final Parcel parcel) {
        name = parcel.readString();
        body = parcel.readString();
        extractTitle();
        resolveImageUrl();
    }
}
