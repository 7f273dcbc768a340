/*
 * Adapter for a ListView that shows each record's name, hospital, speciality and contact in a
 * list_view row, and can filter by name. It keeps two lists. The caller's list is what it
 * displays, and filter clears and refills that list in place. A copy taken at construction is the
 * source every filter runs against. Rows are recycled through a ViewHolder kept in each view's
 * tag.
 */
package com.welvirix.hp.suwa_hamuwa.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvirix.hp.suwa_hamuwa.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ListViewAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private List<ServiceResponse> serviceResponses;
    private Context context;
    /**
     * Snapshot taken once in the constructor, so records added to the caller's list later never
     * come back after a filter.
     */
    private ArrayList<ServiceResponse> allResponses;//for seach purpose
    public ListViewAdapter(Context context,List<ServiceResponse> serviceResponses){
        this.context = context;
        // Held by reference, not copied, so filter also changes the caller's list.
        this.serviceResponses = serviceResponses;
        this.layoutInflater = LayoutInflater.from(context);

        allResponses = new ArrayList<>();
        allResponses.addAll(serviceResponses);//used for search
    }

    public class ViewHolder{
        TextView name,hospital,specialist,contact;
    }

    @Override
    public int getCount() {
        return serviceResponses.size();
    }

    @Override
    public Object getItem(int position) {
        return serviceResponses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHoler;

        // Inflates and looks up child views only for a new row; a recycled row reuses the holder
        // in its tag, and every field is rebound below either way.
        if(convertView == null){
            viewHoler = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.list_view,null);
            viewHoler.name = convertView.findViewById(R.id.name);
            viewHoler.hospital = convertView.findViewById(R.id.hospital);
            viewHoler.specialist = convertView.findViewById(R.id.speciality);
            viewHoler.contact = convertView.findViewById(R.id.contact);
            convertView.setTag(viewHoler);
        }else{
            viewHoler = (ViewHolder) convertView.getTag();
        }
        viewHoler.name.setText(serviceResponses.get(position).name);
        viewHoler.hospital.setText(serviceResponses.get(position).hospital);
        viewHoler.specialist.setText(serviceResponses.get(position).speciality);
        viewHoler.contact.setText(serviceResponses.get(position).contact);
        return convertView;
    }

    //for search
    public void filter(String charText) {
        // Both the query and each name are lowercased with the default locale, so matching ignores
        // case; for example "ab" matches the name "Xaby".
        charText = charText.toLowerCase(Locale.getDefault());
        serviceResponses.clear();
        // Empty text restores every record from the snapshot.
        if (charText.length() == 0) {
            serviceResponses.addAll(allResponses);
        } else {
            for (ServiceResponse serviceResponse : allResponses) {
                if (serviceResponse.name.toLowerCase(Locale.getDefault()).contains(charText)) {
                    serviceResponses.add(serviceResponse);
                }
            }
        }
        // Makes the ListView redraw from the refilled list.
        notifyDataSetChanged();
    }
}
