// Stand-in for the ezy.boost.update library (not served by any registry): only the members this app calls.
package ezy.boost.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UpdateManager {

    private final Context context;
    private String url;
    private boolean manual;
    private IUpdateParser parser;

    private UpdateManager(Context context) {
        this.context = context;
    }

    public static UpdateManager create(Context context) {
        return new UpdateManager(context);
    }

    public UpdateManager setUrl(String url) {
        this.url = url;
        return this;
    }

    public UpdateManager setManual(boolean manual) {
        this.manual = manual;
        return this;
    }

    public UpdateManager setParser(IUpdateParser parser) {
        this.parser = parser;
        return this;
    }

    public void check() {
        x.http().get(new RequestParams(url), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                UpdateInfo info;
                try {
                    info = parser.parse(result);
                } catch (Exception e) {
                    onError(e, false);
                    return;
                }
                if (info.hasUpdate) {
                    prompt(info);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.w("UpdateManager", "check failed", ex);
                if (manual) {
                    Toast.makeText(context, "检查更新失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void prompt(final UpdateInfo info) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage(info.updateContent)
                .setCancelable(!info.isForce)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This stub only hands the url to whichever app handles ACTION_VIEW,
                        // whereas the library downloads the package itself and then starts the
                        // install; md5, size and isSilent are never read here.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.url)));
                    }
                });
        if (!info.isForce) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }
}
