/*
 * Shows a publish menu with four entries and sends each tap to the matching publish screen. The
 * tap goes through only for a signed-in user whose stored "is_audit" value is "1". The base
 * fragment hooks build the layout into its container, hide the ground layout, mark the first load
 * done at once because nothing is fetched, and then attach one shared click handler to all four
 * entries. A user who is not signed in is sent to the login screen, and a signed-in user with any
 * other audit value sees the audit_no_publish toast.
 */
package com.albetia.baodian.han.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.albetia.baodian.han.FriendPublishActivity;
import com.albetia.baodian.han.LoginActivity;
import com.albetia.baodian.han.PublishRecuritmentActivity;
import com.albetia.baodian.han.R;
import com.albetia.baodian.han.RentPublishActivity;
import com.albetia.baodian.han.utils.UserInfoUtils;
import com.albetia.utils.tools.TipUtils;

/**
 * 发布页面
 * 
 */
public class PublishFragment extends BaseFragment implements View.OnClickListener {
	/** 我要招租 */
	private TextView hireTextView;
	/** 我要求租 */
	private TextView toHireTextView;
	/** 我要招聘 */
	private TextView recuritmentTextView;
	/** 我要分享 */
	private TextView shareTextView;

	@Override
	protected void initView() {
		// The four TextViews are found on the inflated view itself, which is then added to the
		// base container.
		View view = View.inflate(context, R.layout.activity_publish, null);
		hireTextView = (TextView) view.findViewById(R.id.tv_hire);
		toHireTextView = (TextView) view.findViewById(R.id.tv_to_hire);
		recuritmentTextView = (TextView) view.findViewById(R.id.tv_recuritment);
		shareTextView = (TextView) view.findViewById(R.id.tv_share);
		containerBaseLayout.addView(view);
	}

	@Override
	protected void initValues() {
		groundLayout.setVisibility(View.GONE);
		// No request is made for this page, so the first load is reported as a success right away.
		onFirstLoadSuccess();
	}

	@Override
	protected void initListeners() {
		hireTextView.setOnClickListener(this);
		toHireTextView.setOnClickListener(this);
		recuritmentTextView.setOnClickListener(this);
		shareTextView.setOnClickListener(this);
	}

	/**
	 * All four cases use the same gate: first UserInfoUtils.isLogin, then the "is_audit" value
	 * checked against "1". Only the target activity and its extras differ.
	 */
	@Override
	public void onClick(View v) {
		// 点击事件
		switch (v.getId()) {
		case R.id.tv_hire:
			if (UserInfoUtils.isLogin(context)) {
				// 审核状态
				String state = UserInfoUtils.getUserInfo(context, "is_audit");
				if (state.equals("1")) {
					// 设置传递过去
					Intent intent = new Intent(getActivity(),
							RentPublishActivity.class);
					// Both rent entries open the same RentPublishActivity, and the "type" extra
					// picks the form: "0" here and "1" for tv_to_hire.
					intent.putExtra("type", "0");
					startActivity(intent);
				} else {
					TipUtils.showToast(context, R.string.audit_no_publish);
				}
			} else {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_to_hire:
			if (UserInfoUtils.isLogin(context)) {
				// 审核状态
				String state = UserInfoUtils.getUserInfo(context, "is_audit");
				if (state.equals("1")) {
					// 设置传递过去
					Intent intent = new Intent();
					intent.putExtra("type", "1");
					// Reaches the same RentPublishActivity as tv_hire. Here the intent is built
					// with setClass on the fragment context instead of the getActivity()
					// constructor.
					intent.setClass(context, RentPublishActivity.class);
					startActivity(intent);
				} else {
					TipUtils.showToast(context, R.string.audit_no_publish);
				}
			} else {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}

			break;
		case R.id.tv_recuritment:
			if (UserInfoUtils.isLogin(context)) {
				// 审核状态
				String state = UserInfoUtils.getUserInfo(context, "is_audit");
				if (state.equals("1")) {
					Intent intent = new Intent();
					// The recruitment entry and the share entry pass no extras to their screens.
					intent.setClass(context, PublishRecuritmentActivity.class);
					startActivity(intent);
				} else {
					TipUtils.showToast(context, R.string.audit_no_publish);
				}
			} else {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_share:
			if (UserInfoUtils.isLogin(context)) {
				// 审核状态
				String state = UserInfoUtils.getUserInfo(context, "is_audit");
				if (state.equals("1")) {
					Intent intent = new Intent();
					intent.setClass(context, FriendPublishActivity.class);
					startActivity(intent);
				} else {
					TipUtils.showToast(context, R.string.audit_no_publish);
				}
			} else {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}
			break;
		// Any other view id is ignored.
		default:
			break;
		}
	}

}
