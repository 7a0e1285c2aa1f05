/*
 * Shows the message center list in pages of pageSize records; a row opens on a tap and is deleted
 * after a long press. initNavigationBar sets up the list and loads page 1. Every request goes out
 * with a MessageListHandler, which routes query, delete and read replies by request code to
 * onMessageListLoaded, onDeleteSuccess and onMessageDetailLoaded. A tap sends a read request for
 * the row, and the type in the reply picks the page to open: order details for 2, the audit notice
 * for 4. A long press stores the row in selectedPosition. The confirmed delete and its success
 * handler both read that position, and the list is then reloaded from page 1.
 */
package com.brateria.icomm.mer.messagecenter.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.brateria.icomm.common.data.JsonVoParser;
import com.brateria.icomm.common.data.param.SysEntityParam;
import com.brateria.icomm.common.data.param.SysReqParam;
import com.brateria.icomm.common.fragment.PagedListFragment;
import com.brateria.icomm.common.net.ApiRequest2;
import com.brateria.icomm.common.net.BaseHandler;
import com.brateria.icomm.common.widget.dialog.ConfirmDialogHelper;
import com.brateria.icomm.common.widget.toast.ToastUtil;
import com.brateria.icomm.common.widget.listview.UIListViewWithMoreInfo;
import com.brateria.icomm.mer.szs.R;
import com.brateria.icomm.mer.messagecenter.adapter.MessageAdapter;
import com.brateria.icomm.mer.messagecenter.data.param.MessageDeleteParam;
import com.brateria.icomm.mer.messagecenter.data.param.MessageDetailsParam;
import com.brateria.icomm.mer.messagecenter.data.param.MessageListParam;
import com.brateria.icomm.mer.messagecenter.data.vo.AuditMessageDetailVo;
import com.brateria.icomm.mer.messagecenter.data.vo.MessageDetailsVo;
import com.brateria.icomm.mer.messagecenter.data.vo.MessageListVo;
import com.brateria.icomm.mer.messagecenter.data.vo.MessageVo;
import com.brateria.icomm.mer.ordermanager.fragment.OrderDetailFragment;

import java.util.ArrayList;
import java.util.List;

public class MessageListFragment extends PagedListFragment implements View.OnClickListener, AdapterView.OnItemLongClickListener, UIListViewWithMoreInfo.OnLoadMoreListener {

    private UIListViewWithMoreInfo listView;
    private MessageAdapter adapter;
    private LinearLayout noMessageLayout;
    /**
     * Row chosen by the last long press; deleteMessage and onDeleteSuccess both read it.
     */
    private int selectedPosition;
    private List<MessageVo> messages;    
    /**
     * Server total, compared with the loaded row count to decide whether more pages exist.
     */
    private int total;
    private int pageSize = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rt_fragment_message, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // Bound before super.onActivityCreated, since updateListVisibility needs this field.
        noMessageLayout = (LinearLayout) getView().findViewById(R.id.no_message_layout);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initNavigationBar() {
        super.initNavigationBar();

        listView = (UIListViewWithMoreInfo) getView().findViewById(R.id.message_lv);
        adapter = new MessageAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(this);
        // More pages are assumed until the first reply, where updateListVisibility recomputes this
        // flag.
        listView.setHasNextPage(true);
        listView.setOnItemLongClickListener(this);
        listView.setOnItemClickListener(this);        
        // Earlier rows are cleared so that the reload from page 1 does not append them a second
        // time.
        if (messages != null && messages.size()>0) {
			messages.clear();
		}
        page = 1;
        loadMessages();
    }

	private void loadMessages() {
		MessageListParam param=new MessageListParam();
		param.setPage(page);
		param.setSize(pageSize);
		new ApiRequest2().sendRequest(getActivity(), ApiRequest2.REQUEST_MESSAGE_QUERY, "/message/query", new MessageListHandler(this),
                new SysEntityParam<SysReqParam>(param));
	}
	 /**
	  * One handler class serves the query, delete and read requests, and the reply's what code
	  * selects the callback.
	  */
	 static class MessageListHandler extends BaseHandler {

	        public MessageListHandler(Fragment fragment) {
	            super(fragment);
	        }

	        @Override
	        public void handleMessage(Message msg) {
	            super.handleMessage(msg);
	            MessageListFragment fragment = (MessageListFragment) fragmentRef.get();
	            // When the base handler has already handled the message, the page is stepped back
	            // by one but never below 1: page 2 becomes 1.
	            if (this.handled) {
	                if (fragmentRef != null && fragmentRef.get() != null) {
	                    if (fragment.page > 1) {
	                        fragment.page--;
	                    }
	                }
	            } else {

	                if (msg.what == ApiRequest2.REQUEST_MESSAGE_QUERY) {
	                	 fragment.onMessageListLoaded(currentRequest.result.toString());
	                } else if (msg.what == ApiRequest2.REQUEST_MESSAGE_DELETE) {
	                	fragment.onDeleteSuccess();
	                } else if (msg.what == ApiRequest2.REQUEST_MESSAGE_READ) {
	                	fragment.onMessageDetailLoaded(currentRequest.result.toString());
	                }

	            }
	        }

	    }
	 
	 public void onMessageListLoaded(String response) {

		 MessageListVo messageListVo = JsonVoParser.getResJsonObject(response, MessageListVo.class);

	        // A null or empty page leaves messages unchanged, and possibly still null, which
	        // updateListVisibility shows as the empty panel.
	        if (messageListVo.getRecords() != null && messageListVo.getRecords().size()!=0) {
	            if (messages == null) {
	                messages = new ArrayList<MessageVo>();
	            }
	            messages.addAll(messageListVo.getRecords());
	        }

	        total = messageListVo.getTotal();
	        totalCount = messageListVo.getTotal();

	        updateListVisibility();
	    }
	 
