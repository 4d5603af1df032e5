/*
 * Builds a bottom-anchored task dialog from a layout and fills it in for one task at a time. show
 * stores the task, rebuilds the dialog if needed, then sets the network hint, the reward labels,
 * the description and the logo. It hands off to bindActions, which attaches the click listeners
 * and chooses between the install button and the download progress view. queryDownloadProgress
 * reads DownloadManager to update that progress view, using the handler given by setHandler to
 * stop polling. The static accessors take a dialog as an argument and let other classes reach its
 * fields and its progress query.
 */
package app.ad.task2;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabevia.sdk.mduisdk.R;

import app.info.AppInfo2;
import app.ad.task2.util.AppUtil;
import app.ad.task2.util.ImageUtil;
import app.ad.task2.util.Logger;

/**
 * 任务详情弹窗：控制显示和隐藏以及文本更新
 */
public class TaskDialog {
    public Activity activity;
    public View view;
    public Dialog dialog;
    /**
     * appName and describe are applied only inside initDialog and only when non-null at that
     * moment; show writes tvAppName and tvDescribe directly instead.
     */
    public String appName;
    public String describe;
    /**
     * 应用名称
     */
    public TextView tvAppName;

    /**
     * 应用描述文本
     */
    public TextView tvDescribe;

    /**
     * 网络环境文本
     */
    public TextView tvNetwork;

    /**
     * 安装按钮
     */
    public Button installButton;

    /**
     * 展示应用图标
     */
    public ImageView appLogo;

    /**
     * 签到或者安装或者继续体验
     */
    public TextView tvContent;
    /**
     * Holds the sign-in or follow-up reward label; in sign mode it is the only reward label left
     * visible.
     */
    public TextView tvSign;

    /**
     * 当前任务的信息
     */
    public AppInfo2 taskInfo;
    /**
     * Shown in place of installButton while a download id is stored for the task's package; it
     * carries its own click listener.
     */
    public ProgressBar progressBar;

    /**
     * Fetched lazily on the first progress query and reused afterwards.
     */
    public DownloadManager downloadManager;
    /**
     * Stays null until setHandler is called; without it bindActions schedules no polling and a
     * finished download cannot cancel pending callbacks.
     */
    public Handler handler;
    public TextView tvProgress;

    /**
     * The dialog is built at once; if the activity is null or finishing, no dialog is built and
     * show tries again later.
     */
    public TaskDialog(Activity activity) {
        this.activity = activity;
        initDialog();
    }

    public static Activity getActivity(TaskDialog taskDialog) {
        return taskDialog.activity;
    }

    public static void refreshProgress(TaskDialog taskDialog, long downloadId) {
        taskDialog.queryDownloadProgress(downloadId);
    }

    public static Button getInstallButton(TaskDialog taskDialog) {
        return taskDialog.installButton;
    }

    public static ProgressBar getProgressBar(TaskDialog taskDialog) {
        return taskDialog.progressBar;
    }

    public static TextView getProgressText(TaskDialog taskDialog) {
        return taskDialog.tvProgress;
    }

    public static Handler getHandler(TaskDialog taskDialog) {
        return taskDialog.handler;
    }

    public static Dialog getDialog(TaskDialog taskDialog) {
        return taskDialog.dialog;
    }

    /**
     * The guard makes repeated calls harmless: an existing dialog is kept, and nothing is built
     * for a missing or finishing activity.
     */
    public final void initDialog() {
        if (activity == null || activity.isFinishing() || dialog != null) {
            return;
        }
        dialog = new Dialog(activity, R.style.mdTaskDialog);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null)
            dialogWindow.setGravity(Gravity.BOTTOM);
        view = activity.getLayoutInflater().inflate(R.layout.metec_ui_common_dialog_ll, null);
        tvAppName = view.findViewById(R.id.mdtec_tv_app_name);
        tvDescribe = view.findViewById(R.id.mdtec_tv_describe);
        tvNetwork = view.findViewById(R.id.mdtec_tv_network);
        tvContent = view.findViewById(R.id.mdtec_tv_content);
        tvSign = view.findViewById(R.id.mdtec_tv_sign);
        installButton = view.findViewById(R.id.mdtec_btn_install);
        appLogo = view.findViewById(R.id.mdtec_iv_app_logo);
        progressBar = view.findViewById(R.id.mdtec_progressbar);
        tvProgress = view.findViewById(R.id.mdtec_tv_progress);
        // Default hint, replaced by show whenever the connectivity service is available.
        tvNetwork.setText("安装一周不卸载，签到赚更多金币");

