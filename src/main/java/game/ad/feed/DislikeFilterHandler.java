/*
 * Applies the reason chosen in the custom dislike dialog to one ad row. The ad container is
 * emptied, event 10 is sent with the reason's name, and the row's content is hidden. It takes a
 * FilterWord, and a null word, which the click listener passes when the adapter lookup fails, is
 * reported with an empty reason.
 */
package game.ad.feed;

import com.bytedance.sdk.openadsdk.FilterWord;

/**
 * 不喜欢过滤选择处理类
 * 这是实现DislikeDialog的DislikeSelectListener接口的类
 * 负责处理用户在"不喜欢"对话框中选择的过滤选项
 */
public class DislikeFilterHandler implements DislikeDialog.DislikeSelectListener {

    // 广告管理器实例
    public final FeedAdViewHolder listManager;

    public DislikeFilterHandler(FeedAdViewHolder manager) {
        listManager = manager;
    }

    /**
     * 过滤词选择回调方法
     * 当用户选择"不喜欢"选项后调用
     * 处理用户的反馈，隐藏广告内容，并通知广告结果
     *
     * @param filterWord 选中的过滤词对象
     */
    @Override
    public void onFilterSelected(FilterWord filterWord) {
        // 如果广告容器不为空，移除所有子视图
        if (FeedAdViewHolder.getAdContainer(listManager) != null) {
            FeedAdViewHolder.getAdContainer(listManager).removeAllViews();
        }

        // 获取过滤原因文本
        String reason = filterWord != null ? filterWord.getName() : "";
        // 通知广告结果
        FeedAdViewHolder.dispatchTemplateEvent(listManager, (byte) 10, reason);

        // 隐藏广告内容
            FeedAdViewHolder.hideContent(listManager);
    }
}
