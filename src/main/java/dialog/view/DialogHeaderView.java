package dialog.view;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.view.View;

/**
 * 对话框头部视图接口，支持头部显示、图标设置、内边距控制等
 */
public interface DialogHeaderView extends ContextProvider {

    // --- 头部显示与隐藏 ---

    /** 设置头部是否可见 */
    void setHeaderVisible2(boolean visible);

    // --- 头部内容 ---

    /** 使用自定义 View 设置头部内容 */
    void setHeaderView(View view);

    /** 通过资源 ID 设置头部图标 */
    void setHeaderIcon(int resourceId);

    /** 通过 Bitmap 设置头部图像 */
    void setHeaderBitmap2(Bitmap bitmap);

    // --- 头部图标相关 ---

    /** 设置图标是否可见 */
    void setHeaderIconVisible(boolean visible);

    /** 设置图标资源 ID */
    void setHeaderIconResource(int resourceId);

    /** 设置图标 Bitmap */
    void setHeaderIconBitmap(Bitmap bitmap);

    /** 设置图标颜色过滤（色调） */
    void setHeaderIconTint(ColorStateList tint);

    /** 设置图标色调混合模式 */
    void setHeaderIconTintMode(PorterDuff.Mode tintMode);

    /** 设置图标内边距 */
    void setHeaderIconPadding(int padding);

    // --- 尺寸与布局 ---

    /** 设置头部宽度 */
    void setHeaderWidth(int width);

    /** 设置头部高度 */
    void setHeaderHeight2(int height);

    /** 设置头部内边距 */
    void setHeaderPadding2(int padding);
}