        if (appName != null) {
            tvAppName.setText(appName);
        }
        if (describe != null) {
            tvDescribe.setText(describe);
        }
        // The window feature is requested before setContentView, because Android rejects feature
        // requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
    }

    public boolean isShowing() {
        if (dialog == null) {
            return false;
        }
        return dialog.isShowing();
    }

    /**
     * 控制dialog 消失
     */
    public void dismiss() {
        if (null != dialog) {
            // Uses cancel rather than dismiss and keeps the dialog instance, so the next show
            // reuses the same views.
            dialog.cancel();
        }
    }

    /**
     * 控制Dialog出现
     */
    public void show(AppInfo2 data, boolean isSign) {


        // taskInfo is stored before the early returns, so queryDownloadProgress works on the
        // latest task even when this call shows nothing.
        taskInfo = data;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (AppUtil.isFastClick()) {
            return;
        }
        if (dialog == null) {
            initDialog();
        }

        //进行网络设置判断
        ConnectivityManager connectivityManager = (ConnectivityManager)
                activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile connected with wifi reported but not connected gives the data-usage warning; wifi
        // connected gives the reassuring text; every other case, including both infos null, gives
        // the network error text.
        if (connectivityManager != null) {
            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mobileInfo != null && mobileInfo.isConnected()
                    && wifiInfo != null && !wifiInfo.isConnected()) {
                tvNetwork.setText("(当前网络为非wifi环境，可能会消耗流量)");
                tvNetwork.setTextColor(Color.parseColor("#eda6a6"));
            } else if (wifiInfo != null && wifiInfo.isConnected()) {
                tvNetwork.setText("(当前网络为wifi环境，请放心使用)");
                tvNetwork.setTextColor(Color.parseColor("#bfbfbf"));
            } else {
                tvNetwork.setText("(当前网络异常)");
                tvNetwork.setTextColor(Color.parseColor("#eda6a6"));
            }
        }

        //默认不可用
        installButton.setText("");
        // The button stays blank and disabled until bindActions, or the callback it passes on,
        // decides its state.
        installButton.setEnabled(false);
        String  name=data.getKeywords();
        if (name!=null){//存在有的没有应用名字的情况
            tvAppName.setText(name);
        }
        // When the stored app id equals "305", every reward label below uses the experience
        // wording instead of the install or sign-in wording.
        String appId = AdManager2.getInstance(activity).getPrefString(AdConfigKeys.appIdKey);

        // The value is appended after "+"; for example, if getBigImage returns "50" in normal
        // mode, the label reads "安装+50".
        if (data.getBigImage() != null) {
            if (!isSign) {
                tvContent.setText("安装+" + data.getBigImage());
                if ("305".equals(appId)) {
                    tvContent.setText("首次体验+" + data.getBigImage());
                }
            } else {
                tvSign.setText("签到+" + data.getBigImage());
                if ("305".equals(appId)) {
                    tvSign.setText("后续体验+" + data.getBigImage());
                }
            }
        }
        // Category takes precedence over description, and either one overwrites any sign label
        // already set from getBigImage; when both are empty, tvSign keeps its earlier text.
        if (!TextUtils.isEmpty(data.getCategory())) {
            tvSign.setText("签到+" + data.getCategory());
            if ("305".equals(appId)) {
                tvSign.setText("后续体验+" + data.getCategory());
            }
        } else if (!TextUtils.isEmpty(data.getDescription())) {
            tvSign.setText("签到+" + data.getDescription());
            if ("305".equals(appId)) {
                tvSign.setText("后续体验+" + data.getDescription());
            }
        }
        // Sign mode hides the install label; a later normal task shows it again.
        if (isSign) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
        }


        // Falls back from version name to update time to an empty string, so the previous task's
        // description never stays on screen.
        String desc = data.getVersionName();
        if (TextUtils.isEmpty(desc)) {
            desc = data.getUpdateTime();
        }
        if (TextUtils.isEmpty(desc)) {
            desc = "";
        }
        tvDescribe.setText(desc);

        //进行logo下载
        if (data.getLocale() != null) {
            ImageUtil.loadImage(data.getLocale(), appLogo);
        }

        bindActions(isSign, data);

        // Layout is set after show, giving a full-width bottom dialog.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
            //并且设置布局
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.onWindowAttributesChanged(params);
        }

    }

    /**
     * Both the install button and the progress bar get listeners built from the same dialog, mode
     * and task.
     */
    public final void bindActions(boolean isSign, AppInfo2 data) {
        //点击安装
        installButton.setOnClickListener(new OpenButtonClickListener(this, isSign, data));
        progressBar.setOnClickListener(new OpenButtonTask(this, isSign, data));

        // A positive download id stored for this package switches to the progress view and polls after 1
        // s, but only when setHandler supplied a handler.
        Long downloadId = AdManager2.getInstance(activity).getPackageDownloadIds().get(data.getPublisher());
        if (downloadId != null && downloadId > 0) {
            progressBar.setVisibility(View.VISIBLE);
            tvProgress.setVisibility(View.VISIBLE);
            installButton.setVisibility(View.GONE);

            if (handler != null) {
                handler.postDelayed(new DelayedButtonCheckTask(this, downloadId), 1000);
            }
        } else {
            installButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            tvProgress.setVisibility(View.GONE);
        }
        //判断策略
        boolean isNeedOpen = false;
        Logger.d("hyw", "data.getIs_update_installed11():" + data.getIsUpdateInstalled());
        if (AppUtil.isAppInstalled(activity, data.getPublisher())
                && data.getIsUpdateInstalled() == 0) {
            isNeedOpen = true;
        }
        if (!isSign) {
            // In normal mode the button stays disabled here; reportAppLink receives a TaskCallback
            // holding this dialog and isNeedOpen.
            AdManager2.getInstance(activity).reportAppLink(activity, new TaskCallback(this, isNeedOpen), data);


        } else if (data.getLink().equals(AppUtil.formatDate(System.currentTimeMillis(), "yyyy-MM-dd"))) {

            installButton.setEnabled(true);
            installButton.setText(isNeedOpen ? "继续体验" : "立即下载");

        } else {
            // On any other day, the disabled "not yet time" state overrides the progress view
            // chosen above and shows the button again.
            installButton.setText("任务时间还没到喔");
            installButton.setEnabled(false);
            installButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            tvProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the URL with ACTION_VIEW; only ActivityNotFoundException is caught, so any other
     * exception reaches the caller.
     */
    public static void openUrl(Activity activity, String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 没有可打开该链接的应用时忽略
        }
    }


    /**
     * Must be called before show for bindActions to schedule the first progress poll.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * An id of 0 does nothing, and a missing DownloadManager row falls back to checking whether
     * the package is already installed.
     */
    public final void queryDownloadProgress(long downloadId) {
        if (downloadManager == null) {
            downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        }
        DownloadManager.Query mQuery = new DownloadManager.Query();
        if (downloadId != 0) {
            mQuery.setFilterById(downloadId);
            Cursor c = downloadManager.query(mQuery);
            if (c != null && c.moveToFirst()) {
                int totalIndex = c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                int soFarIndex = c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                int totalSize = c.getInt(totalIndex);
                int soFarSize = c.getInt(soFarIndex);
                // Percent completed, truncated when displayed; for example, 512 of 2048 bytes
                // gives 25.0 and the text "进度 25 %".
                float progress = (float) soFarSize / totalSize * 100;
                if (soFarSize < totalSize) {
                    progressBar.setProgress((int) progress);
                    tvProgress.setText("下载应用中，进度 " + (int) progress + " %");
                } else if (totalSize >= 100) {
                    Logger.d("hyw", "totalSizeBytes100");
                    // Resetting this flag to 0 lets a later bindActions set isNeedOpen once the
                    // package is installed.
                    taskInfo.setIsUpdateInstalled(0);
                    progressBar.setProgress(100);
                    tvProgress.setText("打开");
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }
                }
                c.close();
            } else if (AppUtil.isAppInstalled(activity, taskInfo.getPublisher())) {
                tvProgress.setText("打开");
                progressBar.setVisibility(View.VISIBLE);
                tvProgress.setVisibility(View.VISIBLE);
                progressBar.setProgress(100);
                installButton.setVisibility(View.GONE);
            }
        }
    }
}
