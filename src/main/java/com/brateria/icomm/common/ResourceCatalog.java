/*
 * Gathers Android resource identifiers in one place. The nested Strings class copies string ids
 * and the nested Ids class copies view ids, each field taking its value straight from the
 * generated R class of the com.brateria.icomm.mer.szs package. Nothing else is computed or stored,
 * so every field holds the same integer R holds for that name. There are no methods and no call
 * order to respect. A new entry needs its resource first, because a name missing from R stops
 * compilation.
 */
package com.brateria.icomm.common;

import com.brateria.icomm.mer.szs.R;

/**
 * 通用资源目录
 */
public final class ResourceCatalog {

	/**
	 * 字符串定义
	 */
	public static final class Strings {
		/**
		 * Each field name matches its R name exactly, so Strings.contact_pic and
		 * R.string.contact_pic are the same int and either works in getString.
		 */
		public static final int contact_shangfu = R.string.contact_shangfu;
		public static final int contact_pic = R.string.contact_pic;

		public static final int app_name = R.string.app_name;

		/**
		 * These are ints, not text. Show them through Context.getString or TextView.setText(int).
		 * Turning one into a String first would display the number itself.
		 */
		public static final int ui_default_waiting_message = R.string.ui_default_waiting_message;
		public static final int ui_default_image_content_desc = R.string.ui_default_image_content_desc;
		public static final int ui_confirm_button_text = R.string.ui_confirm_button_text;
		public static final int ui_commit_button_text = R.string.ui_commit_button_text;
		public static final int ui_cancel_button_text = R.string.ui_cancel_button_text;
		public static final int ui_default_confirm_dialog_top_icon_desc = R.string.ui_default_confirm_dialog_top_icon_desc;
		/**
		 * Only the ids live here. The words these names stand for, and any formatting, are in the
		 * string resources and can change without touching this class.
		 */
		public static final int ui_yuan = R.string.ui_yuan;
		public static final int ui_year = R.string.ui_year;
		public static final int ui_month = R.string.ui_month;
		/**
		 * Held as string ids like the rest. The characters they contain come from the resource
		 * file, not from this class.
		 */
		public static final int ui_custom_digits = R.string.ui_custom_digits;
		public static final int ui_id_no_digits = R.string.ui_id_no_digits;
		public static final int ui_navigation_bar_logo_desc = R.string.ui_navigation_bar_logo_desc;
		public static final int ui_common_title_none_data = R.string.ui_common_title_none_data;
		/**
		 * Three ui_ring_ names, followed below by the same three with lower_ inserted. When adding
		 * one variant, check whether its counterpart also needs an entry.
		 */
		public static final int ui_ring_message_text = R.string.ui_ring_message_text;
		public static final int ui_ring_module_text = R.string.ui_ring_module_text;
		public static final int ui_ring_message1_text = R.string.ui_ring_message1_text;
		public static final int ui_ring_lower_message_text = R.string.ui_ring_lower_message_text;
		public static final int ui_ring_lower_module_text = R.string.ui_ring_lower_module_text;
		public static final int ui_ring_lower_message1_text = R.string.ui_ring_lower_message1_text;
		public static final int ui_ring_left_text = R.string.ui_ring_left_text;
		public static final int ui_save_button_text = R.string.ui_save_button_text;
		/**
		 * Editing the text behind this id needs no change here, because only the id is copied.
		 */
		public static final int ui_shangfu_tel = R.string.ui_shangfu_tel;
		public static final int ui_reminder_title = R.string.ui_reminder_title;
		public static final int ui_blue_dotted_line_desc = R.string.ui_blue_dotted_line_desc;


		/* 错误提示 */
		public static final int ui_error_1008 = R.string.ui_error_1008;
		/**
		 * The number is only part of the resource name. Nothing here maps an error code to an id,
		 * so a code with no entry, such as 1011 in this run, has no constant.
		 */
		public static final int ui_error_1009 = R.string.ui_error_1009;
		public static final int ui_error_1010 = R.string.ui_error_1010;
		public static final int ui_error_1012 = R.string.ui_error_1012;
		public static final int ui_error_1018 = R.string.ui_error_1018;
		public static final int ui_error_1021= R.string.ui_error_1021;
		public static final int ui_error_1022= R.string.ui_error_1022;
		public static final int ui_error_2001=R.string.ui_error_2001;
		public static final int ui_error_2002=R.string.ui_error_2002;
		public static final int ui_error_2003=R.string.ui_error_2003;
		public static final int ui_error_2004=R.string.ui_error_2004;
		public static final int ui_error_2005=R.string.ui_error_2005;
		public static final int ui_error_3001=R.string.ui_error_3001;
		public static final int ui_error_3002=R.string.ui_error_3002;
		public static final int ui_error_3003=R.string.ui_error_3003;
		/**
		 * ui_promt closes the error group. Its spelling has to stay identical to the R field name
		 * or the class will not compile.
		 */
		public static final int ui_promt = R.string.ui_promt;

