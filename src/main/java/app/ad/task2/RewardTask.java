package app.ad.task2;

import com.drabevia.sdk.mduisdk.TbsWebActivity;

/**
 * Shows the reward dialog on the TbsWebActivity, with the text ending in price followed by exdw;
 * for example, price 5 and exdw x end it with 5x.
 */
public class RewardTask implements Runnable {
    public final TbsRewardCallback owner;

    public RewardTask(TbsRewardCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        new CommonDialog(this.owner.handler.activity, null, null, null)
                .showWithText("恭喜获得打开奖励" + TbsWebActivity.getPrice(this.owner.handler.activity) + TbsWebActivity.getExdw(this.owner.handler.activity), true);
    }
}
