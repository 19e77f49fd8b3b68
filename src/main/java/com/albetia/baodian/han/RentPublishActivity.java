/*
 * Runs a form for publishing a rental listing: offering a place when the "type" extra is "0",
 * seeking one for any other value. The form gathers text fields, a rent type, a four-level region
 * chain, map coordinates and, for offers, photos, then validates them and submits on a worker
 * thread. Region lists are fetched off the main thread into the shared list field and shown by
 * showDialog through the handler, and each pick advances layer and fetches the next level. The
 * photo grid keeps a placeholder at index 0, so real photos start at index 1. Results return
 * through onActivityResult codes 0 to 2 and handler messages GET_ADDRESS and GET_DATA.
 */
package com.albetia.baodian.han;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.baodian.han.adapter.AddressListAdapter;
import com.albetia.baodian.han.adapter.ConditionItemAdapter;
import com.albetia.baodian.han.adapter.GridviewImgAdapter;
import com.albetia.baodian.han.constant.ConstantParam;
import com.albetia.baodian.han.data.JsonParse;
import com.albetia.baodian.han.data.RentDataManager;
import com.albetia.baodian.han.data.UserDataManager;
import com.albetia.baodian.han.imp.OnOptionDialogClickListener;
import com.albetia.baodian.han.model.AddressModel;
import com.albetia.baodian.han.model.FriendImageModel;
import com.albetia.baodian.han.utils.DialogUtils;
import com.albetia.baodian.han.utils.UserInfoUtils;
import com.albetia.utils.tools.Base64Utils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.SystemUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseImageActivity;
import com.albetia.utils.view.AtMostGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RentPublishActivity extends	BaseImageActivity implements OnClickListener {

	/**
	 * Log tag; it is the full class name.
	 */
	private static final String tag = RentPublishActivity.class.getName();
	
	/**
	 * Shared by the rent-type and region dialogs; each show method dismisses the old one before
	 * building a new one, so only one is open at a time.
	 */
	private Dialog dialog;// 显示列表用dialog
	/**
	 * Region level of the current list: 0 country, 1 province, 2 city, 3 district; it is sent as
	 * the level argument of getAddress and raised by one after each pick in showDialog.
	 */
	private int layer = 0;// 当前选择列表层数
	/**
	 * Handler message code posted by addRentHouse, with the server code in arg1.
	 */
	protected static final int GET_DATA = 0;// handler中获取数据的常量
	/**
	 * Handler message code posted by getAddress once the shared list has been filled.
	 */
	private final int GET_ADDRESS = 1;
	
	/**
	 * True while the open region list holds countries; showDialog then stores a country rather
	 * than a lower level, and clears the flag after the pick.
	 */
	private boolean is_country = false;// 选择器默认出来的不是国家
	/**
	 * Set by each tap on the area field so that the first pick resets the area text to its default
	 * before names are appended to it.
	 */
	private boolean area_first = false;// 首次选择地区
	/**
	 * Set by each tap on the country field so that the first pick resets the country text before
	 * the chosen name replaces it.
	 */
	private boolean country_first = false;// 首次选择国家
	
	/**
	 * Preset region ids let the form pass validation without any region pick; an empty string
	 * marks a level that must still be chosen.
	 */
	private String country_id = "1";
	private String province_id = "2";
	private String city_id = "52";
	private String district_id = "500";
	
	private AddressListAdapter adapter;
	/**
	 * Region list of the level being chosen; written by the getAddress worker thread and read by
	 * the handler and showDialog; null means the request or parse failed.
	 */
	private List<AddressModel> list;
	private LinearLayout mapLayout;
	private EditText titleEditText,memoEditText,rentalEditText,depositEditText,signEditText,telEditText;
	private TextView addressTextView,detailsTextView,typeTextView,countryTextView,areaTextView,imageTextView
						,hint_detailsTextView,line_depositTextView,rentalTextView;
	private LinearLayout depositLayout;
	private AtMostGridView gridView;
	
	/**
	 * Backs the photo grid; index 0 is the "image" placeholder added in initValues, and every
	 * later entry is a chosen photo path.
	 */
	private List<FriendImageModel> imageModels;// 加载图片信息集
	/**
	 * Photos sent with the listing; rebuilt from imageModels in addRentHouse before each submit.
	 */
	private List<FriendImageModel> uploadList;// 上传图片信息集
	
	/**
	 * Both lists are filled with the same thumbnail paths for the image browser.
	 */
	private ArrayList<String> smallList;// 显示大小图用的集合
	private ArrayList<String> bigList;
	private GridviewImgAdapter imageAdapter;
	
	
	/**
	 * Values sent by addRentHouse; most are read from the form on submit, and "0" is the default
	 * for deposit, rent type, coordinates and parent id.
	 */
	private String address_detail = "";// 详细地址
	private String rent_title	= "";
	private String memo = "";
	private String rent_price = "";
	/**
	 * Stays "0" when seeking a place, since that form has no deposit.
	 */
	private String bond = "0";
	/**
	 * "0" for the first rent-type option and "1" for the second, set in showConditionDialog.
	 */
	private String entire_state = "0";
	private String land_mark_building = "";
	private String tel = "";
	private String rent_detail = "";
	private String latitude = "0";
	private String longitude = "0";
	/**
	 * "0" when offering and "1" when seeking, set in initValues from type.
	 */
	private String rent_state = "";
	private String user_id = "";
	/**
	 * Parent region id; "0" asks for the top-level country list.
	 */
	private String pid = "0";
	private String country_name = "";
	private String type = "";
	
	@Override
	protected void initView() {
		
		// The top bar is given the full screen width and the height from height_base_top.
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ScreenUtils.getScreenWidth(context), getResources()
						.getDimensionPixelSize(R.dimen.height_base_top)));
		// The form is inflated and its views cached here, then placed in the base container.
		View view = View.inflate(context, R.layout.activity_rent_publish, null);
		
		mapLayout = (LinearLayout) getView(view, R.id.ll_map);
		titleEditText = (EditText) getView(view, R.id.et_title);
		memoEditText = (EditText) getView(view, R.id.et_memo);
		rentalEditText = (EditText) getView(view, R.id.et_rental);
		depositEditText = (EditText) getView(view, R.id.et_deposit);
		signEditText = (EditText) getView(view, R.id.et_sign);
		telEditText = (EditText) getView(view, R.id.et_tel);
		addressTextView = (TextView) getView(view, R.id.tv_address);
		detailsTextView = (TextView) getView(view, R.id.tv_details);
		typeTextView = (TextView) getView(view, R.id.tv_type);
		countryTextView = (TextView) getView(view, R.id.tv_area_country);
		areaTextView= (TextView) getView(view, R.id.tv_area_details);
		imageTextView = (TextView) getView(view, R.id.tv_image_add_hint);
		
		gridView = (AtMostGridView) getView(view, R.id.gv_image_add);
		hint_detailsTextView = (TextView) getView(view, R.id.tv_rent_publish_details);
		line_depositTextView = (TextView) getView(view, R.id.tv_line_deposit);
		depositLayout = (LinearLayout) getView(view, R.id.ll_deposit);
		rentalTextView = (TextView) getView(view, R.id.tv_rental);
		
		addViewToContainer(view);
		
	}

	@Override
	protected void initValues() {
		topBaseLayout.setBackgroundResource(R.color.rent_top_bg_green);
		moreBaseTextView.setText(R.string.publish);
		moreBaseLayout.setBackgroundResource(R.drawable.selector_ll_more_green);
		
		// A timestamped cache file path for the next photo; each selection gets a new one.
		savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis() + ".jpg";

		type = getIntent().getStringExtra("type");
			
		// Only an offer shows the deposit row and the photo grid; a seeking form hides both, fixes
		// the deposit at "0" and makes it non-focusable.
		if(type.equals("0")){
			titleBaseTextView.setText(R.string.rent_out);
			rent_state = "0";
			line_depositTextView.setVisibility(View.VISIBLE);
			depositLayout.setVisibility(View.VISIBLE);
			
			rentalTextView.setText(String.format(getString(R.string.rent_publish_rental_out)));
			rentalEditText.setHint(R.string.input_publish_rental_out);
		}else{
			titleBaseTextView.setText(R.string.rent_in);
			line_depositTextView.setVisibility(View.GONE);
			
			rentalTextView.setText(String.format(getString(R.string.rent_publish_rental_in)));
			rentalEditText.setHint(R.string.input_publish_rental_in);
			depositLayout.setVisibility(View.GONE);
			imageTextView.setVisibility(View.GONE);
			gridView.setVisibility(View.GONE);
			depositEditText.setText("0");
			depositEditText.setFocusable(false);
			rent_state = "1";
		}

		// Missing stored user id or coordinates fall back to "0", so the request always carries a
		// value.
		user_id = UserInfoUtils.getUserInfo(context, "user_id");
		if(TextUtils.isEmpty(user_id)){
			user_id = "0";
		}
		
		latitude = UserInfoUtils.getUserInfo(context, "la");
		if(TextUtils.isEmpty(latitude)){
			latitude = "0";
		}
		
		longitude = UserInfoUtils.getUserInfo(context, "lo");
		if(TextUtils.isEmpty(longitude)){
			longitude = "0";
		}
		
		smallList = new ArrayList<String>();
		bigList = new ArrayList<String>();
		imageModels = new ArrayList<FriendImageModel>();
		uploadList = new ArrayList<FriendImageModel>();//用来上传的图片的集合
		
		// The placeholder cell whose tap opens the photo picker; the adapter and the checks below
		// rely on it staying at index 0.
		FriendImageModel model = new FriendImageModel();
		model.setHistory_thumb_img("image");
		imageModels.add(model);
		
		imageAdapter = new GridviewImgAdapter(context, imageModels);
		gridView.setAdapter(imageAdapter);
		
	}

	@Override
	protected void initListeners() {
		
		mapLayout.setOnClickListener(this);
		
		typeTextView.setOnClickListener(this);
		countryTextView.setOnClickListener(this);
		areaTextView.setOnClickListener(this);
		
		moreBaseLayout.setOnClickListener(this);
		addressTextView.setOnClickListener(this);
		detailsTextView.setOnClickListener(this);
		
		// A tap on the placeholder opens the picker, and a tap on a real photo offers preview or
		// delete; an entry with an empty path does nothing.
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				String image = imageModels.get(position).getHistory_thumb_img();
				if(!TextUtils.isEmpty(image)){
					if(image.equals("image")){
						showSelectPhotoWindow(false);
					}else{
						showChooseDialog(position);
					}
				}
			}
		});
		
		// Back asks for confirmation before finishing, so typed input is not dropped by accident.
		backBaseTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				DialogUtils.showOptionDialog(context, getString(R.string.give_up_edit),
						new OnOptionDialogClickListener() {
							@Override
							public void onClick(Dialog dialog, View button) {
								dialog.dismiss();
								finish();
							}
						},new OnOptionDialogClickListener() {
							@Override
							public void onClick(Dialog dialog, View button) {
								dialog.dismiss();
							}
						},true);
			}
		});
		
	}
	
	@Override
	public void onClick(View view) {
		// Request codes 0 (address), 1 (details) and 2 (map) are the cases that onActivityResult
		// handles.
		Intent intent = new Intent();
		switch (view.getId()) {
		
		case R.id.tv_address:
			intent = new Intent(RentPublishActivity.this,RentPublishAddressActivity.class);
			intent.putExtra("type", "0");
			startActivityForResult(intent, 0);
			break;
		case R.id.ll_map:
			// The stored user country is compared with the localized China name: a match opens
			// MapActivity, anything else opens GooglePoiMapActivity, and both get the same extras.
			String country = getString(R.string.china);
			String loca = UserInfoUtils.getUserInfo(context, "country");
			if(loca.equals(country)){
				intent = new Intent(RentPublishActivity.this,MapActivity.class);
				intent.putExtra("name", getString(R.string.rent_house_map));
				intent.putExtra("bg", SystemUtils.getResourceID(context, "rent_top_bg_green", "color"));
				intent.putExtra("style", 2);
				
			}else{
				intent = new Intent(RentPublishActivity.this,GooglePoiMapActivity.class);
				intent.putExtra("name", getString(R.string.rent_house_map));
				intent.putExtra("bg", SystemUtils.getResourceID(context, "rent_top_bg_green", "color"));
				intent.putExtra("style", 2);
				
			}
			startActivityForResult(intent, 2);
			
			break;
		case R.id.tv_details:
			intent = new Intent(RentPublishActivity.this,RentPublishAddressActivity.class);
			intent.putExtra("type", "1");
			startActivityForResult(intent, 1);
			break;
			
		case R.id.tv_type:
			showConditionDialog();
			break;
			
		case R.id.tv_area_country:
			// Starts the chain at the country level; pid "0" asks for the root list.
			layer = 0;
			pid = "0";
			is_country = true;
			country_first = true;
			getAddress(pid);
			break;
			
		case R.id.tv_area_details:
			
			// Starts at the province level under the chosen country; the picks that follow go down
			// to the district.
			layer = 1;
			is_country = false;
			area_first = true;
			
			if(!TextUtils.isEmpty(country_id)){	
				
				getAddress(country_id);
			}else{
				TipUtils.showToast(context, R.string.country_yet);
			}
			
			break;
			
		case R.id.ll_base_top_more:
			// Fields are checked in form order; the first empty one shows its toast and breaks
			// out, so nothing is sent until all pass.
			rent_title = titleEditText.getText().toString();
			if(TextUtils.isEmpty(rent_title)){
				TipUtils.showToast(context, R.string.title_empty);
				break;
			}
			rent_price = rentalEditText.getText().toString();
			if(TextUtils.isEmpty(rent_price)){
				TipUtils.showToast(context, R.string.rental_empty);
				break;
			}
			// The deposit is needed only when offering; otherwise it is forced to "0".
			if(type.equals("0")){//如果是出租才有押金
				bond = depositEditText.getText().toString();
				if(TextUtils.isEmpty(bond)){
					TipUtils.showToast(context, R.string.bond_empty);
					break;
				}
			}else{
				bond = "0";
			}
				
			if(TextUtils.isEmpty(entire_state)){
				TipUtils.showToast(context, R.string.type_empty);
				break;
			}
			land_mark_building = signEditText.getText().toString();
			if(TextUtils.isEmpty(land_mark_building)){
				TipUtils.showToast(context, R.string.sign_empty);
				break;
			}
			tel = telEditText.getText().toString();
			if(TextUtils.isEmpty(tel)){
				TipUtils.showToast(context, R.string.tel_empty);
				break;
			}
			if(TextUtils.isEmpty(country_id)){
				TipUtils.showToast(context, R.string.country_empty);
				break;
			}
			if(TextUtils.isEmpty(province_id)){
				TipUtils.showToast(context, R.string.province_empty);
				break;
			}
			if(TextUtils.isEmpty(city_id)){
				TipUtils.showToast(context, R.string.city_empty);
				break;
			}
			if(TextUtils.isEmpty(district_id)){
				TipUtils.showToast(context, R.string.area_empty);
				break;
			}
			address_detail = addressTextView.getText().toString();
			if(TextUtils.isEmpty(address_detail)){
				TipUtils.showToast(context, R.string.address_empty);
				break;
			}
			rent_detail = detailsTextView.getText().toString();
			if(TextUtils.isEmpty(rent_detail)){
				TipUtils.showToast(context, R.string.details_empty);
				break;
			}
			// For an offer, at least one real photo is required: a size above 1 means something
			// past the placeholder.
			if(type.equals("0")){
				if(imageModels != null && imageModels.size() > 1){
				}else{
					TipUtils.showToast(context, R.string.image_yet);
					break;
				}
			}
			addRentHouse();
			break;
			
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 100 is handled; any other result leaves the form as it was.
		if(resultCode==100){
			switch (requestCode) {
			case 0:
				String text = data.getStringExtra("text");
				addressTextView.setText(text);
				break;
			case 1:
				String details = data.getStringExtra("text");
				detailsTextView.setText(details);
				// When the details wrap past two lines, the hint label beside them is resized to
				// match: 16sp per line, 3dp for each of the count+1 gaps, plus 10dp. At a density
				// and font scale of 1 with 3 lines, that is 48 + 12 + 10 = 70 px.
				int count = detailsTextView.getLineCount();
				if(count>2){
					int height_count = DensityUtils.sp2px(context, 16);
					int height = height_count*count + DensityUtils.dip2px(context, 3)*(count+1) + DensityUtils.dip2px(context, 10);
					Log.i("xiao", "height=="+height + "=="+count);
					LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,height);
					hint_detailsTextView.setLayoutParams(lParams);
				}
				break;
			case 2:
				// Coordinates picked on the map replace the stored or "0" defaults.
				latitude = data.getStringExtra("la");
				longitude = data.getStringExtra("lo");

				Log.i("xiao", "latitude=="+latitude+"=="+"longitude=="+longitude);
				
				break;

			default:
				break;
			}
			
			
		}
	}
	
	
	/**
	 * Opened only for real photos; posi is the grid position, which includes the placeholder.
	 */
	private void showChooseDialog(final int posi) {
		
		Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.choose_act);

		builder.setPositiveButton(R.string.look_big, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						int position = posi;
						smallList.clear();
						bigList.clear();
						
						// The preview lists skip index 0, so the browser gets posi-1: a tap on
						// grid position 2 opens the second photo, at browser index 1.
						for (int i = 1; i < imageModels.size(); i++) {
							FriendImageModel model = imageModels.get(i);
							if(model!=null){
								smallList.add(model.getHistory_thumb_img());
								bigList.add(model.getHistory_thumb_img());
							}
						}
						if(bigList != null && bigList.size() > 0){
							Intent intent = new Intent(RentPublishActivity.this,ImageBrowerActivity.class);
							intent.putExtra("list", smallList);
							intent.putExtra("big", bigList);
							intent.putExtra("posi", position-1);//预览时不需要显示第一张图片
							intent.putExtra("bg",SystemUtils.getResourceID(context, "rent_top_bg_green", "color"));
							startActivity(intent);
						}
					}
				});
		builder.setNegativeButton(R.string.del,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						showDeleteDialog(posi);
						dialog.dismiss();
					}
				});
		AlertDialog create = builder.create();
		create.setCanceledOnTouchOutside(true);
		create.show();
	}

	/**
	 * Removes the photo at the grid position straight from imageModels, since that list backs the
	 * adapter.
	 */
	private void showDeleteDialog(final int posi) {
		Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_del_image);
		builder.setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						imageModels.remove(posi);
						imageAdapter.notifyDataSetChanged();
					}
				});
		builder.setNegativeButton(R.string.negative,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog create = builder.create();
		create.setCanceledOnTouchOutside(true);
		create.show();
	}

	@Override
	protected void onImageSelectFinish(String path, Intent dataIntent) {
		Log.i(tag, "onImageSelectFinish=="); 
		Log.i(tag, "path==" + path);
		FriendImageModel model = new FriendImageModel();
		model.setHistory_thumb_img(path);
		// The picked path is kept in the model; savePath gets a fresh timestamp so the next
		// capture writes a new file.
		savePath = ConstantParam.BASE_CACHR_DIR + System.currentTimeMillis()+ ".jpg";
		imageModels.add(model);
		imageAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The whole grid list, placeholder included, is saved so photos survive the activity being
		// recreated.
		outState.putSerializable("list", (Serializable) imageModels);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The restored list replaces the one built in initValues, placeholder included, so index 0
		// still holds it.
		imageModels = (List<FriendImageModel>) savedInstanceState.getSerializable("list");
		// The grid built in initValues shows only the placeholder; it gets an adapter over the
		// restored photos instead.
		imageAdapter = new GridviewImgAdapter(context, imageModels);
		gridView.setAdapter(imageAdapter);
	}
	
	/**
	 * 展示出租类型选择框
	 */
	private synchronized void showConditionDialog() {
		// Any open dialog is closed first, so the shared field tracks only the newest one.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		dialog = new Dialog(this, R.style.albetia_dialog);
		View view = View.inflate(this, R.layout.dialog_address_list, null);
		dialog.setContentView(view);

		WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
		// Half the screen wide and two fifths of its height.
		wl.width = ScreenUtils.getScreenWidth(this) / 2;
		wl.height = ScreenUtils.getScreenHeight(context) * 2 / 5;
		dialog.getWindow().setAttributes(wl);
		TextView hinTextView = (TextView) view.findViewById(R.id.tv_tip_content);
		hinTextView.setText(R.string.choose_rent_type);
		hinTextView.setBackgroundResource(R.color.rent_top_bg_green);

		ListView listView = (ListView) view.findViewById(R.id.lv_address);
		
		List<String> conditions = new ArrayList<String>();
		// The list positions follow the rent_condition array: position 0 sets entire_state "0" and
		// position 1 sets "1".
		conditions = Arrays.asList(getResources().getStringArray(R.array.rent_condition));
		ConditionItemAdapter condition = new ConditionItemAdapter(context,conditions,2);
		listView.setAdapter(condition);
		
		// The dialog is not shown, and no click listener is set, once the activity is finishing.
		if (!isFinishing()) {
			dialog.show();
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View itemView,
						int position, long id) {
					
					switch (position) {
					case 0:
						entire_state = "0";
						typeTextView.setText(R.string.rent_type_all);
						break;
						
					case 1:
						entire_state = "1";
						typeTextView.setText(R.string.rent_type_and);
						break;

					default:
						break;
					}
					dialog.dismiss();
				}
			});
		}
	}
	
	private synchronized void showDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		dialog = new Dialog(this, R.style.albetia_dialog);
		View view = View.inflate(this, R.layout.dialog_address_list, null);
		dialog.setContentView(view);

		WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
		// Two thirds of the screen wide; the title matches layer, which the caller has already
		// set.
		wl.width = ScreenUtils.getScreenWidth(this) / 3 * 2;
		wl.height = ScreenUtils.getScreenHeight(context) * 2 / 5;
		dialog.getWindow().setAttributes(wl);
		TextView hinTextView = (TextView) view.findViewById(R.id.tv_tip_content);
		hinTextView.setBackgroundResource(R.color.rent_top_bg_green);

		switch (layer) {
		case 0:
			hinTextView.setText(R.string.d_choose_country);
			break;
		case 1:
			hinTextView.setText(R.string.d_choose_sheng);
			break;
		case 2:
			hinTextView.setText(R.string.d_choose_shi);
			break;
		case 3:
			hinTextView.setText(R.string.d_choose_xian);
			break;

		default:
			break;
		}
		ListView listView = (ListView) view.findViewById(R.id.lv_address);
		// A new adapter is built each time over the list most recently filled by getAddress.
		adapter = new AddressListAdapter(context, list);
		listView.setAdapter(adapter);
		
		if (!isFinishing()) {
			dialog.show();
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View itemView,
						int position, long id) {
					if(is_country){
						if(country_first){
							countryTextView.setText(R.string.rent_country_zg);
							
							country_first = false;
						}
						// Choosing a different country clears the province, city and district and
						// the area text, since they belonged to the old country.
						if(!list.get(position).getRegion_id().equals(country_id)){
							province_id = "";
							city_id = "";
							district_id = "";
							areaTextView.setText("");
						}
						country_id = list.get(position).getRegion_id();
						country_name = list.get(position).getRegion_name();
						countryTextView.setText(country_name);
						is_country = false;
					}else{
						Log.i(tag, "layer=="+layer);
						if(area_first){
							areaTextView.setText(R.string.rent_area_default);
							area_first = false;
						}
						
						switch (layer) {
						case 1:
							// A new province or city drops the levels below it until they are picked.
							province_id = list.get(position).getRegion_id();
							// Clearing the lower ids makes validation fail until the chain reaches
							// the district again.
							city_id = "";
							district_id = "";
							areaTextView.setText(list.get(position).getRegion_name());
							
							getAddress(province_id);
							break;
						case 2:
							city_id = list.get(position).getRegion_id();
							district_id = "";
							// The area text is built by appending names: the province first, then
							// the city, then the district.
							String city = areaTextView.getText().toString()+ list.get(position).getRegion_name();
							areaTextView.setText(city);
							
							getAddress(city_id);
							break;
						// The district is the last level, so no further list is fetched.
						case 3:
							district_id = list.get(position).getRegion_id();
							String district = areaTextView.getText().toString()+ list.get(position).getRegion_name();
							areaTextView.setText(district);
							break;
						default:
							break;
						}
					}
					// The handler runs after this click handler returns, so it sees the raised
					// layer; after a district pick layer is 4 and no further dialog opens.
					layer++;
					dialog.dismiss();
				}
			});
		}
	}
	
	
	/**
	 * 获取地区信息
	 * @param pid
	 */
	private void getAddress( final String pid) {
		// The progress dialog is shown only for levels up to 3, the same bound the handler uses
		// before it shows a list.
		if (layer <= 3) {
			showProgressDialog();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.i(tag, "getAddress==" + layer);
				// The request and parse run on a worker thread; the result goes into the shared
				// list field, and the message hands display back to the main thread.
				String json = UserDataManager.getAddress(pid,String.valueOf(layer));
				list = ModelUtils.getModelList("code","result", AddressModel.class, json, true);
				handler.sendEmptyMessage(GET_ADDRESS);
			}
		}).start();
	}
	
	 private void addRentHouse() {
	    	// 重新发布时避免重复添加图片
	    	uploadList.clear();
	    	// Only entries after the placeholder are copied; clearing first keeps a retry after a
	    	// failed submit from sending a photo twice.
	    	if(imageModels.size() > 1){
	    		for (int i = 1; i < imageModels.size(); i++) {
					uploadList.add(imageModels.get(i));
				}
	    	}
	    	showProgressDialog(R.string.wait);
	    	new Thread(new Runnable() {
	    		
	    		@Override
	    		public void run() {
	    			// The memo is read on the worker thread, unlike the other fields, which were
	    			// read and validated in onClick.
	    			memo = memoEditText.getText().toString();
		    		String json = RentDataManager.addRentHouse(rent_title, memo, 
		    								rent_price, bond, entire_state, land_mark_building, tel, country_id, 
		    								province_id, city_id, district_id, address_detail, rent_detail, latitude, longitude, rent_state, user_id, uploadList,type);
		    		Log.i(tag, "result=="+json);
		    		// The server reply is Base64-decoded only when it is not empty; the parsed
		    		// code goes to the handler in arg1.
		    		if(!TextUtils.isEmpty(json)){
		        		json = Base64Utils.decode(json, Base64.NO_WRAP);
		        		}
		        		int code = JsonParse.getResponceCode(json);
		        		Log.i(tag, "code=="+code);
		        		Message msg = handler.obtainMessage();
		        		msg.what = GET_DATA;
		        		msg.arg1 = code;
		        		handler.sendMessage(msg);
		    		
	    		}
	    	}).start();
	    }
	    
	    @SuppressLint("HandlerLeak")
		private Handler handler = new Handler(){
	    	@Override
	    	public void handleMessage(Message msg) {
	    		dismissProgressDialog();
	    		super.handleMessage(msg);
	    		switch (msg.what) {
	    		
	    		case GET_ADDRESS:
					if (layer <= 3) {
						// A null list means the fetch or parse failed; an empty one means the
						// level has no regions.
						if (list == null) {
							TipUtils.showToast(context, R.string.net_error);
						} else if (list.size() == 0) {
							TipUtils.showToast(context, R.string.no_data);
						} else {
							showDialog();
						}
					}
					break;
					
	    		case GET_DATA:
	        			int code = msg.arg1;
	        			switch (code) {
	        			
	        			// On success, the list screen for this type is flagged to refresh and the
	        			// form closes; the other codes only show a toast and leave the form open
	        			// for another try.
	        			case 100:
	        				TipUtils.showToast(context, R.string.publish_su);
	        				if(type.equals("0")){
	        					RentOutListActivity.is_updata = true;
	        				}else{
	        					RentInListActivity.is_updata = true;
	        				}
	        				finish();
	        				break;
	        			case 101:
	        				TipUtils.showToast(context, R.string.publish_fa);
	        				break;

	        			case 104:
	        				TipUtils.showToast(context, R.string.image_yet);
	        				break;
	        			case 105:
	        				TipUtils.showToast(context, R.string.image_upload_fa);
	        				break;
	        				
	        			case -1:
	        	    		TipUtils.showToast(context, R.string.net_error);
	        				break;
	        			case 100001:
	        				TipUtils.showToast(context, R.string.net_contect_error);
	        				break;
	        			default:
	        				TipUtils.showToast(context, R.string.net_contect_error);
	        				break;
	        			}
	        			break;
	    		
	    		default:
	    			break;
	    		}
	    	}
	    	
	    };
	    
}
