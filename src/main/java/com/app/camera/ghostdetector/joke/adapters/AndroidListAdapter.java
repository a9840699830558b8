/*
 * Fills a list view with Help entries: each row shows the entry's icon, fetched by URL through the
 * application-wide Volley image loader, and the entry's title. When the list hands back an old row
 * as convertView, that row is filled again; list_row is inflated only when there is none.
 */
package com.app.camera.ghostdetector.joke.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.app.camera.ghostdetector.joke.R;
import com.app.camera.ghostdetector.joke.model.AppController;
import com.app.camera.ghostdetector.joke.model.Help;

import java.util.ArrayList;

public class AndroidListAdapter extends BaseAdapter {
	Context context;
	ArrayList<Help> apps;

	public AndroidListAdapter(Context context, ArrayList<Help> apps) {
		this.context = context;
		this.apps = apps;
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so an entry's id changes whenever entries before it are
		// inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_row, parent, false);
		}
		Help help = apps.get(position);
		NetworkImageView app_icon = convertView.findViewById(R.id.app_icon);
		// The loader comes from AppController, so every row shares its request queue and its
		// 20-entry bitmap cache; a reused row simply gets the new URL set.
		app_icon.setImageUrl(help.getApp_urlImg(), AppController.getInstance().getImageLoader());
		TextView app_title = convertView.findViewById(R.id.app_title);
		app_title.setText(help.getApp_title());
		return convertView;
	}
}
