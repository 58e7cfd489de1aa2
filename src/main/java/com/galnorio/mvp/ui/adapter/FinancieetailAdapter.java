/*
 * RecyclerView adapter showing one full-width ImageView per uploaded document, each loading its
 * image from its URL. The list starts empty and is swapped by setBeanList, which does not notify
 * the adapter, so the caller must do that.
 */
package com.galnorio.mvp.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galnorio.app.bean.FDetailBean;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

public class FinancieetailAdapter extends RecyclerView.Adapter<FinancieetailAdapter.ViewHolder> {
    private Context context;
    private List<FDetailBean.DataBean.TenderInfoBean.AccountUploadDocsBean> beanList = new ArrayList<>();

    public FinancieetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up on the next bind.
     */
    public void setBeanList(List<FDetailBean.DataBean.TenderInfoBean.AccountUploadDocsBean> beanList) {
        this.beanList = beanList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        // Width fills the RecyclerView and height wraps; with adjustViewBounds the height follows
        // the image's aspect ratio, e.g. a 2:1 image on a 1080 px wide row is about 540 px tall.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setAdjustViewBounds(true);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        x.image().bind(holder.imageView, beanList.get(position).getImgUrl());
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    /**
     * The item view is the ImageView itself, so the holder just keeps a typed reference to it.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ViewHolder(ImageView itemView) {
            super(itemView);
            imageView = itemView;
        }
    }
}
