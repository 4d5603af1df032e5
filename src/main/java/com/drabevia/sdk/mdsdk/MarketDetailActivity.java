/*
 * Shows the detail page of a market-search task. It reads an AdData object from the launching
 * intent, fills the views with the market name, keyword, rank, price, logo and guide text, and
 * works out the remaining countdown from the task's last apply time and timeout. Click listeners
 * and dialog callbacks are separate classes that receive this activity and reach its fields
 * through the static getters and setters. startCountdown and postUpdate post runnables onto one
 * shared Handler, and onDestroy clears that handler. showFloatView adds an overlay guide view
 * through the WindowManager, and onDestroy removes it again.
 */
package com.drabevia.sdk.mdsdk;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.drabevia.sdk.mdsdk.common.AdData;
import com.drabevia.sdk.mdsdk.market.MdTitleBar;

import app.ad.task.AppConfigKeys;
import app.ad.task.CountdownRunnable;
import app.ad.task.DialogCloseCallback;
import app.ad.task.DownloadDialogCallback;
import app.ad.task.MarketClickListener;
import app.ad.task.MarketCopyClickListener;
import app.ad.task.MarketDetailClickListener;
import app.ad.task.MarketDetailClickListener2;
import app.ad.task.MarketDetailClickListener3;
import app.ad.task.MarketTaskCallback;
import app.ad.task.MarketTimerTask;
import app.ad.task.MonitorReporter;
import app.ad.task.TaskRunner;
import app.ad.task.dialog.ConfirmDialog;
import app.ad.task.dialog.GuideTipDialog;
import app.ad.task.dialog.TaskMonitor;
import download.ImageLoader2;
import download.ToastUtils;
import app.ad.task.view.FloatGuideView;

public class MarketDetailActivity extends FragmentActivity {

    public ImageView logoView;
    public String logoUrl;
    public MdTitleBar titleBar;
    public TextView titleText, coinsText, giveUpText, rankText, keywordText, taskGuideText, asoGuideText, tipKeywordText;
    public LinearLayout guideTop, guideBottom;
    public Button copyButton, openButton, countButton;
    public boolean canSkip;
    /**
     * Copied from AdData.getDuration() in onCreate and exposed to callback classes through
     * getDuration.
     */
    public int duration;
    public String packageName;
    public String keyword;
    public String marketName;
    public String guideMessage;
    public WindowManager windowManager;
    public FloatGuideView floatView;
    public AdData adData;

    public TaskMonitor taskMonitor;
    public Handler handler;

    // 弹框
    public GuideTipDialog tipDialog;

    // 未安装应用市场
    public ConfirmDialog installDialog;
    // 放弃任务
    public ConfirmDialog giveUpDialog;

    // 任务状态，1 时开始倒计时
    public int status;

    /**
     * Read and written only through the static getPaused and setPaused accessors.
     */
    public boolean isPaused;
    public String lastTip = "";

    /**
     * Guards showFloatView so that only one overlay view is added; onDestroy resets it.
     */
    public boolean isFloatShowing = false;
    /**
     * Set by the first startCountdown call, so later calls return without posting another
     * CountdownRunnable.
     */
    public boolean isTimerStarted = false;
    /**
     * Keeps 1800 only when no AdData arrives; otherwise onCreate replaces it with the time left or
     * 0.
     */
    public int countdown = 1800;
    /**
     * Written only through setElapsed; nothing in this class reads it directly.
     */
    public int elapsed = 0;

    // 供回调类读写本页状态的静态方法
    public static int setStatus(MarketDetailActivity activity, int status) {
        activity.status = status;
        return status;
    }

    public static int setElapsed(MarketDetailActivity activity, int elapsed) {
        activity.elapsed = elapsed;
        return elapsed;
    }

    public static boolean getCanSkip(MarketDetailActivity activity) {
        return activity.canSkip;
    }

    public static String getLogoUrl(MarketDetailActivity activity) {
        return activity.logoUrl;
    }

    public static String getTaskPackageName(MarketDetailActivity activity) {
        return activity.packageName;
    }

    public static ConfirmDialog getGiveUpDialog(MarketDetailActivity activity) {
        return activity.giveUpDialog;
    }

    public static int getDuration(MarketDetailActivity activity) {
        return activity.duration;
    }

    public static int getElapsed(MarketDetailActivity activity) {
        return activity.elapsed;
    }

