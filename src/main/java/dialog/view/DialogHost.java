package dialog.view;

/**
 * 对话框宿主接口
 * 组合 ScrollableDialogView 和 DialogEventListener
 */
public interface DialogHost extends ScrollableDialogView, DialogEventListener {
}
