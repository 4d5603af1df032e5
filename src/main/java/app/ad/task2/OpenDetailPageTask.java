package app.ad.task2;

import android.content.Intent;

import com.drabevia.sdk.mduisdk.TbsWebActivity;

/**
 * Opens a new TbsWebActivity as a detail page, copying the current activity's title, last URL,
 * content, domain, adkey and package list into extras. TbsWebViewClient posts it 500 ms after
 * handling a custom-scheme link, so the values it set are read here.
 */
public class OpenDetailPageTask implements Runnable {
    public final TbsWebViewClient owner;

    public OpenDetailPageTask(TbsWebViewClient owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Intent intent = new Intent(this.owner.activity, TbsWebActivity.class);
        intent.putExtra("TITLE", TbsWebActivity.getTitleBar(this.owner.activity).getTitleText());
        intent.putExtra("URL", TbsWebActivity.getLastUrl(this.owner.activity));
        intent.putExtra("isDetailPage", true);
        intent.putExtra("content", TbsWebActivity.getContent(this.owner.activity));
        intent.putExtra("domain", TbsWebActivity.getDomain(this.owner.activity));
        intent.putExtra("adkey", TbsWebActivity.getAdKey(this.owner.activity));
        intent.putExtra("mPackageList", TbsWebActivity.getPackageList(this.owner.activity));
        this.owner.activity.startActivity(intent);
    }
}
