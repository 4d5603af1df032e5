/*
 * Click listener that runs the wrapped listener, if one was given, and then always dismisses the
 * dialog obtained through IosDialog.getDialog, so every button closes its dialog.
 */
package unnamed;

import android.view.View;

public class ButtonClickListener implements View.OnClickListener {
    public final IosDialog dialog;
    public final View.OnClickListener listener;

    public ButtonClickListener(IosDialog iosDialog, View.OnClickListener onClickListener) {
        this.dialog = iosDialog;
        this.listener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        if (this.listener != null) {
            this.listener.onClick(v);
        }
        IosDialog.getDialog(this.dialog).dismiss();
    }
}