		/* 提示信息 */
		public static final int ui_tips_1000 = R.string.ui_tips_1000;
		/**
		 * The tips numbers overlap the error numbers: 1008, 1009 and 1010 appear in both groups.
		 * They are still different resource names, so they have different ids.
		 */
		public static final int ui_tips_1003 = R.string.ui_tips_1003;
		public static final int ui_tips_1008 = R.string.ui_tips_1008;
		public static final int ui_tips_1009 = R.string.ui_tips_1009;
		public static final int ui_tips_1010 = R.string.ui_tips_1010;

		/**
		 * The status_bar_ and abc_ names are mirrored the same way. Their values still come from
		 * this app's R class, like every other field.
		 */
		public static final int status_bar_notification_info_overflow = R.string.status_bar_notification_info_overflow;
		public static final int abc_action_bar_home_description_format = R.string.abc_action_bar_home_description_format;
		public static final int abc_action_bar_home_description = R.string.abc_action_bar_home_description;
		public static final int abc_action_bar_up_description = R.string.abc_action_bar_up_description;
		public static final int abc_action_menu_overflow_description = R.string.abc_action_menu_overflow_description;
		public static final int abc_toolbar_collapse_description = R.string.abc_toolbar_collapse_description;
		public static final int abc_search_hint = R.string.abc_search_hint;
		public static final int abc_searchview_description_search = R.string.abc_searchview_description_search;
		public static final int abc_searchview_description_query = R.string.abc_searchview_description_query;
		public static final int abc_searchview_description_clear = R.string.abc_searchview_description_clear;
		public static final int abc_searchview_description_submit = R.string.abc_searchview_description_submit;
		public static final int abc_searchview_description_voice = R.string.abc_searchview_description_voice;
		public static final int abc_shareactionprovider_share_with_application = R.string.abc_shareactionprovider_share_with_application;
		public static final int abc_shareactionprovider_share_with = R.string.abc_shareactionprovider_share_with;
		/**
		 * A name ending in _format is still just an id here. Any arguments would go to
		 * getString(id, args) at the point of use.
		 */
		public static final int abc_action_bar_home_subtitle_description_format = R.string.abc_action_bar_home_subtitle_description_format;
		public static final int abc_activity_chooser_view_see_all = R.string.abc_activity_chooser_view_see_all;
		public static final int abc_activitychooserview_choose_application = R.string.abc_activitychooserview_choose_application;
		public static final int abc_action_mode_done = R.string.abc_action_mode_done;

	}

	/**
	 * ID定义
	 */
	public static final class Ids {
		/**
		 * ClipPicActivity finds its navigation buttons through R.id directly. These constants hold
		 * the same values, so findViewById(Ids.ui_navigation_bar_right_button) returns the same
		 * view.
		 */
		public static final int ui_navigation_bar_right_button = R.id.ui_navigation_bar_right_button;
		public static final int navigationBar = R.id.navigationBar;
		public static final int ui_navigation_bar_left_button = R.id.ui_navigation_bar_left_button;

		/**
		 * These ids say nothing about which layout holds the view. findViewById returns null when
		 * the inflated layout has no view with the id.
		 */
		public static final int ui_navigation_bar_title_text = R.id.ui_navigation_bar_title_text;
		public static final int ui_navigation_bar_logo = R.id.ui_navigation_bar_logo;
		public static final int ui_navigation_bar_left_tv = R.id.ui_navigation_bar_left_tv;
		public static final int ui_navigation_bar_right_img = R.id.ui_navigation_bar_right_img;
		/**
		 * The no_data_ trio has a parallel no_message_ trio further down. Both follow the title,
		 * description and layout naming pattern.
		 */
		public static final int no_data_desc_txt = R.id.no_data_desc_txt;
		public static final int no_data_layout = R.id.no_data_layout;
		public static final int no_data_title_txt = R.id.no_data_title_txt;

		/**
		 * Dialog view ids are grouped by the dialog parts their names carry: module, message and
		 * message1.
		 */
		public static final int ui_dialog_module = R.id.ui_dialog_module;
		public static final int ui_dialog_message = R.id.ui_dialog_message;
		public static final int ui_dialog_message1 = R.id.ui_dialog_message1;

