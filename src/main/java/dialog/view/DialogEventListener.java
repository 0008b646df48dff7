package dialog.view;

/**
 * 对话框事件监听接口，提供显示、取消、消失回调
 */
public interface DialogEventListener extends ContextProvider {

    /** 当对话框显示时触发 */
    void onShow(android.content.DialogInterface dialog);

    /** 当对话框取消时触发 */
    void onCancel(android.content.DialogInterface dialog);

    /** 当对话框消失时触发 */
    void onDismissed(android.content.DialogInterface dialog);
}
