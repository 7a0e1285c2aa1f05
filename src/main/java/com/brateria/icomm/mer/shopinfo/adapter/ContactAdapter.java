/*
 * Binds a list of phone strings to rows, each showing a 1-based number and an editable field.
 * Edits are written back into the same list and reported to a listener. setContacts must be called
 * before rows are bound, and setListener before any edit. Each row's position travels in its
 * EditText tag, which getView refreshes on every bind, and ContactTextWatcher reads that tag to
 * know which entry to replace.
 */
package com.brateria.icomm.mer.shopinfo.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.brateria.icomm.mer.szs.R;

import java.util.List;

public class ContactAdapter extends BaseAdapter {

	private Context context;
	private List<String> contacts;

	/**
	 * Holds only the holder of the most recently bound row, not one per row.
	 */
	private PhoneHolder holder;

	private OnContactChangeListener listener;

	public ContactAdapter(Context context) {
		super();
		this.context = context;
	}

	public void setContacts(List<String> contacts) {
		this.contacts = contacts;
	}
	
	public void setListener(OnContactChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return contacts != null ? contacts.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return contacts != null ? contacts.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_contact, null);

			holder = new PhoneHolder();

			holder.phoneNoText = (TextView) convertView.findViewById(R.id.shopinfo_contact_phone_no_tv);
			holder.phoneEdit = (EditText) convertView.findViewById(R.id.shopinfo_contact_phone_et);

			holder.phoneEdit.setTag(Integer.valueOf(position));

			convertView.setTag(holder);
		} else {
			holder = (PhoneHolder) convertView.getTag();

			// A recycled view gets the new position, so its watchers update the right list entry.
			holder.phoneEdit.setTag(Integer.valueOf(position));
		}

		holder.phoneNoText.setText((position + 1) + "");
		holder.phoneEdit.setText(contacts.get(position));
		// A new watcher is added on every bind, so a recycled field carries watchers from earlier
		// binds; all of them read the same current tag.
		holder.phoneEdit.addTextChangedListener(new ContactTextWatcher(holder.phoneEdit));
		
		return convertView;
	}

	public final class PhoneHolder {
		TextView phoneNoText;
		EditText phoneEdit;
	}

	public interface OnContactChangeListener {
		void onContactChanged(int position, String phone);
	}
	
	private class ContactTextWatcher implements TextWatcher {

		// 被编辑的输入框，其tag保存所在行的位置
		private final EditText editText;

		ContactTextWatcher(EditText editText) {
			this.editText = editText;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}

		@Override
		public void afterTextChanged(Editable s) {
			if (s != null) {
				// The position comes from the tag, not from the position at creation; text "  138
				// " is trimmed to "138" before comparing.
				int index = (Integer) editText.getTag();

				// The equality check keeps the setText in getView, where the text already matches
				// the entry, from writing back or notifying the listener.
				if (contacts.get(index).equals(s.toString().trim()) == false) {
					contacts.set(index, s.toString().trim());
					listener.onContactChanged(index, s.toString().trim());
				}
			}

		}

	}
}
