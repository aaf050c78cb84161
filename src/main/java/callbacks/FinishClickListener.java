package callbacks;

import android.view.View;

import raltalix.ucstash.act.UCBuyFlowEndActivity;

/**
 * The end screen's OK button closes the flow as back does.
 */
public final class FinishClickListener implements View.OnClickListener {
    public final UCBuyFlowEndActivity activity;

    public FinishClickListener(final UCBuyFlowEndActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.onBackPressed();
    }
}
