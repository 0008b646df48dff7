/*
 * Merges the scrollable dialog interface and header controls into one type.
 */
package dialog.view;

public interface ScrollableDialogView extends ScrollDialogView, DialogHeaderView {
}
