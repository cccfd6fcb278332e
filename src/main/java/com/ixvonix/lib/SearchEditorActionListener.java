/*
 * Handles the search action from the soft keyboard for SearchActivity: it hides the keyboard, runs
 * performSearch with the field's text and logs an event. Any other action returns false, so the
 * default handling still runs.
 */
package com.ixvonix.lib;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.norsalix.art.activity.SearchActivity;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener
{
    public final SearchActivity searchActivity;

    public SearchEditorActionListener(SearchActivity searchActivity)
    {
        this.searchActivity = searchActivity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent)
    {
        // 3 is the IME search action
        if (actionId == EditorInfo.IME_ACTION_SEARCH)
        {
            AppCompatEditText searchView = searchActivity.etSearchView;
            if (searchView == null)
            {
                // When etSearchView is missing, the method ends here with an exception, because
                // throw null raises a NullPointerException.
                RM.Z("etSearchView");
                throw null;
            }
            KeyboardUtils.hideKeyboard(searchActivity, searchView);
            // String.valueOf on a null CharSequence yields the text "null", so a null textView
            // leads to a search for that word.
            searchActivity.performSearch(String.valueOf(textView != null ? textView.getText() : null));
            EventLogger.logEvent("Search_Action_onClick");
            // Returning true marks the action as consumed.
            return true;
        }
        return false;
    }
}
