package dialog.view;

/**
 * 标准完整的 Dialog 接口声明。
 */
public interface DialogFullInterface extends DialogHost, DialogListenerRegistry {

}
