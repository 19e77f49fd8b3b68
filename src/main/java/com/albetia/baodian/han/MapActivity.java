/*
 * Shows an AMap map in one of three modes chosen by the integer "style" extra: 0 places a marker
 * on the destination, or on the user's position when the destination is missing; 1 requests a
 * driving route from the user's position to the destination and draws it in onDriveRouteSearched;
 * 2 lets the user pan the map and return its center. onCreate binds the views and gets the map,
 * then initValues picks the mode and initListeners wires the clicks. Positions travel as strings,
 * the destination from the intent and the user's own from UserInfoUtils. In modes 0 and 2 the
 * first camera move waits for onMapLoaded, which reads the shared latLng field.
 */
package com.albetia.baodian.han;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.albetia.baodian.han.utils.UserInfoUtils;
import com.albetia.utils.tools.TipUtils;

/**
 * 地图相关的界面
 * 
 */
public class MapActivity extends Activity implements View.OnClickListener, RouteSearch.OnRouteSearchListener, AMap.OnMapLoadedListener {

	/**
	 * Hosts the map, so it has to receive the activity lifecycle calls forwarded below.
	 */
	private MapView mapView;
	/**
	 * Taken from mapView in onCreate; every marker, overlay and camera move goes through it.
	 */
	private AMap aMap;
	private RelativeLayout layout;
	private TextView titleTextView, backTextView;
	private ImageView centerImageView, locaImageView;
	private LinearLayout moreLayout;
	private TextView moreTextView, hintTextView;
	/**
	 * Made visible only in mode 2, where it toggles hintTextView against the two map icons.
	 */
	private Button hintButton;
	/**获取地图标题**/
	private String name = "";
	/**目的地 们经纬度**/
	private String lat = "";
	/**
	 * Decimal-degree strings from the intent that may be null or empty; setMarkerInMap checks for
	 * that, while mode 1 parses them directly and so needs both as numeric strings.
	 */
	private String lng = "";
	/**获取本人的地宫经纬度**/
	private String la = "";
	/**
	 * Replaced by the fixed default pair in initValues when either is empty, so later parsing
	 * never meets an empty value.
	 */
	private String lo = "";
	/**判断哪种样式的数据**/
	private int style = 0;
	/**路线搜索及地图中心点**/
	private RouteSearch routeSearch;
	/**
	 * Camera target for onMapLoaded, assigned in modes 0 and 2 before the map can report that it
	 * has loaded.
	 */
	private LatLng latLng;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		mapView = (MapView) findViewById(R.id.mv_map);
		layout = (RelativeLayout) findViewById(R.id.rl_base_top);
		titleTextView = (TextView) findViewById(R.id.tv_base_top_title);
		backTextView = (TextView) findViewById(R.id.tv_base_top_back);
		moreLayout = (LinearLayout) findViewById(R.id.ll_base_top_more);
		moreTextView = (TextView) findViewById(R.id.tv_base_top_more);
		locaImageView = (ImageView) findViewById(R.id.iv_map_location);
		centerImageView = (ImageView) findViewById(R.id.iv_map_center);
		hintTextView = (TextView) findViewById(R.id.tv_map_hint);
		hintButton = (Button) findViewById(R.id.bn_map_hint);
		// The saved state reaches the MapView before getMap is called.
		mapView.onCreate(savedInstanceState);
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		// initValues needs aMap and the views bound above, because it adds markers, starts the
		// route search and registers the map listener.
		initValues();
		initListeners();
	}
	/**
	 * 填充数据样式
	 */
	private void initValues() {
		Intent intent = getIntent();
		moreTextView.setText(R.string.sure);
		// The caller passes a color resource id for the top bar; without one, main_top_bg is used.
		int bg = intent.getIntExtra("bg", R.color.main_top_bg);
		name = intent.getStringExtra("name");
		layout.setBackgroundColor(getResources().getColor(bg));
		titleTextView.setText(name);
		lat = intent.getStringExtra("lat");
		lng = intent.getStringExtra("lng");
		style = intent.getIntExtra("style", 0);
		la = UserInfoUtils.getUserInfo(this, "la");
		lo = UserInfoUtils.getUserInfo(this, "lo");
		// If either saved coordinate is missing, both are discarded so that start point and
		// fallback marker use one consistent pair.
		if(TextUtils.isEmpty(la) || TextUtils.isEmpty(lo)){
			la = "34.752018";
			lo = "113.681123"; 
		}
		switch (style) {
		// Marker-only mode hides the confirm text and both map icons.
		case 0:
			moreTextView.setVisibility(View.GONE);
			centerImageView.setVisibility(View.GONE);
			locaImageView.setVisibility(View.GONE);
			setMarkerInMap();
			break;
		// Route mode keeps the location icon but hides the confirm text and center image; nothing
		// is drawn until the asynchronous search answers.
		case 1:
			moreTextView.setVisibility(View.GONE);
			centerImageView.setVisibility(View.GONE);
			routeSearch = new RouteSearch(this);
			routeSearch.setRouteSearchListener(this);
			aMap.setMyLocationType(3);
			double startlat = Double.parseDouble(la);
			double startlng = Double.parseDouble(lo);
			double endlat = Double.parseDouble(lat);
			double endlng = Double.parseDouble(lng);
			LatLonPoint startPoint = new LatLonPoint(startlat, startlng);//起点，
			LatLonPoint endPoint = new LatLonPoint(endlat, endlng);//终点，
			searchRouteResult(startPoint, endPoint);
			break;
		// Center-picking mode keeps the confirm text visible. An empty map_hint entry marks the
		// first visit, which shows the hint text, hides the icons and stores "1" so that later
		// visits show only the hint button.
		case 2:
			if(TextUtils.isEmpty(UserInfoUtils.getUserInfo(this, "map_hint"))){
				centerImageView.setVisibility(View.GONE);
				locaImageView.setVisibility(View.GONE);
				hintButton.setVisibility(View.VISIBLE);
				hintTextView.setVisibility(View.VISIBLE);
				UserInfoUtils.saveUserInfoByName(this, "map_hint", "1");
			}else{
				hintButton.setVisibility(View.VISIBLE);
			}
			Drawable drawable = getResources().getDrawable(R.drawable.tv_map_hint);
            // An ImageSpan needs the drawable's bounds set; intrinsic size keeps the icon at its
            // natural dimensions.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            String before = getString(R.string.hint_before);
            // "[smile]" is a placeholder that the ImageSpan below draws over. If hint_before has 5
            // characters, the span runs from 5 to 12, covering exactly the 7 placeholder
            // characters.
            SpannableString spannable = new SpannableString(before + "[smile]" + getString(R.string.hint_after));
            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            spannable.setSpan(span, before.length(), before.length() + "[smile]".length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            hintTextView.setText(spannable);
            // Sets the user's position as the first camera target, with no marker.
            setDefultMap();
			break;

		default:
			break;
		}
	}

	/**
	 * The confirm click is taken by moreLayout, so the whole layout is the touch area, not only
	 * moreTextView.
	 */
	private void initListeners() {
		locaImageView.setOnClickListener(this);
		backTextView.setOnClickListener(this);
		moreLayout.setOnClickListener(this);
		hintButton.setOnClickListener(this);
		hintTextView.setOnClickListener(this);
	}

	/**
	 * Stores the user's position in latLng and defers the camera move to onMapLoaded.
	 */
	private void setDefultMap(){
		double endlat = Double.parseDouble(la);
		double endlng = Double.parseDouble(lo);
		latLng = new LatLng(endlat, endlng);
		aMap.setOnMapLoadedListener(this);
	}
	/**
	 * 在地图上标记目的地，没有目的地时标记本人位置
	 */
	private void setMarkerInMap() {
		// The listener goes on first; its callback reads latLng, which is assigned below before
		// this method returns.
		aMap.setOnMapLoadedListener(this);
		double endlat = 0;
		double endlng = 0;
		// Both destination values must be non-empty; if either is missing, the marker goes on the
		// user's position.
		if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
			endlat = Double.parseDouble(lat);
			endlng = Double.parseDouble(lng);
		}else{
			endlat = Double.parseDouble(la);
			endlng = Double.parseDouble(lo);
		}
		latLng = new LatLng(endlat, endlng);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.icon_gcoding);
		aMap.addMarker(new MarkerOptions().position(latLng)
				.icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
	}
	/**
	 * 驾车路线规划
	 */
	public void searchRouteResult(LatLonPoint startPoint, LatLonPoint endPoint) {
		final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
				startPoint, endPoint);
		RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
				fromAndTo, 0,
				null, null, "");
		// Returns at once and delivers the answer to onDriveRouteSearched through the listener set
		// in initValues; routeSearch is created only in mode 1.
		routeSearch.calculateDriveRouteAsyn(query);
	}
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();

	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();

	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
	/**
	 * 移动到本人位置
	 */
	private void moveToLocation(){
		String savedLa = UserInfoUtils.getUserInfo(this, "la");
		String savedLo = UserInfoUtils.getUserInfo(this, "lo");
		// 没有保存的位置时沿用当前经纬度
		if (!TextUtils.isEmpty(savedLa) && !TextUtils.isEmpty(savedLo)) {
			la = savedLa;
			lo = savedLo;
		}
		// Fresh saved values replace la and lo; otherwise the current or default pair is reused.
		double locala = Double.parseDouble(la);
		double localo = Double.parseDouble(lo);
		// This local latLng shadows the field, so the target used by onMapLoaded stays unchanged.
		LatLng latLng = new LatLng(locala,localo);
		LatLngBounds bounds = new LatLngBounds.Builder().include(latLng).build(); 
		// Bounds built from a single point, with 17 pixels of padding, center the camera on that
		// point.
		aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,17));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_map_location://定位本人位置
			moveToLocation();
			break;
		case R.id.tv_map_hint://隐藏文本提示内容
			locaImageView.setVisibility(View.VISIBLE);
			centerImageView.setVisibility(View.VISIBLE);
			hintTextView.setVisibility(View.GONE);
			break;
		case R.id.bn_map_hint://切换文本提示
			// Swaps the hint text against the location and center icons, so only one of them shows
			// at a time.
			if(hintTextView.isShown()){
				locaImageView.setVisibility(View.VISIBLE);
				centerImageView.setVisibility(View.VISIBLE);
				hintTextView.setVisibility(View.GONE);
			}else{
				centerImageView.setVisibility(View.GONE);
				locaImageView.setVisibility(View.GONE);
				hintTextView.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.tv_base_top_back://退出
			finish();
			break;
		case R.id.ll_base_top_more://设置地图的中心点
			// Returns the current camera target as the string extras la and lo, with result code
			// 100, then closes.
			CameraPosition mapCenter = aMap.getCameraPosition();
			LatLng mt = mapCenter.target;
			Log.i("9", "mt==" + mt);
			Intent intent = new Intent();
			intent.putExtra("la", mt.latitude + "");
			intent.putExtra("lo", mt.longitude + "");
			setResult(100, intent);
			finish();
			break;
		}
	}

	/**
	 * Only driving queries are ever issued, so this callback and onWalkRouteSearched do nothing.
	 */
	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {

	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {


		// 0 means success, and only the first returned path is drawn; codes other than 0, 27 and
		// 31 give the user no message.
		if (rCode == 0) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				DrivePath drivePath = result.getPaths().get(0);
				aMap.clear();// 清理地图上的所有覆盖物
				DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
						this, aMap, drivePath, result.getStartPos(),
						result.getTargetPos());
				// Removing before adding clears anything this overlay already drew; zoomToSpan
				// then fits the camera to the route.
				drivingRouteOverlay.removeFromMap();
				drivingRouteOverlay.addToMap();
				drivingRouteOverlay.zoomToSpan();

			} else {
				TipUtils.showToast(MapActivity.this,R.string.no_result);
			}
		}else if(rCode == 27){// 网络错误
			TipUtils.showToast(MapActivity.this,R.string.error_network);
		}else if(rCode == 31){// 起点终点距离过远
			TipUtils.showToast(MapActivity.this,R.string.faraway);
		}
	
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {

	}

	@Override
	public void onMapLoaded() {
		// latLng comes from setMarkerInMap or setDefultMap, the only two places that register this
		// listener.
		LatLngBounds bounds = new LatLngBounds.Builder().include(latLng).build(); 
		aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,17));
	}

}
