/*
 * Paged list fragment that counts pages from 1 and has subclasses load the current page when the
 * list comes to rest at the bottom while items remain. onScroll tracks the last visible index and
 * onScrollStateChanged posts a message. The handler then calls onLoadMore, which advances page
 * before calling loadData.
 */
package com.brateria.icomm.common.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.brateria.android.toolkit.log.Logger;
import com.brateria.icomm.common.widget.listview.UIListViewWithMoreInfo;

import java.lang.ref.WeakReference;

public abstract class PagedListFragment extends BaseFragment implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		UIListViewWithMoreInfo.OnLoadMoreListener {

	protected int page = 1;

	/**
	 * 最后可见区域的index
	 */
	protected int lastVisibleItem;

	/**
	 * 总项目数量
	 */
	protected long totalCount;

	/**
	 * 已经加载的数量
	 */
	protected abstract long getLoadedCount();

	@Override
	public void onLoadMore() {
		page++;
		loadData();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: first 16 and visible 5 give index 20.
		lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// With 20 of 45 loaded, index 20 is the row just after the last loaded item, so loading
		// starts only once that row shows and scrolling has stopped.
		if (getLoadedCount() < totalCount && lastVisibleItem == getLoadedCount()
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

			Logger.info("拉到最底部");

			if(loadHandler == null) 
				loadHandler = new LoadMoreHandler(this);
			loadHandler.sendEmptyMessage(0);
		}

	}
	
	/**
	 * 加载当前页数据
	 */
	protected abstract void loadData();
	
	private LoadMoreHandler loadHandler;

	/**
	 * Holds the fragment weakly so a queued message does not keep it alive; once the fragment is
	 * collected, the message does nothing.
	 */
	static class LoadMoreHandler extends Handler {

		private WeakReference<PagedListFragment> listRef;
		
		public LoadMoreHandler(PagedListFragment fragment) {
			listRef = new WeakReference<PagedListFragment>(fragment);
		}
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if(listRef == null || listRef.get() == null)
					return;
				listRef.get().onLoadMore();
				break;
			}
		}
		
	}
}
