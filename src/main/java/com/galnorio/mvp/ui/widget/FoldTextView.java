/*
 * Starts limited to FOLD_LINES lines with an ellipsis at the end, and each click flips folded,
 * switching between that limit and Integer.MAX_VALUE lines.
 */
package com.galnorio.mvp.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/** Shows the first lines of its text; a tap unfolds or folds it again. */
public class FoldTextView extends TextView {
    private static final int FOLD_LINES = 3;
    /**
     * Starts true to match the three-line limit the constructor sets.
     */
    private boolean folded = true;

    public FoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(FOLD_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                folded = !folded;
                setMaxLines(folded ? FOLD_LINES : Integer.MAX_VALUE);
            }
        });
    }
}
