/*
 * Feeds a ViewPager2 from a list of prebuilt event fragments, each showing one event as a card
 * with an image and a title. When the pager asks for a page, the adapter hands back the existing
 * fragment and stamps its position into itemId, which getItemId and containsItem then use as its
 * stable identity. Each fragment inflates its card and wires a tap to open the event. It binds the
 * event when its view is created and again when it becomes visible. The image loads through the
 * shared image loader behind a spinner, and after layout the title is shortened to fit the label's
 * width.
 */
package app.startpager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.ui.binding.CardRowBinding;

import raltalix.ucstash.R;
import raltalix.ucstash.act.StartActivity;
import raltalix.ucstash.models.EventModel;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import raltalix.ucstash.helper.SpinnerDrawable;
import raltalix.ucstash.helper.StringUtils;

import images.ImageLoader;

import java.util.ArrayList;

import sizes.ImageSizes;

import callbacks.ImageLoadListener;

import views.ViewFinder;

public final class EventPagerAdapter extends FragmentStateAdapter {
    /**
     * Fragments must be in this list before the pager asks for them; the position indexes straight
     * into it, so list order is page order.
     */
    public ArrayList<EventFragment> fragments = new ArrayList<>(1);

    public EventPagerAdapter(@NonNull final StartActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @Override
    public final boolean containsItem(final long itemId) {
        if (fragments != null && !fragments.isEmpty()) {
            for (final EventFragment eventFragment : fragments) {
                if (eventFragment != null && eventFragment.itemId == itemId) {
                    return true;
                }
            }
        }
        return false;
    }

    @NonNull
    @Override
    public final Fragment createFragment(final int position) {
        // Returns the existing instance instead of building a new one and records its position as
        // its id; a position past the end of the list throws IndexOutOfBoundsException.
        final EventFragment eventFragment = fragments.get(position);
        eventFragment.itemId = position;
        return eventFragment;
    }

    @Override
    public final int getItemCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public final long getItemId(int position) {
        // Both paths give the position, since createFragment stores exactly that; the fallback
        // covers fragments still holding -1.
        if (fragments != null) {
            final EventFragment fragment = fragments.get(position);
            if (fragment != null && fragment.itemId != -1) {
                return fragment.itemId;
            }
        }
        return position;
    }

    public static final class EventFragment extends Fragment {
        /**
         * First character index used when measuring the title.
         */
        public static final int defaultIndex = 0;
        public CardRowBinding binding;
        public EventModel event;
        public Context context;

        /**
         * Read from resources in onCreateView and applied to the loading spinner's ring in
         * bindEvent.
         */
        public float strokeWidth;
        public float cornerRadius;

        /**
         * Reused on every pass of the title-measuring loop, so no Rect is allocated per pass.
         */
        public final Rect textBounds = new Rect();

        /**
         * Stays -1 until createFragment stores the page position.
         */
        public long itemId = -1;

        @NonNull
        @Override
        public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Tries the fragment's context, then its activity, then the container's, then the
            // inflater's, so resources can be read below.
            if ((context = getContext()) == null) {
                context = getActivity();
            }
            if (context == null) {
                context = container != null ? container.getContext() : null;
            }
            if (context == null) {
                context = inflater.getContext();
            }
            final Resources resources = context.getResources();
            cornerRadius = resources.getDimension(R.dimen._30sdp);
            strokeWidth = resources.getDimension(R.dimen._8sdp);

            final View root = inflater.inflate(R.layout.layout_event_item, container, false);
            // missingId follows the lookup in progress, so the exception names the first required
            // view the layout lacks.
            int missingId = R.id.content;
            final LinearLayoutCompat content = (LinearLayoutCompat) ViewFinder.find(R.id.content, root);
            if (content != null) {
                missingId = androidx.core.R.id.icon;
                final AppCompatImageView icon = (AppCompatImageView) ViewFinder.find(androidx.core.R.id.icon, root);
                if (icon != null) {
                    missingId = androidx.core.R.id.title;
                    final MaterialTextView label = (MaterialTextView) ViewFinder.find(androidx.core.R.id.title, root);
                    if (label != null) {
                        // The layout root is itself the card.
                        final MaterialCardView card = (MaterialCardView) root;
                        this.binding = new CardRowBinding(card, content, icon, label);
                        card.setOnClickListener(new EventOpenListener(this));
                        return card;
                    }
                }
            }
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
        }

        @Override
        public final void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
            // Binds as soon as the view exists, so image and title are filled even if no
            // visibility hint arrives.
            this.bindEvent();
        }