		/**
		 * Negative layout, negative button and positive button of the confirm dialog, copied from
		 * R like the rest.
		 */
		public static final int ui_default_confirm_dialog_negative_layout = R.id.ui_default_confirm_dialog_negative_layout;
		public static final int ui_default_confirm_dialog_negative_button = R.id.ui_default_confirm_dialog_negative_button;
		public static final int ui_default_confirm_dialog_positive_button = R.id.ui_default_confirm_dialog_positive_button;


		/**
		 * Ids for the dialog checkbox, the top icon and the checkbox-with-linkers widget sit
		 * together. The login layout id is between them.
		 */
		public static final int ui_dialog_checkbox = R.id.ui_dialog_checkbox;
		public static final int ui_dialog_top_icon = R.id.ui_dialog_top_icon;
		public static final int ui_portal_login_layout = R.id.ui_portal_login_layout;
		public static final int ui_check_box_with_linkers_text = R.id.ui_check_box_with_linkers_text;
		public static final int ui_check_box_with_linkers_box = R.id.ui_check_box_with_linkers_box;


		/**
		 * Mirrors the no_data_ group above, with message in place of data.
		 */
		public static final int no_message_desc_txt = R.id.no_message_desc_txt;
		public static final int no_message_layout = R.id.no_message_layout;
		public static final int no_message_title_txt = R.id.no_message_title_txt;
		public static final int ui_portal_main_layout = R.id.ui_portal_main_layout;
		public static final int selectpop_btn = R.id.selectpop_btn;
		/**
		 * An id may exist in R without any layout using it for a view. It is still a unique int
		 * within R.id.
		 */
		public static final int item_touch_helper_previous_elevation = R.id.item_touch_helper_previous_elevation;

		/**
		 * wait_progerss is spelled as the R field is. Renaming it alone would break compilation.
		 */
		public static final int wait_progerss = R.id.wait_progerss;
		public static final int waiting_text = R.id.waiting_text;

		/**
		 * Popup ids come in two families, popup_window_operations and selectpopup. Each has its
		 * own cancel button id.
		 */
		public static final int ui_popup_select_operations_layout = R.id.ui_popup_select_operations_layout;
		public static final int ui_popup_window_operations_layout = R.id.ui_popup_window_operations_layout;
		public static final int ui_popup_window_operations_title_text = R.id.ui_popup_window_operations_title_text;
		public static final int ui_popup_window_operations_cancel_button = R.id.ui_popup_window_operations_cancel_button;
		public static final int ui_selectpopup_cancel_button = R.id.ui_selectpopup_cancel_button;
		public static final int ui_selectpopup_lv = R.id.ui_selectpopup_lv;

		/**
		 * Reminder and selection-box ids. Their order here follows no rule, so new entries can go
		 * anywhere in this block.
		 */
		public static final int ui_reminder_content_layout = R.id.ui_reminder_content_layout;
		public static final int ui_selection_box_arrow_img = R.id.ui_selection_box_arrow_img;
		public static final int ui_selection_value_text = R.id.ui_selection_value_text;
		public static final int ui_text_view_reminder_content = R.id.ui_text_view_reminder_content;
		public static final int agreement_splite_dotted_line = R.id.agreement_splite_dotted_line;
		public static final int agreement_title_txt = R.id.agreement_title_txt;
		public static final int dialog_content_main = R.id.dialog_content_main;
		public static final int close_img = R.id.close_img;
		/**
		 * sat_item and sat_main are used as they stand. Only the R values are known here.
		 */
		public static final int sat_item = R.id.sat_item;
		public static final int sat_main = R.id.sat_main;
		/**
		 * Camel-case names are kept as in R, since R field names equal the resource names exactly.
		 */
		public static final int timePickerStart = R.id.timePickerStart;
		public static final int timePickerEnd = R.id.timePickerEnd;

		public static final int shoppic_del_iv = R.id.shoppic_del_iv;

