/*
 * Handles the ad SDK's dislike dialog for one ad row. Choosing a reason empties the row's ad
 * container, sends event 10 with the reason text through the row holder, and then hides the row's
 * content. Cancelling leaves the row unchanged.
 */
package game.ad.feed;

import com.bytedance.sdk.openadsdk.TTAdDislike;

/**
 * 广告不喜欢回调类
 * 这是实现TTAdDislike接口的类，负责处理用户对广告的反馈操作
 * 包括用户选择"不喜欢"选项、取消操作和处理反馈结果
 */
public class DislikeCallback implements TTAdDislike.DislikeInteractionCallback {

    // 广告管理器实例
    public final FeedAdViewHolder listManager;

    public DislikeCallback(FeedAdViewHolder manager) {
        listManager = manager;
    }

    /**
     * 用户选择"不喜欢"回调方法
     * 当用户通过"不喜欢"对话框选择特定原因后调用
     * 处理用户反馈，关闭广告，并通知结果
     *
     * @param position 选项位置
     * @param reason 选择的原因文本
     */
    @Override
    public void onSelected(int position, String reason) {
        // 如果广告容器不为空，移除所有子视图
        if (FeedAdViewHolder.getAdContainer(listManager) != null) {
            // The container is read through the holder on each call. When it is null, only the
            // clearing is skipped; the event and the hide still run.
            FeedAdViewHolder.getAdContainer(listManager).removeAllViews();
        }

        // 通知广告结果
        FeedAdViewHolder.dispatchTemplateEvent(listManager, (byte) 10, reason);

        // 隐藏广告内容
            FeedAdViewHolder.hideContent(listManager);
    }

    /**
     * 用户取消"不喜欢"操作回调方法
     * 当用户在不喜欢对话框中点击取消时调用
     * 当前实现为空方法，无任何处理逻辑
     */
    @Override
    public void onCancel() {
    }
}
