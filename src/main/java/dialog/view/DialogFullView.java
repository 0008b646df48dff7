package dialog.view;

/**
 * 完整对话框视图，包含基础结构和按钮支持
 */
public interface DialogFullView extends DialogFullInterface, DialogButtonView {
}
