/*
 * Home screen: six text entries each open a section activity or switch the host's tab, and a top
 * image carousel is filled from the network. onResume resizes the pager to a 5:3 ratio and, while
 * no images are held, starts getMainImage on a worker thread. The worker stores the parsed list in
 * the field list and posts LOAD_DATA. The handler filters out empty entries and passes the rest to
 * setTopImage, which sets the adapter and adds one dot per image.
 */
package com.albetia.baodian.han.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.albetia.baodian.han.BaseMainActivity;
import com.albetia.baodian.han.HotelListActivity;
import com.albetia.baodian.han.InfoMainActivity;
import com.albetia.baodian.han.PlasticMainActivity;
import com.albetia.baodian.han.R;
import com.albetia.baodian.han.RentMainActivity;
import com.albetia.baodian.han.WorkActivity;
import com.albetia.baodian.han.adapter.MainTopAdapter;
import com.albetia.baodian.han.data.EncyclopediasDataManager;
import com.albetia.baodian.han.model.MainImageModel;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.view.SelectCircleView;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends Fragment implements View.OnClickListener {
    private ViewPager viewPager;
    private TextView hotelTextView, shapingTextView, houseTextView, workTextView, infoTextView, personalTextView;
    private MainTopAdapter adapter;
    private SelectCircleView circleView;
    /**
     * Written by the worker thread; once it is non-empty, onResume stops fetching again.
     */
    private List<MainImageModel>list;
    private static final String tag = MainFragment.class.getName();
    private static final int LOAD_DATA = 0;
    /**
     * Bound to the looper of the creating thread; views are updated only from here, after the
     * fetch.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_DATA:
                    List<MainImageModel> imageList = new ArrayList<>();
                    // Keeps only non-null, non-empty entries. When nothing was fetched, one blank
                    // MainImageModel gives the carousel a single page and dot. If every fetched
                    // entry is empty, imageList stays empty and setTopImage leaves the pager
                    // unchanged.
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i ++) {
                            MainImageModel imageModel = list.get(i);
                            if (imageModel != null && !imageModel.isEmpty()) {
                                imageList.add(imageModel);
                            }
                        }
                    } else {
                        imageList.add(new MainImageModel());
                    }
                    setTopImage(imageList);
                    break;
                default:
                    break;
            }
        }

    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up before initListeners runs, because it attaches the click and page
        // listeners to them.
        View view = inflater.inflate(R.layout.frag_main_han, null);
        hotelTextView = (TextView) view.findViewById(R.id.tv_main_hotel);
        shapingTextView = (TextView) view.findViewById(R.id.tv_main_shaping);
        houseTextView = (TextView) view.findViewById(R.id.tv_main_house);
        workTextView = (TextView) view.findViewById(R.id.tv_main_work);
        infoTextView = (TextView) view.findViewById(R.id.tv_main_info);
        personalTextView = (TextView) view.findViewById(R.id.tv_main_personal);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        circleView = (SelectCircleView) view.findViewById(R.id.scv_view_posi);
        initListeners();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void initListeners(){
        hotelTextView.setOnClickListener(this);
        shapingTextView.setOnClickListener(this);
        houseTextView.setOnClickListener(this);
        workTextView.setOnClickListener(this);
        infoTextView.setOnClickListener(this);
        personalTextView.setOnClickListener(this);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Moves the dot selection to the visible carousel page.
                circleView.setSelected(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sizing runs on every resume. Fetching runs only while list is null or empty, so a failed
        // or empty load is retried on the next resume.
        setViewPagerHeight();
        if (list == null || list.size() == 0) {
            getMainImage();
        }
    }
    @Override
    public void onClick(View v) {
        // Five entries start their own activity, while the personal entry changes the host's tab
        // instead.
        switch (v.getId()) {
            case R.id.tv_main_hotel:
                Intent intent=new Intent(getActivity(), HotelListActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_main_shaping:
                Intent intent1=new Intent(getActivity(), PlasticMainActivity.class);
                startActivity(intent1);
                break;
            case R.id.tv_main_house:
                Intent intent2=new Intent(getActivity(), RentMainActivity.class);
                startActivity(intent2);
                break;
            case R.id.tv_main_work:
                Intent intent3=new Intent(getActivity(),WorkActivity.class);
                startActivity(intent3);
                break;
            case R.id.tv_main_info:
                Intent intent4=new Intent(getActivity(),InfoMainActivity.class);
                startActivity(intent4);
                break;
            case R.id.tv_main_personal:
                // Switches tabs through a static field of BaseMainActivity, its host, which must already be set
                // when this runs.
                BaseMainActivity.personalRadioButton.setChecked(true);
                break;

            default:
                break;
        }
    }

    /**
     * 获取首页的轮播图
     */
    private void getMainImage() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Blocking request on the worker thread; the result is logged before it is parsed.
                String result = EncyclopediasDataManager.getMainImage();
                Log.i("xiao","result=="+result);
                // Null or empty after a failed parse. The message is sent either way, so the
                // handler can fall back to the blank image.
                list  = ModelUtils.getModelList("code", "result", MainImageModel.class, result, true);
                handler.sendEmptyMessage(LOAD_DATA);
            }
        }).start();
    }

    /**
     * The parameter shadows the field list and is the filtered copy built by the handler. A null
     * or empty argument leaves the carousel untouched.
     */
    private void setTopImage(List<MainImageModel> list) {
        if (list != null && list.size() > 0) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = DensityUtils.dip2px(getActivity(), 10);
            params.gravity = Gravity.CENTER | Gravity.BOTTOM;
            circleView.setLayoutParams(params);

            // Passes "0" as the third argument, where InfoFragment passes "1" to the same adapter.
            adapter = new MainTopAdapter(getActivity(), list,"0");
            viewPager.setAdapter(adapter);
            circleView.setChildCircleWidth(DensityUtils.dip2px(getActivity(), 10));
            // Clearing before adding stops dots from piling up across calls, leaving one dot per
            // image.
            circleView.removeAllButtons();
            Log.i("xiao", "size=="+list.size());
            circleView.addRadioButtons(list.size());
        }
    }

    /**
     * 重新设置viewpager的高度，使之宽高比为5:3
     */
    private void setViewPagerHeight() {
        int screenWidth = ScreenUtils.getScreenWidth(getActivity());
        // Integer division happens first. A 720 px width gives 144 * 3 = 432 px of height, and 724
        // gives the same 432.
        int screenHeight = screenWidth / 5 * 3;

        viewPager.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, screenHeight));
    }
}
