/*
 * Shares the static share title, content and url through the system chooser as a plain-text
 * ACTION_SEND intent, and can clear those static values afterwards. setResetShare returns this so
 * it can be chained before shareUM.
 */
package com.galnorio.app.utils;

import android.app.Activity;
import android.content.Intent;

import com.galnorio.app.config.Constant;

public class UMshareUtil {
    private Activity activity;
    private boolean resetShare;

    public UMshareUtil(Activity activity) {
        this.activity = activity;
    }

    /** When set, the shared title, content and url are cleared after sharing. */
    public UMshareUtil setResetShare(boolean resetShare) {
        this.resetShare = resetShare;
        return this;
    }

    public void shareUM() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, Constant.SHARE_TITLE);
        // Content and url travel in one text extra split by a newline, e.g. content "Hi" and url
        // "u" become "Hi\nu".
        intent.putExtra(Intent.EXTRA_TEXT, Constant.SHARE_CONTENT + "\n" + Constant.SHARE_URL);
        activity.startActivity(Intent.createChooser(intent, Constant.SHARE_TITLE));
        // The reset runs after startActivity returns; the intent already holds references to the
        // old strings, so it still carries them while later shares see the cleared title and
        // content and a url of "#".
        if (resetShare) {
            Constant.SHARE_TITLE = "";
            Constant.SHARE_CONTENT = "";
            Constant.SHARE_URL = "#";
        }
    }
}
