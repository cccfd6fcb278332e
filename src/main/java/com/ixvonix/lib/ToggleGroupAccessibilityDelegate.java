/*
 * Accessibility delegate for a button toggle group that, after base setup, tags each
 * MaterialButton child with collection item info. The column index is the button's position among
 * earlier MaterialButton children that pass the group's c check. Row is always 0 with spans of 1,
 * and the last argument comes from the button's p field.
 */
package com.ixvonix.lib;

import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

public final class ToggleGroupAccessibilityDelegate extends AccessibilityDelegateCompat {
    public final MaterialButtonToggleGroup toggleGroup;

    public ToggleGroupAccessibilityDelegate(MaterialButtonToggleGroup toggleGroup) {
        this.toggleGroup = toggleGroup;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
        a.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat.a);
        MaterialButtonToggleGroup materialButtonToggleGroup = this.toggleGroup;
        // getClass() on a null toggleGroup throws NullPointerException before any child is read.
        materialButtonToggleGroup.getClass();
        int childIndex = 0;
        if (!(view instanceof MaterialButton)) {
            accessibilityNodeInfoCompat.n(AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(0, 1, -1, 1, false, ((MaterialButton) view).p));
            return;
        }
        // Position among the visible buttons of the group
        int visibleIndex = 0;
        // Scans children in order, counting qualifying buttons until the target view is found.
        while (true) {
            if (childIndex >= materialButtonToggleGroup.getChildCount()) {
                break;
            } else if (materialButtonToggleGroup.getChildAt(childIndex) == view) {
                // Example: children [A passing c, a plain view, B passing c, target] reach the
                // target with visibleIndex 2.
                accessibilityNodeInfoCompat.n(AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(0, 1, visibleIndex, 1, false, ((MaterialButton) view).p));
                return;
            } else {
                // Only MaterialButton children for which c returns true add to the index; other
                // views are skipped.
                if ((materialButtonToggleGroup.getChildAt(childIndex) instanceof MaterialButton) && materialButtonToggleGroup.c(childIndex)) {
                    visibleIndex++;
                }
                childIndex++;
            }
        }
        // Reached when the view is not a child of this group, so the column index is -1.
        accessibilityNodeInfoCompat.n(AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(0, 1, -1, 1, false, ((MaterialButton) view).p));
    }
}
