/*
 * Fetches customer-service contacts once the view is set up and again on each onLoad, and shows
 * them in six text views. getData sends the request on a new thread, stores the response code and
 * the parsed CustomServiceModel in fields, then signals handler, which picks the success or
 * failure view from code and fills the texts. Tapping the China or Korea row opens the dialer with
 * that row's phone number, once a model with a non-empty number is loaded.
 */
package com.albetia.baodian.han.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.baodian.han.R;
import com.albetia.baodian.han.data.JsonParse;
import com.albetia.baodian.han.model.CustomServiceModel;
import com.albetia.utils.tools.GetPostUtils;
import com.albetia.utils.tools.ModelUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 客服信息
 */
public class CustomServiceFragment extends BaseFragment implements View.OnClickListener {

    private TextView qqTextView;
    private TextView wechaTextView;
    private TextView cpTextView;
    private TextView caTextView;
    private TextView kpTextView;
    private TextView kaTextView;

    private CustomServiceModel model;
    /**
     * The only message handler acts on.
     */
    private final int GET_DATA = 1;

    private RelativeLayout chinaLayout;
    private RelativeLayout koreaLayout;

    @Override
    protected void initView() {
        View view = View.inflate(context, R.layout.fragment_plastic_custom_service, null);

        qqTextView = (TextView) view.findViewById(R.id.tv_plastic_service_qq);
        wechaTextView = (TextView) view.findViewById(R.id.tv_plastic_service_wechat);
        cpTextView = (TextView) view.findViewById(R.id.tv_plastic_service_cp);
        caTextView = (TextView) view.findViewById(R.id.tv_plastic_service_ca);
        kpTextView = (TextView) view.findViewById(R.id.tv_plastic_service_kp);
        kaTextView = (TextView) view.findViewById(R.id.tv_plastic_service_ka);
        chinaLayout = (RelativeLayout) view.findViewById(R.id.rl_cus_china);
        koreaLayout = (RelativeLayout) view.findViewById(R.id.rl_cus_korea);

        containerBaseLayout.addView(view);
    }

    @Override
    protected void initValues() {
        titleTextView.setText(R.string.service_info);
        groundLayout.setBackgroundColor(getResources().getColor(R.color.plastic_top));
        // The first fetch starts after the views exist, so handler can fill them.
        getData();
    }

    @Override
    protected void initListeners() {
        chinaLayout.setOnClickListener(this);
        koreaLayout.setOnClickListener(this);
    }

    private void getData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "http://api.example/plasticcustomservice";
                Map<String, String> map = new HashMap<>();
                // Posts with an empty parameter map; the response text is then both checked for
                // its code and parsed into the model.
                String resl = GetPostUtils.getDataByPostEnstry(url, map, Base64.NO_WRAP);
                Log.i("9", "resl==" + resl);
                // code and model are written on this thread and read by handler, and the message
                // is sent only after both are set.
                code = JsonParse.getResponceCode(resl);
                model = ModelUtils.getModel("code", "result", CustomServiceModel.class, resl, true);

                handler.sendEmptyMessage(GET_DATA);
            }
        }).start();
    }

    /**
     * Response code from the last getData; handler treats 100 as success and -1 and every other
     * value as failure.
     */
    private int code = 0;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();
            switch (msg.what) {
                case GET_DATA:

                    if (code == -1) {
                        onFirstLoadDataFailed();
                    } else if (code == 100) {
                        onFirstLoadSuccess();
                        // A success code with no parsed model keeps the success view but leaves
                        // the texts unset.
                        if (model != null) {
                            setData();
                        }
                    } else {
                        onFirstLoadDataFailed();
                    }
                    break;
            }
        }
    };

    private void setData() {
        qqTextView.setText(model.getQq());
        wechaTextView.setText(model.getWeixin());
        cpTextView.setText(model.getChinese_tel());
        caTextView.setText(model.getChinese_address());
        kpTextView.setText(model.getKorea_tel());
        kaTextView.setText(model.getKorea_address());
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        // Fetches again through getData, which overwrites code and model.
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_cus_china:
                // No dial until a model with a non-empty number has loaded; ACTION_DIAL opens the
                // dialer with the number filled in and doesn't place the call.
                if (model != null && !TextUtils.isEmpty(model.getChinese_tel())) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + model.getChinese_tel()));
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.rl_cus_korea:
                // Same rule for the Korean number.
                if (model != null && !TextUtils.isEmpty(model.getKorea_tel())) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + model.getKorea_tel()));
                    getActivity().startActivity(intent);
                }
                break;
        }
    }
}
