/*
 * Hosts a two-button home screen over a ViewPager2 whose pages come from HomePagerAdapter, built
 * for the uid stored in preferences. onCreate stops early without a non-empty normalized uid, then
 * inflates the layout and wires the pager, its page-change callback and both button listeners.
 * Button taps move the pager and page changes recolor the buttons, so the highlight follows swipes
 * as well as taps. When a result with request code 2004 arrives, fragments that implement
 * OnRefreshListener are asked to refresh.
 */
package raltalix.ucstash.act;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import app.startpager.HomePagerAdapter;

import raltalix.ucstash.R;
import raltalix.ucstash.UCApp;

import app.ui.binding.ImagePagerBinding;

import raltalix.ucstash.helper.LoadingDialog;
import raltalix.ucstash.helper.StringUtils;
import raltalix.ucstash.helper.UidUtils;

import views.ViewFinder;

public final class StartActivity extends AppCompatActivity implements View.OnClickListener {
	/**
	 * Only activity results carrying this code trigger the fragment refresh in onActivityResult.
	 */
	private static final int REQUEST_CODE = 2004;
	private static final int PAGE_ONE = 0;
	private static final int PAGE_TWO = 1;
	public final PageChangeListener pageChangeListener = new PageChangeListener();
	/**
	 * Stays null until onCreate finishes wiring the pager, which is why onActivityResult checks it
	 * first.
	 */
	public HomePagerAdapter adapter;
	public ImagePagerBinding binding;
	public LoadingDialog loadingDialog;

	@Override
	public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (adapter != null && requestCode == REQUEST_CODE) {
			for (int i = 0; i < adapter.fragments.length; i++) {
				final Fragment fragment = adapter.fragments[i];
				// A fragment is refreshed when it is not detached or is resumed, and only if it
				// implements OnRefreshListener.
				if (!fragment.isDetached() || fragment.isResumed()) {
					if (fragment instanceof SwipeRefreshLayout.OnRefreshListener) {
						((SwipeRefreshLayout.OnRefreshListener) fragment).onRefresh();
					}
				}
			}
		}
	}

	@Override
	public void onClick(@NonNull View view) {
		// homeButton selects page index 0 and accountButton selects index 1. onPageSelected highlights
		// the buttons in the same pairing.
		if (view == binding.homeButton) {
			binding.pager.setCurrentItem(PAGE_ONE, true);
		} else if (view == binding.accountButton) {
			binding.pager.setCurrentItem(PAGE_TWO, true);
		}
	}

	@Override
	public final void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final SharedPreferences preferences = UCApp.getPreferences(this);
		String uid = preferences.contains("uid") ? preferences.getString("uid", null) : null;
		// Normalization runs only on a non-empty value, so a missing or empty uid stays null and
		// fails the check below.
		uid = StringUtils.isEmpty(uid) ? null : UidUtils.normalize(uid);
		if (StringUtils.isEmpty(uid)) {
			Toast.makeText(this, R.string.error_uid, Toast.LENGTH_SHORT).show();
			// Returning here leaves binding and adapter null, which PageChangeListener and
			// onActivityResult guard against.
			finishAndRemoveTask();
			return;
		}
		loadingDialog = new LoadingDialog(this);
		final View root = getLayoutInflater().inflate(R.layout.activity_start, null, false);
		// id of the first view that is missing from the layout
		int missingId = R.id.btnAccount;
		// Each lookup runs only once the previous view was found, and missingId is advanced first,
		// so the exception below names the first absent view.
		final AppCompatImageView accountButton = (AppCompatImageView) ViewFinder.find(R.id.btnAccount, root);
		if (accountButton != null) {
			missingId = R.id.btnHome;
			final AppCompatImageView homeButton = (AppCompatImageView) ViewFinder.find(R.id.btnHome, root);
			if (homeButton != null) {
				missingId = R.id.viewPager;
				final ViewPager2 pager = (ViewPager2) ViewFinder.find(R.id.viewPager, root);
				if (pager != null) {
					binding = new ImagePagerBinding((LinearLayoutCompat) root, accountButton, homeButton, pager);
					// Keeps pages up to two positions from the current one laid out.
					binding.pager.setOffscreenPageLimit(2);
					final Resources resources = getResources();
					// Falls back to system-wide metrics when the activity's resources give none;
					// if those are missing too the margin is 0.
					DisplayMetrics metrics = resources != null ? resources.getDisplayMetrics() : null;
					if (metrics == null) {
						metrics = Resources.getSystem().getDisplayMetrics();
					}
					// 24dp margin between pages
					final MarginPageTransformer transformer = new MarginPageTransformer((int) (metrics == null ?
						0.0F :
						metrics.density * 24.0F));
					// With density 2.75 the margin is (int)(2.75 * 24) = 66 px, since the cast
					// drops any fraction.
					binding.pager.setPageTransformer(transformer);
					binding.pager.registerOnPageChangeCallback(pageChangeListener);
					// The adapter gets the normalized uid checked above.
					adapter = new HomePagerAdapter(this, uid);
					binding.pager.setAdapter(adapter);
					binding.homeButton.setOnClickListener(this);
					binding.accountButton.setOnClickListener(this);
					binding.pager.post(new Runnable() {
						@Override
						public void run() {
							binding.pager.removeCallbacks(this);
							pageChangeListener.onPageScrolled(0, 0, 0);
						}
					});
					// The content view is set only after every required view was found and wired.
					setContentView(binding.root);
					return;
				}
			}
		}
		// Reached when any of the three views is missing; the message carries the resource name of
		// the first missing id.
		throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
	}

	@Override
	public final void onResume() {
		super.onResume();
		// A dialog still showing on resume is cancelled, and one is created if none exists, so
		// loadingDialog is non-null after onResume.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.cancel();
		}
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
	}

	private final class PageChangeListener extends ViewPager2.OnPageChangeCallback {
		@Override
		public void onPageSelected(int position) {
			if (binding != null) {
				final int selectedIconColor = ResourcesCompat.getColor(getResources(), R.color.itemSelectedColor, getTheme());
				// Page 0 highlights homeButton and any other position highlights accountButton. The
				// color is resolved against the current theme on each change.
				if (position == PAGE_ONE) {
					binding.accountButton.clearColorFilter();
					binding.homeButton.setColorFilter(selectedIconColor);
				} else {
					binding.homeButton.clearColorFilter();
					binding.accountButton.setColorFilter(selectedIconColor);
				}
			}
		}
	}
}
