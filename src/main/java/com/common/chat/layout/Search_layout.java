/*
 * Search page with a keyword history. The history is kept in the nearsearch system param as a
 * string array, newest first. On attach it is shown as a title row followed by up to historyLimit
 * clickable entries, each tagged with its text. saveSearchHistory moves a repeated keyword to the
 * front or puts a new one first. The search button and the history entries use listeners built
 * with this view.
 */
package com.common.chat.layout;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.chat.ChatDrawables;
import com.common.chat.ViewIds;
import com.ez08.support.EzApp;

import java.util.ArrayList;

public class Search_layout extends LinearLayout {
    Context context;
    LinearLayout historyLayout;
    EditText searchEdit;
    ImageButton searchButton;
    /**
     * Caps both the old entries kept when saving and the rows shown.
     */
    int historyLimit = 20;
    private Handler handler;
    GridView gridView;

    public Search_layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.handler = new SearchMessageHandler(this);
        this.context = context;
    }

    public Search_layout(Context context) {
        super(context);
        this.handler = new SearchMessageHandler(this);
        this.context = context;
    }

    public final void saveSearchHistory(String keyword) {
        String[] history = EzApp.SYS.getParamStringsValue("nearsearch",
                null);

        // Example: history [a, b, c] with keyword b gives [b, a, c], and keyword d gives [d, a, b,
        // c]. Only the first historyLimit old entries are read, so the saved array holds at most
        // historyLimit + 1.
        if (history != null) {
            int i = history.length;
            if (i > this.historyLimit)
                i = this.historyLimit;
            ArrayList elements = new ArrayList();
            boolean b = false;
            for (int j = 0; j < i; j++) {
                String str = history[j];
                // A match sets b so the keyword is not added a second time below.
                if (str.equals(keyword)) {
                    // the repeated entry is not copied, only moved to the front
                    elements.add(0,keyword);
                    b = true;
                } else {
                    elements.add(history[j]);
                }
            }

            if (!b) {
                elements.add(0, keyword);
            }

            int j = elements.size();
            String[] dstArr = new String[j];
            for (int k = 0; k < j; k++) {
                dstArr[k] = (String) elements.get(k);
            }
            EzApp.SYS.setParamValue("nearsearch", dstArr);
            return;
        }
        // With no saved history, the array starts with just this keyword.
        String[] saved = new String[1];
        saved[0] = keyword;
        EzApp.SYS.setParamValue("nearsearch", saved);
    }

    protected void onAttachedToWindow() {
        this.historyLayout = ((LinearLayout) findViewById(ViewIds.historyLayout));
        this.historyLayout.setOrientation(LinearLayout.VERTICAL);
        this.searchEdit = ((EditText) findViewById(ViewIds.searchEdit));
        this.searchButton = ((ImageButton) findViewById(ViewIds.searchButton));
        this.searchButton.setOnClickListener(new SearchButtonClickListener(this));

        // Rows are cleared first, so repeated attaches do not duplicate the history.
        this.historyLayout.removeAllViews();
        String[] history = EzApp.SYS.getParamStringsValue("nearsearch",
                null);
        if (history != null) {
            LinearLayout.LayoutParams itemParams = null;
            TextView titleView = new TextView(this.context);
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            titleView.setPadding(5, 20, 5, 20);
            titleView.setText("\ufffd?\ufffd\ufffd\u641c\u7d22");
            titleView.setLayoutParams(titleParams);
            titleView.setBackgroundColor(0xff66cccc);
            this.historyLayout.addView(titleView);

            int i = history.length;
            // Only the first historyLimit saved entries are shown; for example, 21 saved entries
            // give 20 rows.
            if (i > this.historyLimit) {
                i = this.historyLimit;
            }
            for (int j = 0; j < i; j++) {
                TextView itemView = new TextView(this.context);
                itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                itemParams.topMargin = 20;

                itemView.setText(history[j]);
                itemView.setLayoutParams(itemParams);
                itemView.setTag(history[j]);
                itemView.setBackgroundResource(ChatDrawables.historyItemBackground);
                itemView
                        .setOnClickListener(new SearchTagClickListener(this));
                this.historyLayout.addView(itemView);
            }
            // super.onAttachedToWindow runs on both paths, after any history rows are built.
            super.onAttachedToWindow();
            return;
        }
        super.onAttachedToWindow();
    }
}