    public static String getLastTip(MarketDetailActivity activity) {
        return activity.lastTip;
    }

    public static GuideTipDialog getTipDialog(MarketDetailActivity activity) {
        return activity.tipDialog;
    }

    public static Handler getHandler(MarketDetailActivity activity) {
        return activity.handler;
    }

    public static void runPostUpdate(MarketDetailActivity activity) {
        activity.postUpdate();
    }

    public static void runShowFloatView(MarketDetailActivity activity) {
        activity.showFloatView();
    }

    public static TaskMonitor getTaskMonitor(MarketDetailActivity activity) {
        return activity.taskMonitor;
    }

    public static boolean getPaused(MarketDetailActivity activity) {
        return activity.isPaused;
    }

    public static Button getCountButton(MarketDetailActivity activity) {
        return activity.countButton;
    }

    public static TextView getGiveUpText(MarketDetailActivity activity) {
        return activity.giveUpText;
    }

    public static Button getCopyButton(MarketDetailActivity activity) {
        return activity.copyButton;
    }

    public static ConfirmDialog getInstallDialog(MarketDetailActivity activity) {
        return activity.installDialog;
    }

    public static String getKeyword(MarketDetailActivity activity) {
        return activity.keyword;
    }

    public static void runStartCountdown(MarketDetailActivity activity) {
        activity.startCountdown();
    }

    public static String setLastTip(MarketDetailActivity activity, String lastTip) {
        activity.lastTip = lastTip;
        return lastTip;
    }

    public static boolean setPaused(MarketDetailActivity activity, boolean isPaused) {
        activity.isPaused = isPaused;
        return isPaused;
    }

