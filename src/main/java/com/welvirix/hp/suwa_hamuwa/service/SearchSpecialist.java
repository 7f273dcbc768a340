/*
 * Adapter that shows each speciality as a button and, on a tap, opens DisplayActivity with that
 * speciality as the "specialist" extra and finishes the host activity. It displays the caller's
 * list and filters it in place. Filtering restores from a copy taken at construction and matches
 * on the speciality text.
 */
package com.welvirix.hp.suwa_hamuwa.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.welvirix.hp.suwa_hamuwa.DisplayActivity;
import com.welvirix.hp.suwa_hamuwa.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchSpecialist extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private List<String> special;
    private Context context;
    private ArrayList<String> allSpecialities;//for seach purpose
    /**
     * context must be an Activity, because the click handler casts it in order to finish it.
     */
    public SearchSpecialist(Context context,List<String> special){
        this.context = context;
        // Held by reference; filter clears and refills this same list.
        this.special = special;
        this.layoutInflater = LayoutInflater.from(context);

        allSpecialities = new ArrayList<>();
        allSpecialities.addAll(special);//used for search
    }

    public class ViewHolder{
        Button specialist;
    }

    @Override
    public int getCount() {
        return special.size();
    }

    @Override
    public Object getItem(int position) {
        return special.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHoler;

        if(convertView == null){
            viewHoler = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.button_list_view,null);
            viewHoler.specialist = convertView.findViewById(R.id.button_list_id);

            convertView.setTag(viewHoler);
        }else{
            viewHoler = (ViewHolder) convertView.getTag();
        }
        // The listener is set again on every bind so that a recycled button opens its new row; it
        // reads the list at click time.
        viewHoler.specialist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DisplayActivity.class);
                intent.putExtra("specialist", special.get(position));
                context.startActivity(intent);
                ((Activity)context).finish();
            }
        });
        viewHoler.specialist.setText(special.get(position));
        return convertView;
    }

    //for search
    public void filter(String charText) {
        // Case-insensitive substring match; for example "card" keeps "Cardiology", and empty text
        // restores all specialities.
        charText = charText.toLowerCase(Locale.getDefault());
        special.clear();

        if (charText.length() == 0) {
            special.addAll(allSpecialities);
        } else {
            for (String speciality : allSpecialities) {
                if (speciality.toLowerCase(Locale.getDefault()).contains(charText)) {
                    special.add(speciality);
                }
            }
        }
        // Makes the ListView redraw from the refilled list.
        notifyDataSetChanged();
    }
}
