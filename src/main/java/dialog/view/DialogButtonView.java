package dialog.view;

import android.view.View;

/**
 * 对话框按钮相关能力的接口。
 */
public interface DialogButtonView extends ContextProvider {

    // --- 按钮相关方法 ---

    /** 获取指定按钮 */
    android.widget.Button getButton(int whichButton);

    /** 隐藏指定按钮 */
    void hideButton(int whichButton);

    /** 设置正向按钮 */
    void setPositiveButton(CharSequence text, android.content.DialogInterface.OnClickListener listener);

    /** 设置负向按钮 */
    void setNegativeButton(CharSequence text, android.content.DialogInterface.OnClickListener listener);

    // --- 按钮样式 ---

    /** 设置按钮文字颜色（ColorStateList 支持按钮的不同状态样式） */
    void setButtonTextColor(android.content.res.ColorStateList colors);

    /** 设置按钮字体 */
    void setTypeface(android.graphics.Typeface typeface);

    // --- 对话框行为 ---

    /** 设置对话框是否可取消 */
    void setDialogCancelable(boolean cancelable);

    /** 设置按钮栏视图 */
    void setButtonBarView(View view);
}
