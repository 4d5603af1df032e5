/*
 * Builds a custom dislike dialog for the ad SDK from a list of filter words. Any word with
 * second-level options is flattened into its leaf options, so the list shows one row per reason
 * that can be picked. The base class is given the layout from getLayoutId and the list id from
 * getTTDislikeListViewIds. onCreate then attaches the adapter and an item click listener, which
 * dismisses the dialog and passes the chosen word to the listener set with setSelectListener. If
 * no listener is set when a row is clicked, the dialog only closes.
 */
package game.ad.feed;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView;
import com.cmcm.cmgame.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 不喜欢对话框类
 * 这是继承自TTDislikeDialogAbstract的实现类，负责创建和管理"不喜欢"选项对话框
 * 用于处理用户对广告的反馈
 */
public class DislikeDialog extends TTDislikeDialogAbstract {

    // 存储不喜欢选项的列表
    public final List<FilterWord> filterWords;
    /**
     * Set after construction. DislikeItemClickListener reads it through getSelectListener and
     * skips the callback while it is null.
     */
    public DislikeSelectListener selectListener;

    /**
     * 构造方法
     * 初始化不喜欢对话框并处理选项数据
     *
     * @param context     上下文对象
     * @param filterWords 过滤词列表，用于构建选项
     */
    public DislikeDialog(Context context, List<FilterWord> filterWords) {
        super(context);
        // 处理过滤词列表，展平带子选项的数据
        this.filterWords = flattenFilterWords(filterWords);
    }

    /**
     * 处理过滤词列表的方法
     * 将多层结构的过滤词列表展平为一维列表
     *
     * @param words 原始过滤词列表
     * @return 展平后的过滤词列表
     */
    public final List<FilterWord> flattenFilterWords(List<FilterWord> words) {
        // 创建结果列表
        List<FilterWord> flattened = new ArrayList<>();
        // 检查输入参数是否为空
        if (words != null) {
            // 遍历原始列表
            for (FilterWord word : words) {
                // 如果当前过滤词有子选项，递归处理子选项
                if (word.hasSecondOptions()) {
                    // Recursion handles options nested at any depth. A word that has options adds
                    // only its leaves, never itself. Example: [A, B{B1, B2}, C] becomes [A, B1,
                    // B2, C].
                    flattened.addAll(flattenFilterWords(word.getOptions()));
                } else {
                    // 如果没有子选项，直接添加到结果列表
                    flattened.add(word);
                }
            }
        }
        // A null input gives an empty list, never null, so the adapter then shows zero rows.
        return flattened;
    }

    /**
     * 获取选择监听器
     *
     * @param dialog 对话框
     * @return 当前设置的选择监听器
     */
    public static DislikeSelectListener getSelectListener(DislikeDialog dialog) {
        // Static accessor that DislikeItemClickListener uses to reach the listener field of a
        // given dialog.
        return dialog.selectListener;
    }

    /**
     * 设置选择监听器
     * 用于处理用户对不喜欢选项的选择
     *
     * @param selectListener 不喜欢选项选择监听器
     */
    public void setSelectListener(DislikeSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * 获取对话框布局ID
     * 实现父类方法，指定对话框使用的XML布局文件
     *
     * @return 布局资源ID
     */
    @Override
    public int getLayoutId() {
        return R.layout.cmgame_sdk_dialog_dislike_custom;
    }

    /**
     * 获取TTDislikeListView的ID数组
     * 实现父类方法，指定对话框中列表视图的ID
     *
     * @return 列表视图ID数组
     */
    @Override
    public int[] getTTDislikeListViewIds() {
        // onCreate looks up this same id to attach the adapter and the click listener.
        return new int[]{R.id.cmgame_sdk_lv_dislike_custom};
    }

    /**
     * 获取布局参数
     * 实现父类方法，返回null
     *
     * @return 布局参数，返回null
     */
    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }

    /**
     * 对话框创建回调方法
     * 设置对话框的内容和交互逻辑
     *
     * @param savedInstanceState 保存的实例状态
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base onCreate runs before the lookup below, which relies on the layout from
        // getLayoutId already being the dialog's content.
        super.onCreate(savedInstanceState);

        // 获取列表视图并设置适配器和点击监听器
        TTDislikeListView listView = findViewById(R.id.cmgame_sdk_lv_dislike_custom);
        // Adapter rows map one to one onto the flattened list, so a clicked position indexes
        // filterWords directly.
        listView.setAdapter(new DislikeFilterAdapter());
        // The click listener is given this dialog so it can dismiss it and read its select
        // listener.
        listView.setOnItemClickListener(new DislikeItemClickListener(this));
    }

    /**
     * 不喜欢选项适配器类
     * 负责为列表视图提供数据和视图
     */
    class DislikeFilterAdapter extends BaseAdapter {

        public DislikeFilterAdapter() {
        }

        /**
         * 获取选项数量
         * 实现父类方法，返回不喜欢选项的总数
         *
         * @return 不喜欢选项总数
         */
        @Override
        public int getCount() {
            // The row count equals the number of leaf reasons left after flattening.
            return filterWords == null ? 0 : filterWords.size();
        }

        /**
         * 获取指定位置的选项对象
         * 实现父类方法，返回指定位置的不喜欢选项对象
         *
         * @param position 选项位置
         * @return 位置对应的选项对象，列表为空时返回null
         */
        @Override
        public Object getItem(int position) {
            // position must lie in 0 to getCount()-1; List.get throws for any index outside that
            // range.
            return filterWords == null ? null : filterWords.get(position);
        }

        /**
         * 获取选项视图
         * 实现父类方法，为每个不喜欢选项创建视图
         *
         * @param position    选项位置
         * @param convertView 重用视图对象
         * @param parent      视图的父容器
         * @return 选项视图对象
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 创建文本视图作为选项项
            TextView tx = new TextView(getContext());
            // A new TextView is built for every row and convertView is never reused. The padding
            // is 40 pixels on each side.
            tx.setPadding(40, 40, 40, 40);
            tx.setTextColor(Color.BLACK);
            tx.setGravity(Gravity.CENTER);

            // 获取过滤词对象并设置显示文本
            FilterWord filterWord = (FilterWord) getItem(position);
            // The fallback label is used only when the item at this position is null.
            tx.setText(filterWord != null ? filterWord.getName() : "不喜欢");
            return tx;
        }

        /**
         * 获取选项ID
         * 实现父类方法，返回选项的唯一标识
         *
         * @param position 选项位置
         * @return 选项ID，即位置索引
         */
        @Override
        public long getItemId(int position) {
            // The id is the row position itself, so it matches a word only as long as the list
            // stays unchanged.
            return position;
        }
    }

    /**
     * 不喜欢选项选择监听器接口
     * 定义当用户选择不喜欢选项时的回调方法规范
     */
    public interface DislikeSelectListener {
        /**
         * 选项被选中时的回调方法
         * 当用户点击某个不喜欢选项时调用此方法
         *
         * @param filterWord 被选中的过滤词对象
         */
        void onFilterSelected(FilterWord filterWord);
    }
}
