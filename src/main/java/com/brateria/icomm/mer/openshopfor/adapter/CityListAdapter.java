/*
 * Binds a list of City objects to rows showing each city's sort name, using the first character of
 * the city name as the section. Only the first row of a section shows a header, which holds the
 * city name; getView decides this by combining getSectionForPosition and getPositionForSection.
 * The list must be non-null and every city name non-empty, because getCount and the section
 * methods read them directly.
 */
package com.brateria.icomm.mer.openshopfor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.brateria.icomm.mer.openshopfor.data.City;
import com.brateria.icomm.mer.szs.R;

import java.util.List;

public class CityListAdapter extends BaseAdapter implements SectionIndexer {

    private List<City> cities = null;
    private Context context;

    public CityListAdapter(Context mContext, List<City> list) {
        this.context = mContext;
        this.cities = list;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     */
    public void setCities(List<City> list) {
        // notifyDataSetChanged makes the attached list view redraw with the new list right away.
        this.cities = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        City city = cities.get(position);

        CityViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new CityViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_city_select, null);

            viewHolder.titleText = (TextView) convertView.findViewById(R.id.title);
            viewHolder.catalogText = (TextView) convertView.findViewById(R.id.catalog);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (CityViewHolder) convertView.getTag();
        }

        // For example, with "Beijing", "Baoding", "Changsha", row 1 has section 'B' (66), and
        // getPositionForSection(66) returns 0. So row 1 hides its header while rows 0 and 2 show
        // theirs.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            viewHolder.catalogText.setVisibility(View.VISIBLE);
            viewHolder.catalogText.setText(city.getCityName());
        } else {
            viewHolder.catalogText.setVisibility(View.GONE);
        }

        viewHolder.titleText.setText(this.cities.get(position).getAllNameSort());
        return convertView;
    }

    /**
     * The section number is the numeric code of the name's first character, taken as is; for
     * example, 'B' gives 66.
     */
    @Override
    public int getSectionForPosition(int position) {
        // 返回当前位置数据的首字母
        return cities.get(position).getCityName().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Scans from the top, and the first city whose upper-cased first character equals the
        // section wins; -1 means no city starts with it.
        for (int i = 0; i < getCount(); i++) {
            if (cities.get(i).getCityName().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    final static class CityViewHolder {
        TextView titleText;
        TextView catalogText;
    }
}
