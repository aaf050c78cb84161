/*
 * Shows the outcome screen of a UC purchase: order status, payment method, price, transaction id,
 * uid and date. loadArguments fills the pay record, the UC model and a tri-state status from the
 * launching intent and saved state, and onCreate rejects the screen when either model is missing
 * or submitType is 0 or 1. showDetails fills the bound views, draws the status through
 * updateStatusView and starts a StatusPoller unless the order already succeeded. Status survives
 * recreation as the isSuccessful int written in onSaveInstanceState and read back by parseStatus.
 */
package raltalix.ucstash.act;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;

import task.AsyncUtils;

import raltalix.ucstash.R;
import raltalix.ucstash.UCApp;
import raltalix.ucstash.models.UCModel;

import app.ui.binding.DetailsBinding;

import callbacks.FinishClickListener;
import callbacks.StatusPoller;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import fenledex.lib.ucdata.DownloadRecord;

import raltalix.ucstash.helper.StringUtils;
import raltalix.ucstash.helper.UidUtils;

import androidx.core.text.HtmlCompat;

import pay.PayMethodMapper;

import views.ViewFinder;

import androidx.core.widget.ImageViewCompat;

import java.util.Calendar;

public final class UCBuyFlowEndActivity extends AppCompatActivity {
	public static final int NONE = 0;
	/**
	 * Reused by showDetails, which resets it to the current time before formatting the date.
	 */
	public final Calendar calendar = Calendar.getInstance();
	public DetailsBinding binding;
	public DownloadRecord payModel;
	public UCModel ucModel;
	public String uid;
	public String pin;
	/**
	 * Tri-state order status: null is pending, TRUE succeeded, FALSE failed.
	 */
	public Boolean orderSuccess = null;
	public ColorStateList pendingColor;
	public ColorStateList successColor;
	public ColorStateList failedColor;

	// "isSuccessful": 0 = failed, 1 = successful, anything else = still pending
	@Nullable
	public static Boolean parseStatus(@Nullable final Object data) {
		// A missing key reads as -1 and so counts as pending; for example a Bundle without the key
		// yields null and an Intent holding 1 yields TRUE.
		final int result;
		if (data instanceof Intent) {
			result = ((Intent) data).getIntExtra("isSuccessful", -1);
		} else if (data instanceof Bundle) {
			result = ((Bundle) data).getInt("isSuccessful", -1);
		} else {
			// Anything that is neither an Intent nor a Bundle, null included, is treated as
			// pending.
			result = -1;
		}
		if (result == 0) {
			return false;
		}
		if (result == 1) {
			return true;
		}
		return null;
	}

	@SuppressWarnings("deprecation")
	public final void updateStatusView() {
		final int icon;
		final String desc;
		final ColorStateList tint;
		if (orderSuccess == null) {
			tint = pendingColor;
			// After the pending state is drawn the field becomes false, so a later call with no
			// update in between draws the failed state, and showDetails then sees false and starts
			// polling.
			orderSuccess = false;
			icon = R.drawable.ic_pending;
			desc = "Processing order…";
		} else if (orderSuccess) {
			tint = successColor;
			icon = R.drawable.ic_success;
			desc = "Successfully placed order!";
		} else {
			tint = failedColor;
			icon = R.drawable.ic_failed;
			desc = "Order cannot be placed!";
		}
		binding.icon.setImageResource(icon);
		// The same tint colours both the icon and the description text.
		ImageViewCompat.setImageTintList(binding.icon, tint);
		binding.description.setTextColor(tint);
		binding.description.setText(desc);
	}

