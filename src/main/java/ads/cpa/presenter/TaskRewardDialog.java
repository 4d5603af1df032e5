/*
 * Builds a task-complete dialog once from a layout, fills its title and description by task type,
 * and shows it only while the activity is alive. The confirm button's click is handed to a
 * DialogClickListener built with this object. The static getters expose the listener and the
 * dialog from a given instance.
 */
package ads.cpa.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.drabevia.sdk.mdsdk.R;

public class TaskRewardDialog {
	
	public interface SureListener{
		public void onSure();
	}

	public Activity activity;
	public View view;
	public SureListener listener;
	public TextView titleText;
	public TextView describeText;
	public TextView sureButton;
	public Dialog dialog;
	
	public TaskRewardDialog(Activity activity, SureListener listener){
		this.activity= activity;
		this.listener = listener;
		initDialog();
	}
	
	public final void initDialog(){
		// If the activity is null or finishing, nothing is built and every view field stays null.
		// setParams checks titleText and show checks dialog for this reason.
		if (activity!=null && !activity.isFinishing()){
			// This guard stops a second dialog from being built if initDialog runs again.
			if (dialog==null){
				dialog = new Dialog(activity, R.style.mdTaskDialog);
				LayoutInflater inflater = activity.getLayoutInflater();     
			    view =inflater.inflate(R.layout.task_reward_dialog, null);  
			    titleText = view.findViewById(R.id.tv_title);
			    describeText = view.findViewById(R.id.tv_describe);
			    sureButton = view.findViewById(R.id.tv_sure);
			    
			    sureButton.setText("确定");
			    // The no-title feature has to be requested before setContentView, or the platform
			    // throws.
			    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);      
			    dialog.setContentView(view);  
			    sureButton.setOnClickListener(new DialogClickListener(this));
			}
		}
	}
	
	public static SureListener getListener(TaskRewardDialog rewardDialog){
		return rewardDialog.listener;
	}
	
	public static Dialog getDialog(TaskRewardDialog rewardDialog){
		return rewardDialog.dialog;
	}

	/** The texts for the task type just done: 103 an app tried, 104 a video watched. */
	public void setParams(int taskType) {
		if (titleText == null) {
			return;
		}
		titleText.setText("任务完成");
		describeText.setText(taskType == 104 ? "视频已看完，奖励已发放" : "应用已体验完成，奖励已发放");
	}

	public void show() {
		// A non-null dialog means the activity was non-null when it was built, so activity is not
		// null-checked again here.
		if (dialog != null && !activity.isFinishing()) {
			dialog.show();
		}
	}
}
