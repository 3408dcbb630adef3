package com.zx.android.views.tab.magicindicator.buildins.commonnavigator.titles.badge;

/**
 * 锚点意味着badge view相对于锚点view的显示位置，比如锚点是最左侧，徽章显示在锚点左上角
 */
public enum BadgeAnchor {
    // 相对于badge view的固定锚点
    LEFT, TOP, RIGHT, BOTTOM,
    // 相对于内容view的固定锚点
    CONTENT_LEFT, CONTENT_TOP, CONTENT_RIGHT, CONTENT_BOTTOM,
    // 中点
    CENTER_X, CENTER_Y,
    // 两边中点
    LEFT_EDGE_CENTER_X, TOP_EDGE_CENTER_Y, RIGHT_EDGE_CENTER_X, BOTTOM_EDGE_CENTER_Y
}
