/*
 * Starts the buy flow when a tapped view's tag holds a UCModel: the model and the home fragment's
 * uid go to UCBuyFlowActivity, which the home fragment's activity starts for a result with request
 * code 2004, using a reveal animation that grows from the view's center.
 */
package app.startpager;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import raltalix.ucstash.act.UCBuyFlowActivity;
import raltalix.ucstash.models.UCModel;

public final class BuyClickListener implements View.OnClickListener {
    
    public final HomePagerAdapter.HomeFragment homeFragment;
    
    public BuyClickListener(final HomePagerAdapter.HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }
    
    @Override
    public void onClick(final View view) {
        
        final Object tag;
        // Views whose tag is null or not a UCModel are ignored.
        if((tag = view.getTag()) instanceof UCModel) {
            
            // Halving by unsigned shift gives the center, so a 200x100 view starts the reveal at
            // (100, 50) with a 50x25 clip; below API 23 basic options are used instead.
            final int centerX = view.getWidth() >>> 1;
            final int centerY = view.getHeight() >>> 1;
            
            final Intent intent = new Intent(this.homeFragment.activity, UCBuyFlowActivity.class)
                    .putExtra("ucModel", (UCModel) tag)
                    .putExtra("uid", this.homeFragment.uid);
            
            ActivityCompat.startActivityForResult(
                    this.homeFragment.activity,
                    intent, 2004,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            ? ActivityOptionsCompat.makeClipRevealAnimation(view, centerX, centerY, centerX >>> 1, centerY >>> 1).toBundle()
                            : ActivityOptionsCompat.makeBasic().toBundle()
            );
        }
        
    }
}
