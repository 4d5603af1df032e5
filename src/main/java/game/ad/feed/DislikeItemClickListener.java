package game.ad.feed;

import android.view.View;
import android.widget.AdapterView;

import com.bytedance.sdk.openadsdk.FilterWord;

/**
 * 不喜欢选项点击监听器
 * 这是实现AdapterView.OnItemClickListener接口的实现类，负责处理不喜欢对话框中的选项点击事件
 * 通过回调方式将用户选择的原因通知给业务层
 */
public class DislikeItemClickListener implements AdapterView.OnItemClickListener {

  /**
   * Dialog whose list this listener serves; it is dismissed on every item click.
   */
  public final DislikeDialog dialog;

  public DislikeItemClickListener(DislikeDialog dialog) {
    this.dialog = dialog;
  }

  /**
   * 列表项点击回调方法
   * 当用户点击"不喜欢"对话框中的某一项时调用
   * 关闭对话框并将选中的选项原因通知给监听器
   *
   * @param parent   点击事件源
   * @param view     被点击的视图
   * @param position 被点击的项索引位置
   * @param id       被点击项的ID
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // 关闭不喜欢对话框
    dialog.dismiss();

    // 检查是否设置了选择监听器
    if (DislikeDialog.getSelectListener(dialog) != null) {
      // Stays null if the item lookup throws or is not a FilterWord, and the listener is still
      // called, with null.
      FilterWord filterWord = null;
      try {
        // 获取点击项对应的过滤词对象
        filterWord = (FilterWord) parent.getAdapter().getItem(position);
      } catch (Throwable e) {
        // 忽略异常，确保即使出错也能继续执行
      }

      // 通知监听器用户选择了特定的选项
      DislikeDialog.getSelectListener(dialog).onFilterSelected(filterWord);
    }
  }
}
