/*
 * Binds each Actors entry to an inflated list row, showing its photo via Glide, a title cut to 52
 * characters, price, day, date, month, time and a joined place text. Rows are recycled, and a
 * ViewHolder kept in each row's tag saves the child lookups. The adapter reuses its holder and
 * title fields between getView calls.
 */
package com.cyvilix.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ActorAdapter extends ArrayAdapter<Actors> {
    /**
     * Same list that is handed to the superclass; getView reads every row from it by position.
     */
    ArrayList<Actors> actorList;
    LayoutInflater vi;
    int Resource;
    /**
     * Scratch state that is overwritten on every getView call and is only meaningful within that
     * call.
     */
    ViewHolder holder;
    String judul_lengkap, judul_seminar;

    public ActorAdapter(Context context, int resource, ArrayList<Actors> objects) {
        super(context, resource, objects);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        actorList = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A null convertView means there is no row to recycle. The code then inflates the layout,
        // looks up its views once, sets the placeholder logo and stores the holder as the tag;
        // otherwise it takes the holder back from the tag.
        if (v == null) {
            holder = new ViewHolder();
            v = vi.inflate(Resource, null);
            holder.imageview = (ImageView) v.findViewById(R.id.ivImage);
            holder.tvName = (TextView) v.findViewById(R.id.tvName);
            holder.tvHarga = (TextView) v.findViewById(R.id.list_harga);
            holder.tvHari = (TextView) v.findViewById(R.id.list_hari);
            holder.tvTanggal = (TextView) v.findViewById(R.id.list_tanggal);
            holder.tvBulan = (TextView) v.findViewById(R.id.list_bulan);
            holder.tvWaktu = (TextView) v.findViewById(R.id.list_waktu);
            holder.tvKotaProvinsi = (TextView) v.findViewById(R.id.list_kota_provinsi);

            holder.imageview.setImageResource(R.drawable.chat_doctor_logo);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        // judul dipotong menjadi 52 huruf, lalu diberi titik-titik
        judul_lengkap = actorList.get(position).getJudul_seminar();
        // For example, a 60-character title becomes its first 52 characters plus '...', 55 in all,
        // while a title of exactly 52 stays unchanged.
        if (judul_lengkap.length() > 52){
            judul_seminar = judul_lengkap.substring(0,52) + "...";
        }else{
            judul_seminar = judul_lengkap;
        }
        Glide.with(getContext()).load(actorList.get(position).getLink_foto()).into(holder.imageview);
        holder.tvName.setText(judul_seminar);
        holder.tvHarga.setText(actorList.get(position).getHarga());
        holder.tvWaktu.setText(actorList.get(position).getWaktu());
        holder.tvTanggal.setText(actorList.get(position).getTanggal());
        holder.tvBulan.setText(actorList.get(position).getBulan());
        // Joins getKota and getProvinsi with ' - ', so 'A' and 'B' give 'A - B'.
        holder.tvKotaProvinsi.setText(actorList.get(position).getKota() + " - " + actorList.get(position).getProvinsi() );
        holder.tvHari.setText(actorList.get(position).getHari());

        return v;
    }

    static class ViewHolder {
        public TextView tvName;
        public TextView tvHarga;
        public TextView tvHari;
        public TextView tvTanggal;
        public TextView tvBulan;
        public TextView tvWaktu;
        public TextView tvKotaProvinsi;
        public ImageView imageview;
    }
}
