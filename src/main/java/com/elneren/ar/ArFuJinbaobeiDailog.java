/*
 * Lists the boxes of one tapped marker with each box's distance from that marker. Picking a box
 * starts the camera search: the box goes into the static takeTreasureData, the dialog closes, and
 * the map activity starts ARCameraActivity and finishes.
 */
package com.elneren.ar;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.mymax.manman.R;

import com.AsyncHttpClient.beans.ArMapAllBoxesBean.D2Object;
import com.ar.ixvenex.ARCameraActivity;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lua.FSdkManager;

/**
 * 附近宝贝: the boxes of one map marker, each with its distance from the marker. Picking one keeps
 * it in takeTreasureData and opens the camera screen to look for it.
 */
public class ArFuJinbaobeiDailog extends Dialog {

	/** The box picked last; the camera screen and ArZhaoBaoDailog read it. */
	public static D2Object takeTreasureData;

	private final ArEnterMainActivity activity;
	private final double latitude;
	private final double longitude;
	private final List<D2Object> boxes;

	public ArFuJinbaobeiDailog(ArEnterMainActivity activity, double latitude, double longitude, List<D2Object> boxes) {
		super(activity, R.style.MyDialog);
		this.activity = activity;
		this.latitude = latitude;
		this.longitude = longitude;
		this.boxes = boxes;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ar_fujin_baobei_dialog);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < boxes.size(); i++) {
			D2Object box = boxes.get(i);
			// getDistance takes longitude before latitude for both points. Double.parseDouble
			// throws NumberFormatException on a coordinate that is not a number.
			double juli = ArEnterMainActivity.getDistance(longitude, latitude,
					Double.parseDouble(box.getLongitude1()), Double.parseDouble(box.getLatitude1()));
			// Distances are rounded to whole metres and rows are numbered from 1; e.g. a box 33.4
			// m away in the second row reads 宝贝2  距离33米.
			rows.add("宝贝" + (i + 1) + "  距离" + Math.round(juli) + "米");
		}
		ListView listView = findViewById(R.id.baobei_list);
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This is set before the camera starts, because the camera's onCreate reads this
				// field to decide whether to show the take button.
				takeTreasureData = boxes.get(position);
				dismiss();
				// Removes the map from FSdkManager's quit list before it finishes, so the finished
				// activity is not kept there.
				FSdkManager.cleanHXQuitAfterCloseActivity(activity);
				Intent intent = new Intent(activity, ARCameraActivity.class);
				intent.putExtra("addres", activity.addres);
				intent.putExtra("Latitude", latitude);
				intent.putExtra("Longitude", longitude);
				activity.startActivity(intent);
				activity.finish();
			}
		});
	}
}
