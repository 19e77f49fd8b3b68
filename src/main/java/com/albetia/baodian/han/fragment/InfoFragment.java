/*
 * Loads one response holding a category list and a photo list on a worker thread, then builds a
 * list header from it on the main thread: a photo carousel and a paged strip of categories.
 * initView creates the ListView, initValues inflates the header, attaches it and starts the first
 * load, and onLoad starts the load again. The worker stores typeModels and photoModels and posts
 * LOAD_DATA. The handler then reports the load state and calls setTypeData and getImage, which
 * read those fields. The ListView body stays empty, so only the header shows content.
 */
package com.albetia.baodian.han.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.albetia.baodian.han.R;
import com.albetia.baodian.han.adapter.CommonVPAdapter;
import com.albetia.baodian.han.adapter.MainTopAdapter;
import com.albetia.baodian.han.adapter.WjhInfoAdapter;
import com.albetia.baodian.han.data.EncyclopediasDataManager;
import com.albetia.baodian.han.model.InfoMainPhotoModel;
import com.albetia.baodian.han.model.InfoMainTypeModel;
import com.albetia.baodian.han.model.InfoModel;
import com.albetia.baodian.han.model.MainImageModel;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.ViewHelper;
import com.albetia.utils.view.SelectCircleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InfoFragment extends BaseFragment {

    /**
     * Written by the worker thread in getInfoMainList and read by the handler. It stays null until
     * a response parses, and a later failed parse leaves the previous value in place.
     */
    private List<InfoMainTypeModel> typeModels;
    private MainTopAdapter imageAdapter;
    private SelectCircleView circleView,typeCircleView;
    private ListView listView;
    private static final int LOAD_DATA = 0;
    private FrameLayout frameLayout,typeFrameLayout;
    private ViewPager viewPager,typeViewPager;
    /**
     * Filled together with typeModels from the same response; getImage hides the carousel while it
     * is null or empty.
     */
    private List<InfoMainPhotoModel> photoModels;
    /**
     * Bound to the looper of the thread that creates the fragment. LOAD_DATA is the only message
     * it acts on, and views are touched here only after the worker has written both lists.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_DATA:
                    // Sets an empty adapter so that the header added in initValues is displayed.
                    // On older platforms a ListView accepts header views only before its first
                    // setAdapter, which is why the header is attached earlier.
                    listView.setAdapter(new WjhInfoAdapter(context,new ArrayList<InfoModel>()));
                    // There are three outcomes: null means no response has parsed yet, an empty
                    // list shows the no-data hint, and anything else shows content and builds the
                    // category pages.
                    if (typeModels==null){
                        onFirstLoadDataFailed();
                    }else if (typeModels.size()==0){
                        onFirstLoadNoData(R.string.hint_no_data, R.drawable.loadding_no_data);
                    }else {
                        onFirstLoadSuccess();
                        setTypeData();
                    }
                    // Runs in every outcome, so the carousel is shown or hidden from photoModels
                    // regardless of the category result.
                    getImage();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initView() {
        View view=View.inflate(context, R.layout.wjh_include_common_listview,null);
        listView = ViewHelper.getView(view, R.id.lv_common);
        addViewToContainer(view);
    }
    @Override
    protected void initValues() {
        // Hides groundLayout from the base class. listView, used below, must already exist, so
        // initView has to run before this.
        groundLayout.setVisibility(View.GONE);
        View headView=View.inflate(context, R.layout.fragment_wjh_info_main,null);
        viewPager= (ViewPager) headView.findViewById(R.id.viewpager);
        circleView= (SelectCircleView) headView.findViewById(R.id.scv_view_posi);
        frameLayout= (FrameLayout) headView.findViewById(R.id.fl_main_viewpager);
        typeViewPager= ViewHelper.getView(headView,R.id.vp_im_type);
        typeCircleView=ViewHelper.getView(headView,R.id.scv_im_type);
        typeFrameLayout=ViewHelper.getView(headView,R.id.fl_info_type);
        // The header holds both the carousel and the category pager, so the list scrolls them
        // together; a zero divider height removes the lines between rows.
        listView.addHeaderView(headView);
        listView.setDividerHeight(0);
        getInfoMainList();
    }
    @Override
    protected void initListeners() {
        // Only the carousel pager is wired here; the category pager gets its listener in
        // setTypeData once its pages exist.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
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
    protected void onLoad() {
        super.onLoad();
        // Reloads the same data; the handler then rebuilds both pagers and resets their dots.
        getInfoMainList();
    }

    private void getInfoMainList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This is a blocking request, hence the worker thread. The message below is sent
                // whether or not parsing succeeded, so the UI always leaves its loading state.
                String result= EncyclopediasDataManager.getInfoTypeList("0");
                InfoModel model= ModelUtils.getModel("code","result",InfoModel.class,result,true);
                if (model!=null){
                    typeModels=model.getCategorylist();
                    photoModels=model.getPhotolist();
                }
                handler.sendEmptyMessage(LOAD_DATA);
            }
        }).start();
    }

    private void getImage() {
        List<MainImageModel> imageList = new ArrayList<>();
        // Each photo entry is copied into a MainImageModel (image url, id and content url) so the
        // carousel can reuse MainTopAdapter. A null or empty list hides the carousel frame.
        if (photoModels!=null&&photoModels.size()!=0){
            frameLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < photoModels.size(); i ++) {

                MainImageModel model = new MainImageModel();
                String photo=photoModels.get(i).getPhoto_url();
                model.setHelp_photo(photo);
                model.setHelp_id(photoModels.get(i).getPhoto_id());
                model.setHelp_content_url(photoModels.get(i).getContent_url());
                imageList.add(model);
            }
            setTopImage(imageList);
        }else frameLayout.setVisibility(View.GONE);

    }
    private void setTypeData(){
        // Does nothing when there are no categories, leaving typeFrameLayout as the layout set it.
        if (typeModels!=null&&typeModels.size()!=0){
            typeFrameLayout.setVisibility(View.VISIBLE);
            int screenWidth = ScreenUtils.getScreenWidth(context);
            // The pager takes the full screen width and a fixed 220 dp height converted to pixels.
            // The dots are centred and sit 10 dp above the bottom.
            typeViewPager.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, DensityUtils.dip2px(context,220)));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = DensityUtils.dip2px(context, 10);
            params.gravity = Gravity.CENTER | Gravity.BOTTOM;
            typeCircleView.setLayoutParams(params);

            // six categories per page
            List<Fragment> fragments=new ArrayList<>();
            // The page count is the ceiling of size/6. With 13 categories, (13+5)/6 = 3 pages
            // holding indices 0-5, 6-11 and 12, and Math.min stops the last page at the end of the
            // list.
            for (int i=0;i<(typeModels.size()+5)/6;i++){

                List<InfoMainTypeModel> typeList=new ArrayList<>();
                for (int j=i*6;j<Math.min((i+1)*6,typeModels.size());j++){
                    typeList.add(typeModels.get(j));
                }
                WjhHanBaoDianTypeFragment typeFragment =new WjhHanBaoDianTypeFragment();
                Bundle bundle=new Bundle();
                // ArrayList is Serializable, so the cast holds; each page fragment receives its
                // own slice under the key "list".
                bundle.putSerializable("list", (Serializable) typeList);
                typeFragment.setArguments(bundle);
                fragments.add(typeFragment);
            }
            // Uses the child fragment manager because the page fragments live inside this
            // fragment.
            CommonVPAdapter adapter=new CommonVPAdapter(getChildFragmentManager(), fragments);
            typeViewPager.setAdapter(adapter);
            typeCircleView.setLayoutParams(params);
            typeCircleView.setChildCircleWidth(DensityUtils.dip2px(context, 10));
            // Clearing first keeps reloads from adding extra dots. The dot count uses the same
            // ceiling as the page count.
            typeCircleView.removeAllButtons();
            typeCircleView.addRadioButtons((typeModels.size()+5)/6);

            // Keeps the selected dot in step with the visible category page.
            typeViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {

                    typeCircleView.setSelected(position);
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
        }

    }

    private void setTopImage(List<MainImageModel> list) {
        if (list != null && list.size() > 0) {
            frameLayout.setVisibility(View.VISIBLE);
            int screenWidth = ScreenUtils.getScreenWidth(context);
            // Height is three fifths of the width, with the division done first. A width of 1080
            // gives 216 * 3 = 648, and 1082 also gives 648 because the remainder is dropped.
            int screenHeight = screenWidth / 5 * 3;

            viewPager.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, screenHeight));

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = DensityUtils.dip2px(context, 10);
            params.gravity = Gravity.CENTER | Gravity.BOTTOM;
            circleView.setLayoutParams(params);

            // The third argument is "1" here, while MainFragment passes "0" to the same adapter.
            imageAdapter = new MainTopAdapter(context, list, "1");
            viewPager.setAdapter(imageAdapter);
            circleView.setChildCircleWidth(DensityUtils.dip2px(context, 10));
            // Cleared before adding so that a reload leaves one dot per image.
            circleView.removeAllButtons();
            circleView.addRadioButtons(list.size());
        } else frameLayout.setVisibility(View.GONE);
    }
}
