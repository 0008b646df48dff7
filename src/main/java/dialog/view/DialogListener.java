package dialog.view;

/**
 * 组合完整对话框视图与列表视图的接口
 */
public interface DialogListener extends DialogFullView, DialogListView {

    /**
     * 空的标记接口
     */
    interface DialogMarker {}

    /**
     * 条目选择状态变化监听器
     */
    interface ItemCheckListener {
        /**
         * 当某个项的选中状态发生变化时触发
         * @param index  项索引
         * @param isChecked 是否被选中
         */
        void onItemChecked(int index, boolean isChecked);
    }
}
