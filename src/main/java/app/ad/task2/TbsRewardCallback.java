package app.ad.task2;

import android.util.Log;

import com.drabevia.sdk.mduisdk.TbsWebActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reward report sent by TbsTaskHandler and only logs failures. On success, a code of 1
 * stores the data object's price and exdw on the activity.
 */
public class TbsRewardCallback implements Callback {
    public final TbsTaskHandler handler;

    public TbsRewardCallback(TbsTaskHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onFailure() {
        Log.e("TbsWebActivity", "tbsReward onFailure");
    }

    @Override
    public void onFailure(String errorMessage) {
        Log.e("TbsWebActivity", "tbsReward onFailure:" + errorMessage);
    }

    @Override
    public void onSuccess(String responseJson) {
        try {
            Log.e("TbsWebActivity", "tbsReward onSuccess:" + responseJson);
            JSONObject jsonObj = new JSONObject(responseJson);
            // Any other code, or a missing code that optInt reads as 0, ends here with no reward
            // shown.
            if (jsonObj.optInt("code") != 1) {
                return;
            }
            JSONObject dataObj = jsonObj.optJSONObject("data");
            TbsWebActivity.setPrice(this.handler.activity, dataObj.optInt("price"));
            TbsWebActivity.setExdw(this.handler.activity, dataObj.optString("exdw"));
            // RewardTask is posted because it reads the price and exdw just set; the 20 ms delay
            // puts the dialog on the activity's handler.
            TbsWebActivity.getHandler(this.handler.activity).postDelayed(new RewardTask(this), 20L);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
