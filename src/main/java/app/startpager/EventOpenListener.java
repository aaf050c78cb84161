/*
 * Opens the event viewer screen for the event held by a pager fragment when its card is tapped,
 * passing that event as the "eventModel" extra. On API 23 and up the launch uses a clip-reveal
 * animation that starts at the view's centre; older versions get basic options.
 */
package app.startpager;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import app.startpager.EventPagerAdapter.EventFragment;

import raltalix.ucstash.act.EventViewer;

public final class EventOpenListener implements View.OnClickListener {
    public final EventFragment fragment;

    public EventOpenListener(final EventFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        final EventFragment fragment = this.fragment;
        // The unsigned shift halves each size: a 200×100 view gives a centre of (100,50) and a
        // starting reveal size of (50,25).
        final int centerX = view.getWidth() >>> 1;
        final int centerY = view.getHeight() >>> 1;

        final ActivityOptionsCompat activityOptions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? ActivityOptionsCompat.makeClipRevealAnimation(view, centerX, centerY, centerX >>> 1, centerY >>> 1)
                : ActivityOptionsCompat.makeBasic();

        final Intent intent = (new Intent(fragment.context, EventViewer.class))
                .putExtra("eventModel", fragment.event);

        ContextCompat.startActivity(fragment.context, intent, activityOptions.toBundle());
    }
}
