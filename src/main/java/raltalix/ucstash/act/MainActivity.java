package raltalix.ucstash.act;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.WindowCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager2.widget.ViewPager2;

import raltalix.ucstash.R;
import raltalix.ucstash.UCApp;

import app.ui.binding.FormPagerBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import fenledex.lib.ucdata.ConsentResponse;

import raltalix.ucstash.helper.LoadingDialog;
import raltalix.ucstash.helper.StringUtils;
import raltalix.ucstash.helper.UidUtils;

import java.nio.charset.StandardCharsets;

import app.startpager.IntroPagerAdapter;

import task.ApiRequest;
import task.AsyncUtils;
import task.TaskCallback;
import task.TaskResult;

import ui.IntroPageTransformer;

import views.ViewFinder;

public final class MainActivity extends AppCompatActivity implements View.OnClickListener, TextWatcher {

    public static final int DEFAULT_VALUE = 0;
    public LoadingDialog progressDialog;
    public SharedPreferences preferences;
    public FormPagerBinding binding;

    @Override
    public final void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.preferences = UCApp.getPreferences(this);
        boolean isFirst = this.preferences.getBoolean("isFirst", true);
        String uid = null;
        if (this.preferences.contains("uid")) {
            final String enc = this.preferences.getString("uid", null);
            if (!StringUtils.isNullOrEmpty(enc)) {
                uid = UidUtils.decode(enc);
            }
        }
        String pass = null;
        if (this.preferences.contains("pin")) {
            final String enc = this.preferences.getString("pin", null);
            if (!StringUtils.isNullOrEmpty(enc)) {
                pass = UidUtils.decode(enc);
            }
        }
        final Window window = this.getWindow();
        final Resources res = this.getResources();
        final Resources.Theme theme = this.getTheme();
        boolean isEdgeToEdge = false;
        if (window != null) {
            WindowCompat.setDecorFitsSystemWindows(window, false);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            isEdgeToEdge = true;
        }
        this.progressDialog = new LoadingDialog(this);

