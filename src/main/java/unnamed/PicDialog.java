/*
 * Shows a full-screen dialog with three actions and reports the user's choice to a PicCallback as
 * a number: 0 from the takepic layout, 1 from the pic layout, and 2 from the close icon or the
 * Back key. create builds the view, wires the listeners and sizes the window, and must run before
 * show or dismiss. The listeners read the callback at click time, so setCallback may come before
 * or after create; with no callback, clicks are ignored.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.appcpx.sdk.R;

public class PicDialog {
    public PicCallback callback;
    public Context context;
    public Dialog dialog;
    public Display display;
    public ImageView imgClose;
    public LinearLayout layoutPic;
    public LinearLayout layoutTakePic;

    /**
     * which is 0, 1 or 2 as sent by the listeners that create attaches; apart from Back, nothing
     * here closes the dialog, so the callback must call dismiss if it should close.
     */
    public interface PicCallback {
        void take(int which);
    }

    public PicDialog(Context context) {
        this.context = context;
        this.display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    public static PicCallback getCallback(PicDialog picDialog) {
        return picDialog.callback;
    }

    public void show() {
        setupLayout();
        this.dialog.show();
    }

    public void dismiss() {
        this.dialog.dismiss();
    }

    /**
     * Both adjust methods are empty, so setupLayout changes nothing before show.
     */
    public final void adjustCloseView() {
    }

    public final void adjustTakePicView() {
    }

    public final void setupLayout() {
        adjustCloseView();
        adjustTakePicView();
    }

    public void setCallback(PicCallback callback) {
        this.callback = callback;
    }

    public PicDialog create() {
        View v = LayoutInflater.from(this.context).inflate(R.layout.pic_dialog, null);
        this.layoutTakePic = (LinearLayout) v.findViewById(R.id.takepic);
        this.layoutPic = (LinearLayout) v.findViewById(R.id.pic);
        this.imgClose = (ImageView) v.findViewById(R.id.ad_close);
        this.imgClose.setOnClickListener(new CloseClickListener(this));
        this.layoutTakePic.setOnClickListener(new TakePicClickListener(this));
        this.layoutPic.setOnClickListener(new PickPicClickListener(this));
        this.dialog = new Dialog(this.context, R.style.MyDialog);
        this.dialog.setContentView(v);
        // Outside touches never close it, so only the close icon's callback, Back or a dismiss
        // call ends it.
        this.dialog.setCanceledOnTouchOutside(false);
        Window wind = this.dialog.getWindow();
        WindowManager.LayoutParams lp = wind.getAttributes();
        // Width and height are the full display size, e.g. 1080 by 1920 px; the factor 1.0 leaves
        // the values unchanged.
        lp.width = (int) (this.display.getWidth() * 1.0f);
        lp.height = (int) (((double) this.display.getHeight()) * 1.0d);
        wind.setAttributes(lp);
        this.dialog.setOnKeyListener(new BackKeyListener(this));
        return this;
    }
}
