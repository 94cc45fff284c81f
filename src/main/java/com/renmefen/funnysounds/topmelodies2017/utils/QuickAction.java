package com.renmefen.funnysounds.topmelodies2017.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * A popup of action buttons shown under an anchor view; picking one reports its id and closes
 * the popup. isOn is 1 while it shows and 0 once it is dismissed.
 */
public class QuickAction extends PopupWindow implements PopupWindow.OnDismissListener {

	public interface OnActionItemClickListener {
		void onItemClick(int actionId);
	}

	public int isOn;
	private final LinearLayout items;
	private final OnActionItemClickListener listener;

	public QuickAction(Context context, OnActionItemClickListener listener) {
		// The last argument makes the popup focusable, so it takes the touches and the back key.
		super(new LinearLayout(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.listener = listener;
		items = (LinearLayout) getContentView();
		items.setOrientation(LinearLayout.VERTICAL);
		// The popup hears its own dismissal, so isOn drops to 0 however it closes.
		setOnDismissListener(this);
	}

	public void addActionItem(final int actionId, String title) {
		Button item = new Button(items.getContext());
		item.setText(title);
		item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener runs before dismiss, so isOn is still 1 while the action runs.
				listener.onItemClick(actionId);
				dismiss();
			}
		});
		items.addView(item);
	}

	public void show(View anchor) {
		// Set before showing, so isOn is already 1 when the popup appears.
		isOn = 1;
		showAsDropDown(anchor);
	}

	@Override
	public void onDismiss() {
		isOn = 0;
	}
}