        @Override
        public final void setUserVisibleHint(final boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            if (isVisibleToUser) this.bindEvent();
        }

        public final void bindEvent() {
            // With no event, nothing is bound and the card keeps its layout defaults.
            if (event == null) return;
            final ImageLoader imageLoader;
            // Holds both the class monitor and the loader's LOCK while getting the shared instance
            // sized by ImageSizes.size.
            synchronized (ImageLoader.class) {
                synchronized (ImageLoader.LOCK) {
                    imageLoader = ImageLoader.getInstance(context, ImageSizes.size);
                }
            }
            final EventModel event = this.event;
            final String url = event.imageUrl;
            // Trims in place, so the model itself keeps the trimmed title.
            if (!StringUtils.isEmpty(event.title)) event.title = event.title.trim();
            final String title = event.title;
            // Without an image URL, a bundled drawable is shown and no load is started.
            if (StringUtils.isEmpty(url)) {
                binding.icon.setImageResource(R.drawable.pubg_event_back);
            } else {
                final SpinnerDrawable spinner = new SpinnerDrawable(this.context);
                final SpinnerDrawable.Ring ring = spinner.ring;
                // The ring takes the card's corner radius and stroke width. The stroke is set on
                // both the ring field and its paint, and the spinner is redrawn after each change.
                ring.radius = cornerRadius;
                spinner.invalidateSelf();
                ring.strokeWidth = strokeWidth;
                ring.paint.setStrokeWidth(strokeWidth);
                spinner.invalidateSelf();
                spinner.start();
                final AppCompatImageView icon = this.binding.icon;
                // The spinner is the placeholder while the URL loads. The listener gets the URL,
                // the target view and the loader's cache.
                imageLoader.load(url, icon, spinner, new ImageLoadListener(url, icon, imageLoader.cache));
            }
            // An empty title hides the whole content row and skips the label sizing.
            if (StringUtils.isEmpty(title)) {
                this.binding.content.setVisibility(View.GONE);
                return;
            } else {
                this.binding.content.setVisibility(View.VISIBLE);
            }
            // Posted so it runs after layout, when the label has a real width to measure against.
            this.binding.label.post(new Runnable() {
                @Override
                public void run() {
                    // Drops any further queued copy of this same runnable.
                    binding.label.removeCallbacks(this);
                    final Paint textPaint = binding.label.getPaint();
                    final int labelWidth = binding.label.getWidth();
                    String newTitle = title;
                    final int charCount = newTitle.length();
                    int subStringIndex = charCount;
                    // drop characters until the title fits, then make room for the ellipsis
                    while (true) {
                        // Measures the first subStringIndex characters and removes one per pass
                        // until they fit. Example: in a 20-character title whose first 15
                        // characters fit, the cut moves back to 11, so the label shows those 11
                        // characters plus "..."; a title that fits whole is shown unchanged.
                        textPaint.getTextBounds(newTitle, defaultIndex, subStringIndex, textBounds);
                        if (textBounds.width() <= labelWidth) {
                            if (charCount != subStringIndex) {
                                subStringIndex -= 4;
                                // If moving back 4 leaves nothing (a fitting count of 4 or less),
                                // the full title is set with no ellipsis.
                                if (subStringIndex > 0 && charCount > subStringIndex) {
                                    newTitle = newTitle.substring(0, subStringIndex).concat("...");
                                }
                            }
                            binding.label.setText(newTitle);
                            break;
                        }
                        subStringIndex--;
                    }
                }
            });
        }
    }
}
