package ads.cpa.presenter;

import android.view.View;

public class DialogClickListener implements View.OnClickListener {
    public final ConfirmDialog dialog;

    public DialogClickListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.getListener() != null) {
            dialog.getListener().onSure();
        }
        dialog.getDialog().cancel();
    }
}
