package dialog.view;

/**
 * 用于列表对话框的接口，支持各种列表展示方式
 */
public interface DialogListView extends ContextProvider {

    // === 基础单选与多选列表 ===

    /**
     * 设置单选列表项（使用字符串数组）
     * @param items               列表项文本
     * @param checkedItem         默认选中项索引
     * @param listener            项点击监听器
     */
    void setSingleChoiceItems(CharSequence[] items, int checkedItem,
                              android.content.DialogInterface.OnClickListener listener);

    /**
     * 设置多选列表项（使用字符串数组）
     * @param items               列表项文本
     * @param checkedItems        每项的选中状态
     * @param listener            多选点击监听器
     */
    void setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems,
                             android.content.DialogInterface.OnMultiChoiceClickListener listener);

    // === 高级 Adapter + LayoutManager 支持 ===

    /**
     * 使用自定义 Adapter、布局管理器、默认选中项和点击监听器设置列表项
     * @param adapter       列表适配器
     * @param layoutManager 布局管理器
     * @param checkedItem   默认选中项索引
     * @param listener      项点击监听器
     */
    void setAdapter(androidx.recyclerview.widget.RecyclerView.Adapter adapter,
                    androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager,
                    int checkedItem,
                    android.content.DialogInterface.OnClickListener listener);

    // === 扩展监听器支持 ===

    /**
     * 设置条目选中状态监听器
     * @param listener 自定义条目监听器
     */
    void setItemCheckListener(DialogListener.ItemCheckListener listener);

    // === 列表项样式设置 ===

    /**
     * 设置列表项字体样式
     * @param typeface 使用的字体
     */
    void setItemTypeface(android.graphics.Typeface typeface);

    /**
     * 设置列表项颜色状态（ColorStateList 支持不同状态）
     * @param colorStates 颜色状态列表
     */
    void setItemTintList(android.content.res.ColorStateList colorStates);
}
