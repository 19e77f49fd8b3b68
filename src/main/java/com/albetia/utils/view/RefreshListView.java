/*
 * A pull-to-refresh list. The constructor adds a header hidden by a negative top padding equal to
 * its height. onTouchEvent turns a downward drag from the top into padding and moves through DONE,
 * PULL, RELEASE and REFRESHING via setState. Letting go in RELEASE enters REFRESHING, pins the
 * header fully open and calls the listener, and the header stays open until onRefreshComplete
 * returns it to DONE. The list learns whether it is at the top only from setFirstVisibleItem, so
 * its owner must feed that value from its own scroll listener.
 */
package com.albetia.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.baodian.han.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新的ListView，位置0是刷新头部。第一条可见时下拉超过头部高度再松开，调用OnRefreshListener.onRefresh()，
 * 数据回来后调用onRefreshComplete()收起头部。第一条可见的位置由调用者在自己的OnScrollListener里传入setFirstVisibleItem
 */
public class RefreshListView extends ListView {
	private static final int DONE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;
	// 手指移动的距离是头部露出距离的几倍
	private static final int RATIO = 3;

	private View headerView;
	private ImageView arrowImageView;
	private ImageView loadingImageView;
	private TextView titleTextView;
	private TextView timeTextView;
	/**
	 * Measured once in the constructor; it is both the hiding padding and the drag distance needed
	 * to reach RELEASE.
	 */
	private int headerHeight;
	private int state = DONE;
	private int firstVisibleItem;
	// 这次触摸是否从列表顶部开始记录下拉
	private boolean isRecord;
	private float startY;
	private OnRefreshListener onRefreshListener;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public RefreshListView(Context context) {
		this(context, null);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerView = View.inflate(context, R.layout.include_pull_to_refreshing_header, null);
		arrowImageView = headerView.findViewById(R.id.refreshing_header_iv_arrow);
		loadingImageView = headerView.findViewById(R.id.refreshing_header_iv_loading);
		titleTextView = headerView.findViewById(R.id.refreshing_header_htv_title);
		timeTextView = headerView.findViewById(R.id.refreshing_header_htv_time);
		// measure(0, 0) means UNSPECIFIED in both directions, which gives the header's natural
		// height.
		headerView.measure(0, 0);
		headerHeight = headerView.getMeasuredHeight();
		// A negative top padding equal to the header's height pushes the header fully out of view.
		headerView.setPadding(0, -headerHeight, 0, 0);
		addHeaderView(headerView);
		setOverScrollMode(OVER_SCROLL_NEVER);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void setFirstVisibleItem(int firstVisibleItem) {
		this.firstVisibleItem = firstVisibleItem;
	}

	/**
	 * 刷新完成：头部回到收起状态，更新上次刷新时间
	 */
	public void onRefreshComplete() {
		setState(DONE);
		timeTextView.setText(getContext().getString(R.string.last_refresh,
				new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date())));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A touch records the pull only if it starts while the first item is the header.
			isRecord = firstVisibleItem == 0;
			startY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag that began lower down starts recording when the list reaches the top, and
			// measures from that point.
			if (!isRecord && firstVisibleItem == 0) {
				isRecord = true;
				startY = ev.getY();
			}
			if (isRecord && state != REFRESHING) {
				// Worked example with a 60px header: a finger move of 240px gives dy 80, which is
				// at least 60, so the state is RELEASE with top padding 20; a move of 90px gives
				// dy 30, so the state is PULL with padding -30.
				int dy = (int) (ev.getY() - startY) / RATIO;
				setState(dy >= headerHeight ? RELEASE : dy > 0 ? PULL : DONE);
				if (state != DONE) {
					headerView.setPadding(0, dy - headerHeight, 0, 0);
					// Keeps the header at the top while its padding grows.
					setSelection(0);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A CANCEL in RELEASE collapses the header instead of refreshing; only a real finger
			// lift triggers the refresh.
			if (state == RELEASE && ev.getAction() == MotionEvent.ACTION_UP) {
				setState(REFRESHING);
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh();
				}
			} else if (state != REFRESHING) {
				setState(DONE);
			}
			isRecord = false;
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void setState(int newState) {
		// Move events call this with the same state again and again; returning early stops the
		// views, and in REFRESHING the animation, from being reset on every move.
		if (state == newState) {
			return;
		}
		state = newState;
		arrowImageView.setVisibility(state == REFRESHING ? GONE : VISIBLE);
		arrowImageView.setImageResource(state == RELEASE ? R.drawable.ic_common_droparrow_up : R.drawable.ic_common_droparrow);
		titleTextView.setText(state == RELEASE ? R.string.realse_refresh : state == REFRESHING ? R.string.refresh_ing : R.string.pull_refresh);
		if (state == REFRESHING) {
			// Zero padding shows the whole header while refreshing; in PULL and RELEASE the
			// padding comes from onTouchEvent instead.
			headerView.setPadding(0, 0, 0, 0);
			loadingImageView.setVisibility(VISIBLE);
			loadingImageView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.loadding));
		} else {
			loadingImageView.clearAnimation();
			loadingImageView.setVisibility(GONE);
		}
		if (state == DONE) {
			headerView.setPadding(0, -headerHeight, 0, 0);
		}
	}
}