		/**
		 * From here the ids run in alphabetical order. Keeping new ones in sequence makes a
		 * repeated name easy to spot, and a duplicate field in one class fails to compile.
		 */
		public static final int action0 = R.id.action0;
		public static final int action_bar = R.id.action_bar;
		public static final int action_bar_activity_content = R.id.action_bar_activity_content;
		public static final int action_bar_container = R.id.action_bar_container;
		public static final int action_bar_root = R.id.action_bar_root;
		public static final int action_bar_spinner = R.id.action_bar_spinner;
		public static final int action_bar_subtitle = R.id.action_bar_subtitle;
		public static final int action_bar_title = R.id.action_bar_title;
		public static final int action_context_bar = R.id.action_context_bar;
		public static final int action_divider = R.id.action_divider;
		public static final int action_menu_divider = R.id.action_menu_divider;
		public static final int action_menu_presenter = R.id.action_menu_presenter;
		public static final int action_mode_bar = R.id.action_mode_bar;
		public static final int action_mode_bar_stub = R.id.action_mode_bar_stub;
		public static final int action_mode_close_button = R.id.action_mode_close_button;
		public static final int activity_chooser_view_content = R.id.activity_chooser_view_content;
		public static final int alertTitle = R.id.alertTitle;
		/**
		 * Names that read like option words, such as always, never, none or end, are still only
		 * view-id ints. Passing one where a flag is expected gives an unrelated number.
		 */
		public static final int always = R.id.always;
		public static final int beginning = R.id.beginning;
		public static final int buttonPanel = R.id.buttonPanel;
		public static final int cancel_action = R.id.cancel_action;
		public static final int checkbox = R.id.checkbox;
		public static final int chronometer = R.id.chronometer;
		public static final int circle = R.id.circle;
		public static final int collapseActionView = R.id.collapseActionView;
		public static final int contentPanel = R.id.contentPanel;
		public static final int custom = R.id.custom;
		public static final int customPanel = R.id.customPanel;
		public static final int decor_content_parent = R.id.decor_content_parent;
		public static final int default_activity_button = R.id.default_activity_button;
		public static final int disableHome = R.id.disableHome;
		public static final int edit_query = R.id.edit_query;
		public static final int end = R.id.end;
		public static final int end_padder = R.id.end_padder;
		public static final int expand_activities_button = R.id.expand_activities_button;
		public static final int expanded_menu = R.id.expanded_menu;
		public static final int home = R.id.home;
		public static final int homeAsUp = R.id.homeAsUp;
		public static final int icon = R.id.icon;
		public static final int ifRoom = R.id.ifRoom;
		public static final int image = R.id.image;
		public static final int info = R.id.info;
		public static final int line1 = R.id.line1;
		public static final int line3 = R.id.line3;
		public static final int listMode = R.id.listMode;
		public static final int list_item = R.id.list_item;
		public static final int media_actions = R.id.media_actions;
		public static final int middle = R.id.middle;
		/**
		 * multiply and the src_ names are R.id values too, not PorterDuff modes or other
		 * constants.
		 */
		public static final int multiply = R.id.multiply;
		public static final int never = R.id.never;
		public static final int none = R.id.none;
		public static final int normal = R.id.normal;
		public static final int parentPanel = R.id.parentPanel;
		public static final int progress_circular = R.id.progress_circular;
		public static final int progress_horizontal = R.id.progress_horizontal;
		public static final int radio = R.id.radio;
		public static final int round = R.id.round;
		public static final int screen = R.id.screen;
		public static final int scrollView = R.id.scrollView;
		public static final int search_badge = R.id.search_badge;
		public static final int search_bar = R.id.search_bar;
		public static final int search_button = R.id.search_button;
		public static final int search_close_btn = R.id.search_close_btn;
		public static final int search_edit_frame = R.id.search_edit_frame;
		public static final int search_go_btn = R.id.search_go_btn;
		public static final int search_mag_icon = R.id.search_mag_icon;
		public static final int search_plate = R.id.search_plate;
		public static final int search_src_text = R.id.search_src_text;
		public static final int search_voice_btn = R.id.search_voice_btn;
		public static final int select_dialog_listview = R.id.select_dialog_listview;
		public static final int shortcut = R.id.shortcut;
		public static final int showCustom = R.id.showCustom;
		public static final int showHome = R.id.showHome;
		public static final int showTitle = R.id.showTitle;
		public static final int split_action_bar = R.id.split_action_bar;
		public static final int src_atop = R.id.src_atop;
		public static final int src_in = R.id.src_in;
		public static final int src_over = R.id.src_over;
		public static final int status_bar_latest_event_content = R.id.status_bar_latest_event_content;
		public static final int submit_area = R.id.submit_area;
		public static final int tabMode = R.id.tabMode;
		/**
		 * Any int from this class can serve as a key for View.setTag(int, Object), which requires
		 * a resource id.
		 */
		public static final int tag_first = R.id.tag_first;
		public static final int text = R.id.text;
		public static final int text2 = R.id.text2;
		public static final int textSpacerNoButtons = R.id.textSpacerNoButtons;
		public static final int time = R.id.time;
		public static final int title = R.id.title;
		public static final int title_template = R.id.title_template;
		public static final int topPanel = R.id.topPanel;
		public static final int up = R.id.up;
		public static final int useLogo = R.id.useLogo;
		public static final int withText = R.id.withText;
		/**
		 * This is an R.id value, not ViewGroup.LayoutParams.WRAP_CONTENT (-2). Using it as a
		 * layout size, as ClipPicActivity uses the real constant, would give a wrong size.
		 */
		public static final int wrap_content = R.id.wrap_content;

	}

}
