package app.ad.task.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabevia.sdk.mdsdk.R;
import com.drabevia.sdk.mdsdk.common.AdData;

import download.ImageLoader2;

/**
 * The guide that floats over the app market during a market task: the app's icon and what to search;
 * it can be dragged.
 */
public class FloatGuideView extends LinearLayout {
    public WindowManager.LayoutParams params;
    public boolean isShowing;
    public final ImageView logoView;
    public final TextView messageView;
    private float lastX, lastY;

    public FloatGuideView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.parseColor("#CC333333"));
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        logoView = new ImageView(context);
        logoView.setImageResource(R.drawable.mdtec_ic_app);
        addView(logoView, new LayoutParams(pad * 5, pad * 5));
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setPadding(pad, 0, 0, 0);
        addView(messageView, new LayoutParams(pad * 30, LayoutParams.WRAP_CONTENT));
    }

    public void setParams(WindowManager.LayoutParams params) {
        this.params = params;
    }

    public void setIsShowing(boolean showing) {
        this.isShowing = showing;
    }

    public void bindData(AdData adData, String message) {
        messageView.setText(message);
        if (adData != null) {
            ImageLoader2.load(adData.getLogo(), logoView);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE && isShowing && params != null) {
            params.x += (int) (event.getRawX() - lastX);
            params.y += (int) (event.getRawY() - lastY);
            ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(this, params);
        }
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }
}
