/*
 * Declares the attributes a dialog view implementation must support: typefaces, title, header,
 * message and content views, icon and icon tint, padding and margins, footer, divider, button
 * visibility, size limits, animations, and access to a ScrollableArea builder. It only declares
 * methods, and because it extends ContextProvider every implementation must also supply a Context
 * through getContext. ScrollDialogView builds on it, and ScrollableDialogView merges it with
 * DialogHeaderView. That interface uses distinct header method names such as setHeaderHeight2, so
 * an implementation of the merged type must provide both sets separately.
 */
package dialog.view;

import android.view.View;

/**
 * 提供对话框视图通用属性访问的接口，
 * 包括文本、样式、尺寸、按钮、分隔符、动画等配置。
 */
public interface DialogAttributeView extends ContextProvider {

    // === Typeface 设置（字体） ===
    void setTitleTypeface(android.graphics.Typeface typeface);          // 设置标题字体
    void setButtonTypeface(android.graphics.Typeface typeface);         // 设置按钮字体

    // === 标题相关属性 ===
    void setTitle(CharSequence title);                                  // 设置标题文本
    /**
     * Visibility getters are declared only for title, header, divider and buttons, so every other
     * attribute set here cannot be read back through this interface.
     */
    boolean isTitleVisible();                                           // 标题是否可见
    void setTitleColor(int color);                                      // 设置标题颜色
    void setTitleHeight(int height);                                    // 设置标题区域高度

    // === 头部相关属性 ===

    /**
     * 设置头部资源ID
     *
     * @param resourceId 头部的资源ID
     */
    void setHeaderResource(int resourceId);

    /**
     * setHeaderVisible here and setHeaderVisible2 in DialogHeaderView are separate methods, so a
     * class implementing both interfaces must provide each one.
     */
    void setHeaderVisible(boolean visible);                             // 设置头部是否可见
    boolean isHeaderVisible();                                          // 头部是否可见
    void setHeaderBitmap(android.graphics.Bitmap bitmap);               // 设置头部图片（Bitmap）
    void setHeaderPadding(int padding);                                 // 设置头部内边距
    void setHeaderHeight(int height);                                   // 设置头部高度

    // === 正文内容 ===
    void setMessage(CharSequence message);                              // 设置消息文本
    void setMessageView(View view);                                     // 设置消息自定义视图
    void setDialogContentView(View view);                               // 设置内容区域自定义视图

    // === 图标相关属性 ===
    void setIcon(int resourceId);                                       // 通过资源ID设置图标
    void setIconBitmap(android.graphics.Bitmap bitmap);                 // 设置图标Bitmap
    /**
     * Tint list and tint mode are set by separate calls; the PorterDuff mode decides how the
     * ColorStateList colours are blended with the icon.
     */
    void setIconTintList(android.content.res.ColorStateList tint);     // 设置图标色调列表
    void setIconTintMode(android.graphics.PorterDuff.Mode tintMode);    // 设置图标色调模式

    // === 区域外观 ===
    void setPadding(int padding);                                       // 设置全局内边距
    /**
     * Order is start, top, end, bottom, the same as setMargins; all four are plain ints, so
     * swapping two of them still compiles.
     */
    void setPaddings(int start, int top, int end, int bottom);          // 设置四边单独内边距
    void setMargin(int margin);                                         // 设置全局外边距
    void setMargins(int start, int top, int end, int bottom);           // 设置四边单独外边距

    void setFooterView(View view);                                      // 自定义底部区域
    void setFooterPadding(int padding);                                 // 自定义底部区域的内边距

    void setTopMargin(int margin);                                      // 内容顶部与下方内容之间的间距大小
    void setGravity(int gravity);                                       // 设置对话框在窗口中的位置

    // === 分隔符 ===
    void setDividerVisible(boolean visible);                            // 设置分隔线是否可见
    boolean isDividerShown();                                           // 分隔线是否显示

    // === 按钮 ===
    void setButtonsVisibility(boolean show, boolean showPositive, boolean showNegative, boolean showNeutral); // 设置按钮是否可见
    boolean isButtonsVisible();                                       // 判断按钮是否可见


    // === 尺寸大小 ===
    void setWidth(int width);                                           // 设置对话框固定宽度
    void setMinHeight(int height);                                      // 设置最小高度
    void setMaxHeight(int height);                                      // 设置最大高度

    // === 行为与动画 ===
    void setAnimation(int animation);                                   // 设置显示/隐藏动画
    /**
     * Both animations use the library's ScrollableArea.Area type, which setDialogStyle also takes.
     */
    void setStateAnimations(de.mrapp.android.dialog.ScrollableArea.Area showAnimation, de.mrapp.android.dialog.ScrollableArea.Area hideAnimation);  // 设置状态变更动画
    void setDialogStyle(de.mrapp.android.dialog.ScrollableArea.Area dialogStyle);   // 设置对话框样式效果

    // === Builder 访问 ===
    de.mrapp.android.dialog.ScrollableArea getBuilder();
}
