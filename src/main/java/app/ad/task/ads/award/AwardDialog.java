/*
 * Shows a reward dialog with a plus-prefixed amount, building it lazily from a layout while the
 * activity is alive. showAward drops calls that come within 800 ms of the last accepted one,
 * rebuilds the dialog if needed, and shows it. The layout's close button calls close, which
 * cancels the dialog and then notifies the CloseListener.
 */
package app.ad.task.ads.award;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.drabevia.sdk.mdsdk.R;

public class AwardDialog {

    public Activity activity;
    public View view;
    public CloseListener listener;
    public Dialog dialog;
    public TextView awardText;

    public AwardDialog(Activity activity, CloseListener listener) {
        this.activity = activity;
        this.listener = listener;

        createDialog();
    }

    /**
     * This field is static and shared by every instance, so a show on one award dialog throttles
     * shows on all of them.
     */
    public static long lastClickTime;

    /**
     * The class lock makes the read and the update of lastClickTime happen together. Only accepted
     * calls move the time: with calls at 0 and 500 ms, the second is dropped and the time stays 0,
     * so a call at 900 ms passes.
     */
    public synchronized static boolean isRapidClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public void showAward(String number) {
        if(isRapidClick()) {
            return;
        }

        if(dialog == null) {
            createDialog();
        }
        // Still no dialog: the activity is gone, so there is nothing to show.
        if(dialog == null) {
            return;
        }

        awardText.setText("+" + number);

        dialog.show();
    }

    public final void createDialog() {
        if (activity != null && !activity.isFinishing()) {
            if (dialog == null) {
                dialog = new Dialog(activity, R.style.mdTaskDialog);
                LayoutInflater inflater = activity.getLayoutInflater();
                view = inflater.inflate(R.layout.dialog_js_ads_award, null);
                awardText = view.findViewById(R.id.txt_award_coins);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The back key and taps outside cannot dismiss the dialog; only the close button
                // does.
                dialog.setCancelable(false);
                dialog.setContentView(view);
                View closeView = view.findViewById(R.id.bt_go);
                closeView.setOnClickListener(new CloseClickListener(this));
            }
        }
    }

    public void close() {
        if (dialog != null) {
            dialog.cancel();
            if (listener != null) {
                listener.onClose();
            }
        }
    }

    public interface CloseListener {
        void onClose();
    }

}
