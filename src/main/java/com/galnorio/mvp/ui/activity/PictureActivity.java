/*
 * Shows an image passed as encoded bytes in the "bitmap" intent extra, decoded with BitmapFactory;
 * tapping the image closes the activity.
 */
package com.galnorio.mvp.ui.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.galnorio.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_picture)
public class PictureActivity extends BaseActivity {
    @ViewInject(R.id.img_picture)
    ImageView img_picture;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        byte[] bitmap = getIntent().getByteArrayExtra("bitmap");
        // decodeByteArray returns null for bytes it cannot decode, which leaves the ImageView
        // blank.
        img_picture.setImageBitmap(BitmapFactory.decodeByteArray(bitmap, 0, bitmap.length));
    }

    @Event(R.id.img_picture)
    private void onPictureClick(View view) {
        finish();
    }
}
