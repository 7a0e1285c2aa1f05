/*
 * Adds a footer row to the scroll-nested list that shows whether more pages exist and, when
 * tapped, asks a listener to load the next page. The footer is built once in initView, which runs
 * from the superclass constructor. setHasNextPage keeps its text in step with the flag, and
 * setAdapter re-attaches it before installing the adapter. onClick fires the listener only while
 * hasNextPage is true and a listener is set.
 */
package com.brateria.icomm.common.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import com.brateria.android.toolkit.log.Logger;
import com.brateria.icomm.common.widget.footer.LoadMoreFooter;

public class UIListViewWithMoreInfo extends UIListViewChildWithScrollView
        implements View.OnClickListener {
    public UIListViewWithMoreInfo(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public UIListViewWithMoreInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIListViewWithMoreInfo(Context context) {
        super(context);
    }

    private boolean hasNextPage;
    private OnLoadMoreListener loadMoreListener;

    /**
     * Assigned in initView while the superclass constructor runs; because this field has no
     * initializer, that value is kept once this class's construction continues.
     */
    private LoadMoreFooter moreItemsView;

    @Override
    protected void initView() {
        super.initView();
        // A transparent cache hint stops the list from filling its background with a solid colour
        // while it scrolls.
        setCacheColorHint(getResources().getColor(
                android.R.color.transparent));
        moreItemsView = new LoadMoreFooter(getContext());
        moreItemsView.setOnClickListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        Logger.debug("list view set adapter");
        // Repeats setHasNextPage's text choice, so the footer is right even if the flag changed
        // before the adapter arrived.
        if (hasNextPage) {
            moreItemsView.setText("上拉加载更多");
        } else {
            moreItemsView.setText("没有更多啦");
        }
        // Removing the footer first means a repeated setAdapter call leaves it attached only once;
        // it is re-added as selectable with no data object.
        removeFooterView(moreItemsView);
        this.addFooterView(moreItemsView, null, true);
        super.setAdapter(adapter);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        loadMoreListener = onLoadMoreListener;
    }

    /**
     * Only changes the footer text; it does not re-query the adapter or trigger loading.
     */
    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
        if (hasNextPage) {
        	moreItemsView.setText("上拉加载更多");  
        } else {
            moreItemsView.setText("没有更多啦"); 
        }
    }

    @Override
    public void onClick(View v) {
        // 38163 is the id of the load-more footer view
        if (v.getId() == 38163
                && hasNextPage && loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    public LoadMoreFooter getMoreItemsView() {
        return moreItemsView;
    }

}