	 private void updateListVisibility() {
	        if (messages == null || messages.size() == 0) {
	        	noMessageLayout.setVisibility(View.VISIBLE);
	            listView.setVisibility(View.GONE);
	            adapter.notifyDataSetChanged();
	            return;
	        } else {
	            noMessageLayout.setVisibility(View.GONE);
	            listView.setVisibility(View.VISIBLE);
	            adapter.setMessages(messages);
	            // Example: 10 of 23 loaded gives true; 23 of 23 gives false and stops further
	            // loading.
	            listView.setHasNextPage(messages.size() < total);
	            adapter.notifyDataSetChanged();
	        }
	    }
	 
	 private void markAsRead(int messageId) {
		 MessageDetailsParam param=new MessageDetailsParam();
		 param.setMessageId(messageId);
		 // The read reply goes to onMessageDetailLoaded, so marking a row as read also opens its
		 // detail page.
		 new ApiRequest2().sendRequest(getActivity(), ApiRequest2.REQUEST_MESSAGE_READ, "/message/read", new MessageListHandler(this),
	                new SysEntityParam<SysReqParam>(param));
	 }
	 
	 public void onMessageDetailLoaded(String response) {
		 MessageDetailsVo messageDetailsVo=JsonVoParser.getResJsonObject(response, MessageDetailsVo.class);
		 int messageType=messageDetailsVo.getType();
		 // Type 2 opens the order details and type 4 the audit notice; types 0, 3 and all others
		 // open nothing.
		 switch (messageType) {
		 case 0:
			break;
		case 2:
			// The order page is keyed by the message's reference id.
			showOrderDetails(messageDetailsVo);
			break;

		case 3:
			break;
		case 4:
			if (messageDetailsVo != null) {
				showAuditNotice(messageDetailsVo.getAuditMessageDetail());
			}
			break;
		default:
			break;
		}
	 }
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		selectedPosition=position;
		ConfirmDialogHelper.showCancelable(getActivity(), "确定删除该消息通知？", "确定", this);
		// Returns true, so the long press is consumed and no item click, with its read request,
		// follows it.
		return true;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (messages!=null && messages.size()!=0) {
			// The tapped row's message id is sent; what opens next depends on the reply.
			markAsRead(messages.get(position).getId());
		}
		
	}
	
	private void showAuditNotice(AuditMessageDetailVo auditMessageDetailVo) {
		fragmentTransaction = fragmentManager.beginTransaction();
		AuditNoticeFragment auditNoticeFragment = new AuditNoticeFragment();
		// Without a detail the fragment gets no arguments, and AuditNoticeFragment then shows no
		// detail.
		if (auditMessageDetailVo!=null) {
			Bundle bundle = new Bundle();
			bundle.putParcelable("messageDetail", auditMessageDetailVo);
			auditNoticeFragment.setArguments(bundle);
		}		

		fragmentTransaction.replace(R.id.ui_portal_main_layout, auditNoticeFragment, "auditnotice");
		fragmentTransaction.addToBackStack("auditnotice");
		fragmentTransaction.commit();
	}
	
	private void showOrderDetails(MessageDetailsVo messageDetailsVo){
		fragmentTransaction = fragmentManager.beginTransaction();
		OrderDetailFragment orderDetailsFragment = new OrderDetailFragment();
		if (messageDetailsVo!=null) {
			Bundle bundle = new Bundle();
			// The reference id is passed under the "orderid" key.
			bundle.putString("orderid", messageDetailsVo.getReferenceId());
			orderDetailsFragment.setArguments(bundle);
		}		

		fragmentTransaction.replace(R.id.ui_portal_main_layout, orderDetailsFragment, "orderdetails");
		fragmentTransaction.addToBackStack("orderdetails");
		fragmentTransaction.commit();
	}
	@Override
	public void onClick(View v) {
		// The fragment is passed as a listener only to the delete confirm dialog here, and no view
		// id is checked, so the click deletes the row at selectedPosition and closes the dialog.
		deleteMessage();
		ConfirmDialogHelper.currentDialog.dismiss();
	}
	
	private void deleteMessage(){
		MessageDeleteParam messageDeleteParam=new MessageDeleteParam();
		// The row is the one stored by the last long press.
		messageDeleteParam.setMessageId(messages.get(selectedPosition).getId());
		new ApiRequest2().sendRequest(getActivity(), ApiRequest2.REQUEST_MESSAGE_DELETE, "/message/delete", new MessageListHandler(this),
                new SysEntityParam<SysReqParam>(messageDeleteParam));
	}
	
	private void onDeleteSuccess() {		
		// The row is removed locally, and then the list is cleared and page 1 is fetched again.
		// Example: with 23 rows loaded over three pages, after a delete only the 10 rows of page 1
		// are shown until more pages are loaded.
		messages.remove(selectedPosition);
		adapter.notifyDataSetChanged();
		ToastUtil.show(getActivity(), "删除成功");
		if (messages != null && messages.size()>0) {
			messages.clear();
		}
        page = 1;
        loadMessages();
	}
	@Override
	protected void loadData() {
		loadMessages();
	}
	@Override
	protected long getLoadedCount() {
		// A null list counts as 0 loaded rows.
		return messages == null ? 0 : messages.size();
	}
}
