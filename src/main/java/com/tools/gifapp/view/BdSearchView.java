/*
 * Builds a search box from the search_view layout: a left icon, a text input, a clear icon and a
 * caption. A ListPopupWindow anchored to the box shows suggestions. Each edit runs the
 * TextWatcher, which swaps the left icon, toggles the clear icon and passes the text to the
 * text-change listener. setSuggest fills the adapter and shows or dismisses the popup. When the
 * context is an Activity, a global-layout listener on the content view watches for the keyboard,
 * stores the popup height limit that setSuggest applies, and clears focus when the keyboard looks
 * closed.
 */
package com.tools.gifapp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.funny.gifmaker.R;
import com.tools.gifapp.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索框
 */

public class BdSearchView extends LinearLayout {

    /**
     * Returning true stops the left icon's own handling, which would otherwise clear a non-empty
     * query.
     */
    public interface OnBackClickListener {
        boolean onBackClick(View v);
    }
    public interface OnSuggestTextChangeListener {
        void onSuggestTextChanged(String text);
    }
    public interface OnSuggestItemClickListener {
        void onSuggestItemClick(String item);
    }

    private ImageView clearIcon;
    private EditText queryInput;
    private ImageView searchIcon;
    private TextView poweredByText;

    private boolean clearable = true;
    /**
     * When false, emptying the query leaves the back icon in place instead of restoring the search
     * icon.
     */
    private boolean changeable = true;
    /**
     * Set on the first setSuggest that passes the empty-query check. After that, the popup width
     * is never updated again.
     */
    private boolean popupWidthSet;

    private ListPopupWindow suggestPopup;
    private ArrayAdapter<String> suggestAdapter;

    private OnBackClickListener backClickListener;
    private OnSuggestItemClickListener itemClickListener;
    private OnSuggestTextChangeListener textChangeListener;

    // The activity's content view and the keyboard listener put on it, taken off while this view
    // is detached.
    private View contentView;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    /**
     * Static, so a height limit found by one instance applies to every instance. The value 0 means
     * no limit is known yet, and the popup keeps WRAP_CONTENT.
     */
    private static int popupMaxHeight = 0;

    public BdSearchView(Context context) {
        super(context);
        initViews(context);
    }

    public BdSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Emptying the text also runs afterTextChanged and its empty-text branch. This method then
     * dismisses the popup, hides the keyboard when hosted in an Activity, and empties the adapter.
     */
    private void clearQuery() {
        queryInput.getText().clear();
        if (suggestPopup.isShowing()) {
            suggestPopup.dismiss();
        }
        if (getContext() instanceof Activity) {
            AppUtils.hideKeyboard((Activity) getContext());
        }
        suggestAdapter.clear();
        suggestAdapter.notifyDataSetChanged();
    }