	@SuppressWarnings({"deprecation", "DuplicatedCode"})
	public final void loadArguments(@Nullable Bundle savedInstanceState) {
		// Sources are read in order: typed intent extras, the raw extras bundle, then saved state,
		// or the extras again when there is no saved state. Models are filled only while still
		// null, so the first source holding one wins, but orderSuccess is overwritten by each
		// source, so the last one read decides it.
		final Intent intent = getIntent();
		if (intent != null) {
			final Object model = intent.getSerializableExtra("payModel");
			if (model instanceof DownloadRecord) {
				payModel = (DownloadRecord) model;
			}
			final Object ucModel = intent.getParcelableExtra("ucModel");
			if (ucModel instanceof UCModel) {
				this.ucModel = (UCModel) ucModel;
			}
			orderSuccess = parseStatus(intent);
			final Bundle extras = intent.getExtras();
			if (extras != null) {
				if (payModel == null) {
					final Object extra = extras.get("payModel");
					if (extra instanceof DownloadRecord) {
						payModel = (DownloadRecord) extra;
					}
				}
				if (this.ucModel == null) {
					final Object extra = extras.get("ucModel");
					if (extra instanceof UCModel) {
						this.ucModel = (UCModel) extra;
					}
				}
				orderSuccess = parseStatus(extras);
			}
			// With no saved state the extras serve as the final source, so reading them twice
			// gives the same status.
			if (savedInstanceState == null) {
				savedInstanceState = extras;
			}
		}
		if (savedInstanceState != null) {
			if (payModel == null) {
				final Object model = savedInstanceState.get("payModel");
				if (model instanceof DownloadRecord) {
					payModel = (DownloadRecord) model;
				}
			}
			if (ucModel == null) {
				final Object model = savedInstanceState.get("ucModel");
				if (model instanceof UCModel) {
					ucModel = (UCModel) model;
				}
			}
			orderSuccess = parseStatus(savedInstanceState);
		}
	}

	@SuppressWarnings({"deprecation"})
	@Override
	public final void onBackPressed() {
		// Back is refused while the status is pending; otherwise finishAffinity finishes this
		// activity and those below it in the task with the same affinity.
		if (orderSuccess == null) {
			Toast.makeText(this, "Please wait until order is processed!", Toast.LENGTH_SHORT).show();
		} else {
			finishAffinity();
		}
	}

