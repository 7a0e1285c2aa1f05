package com.brateria.icomm.mer.messagecenter.fragment;

/**
 * 消息中心：店铺管理页进入的消息列表
 */
public class MessageCenterFragment extends MessageListFragment {
}
