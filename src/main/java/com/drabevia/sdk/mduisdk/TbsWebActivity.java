/*
 * Hosts an X5 WebView page in one of three modes chosen by intent extras: list page, detail page
 * (isDetailPage) or service page (isServicePage). onCreate copies the extras into fields, wires up
 * the title bar, the web clients, a TbsTaskHandler, a CpaWebModel and a package-install receiver,
 * and then loads the URL extra. Outside this class, the private state is reachable only through
 * the public static accessors at the bottom, which take the activity as an argument. The helper
 * objects built around this activity therefore share one set of fields. onDestroy undoes the
 * handler, receiver and WebView setup from onCreate.
 */
package com.drabevia.sdk.mduisdk;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.drabevia.sdk.mduisdk.customview.TitleBar;
import com.tencent.smtt.sdk.WebView;

import app.ad.task2.CommonDialog;
import app.ad.task2.FileChooserActivity;
import app.ad.task2.TbsInstallReceiver;
import app.ad.task2.TbsBackClickListener;
import app.ad.task2.TbsTaskHandler;
import app.ad.task2.TbsWebChromeClient;
import app.ad.task2.TbsWebViewClient;
import cpa.web.CpaWebModel;

/**
 * Browser-ad task page (X5): a list page whose items open a detail page; an app installed from the
 * detail page and then opened earns the open reward. Also shows the customer-service page.
 */
public class TbsWebActivity extends FileChooserActivity {
    private WebView webView;
    private TitleBar titleBar;
    private ProgressBar progressBar;
    private Handler handler;
    private CpaWebModel reporter;
    private TbsInstallReceiver installReceiver;
    /**
     * Both mode flags are assigned only in onCreate, so a page keeps its mode for its whole life.
     */
    private boolean detailPage;
    private boolean servicePage;
    /**
     * Starts false, so a list page loads links until setSchemeClicked marks a click.
     */
    private boolean schemeClicked;
    /**
     * The string fields default to "" so their getters return null only if a setter is given null.
     */
    private String lastUrl = "";
    private String content = "";
    private String domain = "";
    private String adKey = "";
    private String packageList = "";
    private String taskPackage = "";
    private int price;
    private String exdw = "";

    @SuppressLint({"SetJavaScriptEnabled", "UnspecifiedRegisterReceiverFlag"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.metec_ui_activity_tbs_web);
        Intent intent = getIntent();
        detailPage = intent.getBooleanExtra("isDetailPage", false);
        servicePage = intent.getBooleanExtra("isServicePage", false);
        // getStringExtra gives null for a missing extra, and both null and "" end up as "", for
        // example a missing "content" extra stores "".
        content = TextUtils.isEmpty(intent.getStringExtra("content")) ? "" : intent.getStringExtra("content");
        domain = TextUtils.isEmpty(intent.getStringExtra("domain")) ? "" : intent.getStringExtra("domain");
        adKey = TextUtils.isEmpty(intent.getStringExtra("adkey")) ? "" : intent.getStringExtra("adkey");
        packageList = TextUtils.isEmpty(intent.getStringExtra("mPackageList")) ? "" : intent.getStringExtra("mPackageList");
        titleBar = findViewById(R.id.titlebar);
        titleBar.setTitleText(intent.getStringExtra("TITLE"));
        // The feedback entry is hidden only on the service page.
        titleBar.setFeedbackVisible(servicePage ? View.GONE : View.VISIBLE);
        titleBar.setUrlActivity(getClass().getName());
        titleBar.setBackPressListener(new TbsBackClickListener(this));
        progressBar = findViewById(R.id.progressBar1);
        webView = new WebView(this);
        ((android.view.ViewGroup) findViewById(R.id.fl_web)).addView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new TbsWebViewClient(this));
        webView.setWebChromeClient(new TbsWebChromeClient(this));
        handler = new TbsTaskHandler(this);
        reporter = new CpaWebModel(this);
        installReceiver = new TbsInstallReceiver(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a package: data URI, so without this scheme the filter would
        // match no install.
        filter.addDataScheme("package");
        registerReceiver(installReceiver, filter);
        webView.loadUrl(intent.getStringExtra("URL"));
        // Detail page with content "abc" shows the dialog; a list page, or a detail page with
        // content "", shows none.
        if (detailPage && !TextUtils.isEmpty(content)) {
            new CommonDialog(this, null, content, null).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history and leaves the activity only when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Pending handler work is cleared first so no queued message reaches the receiver or
        // WebView after they are torn down; the unregister pairs with the registerReceiver in
        // onCreate.
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(installReceiver);
        webView.destroy();
        super.onDestroy();
    }

    /**
     * These static accessors take the activity explicitly and expose its private fields to the
     * helper classes constructed with it.
     */
    public static Handler getHandler(TbsWebActivity a) { return a.handler; }
    public static ProgressBar getProgressBar(TbsWebActivity a) { return a.progressBar; }
    public static CpaWebModel getReporter(TbsWebActivity a) { return a.reporter; }
    public static TitleBar getTitleBar(TbsWebActivity a) { return a.titleBar; }
    /** Only the detail and service pages follow links; the list page opens each item as a detail page. */
    public static boolean isLoadingAllowed(TbsWebActivity a) { return a.detailPage || a.servicePage || !a.schemeClicked; }
    /**
     * isLoadingAllowed is detailPage || servicePage || !schemeClicked, for example a list page
     * after setSchemeClicked(a, true) gives false || false || !true = false, while a detail page
     * always gives true.
     */
    public static void setSchemeClicked(TbsWebActivity a, boolean clicked) { a.schemeClicked = clicked; }
    public static String getLastUrl(TbsWebActivity a) { return a.lastUrl; }
    public static void setLastUrl(TbsWebActivity a, String url) { a.lastUrl = url; }
    public static String getContent(TbsWebActivity a) { return a.content; }
    public static void setContent(TbsWebActivity a, String value) { a.content = value; }
    public static String getDomain(TbsWebActivity a) { return a.domain; }
    public static void setDomain(TbsWebActivity a, String value) { a.domain = value; }
    public static String getAdKey(TbsWebActivity a) { return a.adKey; }
    public static void setAdKey(TbsWebActivity a, String value) { a.adKey = value; }
    public static String getPackageList(TbsWebActivity a) { return a.packageList; }
    public static void setPackageList(TbsWebActivity a, String value) { a.packageList = value; }
    public static String getTaskPackage(TbsWebActivity a) { return a.taskPackage; }
    public static void setTaskPackage(TbsWebActivity a, String value) { a.taskPackage = value; }
    public static int getPrice(TbsWebActivity a) { return a.price; }
    public static void setPrice(TbsWebActivity a, int value) { a.price = value; }
    public static String getExdw(TbsWebActivity a) { return a.exdw; }
    public static void setExdw(TbsWebActivity a, String value) { a.exdw = value; }
}
