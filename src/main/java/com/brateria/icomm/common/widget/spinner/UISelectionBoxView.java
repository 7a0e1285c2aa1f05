/*
 * Shows the currently selected entry as text and opens a single-choice AlertDialog when tapped.
 * Picking an item goes through setSelectedIndex, which updates the text and selectedValue and
 * notifies the SelectionListener with this view's id. entries holds the labels and values holds
 * parallel strings, both indexed by selectedIndex. The value text view is only found in
 * onFinishInflate, so setEntries and setSelectedIndex must be called after inflation. The selected
 * index and value survive a configuration change through SaveState.
 */
package com.brateria.icomm.common.widget.spinner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brateria.android.toolkit.log.Logger;
import com.brateria.icomm.mer.szs.R;

public class UISelectionBoxView extends RelativeLayout implements View.OnClickListener
{
    /**
     * Called only when the index actually changes, including the first entry chosen by setEntries.
     */
    public interface SelectionListener
    {
        /**
         * @param id
         *            the control's id that fired this callback
         * @param selectedIndex
         *            the selected index of the control with the given id
         */
        public void onSelected(int id, int selectedIndex);
    }

    private TextView valueText;

    private SelectionListener listener;

    private CharSequence[] entries;
    private String[] values;
    private String selectedValue;
    /**
     * Starts at 0. setEntries briefly sets -1 so that selecting index 0 counts as a change.
     */
    private int selectedIndex;

    private String hint;

    /**
     * Used when inflating from layout XML. onFinishInflate then finds the value text.
     */
    public UISelectionBoxView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        valueText = (TextView) findViewById(R.id.ui_selection_value_text);

        if (hint != null)
        {
            valueText.setHint(hint);
        }

        // When entries already exist and the index is in range, the selection is reset to the
        // first item and its text is set without notifying the listener.
        if (entries != null && selectedIndex < entries.length)
        {
        	this.selectedIndex = 0;
        	if(values != null && selectedIndex < values.length)
        	{
        		selectedValue = values[selectedIndex];
        	}
            valueText.setText(entries[selectedIndex]);
        }

        // The whole box is the click target.
        setOnClickListener(this);
    }

    public void onClick(View v)
    {
        // Disabled boxes and empty entry lists open no dialog.
        if (!v.isEnabled())
            return;
        
        if(entries == null || entries.length == 0)
        	return;

        // The dialog pre-checks the current index and closes as soon as a row is picked.
        new AlertDialog.Builder(getContext())
                .setSingleChoiceItems(entries, selectedIndex,
                        new AlertDialog.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog,
                                    int which)
                            {
                                setSelectedIndex(which);
                                dialog.dismiss();
                            }
                        }).show();
    }

    /**
     * listener for selected index change
     * 
     * @param listener
     */
    public void setListener(SelectionListener listener)
    {
        this.listener = listener;
    }

    /**
     * set data
     * 
     * @param entries
     */
    public void setEntries(CharSequence[] entries)
    {
    	Logger.info("一个参数");
        this.entries = entries;
        // select the first one as default
        if (entries != null && entries.length > 0)
        {
        	// Forces the change check to pass, so the text updates and the listener fires even if
        	// index 0 was already selected.
        	selectedIndex = -1;
            setSelectedIndex(0);
        }
    }

    /**
     * select the item of given index
     * 
     * @param index
     */
    public void setSelectedIndex(int index)
    {
    	Logger.info("this.selectedIndex is : "+this.selectedIndex);
        // Repeating the current index does nothing. The index must lie within entries and, when
        // values is set, within values, or the array access throws; with three entries, 3 is out
        // of range.
        if (selectedIndex != index)
        {
            selectedIndex = index;
            valueText.setText(entries[index]);
            if (values != null)
            {
                selectedValue = values[index];
            }
            if (listener != null)
            {
            	Logger.debug("UISelectionBoxView selectedIndex is : "+index);
                listener.onSelected(getId(), index);
            }
        }
    }
    
    public TextView getTextView(){
    	return this.valueText;
    }

    /**
     * get selected index
     * 
     * @return
     */
    public int getSelectedIndex()
    {
        return selectedIndex;
    }
    
    /**
     * 返回选中项的值
     * 
     * @return
     */
    public String getSelectedValue()
    {
    	// Falls back to an empty string when there are no values or the index is past their end.
    	if(values!=null && selectedIndex < values.length)
    	{
    		return values[selectedIndex];
    	}
        
        return "";
    }

    public CharSequence getSelectedInfo()
    {
        // entries must be set, or this throws. An out-of-range index gives null.
        return (selectedIndex >= 0 && selectedIndex < entries.length) ? entries[selectedIndex] : null;
    }

    @Override
    public Parcelable onSaveInstanceState()
    {
    	Logger.debug("记录数据");
        Parcelable parcelable = super.onSaveInstanceState();
        // Only the index and value are saved. The entries themselves must be set again by the
        // caller.
        SaveState state = new SaveState(parcelable);
        state.selectedIndex = selectedIndex;
        state.selectedValue = selectedValue;
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state)
    {
    	Logger.debug("还原数据");
        SaveState savedState = (SaveState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Nothing is applied unless entries were set again before the restore. Example: with
        // entries set and index 0 current, a saved index of 2 updates the text and notifies the
        // listener; a saved index of 0 changes nothing.
        if (entries != null)
        {
        	// The restored value is overwritten by setSelectedIndex when values exist and the
        	// index changes.
        	selectedValue = savedState.selectedValue;
        	if (savedState.selectedIndex >= 0 && savedState.selectedIndex < entries.length)
        	{
        		setSelectedIndex(savedState.selectedIndex);
        	}
        }
    }

    /**
     * Fields are written and read in the same order: index, then value.
     */
    protected static class SaveState extends BaseSavedState
    {

        int selectedIndex;
        String selectedValue;

        public SaveState(Parcelable parcelable)
        {
            super(parcelable);
        }

        public SaveState(Parcel in)
        {
            super(in);
            selectedIndex = in.readInt();
            selectedValue = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            super.writeToParcel(dest, flags);
            dest.writeInt(selectedIndex);
            dest.writeString(selectedValue);
        }

        /**
         * The two overrides delegate to helper methods that build the state and its array.
         */
        public static final Parcelable.Creator<SaveState> CREATOR = new Parcelable.Creator<SaveState>()
        {

            @Override
            public SaveState[] newArray(int size)
            {
                return newStateArray(size);
            }

            @Override
            public SaveState createFromParcel(Parcel in)
            {
                return fromParcel(in);
            }

            public SaveState fromParcel(Parcel in)
            {
                return new SaveState(in);
            }

            public SaveState[] newStateArray(int size)
            {
                return new SaveState[size];
            }
        };
    }
}
