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
    int historyLimit = 20;
    private Handler handler;
    GridView gridView;

    public Search_layout(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        this.handler = new SearchMessageHandler(this);
        this.context = paramContext;
    }

    public Search_layout(Context paramContext) {
        super(paramContext);
        this.handler = new SearchMessageHandler(this);
        this.context = paramContext;
    }

    public final void saveSearchHistory(String paramString) {
        String[] arrayOfString1 = EzApp.SYS.getParamStringsValue("nearsearch",
                null);

        if (arrayOfString1 != null) {
            int i = arrayOfString1.length;
            if (i > this.historyLimit)
                i = this.historyLimit;
            ArrayList elements = new ArrayList();
            boolean b = false;
            for (int j = 0; j < i; j++) {
                String str = arrayOfString1[j];
                if (str.equals(paramString)) {
                    // the repeated entry is not copied, only moved to the front
                    elements.add(0,paramString);
                    b = true;
                } else {
                    elements.add(arrayOfString1[j]);
                }
            }

            if (!b) {
                elements.add(0, paramString);
            }

            int j = elements.size();
            String[] dstArr = new String[j];
            for (int k = 0; k < j; k++) {
                dstArr[k] = (String) elements.get(k);
            }
            EzApp.SYS.setParamValue("nearsearch", dstArr);
            return;
        }
        String[] arrayOfString2 = new String[1];
        arrayOfString2[0] = paramString;
        EzApp.SYS.setParamValue("nearsearch", arrayOfString2);
    }

    protected void onAttachedToWindow() {
        this.historyLayout = ((LinearLayout) findViewById(ViewIds.historyLayout));
        this.historyLayout.setOrientation(LinearLayout.VERTICAL);
        this.searchEdit = ((EditText) findViewById(ViewIds.searchEdit));
        this.searchButton = ((ImageButton) findViewById(ViewIds.searchButton));
        this.searchButton.setOnClickListener(new SearchButtonClickListener(this));

        this.historyLayout.removeAllViews();
        String[] arrayOfString1 = EzApp.SYS.getParamStringsValue("nearsearch",
                null);
        if (arrayOfString1 != null) {
            LinearLayout.LayoutParams localLayoutParams1 = null;
            TextView localTextView1 = new TextView(this.context);
            LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(-1, -2);

            localTextView1.setPadding(5, 20, 5, 20);
            localTextView1.setText("\ufffd?\ufffd\ufffd\u641c\u7d22");
            localTextView1.setLayoutParams(localLayoutParams2);
            localTextView1.setBackgroundColor(0xff66cccc);
            this.historyLayout.addView(localTextView1);

            int i = arrayOfString1.length;
            if (i > this.historyLimit) {
                i = this.historyLimit;
            }
            for (int j = 0; j < i; j++) {
                TextView localTextView2 = new TextView(this.context);
                localLayoutParams1 = new LinearLayout.LayoutParams(-1, -2);
                localLayoutParams1.topMargin = 20;

                localTextView2.setText(arrayOfString1[j]);
                localTextView2.setLayoutParams(localLayoutParams1);
                localTextView2.setTag(arrayOfString1[j]);
                localTextView2.setBackgroundResource(ChatDrawables.historyItemBackground);
                localTextView2
                        .setOnClickListener(new SearchTagClickListener(this));
                this.historyLayout.addView(localTextView2);
            }
            super.onAttachedToWindow();
            return;
        }
        super.onAttachedToWindow();
    }
}
