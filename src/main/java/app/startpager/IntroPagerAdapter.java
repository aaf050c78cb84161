/*
 * Provides the three onboarding pages for a ViewPager2. The constructor reads each page's heading
 * and text from resources and stores them, with a drawable id, in an IntroPageFragment, and
 * createFragment hands out these prebuilt instances. Each page saves those three fields in its
 * instance state and reads them back in onCreate, so a page that the fragment manager recreates
 * shows the same content. A page's view is inflated on each onCreateView, and the method throws an
 * exception naming the first required view the layout lacks.
 */
package app.startpager;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import raltalix.ucstash.R;

import com.google.android.material.textview.MaterialTextView;

import views.ViewFinder;

public final class IntroPagerAdapter extends FragmentStateAdapter {
    
    public final IntroPageFragment[] pages = new IntroPageFragment[3];
    
    public IntroPagerAdapter(@NonNull final FragmentActivity activity) {
        super(activity);
        
        final Resources res = activity.getResources();
        
        final String head1 = res.getString(R.string.intro_1_head);
        // getText keeps any styling in the text resources, while the headings are read as plain
        // strings.
        final CharSequence text1 = res.getText(R.string.intro_1_text);
        final String head2 = res.getString(R.string.intro_2_head);
        final CharSequence text2 = res.getText(R.string.intro_2_text);
        final String head3 = res.getString(R.string.intro_3_head);
        final CharSequence text3 = res.getText(R.string.intro_3_text);
        
        final IntroPageFragment fragment1 = new IntroPageFragment();
        fragment1.iconRes = R.drawable.intro_step1;
        fragment1.title = head1;
        fragment1.text = text1;
        
        this.pages[0] = fragment1;
    
        final IntroPageFragment fragment2 = new IntroPageFragment();
        fragment2.iconRes = R.drawable.intro_step2;
        fragment2.title = head2;
        fragment2.text = text2; 
        this.pages[1] = fragment2;
    
        final IntroPageFragment fragment3 = new IntroPageFragment();
        fragment3.iconRes = R.drawable.intro_step3;
        fragment3.title = head3;
        fragment3.text = text3;    
        this.pages[2] = fragment3;
    }
    
    @Override
    @NonNull
    public Fragment createFragment(final int position) {
        // Returns the stored page for positions 0 to 2; any other position throws
        // ArrayIndexOutOfBoundsException.
        return pages[position];
    }
    
    @Override
    public int getItemCount() {
        return this.pages.length;
    }
    
    public static final class IntroPageFragment extends Fragment {
        
        /**
         * Defaults to the first page's icon, and the icon also decides whether the swipe hint is
         * shown.
         */
        public int iconRes = R.drawable.intro_step1;
        public String title;
        public CharSequence text;
        
        @Override
        public void onCreate(@Nullable final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A page that the fragment manager restores is a new instance: its fields come back
            // from the state saved below.
            if (savedInstanceState != null) {
                // A missing iconRes key keeps the current value, while title and text become null
                // when their keys are absent.
                this.iconRes = savedInstanceState.getInt("iconRes", this.iconRes);
                this.title = savedInstanceState.getString("title");
                this.text = savedInstanceState.getCharSequence("text");
            }
        }
        
        @Override
        public void onSaveInstanceState(@NonNull final Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putInt("iconRes", this.iconRes);
            outState.putString("title", this.title);
            outState.putCharSequence("text", this.text);
        }
        
        @Override
        @NonNull
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
    
            // Inflated without a parent, so the view is not yet attached to anything; the layout
            // root must be a RelativeLayout.
            final View view = inflater.inflate(R.layout.frag_how_to, null, false);
            
            // id of the first view the layout is missing
            int missingId = androidx.core.R.id.icon;
            
            final AppCompatImageView icon = (AppCompatImageView) ViewFinder.find(androidx.core.R.id.icon, view);
            if (icon != null) {
                // missingId is moved to each id just before its lookup, so when that lookup
                // returns null the throw names that view.
                missingId = R.id.swipeBack;
                final View swipeBack = (AppCompatImageView) ViewFinder.find(R.id.swipeBack, view);
                if (swipeBack != null) {
                    missingId = androidx.core.R.id.text;
                    final TextView textView = (MaterialTextView) ViewFinder.find(androidx.core.R.id.text, view);
                    if (textView != null) {
                        missingId = androidx.core.R.id.title;
                        final TextView titleView = (MaterialTextView) ViewFinder.find(androidx.core.R.id.title, view);
                        if (titleView != null) {
                            final RelativeLayout root = (RelativeLayout) view;
                            
                            // The swipe hint is shown only on the page whose icon is intro_step1,
                            // which is the first page.
                            swipeBack.setVisibility(this.iconRes == R.drawable.intro_step1 ? View.VISIBLE : View.GONE);
    
                            icon.setImageResource(this.iconRes);
                            titleView.setText(this.title);
                            textView.setText(this.text);
                            
                            return root;
                        }
                    }
                }
            }
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(missingId)));
        }
        
    }
}
