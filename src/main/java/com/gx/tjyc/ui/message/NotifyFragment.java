/*
 * Shows a single notice whose fields arrive as a JSON string in the fragment arguments. After the
 * base class creates the view, onViewCreated adds a centered header with a back button to the
 * toolbar. fillNotifyData then parses the JSON into a RunServer.Notify and writes its title,
 * content, sender name and time into the bound TextViews. When the arguments, the JSON or the
 * parsed object is missing, the views keep their layout text.
 */
package com.gx.tjyc.ui.message;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.gx.tjyc.R;
import com.gx.tjyc.util2.StringUtils2;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.ui.message.bean.RunServer;
import com.gx.tjyc.util.JsonMapper;

/**
 * 消息详情
 */
public class NotifyFragment extends BaseOssCaptchaFragment {

	@Bind(R.id.rl_notify)
	RelativeLayout mRlNotify;

	@Bind(R.id.tv_title)
	TextView mTvTitle;

	@Bind(R.id.tv_department)
	TextView mTvDepartment;

	@Bind(R.id.tv_content)
	TextView mTvContent;

	@Bind(R.id.tv_time)
	TextView mTvTime;

	/**
	 * Parsed notice; it stays null when the arguments hold no usable JSON.
	 */
	private RunServer.Notify notifyData;

	/**
	 * Reads KEY_NOTIFY from the arguments; a missing bundle, a blank string or a null parse result
	 * leaves the views untouched. It needs the bound views, so it runs from onViewCreated.
	 */
	private void fillNotifyData() {

		Bundle bundle = getArguments();

		if (bundle != null) {

			String json = bundle.getString("KEY_NOTIFY");

			if (!StringUtils2.isBlank(json)) {
				notifyData = JsonMapper.getInstance().fromJson(json, RunServer.Notify.class);

				if (notifyData != null) {

					mTvTitle.setText(notifyData.getTitle());
					mTvContent.setText(notifyData.getContent());
					mTvDepartment.setText(notifyData.getSender_name());
					mTvTime.setText(notifyData.getDatetime());
				}
			}
		}
	}

	private void initToolbar(Toolbar toolbar) {
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.layout_main_header, toolbar, false);
		Toolbar.LayoutParams params = (Toolbar.LayoutParams) view
				.getLayoutParams();
		params.gravity = Gravity.CENTER;
		toolbar.addView(view, params);

		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(getName());

		// The back icon closes this screen through the activity's own back handling.
		ImageView backView = (ImageView) view.findViewById(R.id.back);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});

		ImageView menuIcon = (ImageView) view.findViewById(R.id.menu);
		// INVISIBLE hides the menu icon but keeps its space in the header layout.
		menuIcon.setVisibility(View.INVISIBLE);
	}

	@Override
	protected String getName() {
		return "消息详情";
	}

	@Override
	protected View onCreateContentView(LayoutInflater inflater,
                                       ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_notify, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The toolbar header is added before the notice is filled, and both steps need the view
		// the base class has just created.
		super.onViewCreated(view, savedInstanceState);

		// 初始化Toolbar
		final Toolbar toolbar = getToolBar();
		initToolbar(toolbar);

		fillNotifyData();
	}

}
