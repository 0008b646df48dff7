/*
 * Gives each row of a RecyclerView an item accessibility delegate that fills node info the default
 * RecyclerView way and then, when the adapter is a PreferenceGroupAdapter, lets that row's
 * Preference add its own details; accessibility actions go unchanged to the default delegate.
 */
package preference.ui;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import android.os.Bundle;
import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroupAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerViewAccessibilityDelegate;

public class AccessibilityRecyclerDelegate extends RecyclerViewAccessibilityDelegate {

    final RecyclerView recyclerView;
    /**
     * Default item delegate from the base class, taken once during construction so the replacement
     * below can still defer to it although getItemDelegate is overridden.
     */
    final AccessibilityDelegateCompat superAccessibilityDelegate = super.getItemDelegate();
    final AccessibilityDelegateCompat accessibilityDelegate = new AccessibilityDelegateCompat() {
        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
            // Default info is filled first so the Preference can adjust it afterwards.
            superAccessibilityDelegate.onInitializeAccessibilityNodeInfo(host, info);

            int position = recyclerView.getChildAdapterPosition(host);
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter instanceof PreferenceGroupAdapter) {
                Preference preference = ((PreferenceGroupAdapter) adapter).getItem(position);
                // With no Preference for this position the node keeps only the default info.
                if (preference != null) {
                    preference.onInitializeAccessibilityNodeInfo(info);
                }
            }
        }

        @Override
        public boolean performAccessibilityAction(View host, int action, Bundle args) {
            return superAccessibilityDelegate.performAccessibilityAction(host, action, args);
        }
    };

    public AccessibilityRecyclerDelegate(RecyclerView recyclerView) {
        super(recyclerView);
        this.recyclerView = recyclerView;
    }
    @Override
    public AccessibilityDelegateCompat getItemDelegate() {
        return accessibilityDelegate;
    }

}
