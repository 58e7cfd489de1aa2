/*
 * RecyclerView adapter for home banners: each item is an ImageView filling the RecyclerView that
 * loads the banner image and, when tapped, opens WebActivity with the banner's url in the "url"
 * extra. Banners with a null or empty url still show but do nothing on tap. The list passed in is
 * read directly for both count and binding.
 */
package com.galnorio.mvp.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galnorio.app.bean.HomeBean;
import com.galnorio.mvp.ui.activity.WebActivity;

import org.xutils.x;

import java.util.List;

public class LayoutAdapter extends RecyclerView.Adapter<LayoutAdapter.ViewHolder> {
    private Activity activity;
    private Context context;
    private List<HomeBean.DataBean.BannerListBean> bannerList;

    public LayoutAdapter(Activity activity, Context context, List<HomeBean.DataBean.BannerListBean> bannerList) {
        this.activity = activity;
        this.context = context;
        this.bannerList = bannerList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        // MATCH_PARENT both ways makes each banner fill the RecyclerView's area, and FIT_XY
        // stretches the image to it without keeping its aspect ratio.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // final so the click listener below captures the banner of this position.
        final HomeBean.DataBean.BannerListBean banner = bannerList.get(position);
        x.image().bind(holder.imageView, banner.getImgUrl());
        // A new listener is set on every bind, replacing the one from the item's previous position
        // when its view is recycled.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats both null and "" as no link.
                if (!TextUtils.isEmpty(banner.getUrl())) {
                    Intent intent = new Intent(activity, WebActivity.class);
                    intent.putExtra("url", banner.getUrl());
                    activity.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return bannerList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ViewHolder(ImageView itemView) {
            super(itemView);
            imageView = itemView;
        }
    }
}