    public static boolean setCanSkip(MarketDetailActivity activity, boolean canSkip) {
        activity.canSkip = canSkip;
        return canSkip;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSharedPreferences(AppConfigKeys.adConfigKey, Context.MODE_PRIVATE);
        // From Lollipop onward the window tints the status bar directly; older versions get a red
        // View of status-bar height added to the decor view instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.parseColor("#E43C3D"));
        } else {
            ViewGroup contentView = ((ViewGroup) this.getWindow().getDecorView());
            View statusBarView = new View(this);
           // If the system dimension is not found, getStatusBarHeight returns 0 and the added bar
           // has no height.
           ViewGroup.LayoutParams layoutParams =
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,getStatusBarHeight());
            statusBarView.setBackgroundColor(Color.parseColor("#E43C3D"));
            contentView.addView(statusBarView, layoutParams);
        }
        setContentView(R.layout.mdtec_market_detail);
        // The monitor is created before the views are bound, and onResume refreshes it on every
        // return to this page.
        taskMonitor = new TaskMonitor(this, new MarketTaskCallback(this));
        keywordText = findViewById(R.id.tv_keyword);
        copyButton = findViewById(R.id.tv_copy);
        titleText = findViewById(R.id.title);
        coinsText = findViewById(R.id.tv_coins);
        giveUpText = findViewById(R.id.tv_giveup);
        tipKeywordText = findViewById(R.id.tv_tip_keyword);
        openButton = findViewById(R.id.tv_open);
        logoView = findViewById(R.id.iv_logo);
        rankText = findViewById(R.id.tv_rank);
        countButton = findViewById(R.id.btn_count);
        titleBar = findViewById(R.id.titlebar);
        taskGuideText = findViewById(R.id.tv_task_guide);
        asoGuideText = findViewById(R.id.tv_aso_guide);
        guideTop = findViewById(R.id.ll_guide_top);
        guideBottom = findViewById(R.id.ll_guide_bottom);
        tipDialog = new GuideTipDialog(this, null, null, new DialogCloseCallback(this));
        tipDialog.setButtonText("知道啦");
        titleBar.setTitleText("任务详情");
        // A Handler built without a Looper binds to the current thread's looper, which in onCreate
        // is the main thread, so the posted runnables run on the UI thread.
        handler = new Handler();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            adData = (AdData) bundle.getSerializable("data");
            if (adData != null) {
                duration = adData.getDuration();
                marketName = adData.getMarketName();
                keyword = adData.getKeyword();
                packageName = adData.getPackage_name();
                // Wall-clock seconds, so lastapplytime is compared as a seconds value.
                long currentTime = System.currentTimeMillis() / 1000;
                long lastTime = adData.getLastapplytime();
                // A non-empty ASO guide replaces both guide blocks with the HTML text.
                if (!TextUtils.isEmpty(adData.getAso_guide())) {
                    guideTop.setVisibility(View.GONE);
                    guideBottom.setVisibility(View.GONE);
                    asoGuideText.setText(Html.fromHtml(adData.getAso_guide()));
                    asoGuideText.setVisibility(View.VISIBLE);
                }

                if (!TextUtils.isEmpty(adData.getTask_guide())) {
                    taskGuideText.setText(Html.fromHtml(adData.getTask_guide()));
                } else {
                    taskGuideText.setText("");
                }
                // Example: currentTime 1000, lastTime 900 and timeout 300 give elapse 100, so
                // countdown becomes 200. With elapse 300 or more, countdown is 0 and status keeps
                // its default of 0.
                int elapse = (int) (currentTime - lastTime);
                int timeout = adData.getTimeout();
                if (elapse < timeout) {
                    countdown = (timeout - elapse);
                    status = adData.getStatus();
                    // A task already in status 1 resumes its countdown at once: the count button
                    // is disabled and the copy button is enabled.
                    if (status == 1) {
                        startCountdown();
                        countButton.setEnabled(false);
                        copyButton.setEnabled(true);
                    }
                } else {
                    countdown = 0;
                }
                logoUrl = adData.getLogo();
                ImageLoader2.load(logoUrl, logoView);

                titleText.setText("在" + adData.getMarketName() + "搜索" + adData.getKeyword());
                coinsText.setText(adData.getPrice());
                tipKeywordText.setText(keyword);
                rankText.setText(adData.getRank() + "");
                // Reused as the toast text in openMarketSearch and as the text bound to the
                // floating guide view.
                guideMessage = "搜索关键词“" + adData.getKeyword() + "”,排名在第" + adData.getRank() + "左右,找到图标对应的应用，下载该应用并打开";
                // Both dialogs exist only when AdData was delivered; their confirm actions go to
                // the callback classes passed in here.
                installDialog = new ConfirmDialog(this, null, "当前设备需要安装“" + adData.getMarketName() + "”后才能继续下载应用\n是否下载应用市场", new DownloadDialogCallback(this));
                giveUpDialog = new ConfirmDialog(this, null, "你有正在进行的任务,是否放弃", new MarketDetailClickListener2(this));
                installDialog.setCancelText("取消");
                installDialog.setConfirmText("确定");
                giveUpDialog.setCancelText("取消");
                giveUpDialog.setConfirmText("确定");
            }
        }

        // These lines run whether or not AdData was present, so the listeners are always attached.
        keywordText.setText("“" + keyword + "”");
        copyButton.setText("点击按钮复制关键词");
        copyButton.setOnClickListener(new MarketDetailClickListener3(this));
        openButton.setOnClickListener(new MarketCopyClickListener(this));
        countButton.setOnClickListener(new MarketDetailClickListener(this));
        giveUpText.setOnClickListener(new MarketClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // This local variable shadows the windowManager field that showFloatView sets.
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (floatView != null) {
            floatView.setIsShowing(false);
        }
        isFloatShowing = false;
        // removeViewImmediate detaches the overlay synchronously, before the activity's window
        // goes away.
        if (windowManager != null && floatView != null) {
            windowManager.removeViewImmediate(floatView);
        }
    }

    @Override
    public void onResume() {
        // Refreshing on each resume lets the monitor re-check the task after the user comes back,
        // for example from the app market.
        super.onResume();
        if (taskMonitor != null) {
            taskMonitor.refresh();
        }
    }

    /**
     * Safe to call more than once: only the first call makes the count and give-up controls
     * visible and posts the countdown runnable.
     */
    public final void startCountdown() {
        if (isTimerStarted) {
            return;
        }
        isTimerStarted = true;
        countButton.setVisibility(View.VISIBLE);
        giveUpText.setVisibility(View.VISIBLE);
        handler.post(new CountdownRunnable(this));
    }


    /**
     * Each call posts a new MarketTimerTask; there is no guard here against repeated posts.
     */
    public final void postUpdate() {
        handler.post(new MarketTimerTask(this));
    }

    public final void showFloatView() {
        // The flag is set before the view is added, so a second call returns early even while the
        // first is still building the view.
        if (isFinishing() || isFloatShowing) {
            return;
        } else {
            isFloatShowing = true;
        }
        // The application context is used, so the overlay does not belong to this activity's
        // window token.
        if (windowManager == null)
            windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // The type starts as TYPE_TOAST and is overridden by API level: below KitKat it becomes
        // SYSTEM_ALERT, from 25 TYPE_PHONE, and from 26 APPLICATION_OVERLAY (the later check
        // wins), so API levels 19–24 keep TYPE_TOAST. NOT_FOCUSABLE together with NOT_TOUCH_MODAL
        // lets touches outside the view reach the windows below.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_TOAST,
                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.RGBA_8888);
        //设置Type
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        // With LEFT|TOP gravity, x is a 30 px offset from the left edge.
        layoutParams.x = 30;
        layoutParams.y = 0;
        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);
        int screenWidth = point.x;
        int screenHeight = point.y;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Places the view 320 dp above the bottom edge; for example, a screen height of 1920 at
        // density 3 gives y = 1920 - 960 = 960.
        layoutParams.y = (int) (screenHeight - dpToPx(this, 320));
        floatView = new FloatGuideView(this);
        floatView.setParams(layoutParams);
        floatView.setIsShowing(true);
        floatView.bindData(adData, guideMessage);
        windowManager.addView(floatView, layoutParams);
    }

    /**
     * Reads the framework's status_bar_height dimension; getIdentifier returns 0 when it is
     * absent, and the method then returns 0.
     */
    public int getStatusBarHeight() {
        int statusHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen","android");
        if (resourceId > 0) {
            statusHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusHeight;
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel; for example, 320 dp at density
     * 2.75 gives 880.5, which becomes 880.
     */
    public final int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Returns mm:ss under an hour and hh:mm:ss from 3600 up, padding each part below 10 with a
     * leading zero. Hours of 100 or more print unpadded at full length. Example: 75 gives 01:15,
     * and 3725 gives hour 1, min 2, sec 5, printed as 01:02:05.
     */
    public static String formatTime(int seconds) {
        if (seconds < 10) {
            return "00:0" + seconds;
        }
        if (seconds < 60) {
            return "00:" + seconds;
        } else if (seconds < 3600) {
            int min = seconds / 60;
            int sec = seconds - (min * 60);
            if (min < 10) {
                if (sec < 10) {
                    return "0" + min + ":0" + sec;
                } else {
                    return "0" + min + ":" + sec;
                }
            } else {
                if (sec < 10) {
                    return min + ":0" + sec;
                } else {
                    return min + ":" + sec;
                }
            }
        } else {
            int hour = seconds / 3600;
            int min = (seconds - (hour * 3600)) / 60;
            int sec = (seconds - (hour * 3600)) - (min * 60);
            if (hour < 10) {
                if (min < 10) {
                    if (sec < 10) {
                        return "0" + hour + ":0" + min + ":0" + sec;
                    } else {
                        return "0" + hour + ":0" + min + ":" + sec;
                    }
                } else {
                    if (sec < 10) {
                        return "0" + hour + ":" + min + ":0" + sec;
                    } else {
                        return "0" + hour + ":" + min + ":" + sec;
                    }
                }
            } else {
                if (min < 10) {
                    if (sec < 10) {
                        return hour + ":0" + min + ":0" + sec;
                    } else {
                        return hour + ":0" + min + ":" + sec;
                    }
                } else {
                    if (sec < 10) {
                        return hour + ":" + min + ":0" + sec;
                    } else {
                        return hour + ":" + min + ":" + sec;
                    }
                }
            }
        }
    }

    /**
     * 打开应用市场
     * @param keyword
     * @param packageName
     */
    public void openMarketSearch(String keyword, String packageName) {
        // The report is handed to TaskRunner before the try block, so a failed launch does not
        // skip it.
        TaskRunner.execute(new MonitorReporter(this, adData.getId(), "5", adData.getPackage_name()));
        try {
            Uri uri = Uri.parse("market://search?q=" + keyword);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // With a non-empty package name, only that store app may handle the search; otherwise
            // Android resolves any app that handles market URIs.
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
            // NEW_TASK starts the store in its own task rather than on top of this activity's
            // task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            // The guide toast is shown only after startActivity returns without throwing.
            ToastUtils.show(this, guideMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The success toast is shown before the clip is written; packageName becomes the clip label
     * and keyword the copied text.
     */
    public void copyToClipboard(String packageName, String keyword) {
        Toast t = Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT);
        t.setDuration(Toast.LENGTH_SHORT);
        t.show();

        ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(packageName, keyword);
        manager.setPrimaryClip(clipData);
    }
}