    private void initViews(final Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot set to true, so the layout's views become children of this
        // LinearLayout and the findViewById calls below find them.
        inflater.inflate(R.layout.search_view, this, true);
        searchIcon = (ImageView) findViewById(R.id.search_iv);
        queryInput = (EditText) findViewById(R.id.query_et);
        clearIcon = (ImageView) findViewById(R.id.clear_iv);
        poweredByText = (TextView) findViewById(R.id.power_by_tv);

        clearIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only empties the text, and afterTextChanged then resets the icons and
                // suggestions. Unlike clearQuery, it leaves the keyboard open.
                queryInput.getText().clear();
            }
        });

        queryInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // hasFocus is true when this view or a descendant holds focus. While unfocused,
                // the focus listener decides the clear icon instead.
                if (hasFocus()) {
                    if (s.toString().length() == 0) {
                        clearIcon.setVisibility(View.INVISIBLE);
                    } else {
                        clearIcon.setVisibility(View.VISIBLE);
                    }
                }

                if (s.toString().isEmpty()) {
                    if (changeable) {
                        searchIcon.setImageResource(R.drawable.search);
                    }
                    suggestPopup.dismiss();
                    suggestAdapter.clear();
                    suggestAdapter.notifyDataSetChanged();
                } else {
                    // Any non-empty text shows the back icon, whatever changeable is.
                    searchIcon.setImageResource(R.drawable.back_black);
                }

                if (textChangeListener != null) {
                    // Runs for every edit, including the clear done by clearQuery, so the listener
                    // also receives the empty string.
                    textChangeListener.onSuggestTextChanged(s.toString());
                }
            }
        });

        queryInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                // There are three cases. Focused with text shows the clear icon. Unfocused and
                // empty shows the caption. Focused but empty, or unfocused with text, hides both.
                if (hasFocus && !queryInput.getText().toString().isEmpty()) {
                    clearIcon.setVisibility(View.VISIBLE);
                    poweredByText.setVisibility(INVISIBLE);
                } else if (!hasFocus && queryInput.getText().toString().isEmpty()) {
                    poweredByText.setVisibility(VISIBLE);
                    clearIcon.setVisibility(View.INVISIBLE);
                } else {
                    poweredByText.setVisibility(INVISIBLE);
                    clearIcon.setVisibility(View.INVISIBLE);
                }
            }
        });

        suggestAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        suggestPopup = new ListPopupWindow(getContext());
        suggestPopup.setAdapter(suggestAdapter);
        suggestPopup.setHeight(LayoutParams.WRAP_CONTENT);
        suggestPopup.setAnchorView(BdSearchView.this);
        suggestPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (itemClickListener != null) {
                    // Passes the string at the clicked position. The popup stays open and the
                    // input text is not changed.
                    itemClickListener.onSuggestItemClick(suggestAdapter.getItem(position));
                }
            }
        });

        searchIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back listener runs first. The query is cleared only when there is no
                // listener or the listener returns false, and an empty query is left as it is.
                if (backClickListener == null || !backClickListener.onBackClick(view)) {
                    if (!queryInput.getText().toString().isEmpty()) {
                        clearQuery();
                    }
                }
            }
        });

        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            // A visible frame more than 100dp shorter than the root view is taken as the keyboard
            // being open. The popup may then reach from this view's top to 24dp above the frame
            // bottom. Below that threshold the input loses focus.
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect r = new Rect();
                    contentView.getWindowVisibleDisplayFrame(r);
                    // Example: a root height of 1920px and a visible frame of 1100px give 820px.
                    // At density 3 that is above 100dp (300px), so the keyboard counts as open.
                    int diff = contentView.getRootView().getHeight() - r.height();
                    if (diff > AppUtils.dp2px(activity, 100f)) {
                        int[] windowLoc = new int[2];
                        BdSearchView.this.getLocationInWindow(windowLoc);
                        // Example: frame height 1100px, this view's top at 200px in the window,
                        // and 24dp = 72px at density 3 give a limit of 828px.
                        popupMaxHeight = r.height() - windowLoc[1] - AppUtils.dp2px(activity, 24f);
                    } else {
                        // Runs on every layout pass while the keyboard looks closed, not only when
                        // the keyboard first closes.
                        queryInput.clearFocus();
                    }
                }
            });
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // keyboardListener is non-null only when the context was an Activity, and that same branch
        // set contentView.
        if (keyboardListener != null) {
            // Put back after a detach; taken off first so that it is never on twice.
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (keyboardListener != null) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
        }
    }

    public void setOnSuggestTextChangeListener(OnSuggestTextChangeListener listener) {
        textChangeListener = listener;
    }

    /**
     * Returns true only when the popup was showing, after clearing the query and removing focus.
     * When the popup was not showing, nothing changes.
     */
    public boolean hideSuggestions() {
        boolean shouldHide = false;
        if (suggestPopup.isShowing()) {
            shouldHide = true;
            clearQuery();
            queryInput.clearFocus();
        }
        return shouldHide;
    }

    public String getText() {
        return queryInput.getText().toString();
    }

    public void setChangeable(boolean able) {
        changeable = able;
    }

    public void setClearable(boolean able) {
        clearable = able;
    }

    public void setOnBackClickListener(OnBackClickListener listener) {
        backClickListener = listener;
    }

    public void setOnItemClickListener(OnSuggestItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setSuggest(List<String> suggestList) {
        // Ignored while the query is empty, so results that arrive after the query was cleared do
        // not reopen the popup.
        if (queryInput.getText().toString().isEmpty()) {
            return;
        }

        if (!popupWidthSet) {
            // Uses this view's measured width at the time of the first call.
            suggestPopup.setWidth(getMeasuredWidth());
            popupWidthSet = true;
        }

        if (popupMaxHeight != 0) {
            // Once a limit is known, the popup height is fixed to it, even for short lists.
            suggestPopup.setHeight(popupMaxHeight);
        }

        // An empty list only dismisses the popup. The adapter keeps its old items until the next
        // non-empty list or a clear.
        if (suggestList.isEmpty()) {
            if (suggestPopup.isShowing()) {
                suggestPopup.dismiss();
            }
        } else {
            suggestAdapter.clear();
            suggestAdapter.addAll(suggestList);
            suggestAdapter.notifyDataSetChanged();
            if (!suggestPopup.isShowing()) {
                suggestPopup.show();
            }
        }
    }

    public void setText(String text) {
        queryInput.setText(text);
        // Moves the caret to the end of the text. Null text puts the caret at 0.
        queryInput.setSelection(text == null ? 0 : text.length());
    }
}
