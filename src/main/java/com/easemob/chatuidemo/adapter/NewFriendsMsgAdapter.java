/*
 * Draws the invitation rows from em_row_invite_msg and reuses a recycled row when the list offers
 * one. The resource id given to the constructor goes to ArrayAdapter but is not used by getView.
 */
package com.easemob.chatuidemo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.mymax.manman.R;

import com.easemob.chatuidemo.domain.InviteMessage;
import com.easemob.easeui.utils.FSdkManagerNew;

import java.util.List;

/**
 * A row per invitation: the sender's nickname, looked up each time a row is drawn, and the reason.
 */
public class NewFriendsMsgAdapter extends ArrayAdapter<InviteMessage> {

	public NewFriendsMsgAdapter(Context context, int textViewResourceId, List<InviteMessage> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a new row is inflated; a recycled row keeps its views and just gets new text.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.em_row_invite_msg, parent, false);
		}
		// The nickname is fetched on every draw, so notifying the adapter of a change redraws the
		// rows with current nicknames.
		InviteMessage msg = getItem(position);
		((TextView) convertView.findViewById(R.id.name)).setText(FSdkManagerNew._getnickname(msg.getFrom()));
		((TextView) convertView.findViewById(R.id.message)).setText(msg.getReason());
		return convertView;
	}
}
