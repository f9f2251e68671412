/*
 * Stand-in for the EaseUI kit's EaseChatRow; the kit can't be had here. A chat row inflates its
 * view, finds the avatar and its own views, and sets them up from its message.
 */
package com.easemob.easeui.widget.chatrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.easemob.chat.EMMessage;
import com.easemob.easeui.R;

public abstract class EaseChatRow extends LinearLayout {

	protected Context context;
	protected LayoutInflater inflater;
	protected EMMessage message;
	protected int position;
	protected BaseAdapter adapter;
	protected ImageView userAvatarView;

	public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
		super(context);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.message = message;
		this.position = position;
		this.adapter = adapter;
		onInflatView();
		userAvatarView = (ImageView) findViewById(R.id.iv_userhead);
		onFindViewById();
	}

	public void setUpView(EMMessage message, int position) {
		this.message = message;
		this.position = position;
		onSetUpView();
	}

	/** The stand-in SDK sends nothing, so there is no send progress to follow. */
	protected void setMessageSendCallback() {
	}

	protected abstract void onInflatView();

	protected abstract void onFindViewById();

	protected abstract void onUpdateView();

	protected abstract void onSetUpView();

	protected abstract void onBubbleClick();

	protected abstract void updateTitle();
}