        final View root = this.getLayoutInflater().inflate(R.layout.activity_main, null, false);
        FormPagerBinding found = null;
        int missingId = R.id.btnContinue;
        final MaterialButton btnContinue = (MaterialButton) ViewFinder.findChildViewById(R.id.btnContinue, root);
        if (btnContinue != null) {
            missingId = R.id.btnOK;
            final MaterialButton btnOK = (MaterialButton) ViewFinder.findChildViewById(R.id.btnOK, root);
            if (btnOK != null) {
                missingId = R.id.contentPanel;
                final NestedScrollView contentPanel = (NestedScrollView) ViewFinder.findChildViewById(R.id.contentPanel, root);
                if (contentPanel != null) {
                    missingId = R.id.etPass;
                    final TextInputEditText etPass = (TextInputEditText) ViewFinder.findChildViewById(R.id.etPass, root);
                    if (etPass != null) {
                        missingId = R.id.etUID;
                        final TextInputEditText etUID = (TextInputEditText) ViewFinder.findChildViewById(R.id.etUID, root);
                        if (etUID != null) {
                            missingId = R.id.indicatorView;
                            final LinearLayoutCompat indicatorView = (LinearLayoutCompat) ViewFinder.findChildViewById(R.id.indicatorView, root);
                            if (indicatorView != null) {
                                missingId = R.id.logo;
                                if (ViewFinder.findChildViewById(R.id.logo, root) != null) {
                                    missingId = R.id.tilPassword;
                                    final TextInputLayout tilPassword = (TextInputLayout) ViewFinder.findChildViewById(R.id.tilPassword, root);
                                    if (tilPassword != null) {
                                        missingId = R.id.tilUID;
                                        final TextInputLayout tilUID = (TextInputLayout) ViewFinder.findChildViewById(R.id.tilUID, root);
                                        if (tilUID != null) {
                                            missingId = R.id.tvRegister;
                                            final MaterialTextView tvRegister = (MaterialTextView) ViewFinder.findChildViewById(R.id.tvRegister, root);
                                            if (tvRegister != null) {
                                                missingId = R.id.viewPager;
                                                final ViewPager2 viewPager = (ViewPager2) ViewFinder.findChildViewById(R.id.viewPager, root);
                                                if (viewPager != null) {
                                                    found = new FormPagerBinding((FrameLayout) root, btnContinue, btnOK, contentPanel, etPass,
                                                            etUID, indicatorView, tilPassword, tilUID, tvRegister, viewPager);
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
        if (found == null) {
            final String resourceName = root.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        this.binding = found;

        if (isEdgeToEdge) {
            int navBarHeight = 0;
            final int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if (id > 0) {
                navBarHeight = res.getDimensionPixelSize(id);
            }
            this.binding.pager.setPadding(0, 0, 0, navBarHeight);
            ((View) this.binding.indicatorLayout.getParent()).setPadding(0, 0, 0, navBarHeight);
        }
        this.binding.uidInput.setText(uid);
        this.binding.passwordInput.setText(pass);
        if (isFirst) {
            final int[] colors = {ResourcesCompat.getColor(res, R.color.colorPrimary, theme), ResourcesCompat.getColor(res, R.color.textColor, theme)};
            final View[] indicators = {this.binding.indicatorLayout.getChildAt(0), this.binding.indicatorLayout.getChildAt(1), this.binding.indicatorLayout.getChildAt(2)};
            this.binding.pager.setOffscreenPageLimit(3);
            this.binding.pager.setPageTransformer(new IntroPageTransformer());
            this.binding.pager.setAdapter(new IntroPagerAdapter(this));
            final ViewPager2 pager = this.binding.pager;
            final ViewPager2.OnPageChangeCallback pageCallback = new ViewPager2.OnPageChangeCallback() {
                @Override
                public final void onPageSelected(final int position) {
                    for (final View view : indicators) view.setBackgroundColor(colors[0]);
                    indicators[position].setBackgroundColor(colors[1]);
                    if (position >= 2) binding.continueButton.setVisibility(View.VISIBLE);
                }
            };
            pager.registerOnPageChangeCallback(pageCallback);
            this.binding.pager.setVisibility(View.VISIBLE);
            this.binding.scrollView.setVisibility(View.GONE);
            this.binding.continueButton.setOnClickListener(this);
        } else {
            this.binding.pager.setVisibility(View.GONE);
            this.binding.indicatorLayout.setVisibility(View.GONE);
            this.binding.scrollView.setVisibility(View.VISIBLE);
        }
        this.binding.loginButton.setOnClickListener(this);
        this.binding.registerLink.setOnClickListener(this);
        this.binding.uidLayout.setEndIconOnClickListener(this);
        this.binding.uidInput.addTextChangedListener(this);
        if (!StringUtils.isNullOrEmpty(uid) && !StringUtils.isNullOrEmpty(pass)) {
            this.binding.loginButton.callOnClick();
        }
        this.setContentView(this.binding.root);
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        if (this.binding != null) {
            final Editable editable = this.binding.uidInput.getText();
            this.binding.loginButton.setEnabled(editable != null && editable.length() >= 5);
        }
    }

    @Override
    public void afterTextChanged(final Editable s) {

    }

    @Override
    public void onClick(final View v) {
        if (v == this.binding.continueButton) {
            this.preferences.edit().putBoolean("isFirst", false).apply();
            this.binding.pager.setVisibility(View.GONE);
            this.binding.continueButton.setVisibility(View.GONE);
            this.binding.indicatorLayout.setVisibility(View.GONE);
            this.binding.scrollView.setVisibility(View.VISIBLE);
        } else if (v == this.binding.loginButton) {
            final Editable uid = this.binding.uidInput.getText();
            final Editable pass = this.binding.passwordInput.getText();
            if (uid == null || uid.length() == 0) {
                Toast.makeText(this, "User ID cannot be empty", Toast.LENGTH_SHORT).show();
                return;
            }
            if (uid.length() < 5) {
                Toast.makeText(this, "User ID is invalid", Toast.LENGTH_SHORT).show();
                return;
            }
            if (pass == null || pass.length() == 0) {
                Toast.makeText(this, "Password cannot be empty", Toast.LENGTH_SHORT).show();
                return;
            }
            if (pass.length() < 5) {
                Toast.makeText(this, "Password must be longer than 4 characters", Toast.LENGTH_SHORT).show();
                return;
            }
            AsyncUtils.execute(new TaskCallback() {
                @Override
                public final void onPreExecute() {
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    binding.passwordLayout.setEnabled(false);
                    binding.uidLayout.setEnabled(false);
                    binding.loginButton.setEnabled(false);
                }

                @Override
                public final void onPostExecute(final Object o) {
                    final TaskResult responseData = (TaskResult) o;
                    final ConsentResponse response = (ConsentResponse) responseData.data;
                    String info = null;
                    if (responseData.failed) {
                        info = getString(R.string.error_server);
                    } else if (response.accepted == null) {
                        info = "An error occurred while logging in!";
                    } else if (!response.accepted) {
                        info = "Invalid UID or Password";
                    }
                    binding.loginButton.setEnabled(true);
                    binding.uidLayout.setEnabled(true);
                    binding.passwordLayout.setEnabled(true);
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (!StringUtils.isNullOrEmpty(info)) {
                        Toast.makeText(MainActivity.this, info, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MainActivity.this, "Successfully logged in!", Toast.LENGTH_SHORT).show();
                        final SharedPreferences.Editor editor = preferences.edit();
                        final String uidText = uid.toString();
                        byte[] uidBytes;
                        try {
                            uidBytes = uidText.getBytes("UTF-8");
                        } catch (Throwable e) {
                            uidBytes = uidText.getBytes(StandardCharsets.UTF_8);
                        }
                        final SharedPreferences.Editor uidEditor = editor.putString("uid", UidUtils.encode(uidBytes));
                        final String passText = pass.toString();
                        byte[] passBytes;
                        try {
                            passBytes = passText.getBytes("UTF-8");
                        } catch (Throwable e) {
                            passBytes = passText.getBytes(StandardCharsets.UTF_8);
                        }
                        uidEditor.putString("pin", UidUtils.encode(passBytes)).apply();
                        MainActivity.this.getApplicationContext().startActivity(new Intent(MainActivity.this, StartActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                                        | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        MainActivity.this.finishAndRemoveTask();
                    }
                }

                @Override
                public final Object call() {
                    final ApiRequest.RequestParam[] params = new ApiRequest.RequestParam[2];
                    params[0] = new ApiRequest.RequestParam("uid", uid);
                    final String passText = pass.toString();
                    byte[] passBytes;
                    try {
                        passBytes = passText.getBytes("UTF-8");
                    } catch (Throwable e) {
                        passBytes = passText.getBytes(StandardCharsets.UTF_8);
                    }
                    params[1] = new ApiRequest.RequestParam("pass", UidUtils.encode(passBytes));
                    return ApiRequest.request(1, params);
                }
            });
        } else if (v == this.binding.registerLink) {
            this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-host.example/pubg?register")));
        } else {
            new MaterialAlertDialogBuilder(this, R.style.Theme_UCStash_Dialog)
                    .setView(R.layout.layout_how_to_find_id)
                    .setPositiveButton("OK", null)
                    .show();
        }
    }

}
