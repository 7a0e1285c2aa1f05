package com.brateria.icomm.common.widget.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;

import com.brateria.icomm.mer.szs.R;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 自定义时间段选择对话框
 *
 */
public class TimeRangeDialog extends AlertDialog implements
		DialogInterface.OnClickListener, OnTimeChangedListener {

	//开始时间控件
	private final TimePicker startPicker;

	//结束时间控件
	private final TimePicker endPicker;

	//事件监听器
	private final TimeRangeListener listener;

	/**
	 * @param context 环境
	 * @param callBack 监听
	 * @param pickerWidth 控件宽度
	 * @param mulriple 未使用
	 * @param is24Hour 是否使用24小时制
	 */
	public TimeRangeDialog(Context context, TimeRangeListener callBack,
			int pickerWidth, float mulriple, boolean is24Hour) {
		// Uses the default datetime dialog style.
		this(context, R.style.ui_defalut_datetime_Dialog, callBack, pickerWidth,
				mulriple, is24Hour);
	}

	/**
	 *
	 * @param context 环境
	 * @param theme 主题
	 * @param callBack 监听
	 * @param pickerWidth 控件宽度
	 * @param mulriple 未使用
	 * @param is24Hour 是否使用24小时制
	 */
	public TimeRangeDialog(Context context, int theme,
			TimeRangeListener callBack, int pickerWidth, float mulriple,
			boolean is24Hour) {
		// The mulriple and onlyWork arguments have no effect on the dialog.
		this(context, theme, callBack, pickerWidth, mulriple, is24Hour, true);
	}

	/**
	 * @param context 环境
	 * @param theme 主题
	 * @param callBack 回调监听
	 * @param pickerWidth 控件宽度
	 * @param mulriple 未使用
	 * @param is24Hour 是否使用24小时制
	 * @param onlyWork 未使用
	 */
	public TimeRangeDialog(Context context, int theme, TimeRangeListener callBack, int pickerWidth, float mulriple, boolean is24Hour, boolean onlyWork) {
		super(context, theme);
		listener = callBack;
		// From here on, context is the dialog's own themed context, so the inflater below applies
		// the dialog theme.
		context = getContext();
		setButton(BUTTON_POSITIVE, "确 定", this);
		setIcon(0);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		@SuppressLint("InflateParams")
		View view = inflater.inflate(R.layout.ui_twotimeselect_dialog, null);
		setView(view);
		startPicker = (TimePicker) view.findViewById(R.id.timePickerStart);
		endPicker = (TimePicker) view.findViewById(R.id.timePickerEnd);
		startPicker.setIs24HourView(is24Hour);
		endPicker.setIs24HourView(is24Hour);

		// Both pickers open at a fixed 08:00 to 20:00 range. No rule that start precedes end is
		// applied before the callback.
		setStartTime(8, 0);
		setEndTime(20, 0);

		// Listeners are attached after the defaults are set, so setting the defaults does not
		// trigger onTimeChanged.
		startPicker.setOnTimeChangedListener(this);
		endPicker.setOnTimeChangedListener(this);
		applyPickerWidth(startPicker, pickerWidth);
		applyPickerWidth(endPicker, pickerWidth);
	}

	/**
	 * 设置开始时间参数
	 * @param hour 时
	 * @param minute 分
	 */
	private void setStartTime(int hour, int minute) {
		startPicker.setCurrentHour(hour);
		startPicker.setCurrentMinute(minute);
	}

	/**
	 * 设置结束时间参数
	 * @param hour 时
	 * @param minute 分
	 */
	private void setEndTime(int hour, int minute) {
		endPicker.setCurrentHour(hour);
		endPicker.setCurrentMinute(minute);
	}

	/**
	 *动态设置时间控件宽度
	 * @param timePicker 控件
	 * @param layoutWidth 控件宽度，-1 时使用 110
	 */
	private void applyPickerWidth(TimePicker timePicker, int layoutWidth) {
		// Only pickers found by the search below are resized. If none are found, the picker keeps
		// its layout.
		List<NumberPicker> pickerList = findNumberPickers(timePicker);

		for (NumberPicker numberPicker : pickerList) {
			// 重新设置布局参数
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					-1 != layoutWidth ? layoutWidth : 110, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Each column gets the given width, or 110 px when -1 is passed, and wrap-content
			// height, plus 10 px side margins.
			lp.setMargins(10, 0, 10, 0);
			numberPicker.setLayoutParams(lp);
		}
	}

	/**
	 * Depth-first search for NumberPicker children. It descends only into LinearLayout children.
	 * The first such child that yields any pickers returns its own list, dropping pickers already
	 * collected at this level. A null group gives an empty list.
	 */
	private List<NumberPicker> findNumberPickers(ViewGroup viewGroup) {
		List<NumberPicker> npList = new ArrayList<NumberPicker>();

		if (viewGroup != null) {
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				// 递归查询
				View view = viewGroup.getChildAt(i);
				if (view instanceof NumberPicker) {
					npList.add((NumberPicker) view);
				} else if (view instanceof LinearLayout) {
					List<NumberPicker> result = findNumberPickers((ViewGroup) view);
					if (result.size() > 0) {
						return result;
					}
				}
			}
		}
		return npList;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == BUTTON_POSITIVE) {// 确认按钮
			onConfirm();
		}
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		if (view.getId() == R.id.timePickerStart)// 开始时间
			setStartTime(hourOfDay, minute);
		if (view.getId() == R.id.timePickerEnd)// 结束时间
			setEndTime(hourOfDay, minute);
	}

	/**
	 * 设置结果
	 */
	private void onConfirm() {
		// Without a listener, confirming only closes the dialog.
		if (listener != null) {
			// Clearing focus first commits any value still being typed into a picker before it is
			// read.
			startPicker.clearFocus();
			endPicker.clearFocus();
			listener.onTimeRangeSet(startPicker, startPicker.getCurrentHour(),
					startPicker.getCurrentMinute(),
					endPicker, endPicker.getCurrentHour(),
					endPicker.getCurrentMinute());
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public Bundle onSaveInstanceState() {
		// save the state
		Bundle state = super.onSaveInstanceState();
		// These keys must match those read in onRestoreInstanceState.
		state.putInt("start_hour", startPicker.getCurrentHour());
		state.putInt("start_minute", startPicker.getCurrentMinute());
		state.putInt("end_hour", endPicker.getCurrentHour());
		state.putInt("end_minute", endPicker.getCurrentMinute());
		return state;
	}

	@Override
	public void onRestoreInstanceState(Bundle state) {
		// restore old state
		super.onRestoreInstanceState(state);
		// A missing key reads as 0, which gives 00:00.
		startPicker.setCurrentHour(state.getInt("start_hour"));
		startPicker.setCurrentMinute(state.getInt("start_minute"));
		endPicker.setCurrentHour(state.getInt("end_hour"));
		endPicker.setCurrentMinute(state.getInt("end_minute"));
	}

	/**
	 * 
	 * 时间段选择监听。
	 *
	 */
	public static interface TimeRangeListener {
		/**
		 * The hours are 0 to 23 whether or not the
		 * 24-hour view is used.
		 */
		public abstract void onTimeRangeSet(TimePicker startPicker,
				int startHour, int startMinute, TimePicker endPicker,
				int endHour, int endMinute);
	}
}