	@Override
	public final void onCreate(@Nullable final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadArguments(savedInstanceState);
		// submitType 0 or 1 is rejected here, so showDetails only sees other values, of which 2
		// shows the transaction-id container.
		if (payModel == null || ucModel == null || payModel.submitType == 0 || payModel.submitType == 1) {
			Toast.makeText(this, "Unknown error occurred!", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		final SharedPreferences preferences = UCApp.getPreferences(this);
		final Resources resources = getResources();
		final Resources.Theme theme = getTheme();
		// The uid shown on screen comes from preferences and is normalized only when non-empty, so
		// it may be null.
		uid = preferences.contains("uid") ? preferences.getString("uid", null) : null;
		uid = StringUtils.isEmpty(uid) ? null : UidUtils.normalize(uid);
		pin = preferences.getString("pin", null);
		final View root = getLayoutInflater().inflate(R.layout.activity_buy_flow_end, null, false);
		// id of the first view that is missing from the layout
		int missingId = R.id.btnOK;
		// Views are looked up one after another and missingId is set before each lookup, so the
		// exception below names the first absent view.
		final MaterialButton button = (MaterialButton) ViewFinder.find(R.id.btnOK, root);
		if (button != null) {
			missingId = R.id.ivIcon;
			final AppCompatImageView icon = (AppCompatImageView) ViewFinder.find(R.id.ivIcon, root);
			if (icon != null) {
				missingId = R.id.llInstructions;
				final NestedScrollView scrollView = (NestedScrollView) ViewFinder.find(R.id.llInstructions, root);
				if (scrollView != null) {
					missingId = R.id.tilTxID;
					final LinearLayoutCompat container = (LinearLayoutCompat) ViewFinder.find(R.id.tilTxID, root);
					if (container != null) {
						missingId = R.id.tvDate;
						final MaterialTextView dateView = (MaterialTextView) ViewFinder.find(R.id.tvDate, root);
						if (dateView != null) {
							missingId = R.id.tvInstructions1;
							final MaterialTextView instructionsView = (MaterialTextView) ViewFinder.find(R.id.tvInstructions1, root);
							if (instructionsView != null) {
								missingId = R.id.tvPaidVia;
								final MaterialTextView paidViaView = (MaterialTextView) ViewFinder.find(R.id.tvPaidVia, root);
								if (paidViaView != null) {
									missingId = R.id.tvPubgID;
									final MaterialTextView pubgIdView = (MaterialTextView) ViewFinder.find(R.id.tvPubgID, root);
									if (pubgIdView != null) {
										missingId = R.id.tvSendInfo;
										final MaterialTextView sendInfoView = (MaterialTextView) ViewFinder.find(R.id.tvSendInfo, root);
										if (sendInfoView != null) {
											missingId = R.id.tvTxID;
											final MaterialTextView txIdView = (MaterialTextView) ViewFinder.find(R.id.tvTxID, root);
											if (txIdView != null) {
												missingId = R.id.tvUCAmount;
												final MaterialTextView ucAmountView = (MaterialTextView) ViewFinder.find(R.id.tvUCAmount, root);
												if (ucAmountView != null) {
													missingId = R.id.tvUCPrice;
													// tvUCPrice must exist but is not passed into the
													// binding.
													if (ViewFinder.find(R.id.tvUCPrice, root) != null) {
														binding = new DetailsBinding((LinearLayoutCompat) root, button, icon, scrollView,
															container, dateView, instructionsView, paidViaView, pubgIdView, sendInfoView,
															txIdView, ucAmountView);
														showDetails(resources, theme);
														return;
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// Reached when any required view is missing.
		throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
	}

	private void showDetails(final Resources resources, final Resources.Theme theme) {
		// Colours are resolved against the current theme before updateStatusView reads them.
		failedColor = ColorStateList.valueOf(ResourcesCompat.getColor(resources, R.color.colorRed, theme));
		pendingColor = ColorStateList.valueOf(ResourcesCompat.getColor(resources, R.color.colorBlueDark, theme));
		successColor = ColorStateList.valueOf(ResourcesCompat.getColor(resources, R.color.colorGreenDark, theme));
		updateStatusView();
		binding.scrollView.setVisibility(View.GONE);
		// The transaction-id container is shown only for submitType 2.
		binding.container.setVisibility(payModel.submitType == 2 ? View.VISIBLE : View.GONE);
		binding.subtitle.setText(HtmlCompat.fromHtml(getString(R.string.flow_end_instructions), HtmlCompat.FROM_HTML_MODE_LEGACY));
		// LinkMovementMethod makes the links in the HTML instructions respond to taps.
		binding.subtitle.setMovementMethod(LinkMovementMethod.getInstance());
		binding.value.setText(uid);
		final String paymethod;
		// Ordinals map in pairs, so 3 gives EasyPaisa just as 1 does, and any value outside 0 to 5
		// shows Unknown.
		switch (PayMethodMapper.ordinal(payModel.paymentType)) {
			case 0:
			case 4:
				paymethod = "JazzCash";
				break;
			case 1:
			case 3:
				paymethod = "EasyPaisa";
				break;
			case 2:
			case 5:
				paymethod = "RAAST";
				break;
			default:
				paymethod = "Unknown";
				break;
		}
		binding.label.setText(paymethod);
		// The price is shown in rupees, e.g. 250 becomes "Rs. 250".
		final String amount = "Rs. " + ucModel.price;
		binding.note.setText(amount);
		binding.footer.setText(payModel.txId);
		// The date shown is when the screen is built, not a time carried by the pay record.
		calendar.setTimeInMillis(System.currentTimeMillis());
		binding.title.setText(StringUtils.dateFormat.format(calendar.getTime()));
		binding.button.setOnClickListener(new FinishClickListener(this));
		setContentView(binding.root);
		// updateStatusView has already replaced a pending null with false, so by here polling
		// starts for pending and failed orders and is skipped only when the order succeeded.
		if (orderSuccess != null) {
			if (orderSuccess == Boolean.FALSE || !orderSuccess) {
				if (orderSuccess == null || orderSuccess != Boolean.TRUE && !orderSuccess) {
					final StatusPoller statusPoller = new StatusPoller(this);
					AsyncUtils.execute(statusPoller);
				}
			}
		}
	}

	@Override
	public final void onRestoreInstanceState(@NonNull final Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		loadArguments(savedInstanceState);
		// loadArguments already parsed this bundle; the status is read from it again right before
		// the icon and text are redrawn.
		orderSuccess = parseStatus(savedInstanceState);
		updateStatusView();
	}

	@Override
	public final void onSaveInstanceState(@NonNull final Bundle outState) {
		super.onSaveInstanceState(outState);
		final int status;
		// null is saved as -1, which parseStatus reads back as pending, while FALSE is saved as 0
		// and TRUE as 1.
		if (orderSuccess == null) {
			status = -1;
		} else {
			status = orderSuccess || orderSuccess == Boolean.TRUE ? 1 : 0;
		}
		outState.putInt("isSuccessful", status);
	}
}
