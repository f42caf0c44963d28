/*
 * Renders push messages and native ad rows in one list. getItemViewType picks a layout from each
 * row's ad flag, ad rows hand their container to the RecycleNativeAdManager, and message rows bind
 * their title, content and time. The host screen must forward its resume, pause and destroy calls,
 * which the adapter passes on to the ad manager.
 */
package com.selrinia.aprilIdiom.module.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrinia.aprilIdiom.R;
import com.selrinia.aprilIdiom.ad.group.RecycleNativeAdManager;
import com.selrinia.aprilIdiom.dto.PushDetailInfo;

import java.util.List;

/**
 * The message list: a row per push message, and a native ad in each ad row.
 */
public class NewsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_NEWS = 0;
    private static final int TYPE_AD = 1;
    private final Context context;
    private final RecycleNativeAdManager adManager;
    private List<PushDetailInfo> list;

    public NewsRecyclerViewAdapter(Context context, List<PushDetailInfo> list, RecycleNativeAdManager adManager) {
        this.context = context;
        this.list = list;
        this.adManager = adManager;
    }

    /**
     * Only swaps the reference; the caller must still call a notify method for the list to redraw.
     */
    public void setListData(List<PushDetailInfo> list) {
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        // Reached only with a non-null list, since getItemCount reports 0 rows for null.
        return list.get(position).isAd() ? TYPE_AD : TYPE_NEWS;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Any other view type falls through to the message layout.
        if (viewType == TYPE_AD) {
            return new AdHolder(inflater.inflate(R.layout.item_news_ad, parent, false));
        }
        return new NewsHolder(inflater.inflate(R.layout.item_news, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Ad rows take no data from their list entry; the manager fills the container on every
        // bind, including rebinds after scrolling.
        if (holder instanceof AdHolder) {
            adManager.showAd(((AdHolder) holder).container);
        } else {
            PushDetailInfo info = list.get(position);
            NewsHolder newsHolder = (NewsHolder) holder;
            newsHolder.title.setText(info.title);
            newsHolder.content.setText(info.content);
            newsHolder.time.setText(info.createTime);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields an empty view rather than an exception.
        return list == null ? 0 : list.size();
    }

    public void onResume() {
        adManager.onResume();
    }

    public void onPause() {
        adManager.onPause();
    }

    public void onDestroy() {
        adManager.onDestroy();
    }

    /**
     * Caches the three text views so that each bind skips the findViewById lookups.
     */
    static class NewsHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView content;
        final TextView time;

        NewsHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_news_title);
            content = itemView.findViewById(R.id.tv_news_content);
            time = itemView.findViewById(R.id.tv_news_time);
        }
    }

    static class AdHolder extends RecyclerView.ViewHolder {
        final FrameLayout container;

        AdHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.fl_news_ad);
        }
    }
}
