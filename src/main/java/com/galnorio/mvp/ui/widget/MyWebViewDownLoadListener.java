/*
 * Turns each WebView download request into an ACTION_VIEW intent for the download URL, flagged as
 * a new task and started through x.app(); user agent, content disposition, MIME type and length
 * are ignored.
 */
package com.galnorio.mvp.ui.widget;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import org.xutils.x;

public class MyWebViewDownLoadListener implements DownloadListener {

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        x.app().startActivity(intent);
    }
}
