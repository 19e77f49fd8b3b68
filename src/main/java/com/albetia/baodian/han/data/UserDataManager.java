/*
 * Builds parameter maps for account, profile, resume, password, avatar and feedback requests and
 * sends each as a POST to a bookapi.example endpoint, returning the server's response text. Most
 * methods pass their map to GetPostUtils.getDataByPostEnstry with Base64.NO_WRAP. getMyAccountUrl,
 * getResumeDetails, getHelptUrl, hxLogin and hxBind go through getRequestResult, which also logs
 * the result. Methods that identify the current user read it through UserInfoUtils with a Context,
 * so user info must already be stored for those calls. editHeadImage alone builds its own
 * multipart request with HttpClient, and the class keeps no state besides the log tag.
 */
package com.albetia.baodian.han.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.albetia.baodian.han.utils.MD5;
import com.albetia.baodian.han.utils.UserInfoUtils;
import com.albetia.utils.model.CustomMultipartEntity;
import com.albetia.utils.tools.Base64Utils;
import com.albetia.utils.tools.GetPostUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * 存放用户信息的处理
 */
public class UserDataManager {
	

	/**
	 * Log tag used by getRequestResult; the other methods here log under their own literal tags.
	 */
	private static final String TAG = "wu";

	/**
	 * 查看个人资料
	 */
	public static String getUserInfo(String is_audit,String user_id) {
		// Unlike getUserDetail, the caller supplies is_audit and user_id instead of having them
		// read from stored user info.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("is_audit", is_audit);
		paramsMap.put("user_id", user_id);
		return GetPostUtils.getDataByPostEnstry("http://bookapi.example/memberinfo", paramsMap,Base64.NO_WRAP);
	}
	
	/**
	 * 查询编辑个人资料
	 * @param address_detail
	 * @param district_id
	 * @param city_id
	 * @param province_id
	 * @param country_id
	 * @param verify_code
	 * @param str_value
	 * @param mark
	 * @param is_audit
	 * @param user_id
	 * @return
	 */
	public static String upDataUserinfo(String address_detail,String district_id,String city_id,String province_id,String country_id,String verify_code,String str_value, String mark,
			String is_audit,String user_id) {
		// All ten arguments are sent in one request under keys equal to their parameter names, so
		// one call carries the full address set plus verify_code, str_value and mark.
		Map<String,String> paramsMap = new HashMap<String, String>();
			Log.i("chen", "修改地址传参address_detail==="+address_detail);
			Log.i("chen", "修改地址传参district_id==="+district_id);
			Log.i("chen", "修改地址传参city_id==="+city_id);
			Log.i("chen", "修改地址传参province_id==="+province_id);
			Log.i("chen", "修改地址传参country_id==="+country_id);
			Log.i("chen", "修改地址传参verify_code==="+verify_code);
			Log.i("chen", "修改地址传参str_value==="+str_value);
			Log.i("chen", "修改地址传参mark==="+mark);
			Log.i("chen", "修改地址传参is_audit==="+is_audit);
			Log.i("chen", "修改地址传参user_id==="+user_id);
		
		paramsMap.put("address_detail", address_detail);
		paramsMap.put("district_id", district_id);
		paramsMap.put("city_id", city_id);
		paramsMap.put("province_id", province_id);
		paramsMap.put("country_id", country_id);
		paramsMap.put("verify_code", verify_code);
		paramsMap.put("str_value", str_value);
		paramsMap.put("mark", mark);
		paramsMap.put("is_audit", is_audit);
		paramsMap.put("user_id", user_id);
		return GetPostUtils.getDataByPostEnstry("http://bookapi.example/updatememberinfo", paramsMap,Base64.NO_WRAP);
	}
	 
	 /**
	 * 根据is_audit和uesrid来查询
	 */
	public static String getUserDetail(Context context) {
		// Both values come from stored user info, so this only identifies the right user once that
		// info has been saved for this Context.
		Map<String, String> params = new HashMap<String,String>();
		params.put("is_audit", UserInfoUtils.getUserInfo(context, "is_audit"));
		params.put("user_id", UserInfoUtils.getUserInfo(context, "user_id"));
		return GetPostUtils.getDataByPostEnstry("http://bookapi.example/memberdetail", params,Base64.NO_WRAP);
	}
	 
	 /**
	 * 修改简历
	 */
	public static String  editResume(String str_value,String user_id,String mark) {
		Log.i("225114", "修改地址传参str_value==="+str_value);
		Log.i("225114", "修改地址传参user_id==="+user_id);
		Log.i("225114", "修改地址传参mark==="+mark);
		// Uses the same str_value, user_id and mark keys as upDataUserinfo, but sends no address
		// or verify_code fields.
		Map<String, String> params = new HashMap<String,String>();
		params.put("str_value", str_value);
		params.put("user_id", user_id);
		params.put("mark", mark);
		return GetPostUtils.getDataByPostEnstry("http://bookapi.example/editresume", params,Base64.NO_WRAP);
	}
	 
	 
	 
	 

	/**
	 * 判断名字和对应密码是否正确
	 */
	public static String login(String login_name , String login_pwd) {
		Map<String, String> params = new HashMap<String,String>();
		params.put("login_name", login_name);
		// The password is hashed twice: MD5 of the raw bytes gives a digest string, and MD5 of
		// that string's bytes is what is sent. register and editPsw apply the same two steps, so
		// the three must stay in step or the values submitted for the same text will differ.
		// getBytes uses the platform default charset, and a null password throws
		// NullPointerException here before any request is made.
		params.put("login_pwd", MD5.getMessageDigest(MD5.getMessageDigest(login_pwd.getBytes()).getBytes())) ;
		return GetPostUtils.getDataByPostEnstry("http://bookapi.example/login", params,Base64.NO_WRAP);
	}
	
	/**
	 * 华信登录
	 * @param hxCode
	 * @param hxHeadImg
	 * @param nickName
	 * @param deviceToken
	 * @return
	 */
	public static String hxLogin(String hxCode, String hxHeadImg, String nickName,String deviceToken){
		Map<String, String> params = new HashMap<String, String>();
		params.put("msg_no", hxCode);
		params.put("head_img_url", hxHeadImg);
		params.put("nick_name", nickName);
		params.put("device_token", deviceToken);
		// device_type is always the literal "0"; no password is sent, and the response is logged
		// by getRequestResult under the tag hxLogin.
		params.put("device_type", "0");
		return getRequestResult("hxLogin", "huaxinlogin", params);
	}
	/**
	 * 华信绑定宝典账户和华信账户
	 * @param userId
	 * @param hxCode
	 * @param hxHeadImg
	 * @param nickName
	 * @return
	 */
	public static String hxBind(String userId, String hxCode, String hxHeadImg, String nickName){
		// Sends user_id with the same msg_no, head_img_url and nick_name keys hxLogin uses, but no
		// device fields.
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("msg_no", hxCode);
		params.put("head_img_url", hxHeadImg);
		params.put("nick_name", nickName);
		return getRequestResult("hxBind", "addhuaxinaccount", params);
	}
	 
	 
	/**
	 * 获取验证码
	 */
	public static String getYanzheng(String user_tel) {
		Map<String, String> params = new HashMap<String,String>();
		params.put("user_tel", user_tel);
		return GetPostUtils.getDataByPostEnstry("http://bookapi.example/addverifycode", params,Base64.NO_WRAP);
	}
	
	
	
	/**
	 * 注册信息
	 */
	public static String register(String email , String user_job ,String area_source , String verify_code , String user_tel , String login_pwd , String  login_name){
		Map<String, String> params = new HashMap<String,String>();
		params.put("email", email);
		params.put("user_job", user_job);
		params.put("area_source", area_source);
		params.put("verify_code", verify_code);
		params.put("user_tel", user_tel);
		// Hashed with the same double MD5 as login, so a password registered here matches what
		// login sends for the same text.
		params.put("login_pwd", MD5.getMessageDigest(MD5.getMessageDigest(login_pwd.getBytes()).getBytes())); 
		params.put("login_name", login_name);
		return GetPostUtils.getDataByPostEnstry("http://bookapi.example/regist", params,Base64.NO_WRAP);
	}
	
	
	
	
	/**
	 * 个人中心页数据
	 */
	public static String getMyAccountUrl(String type,String userId){
		Map<String, String> params = new HashMap<String, String>();
		params.put("m_a_mark", type);
		params.put("user_id", userId);
		return getRequestResult("getMyAccountUrl", "m_a.html", params);
	}
	
	/**
	 * 获取简历的html5的格式
	 */
	public static String getResumeDetails(String id){
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", id);
		return getRequestResult("getResumeDetails", "m_r.html", params);
	}
	
	public static String getHelptUrl(String helperId){
		Map<String, String> params = new HashMap<String, String>();
		params.put("helper_id", helperId);
		return getRequestResult("getHelptUrl", "userhelp", params);
	}
	/**
	 * 修改密码
	 */
	public static String editPsw(String verify_code , String new_pwd , String old_pwd , Context context) {
		Map<String, String> params = new HashMap<String,String>();
		params.put("verify_code", verify_code);
		// Old and new passwords both get the double MD5 used by login and register; the user is
		// identified from stored user info, not from arguments.
		params.put("new_pwd", MD5.getMessageDigest(MD5.getMessageDigest(new_pwd.getBytes()).getBytes())) ;
		params.put("old_pwd", MD5.getMessageDigest(MD5.getMessageDigest(old_pwd.getBytes()).getBytes())) ;
		params.put("is_audit", UserInfoUtils.getUserInfo(context, "is_audit")) ;
		params.put("user_id", UserInfoUtils.getUserInfo(context, "user_id")) ;
		return GetPostUtils.getDataByPostEnstry("http://bookapi.example/updatepwd", params,Base64.NO_WRAP);
	}
	
	
	
	
	
	/**
	 * 版本检测
	 */
	public static String checkSoftVersion() {
		Map<String, String> params = new HashMap<String,String>();
		// version_id is a fixed literal, not read from the installed package.
		params.put("version_id", "2");
		return GetPostUtils.getDataByPostEnstry("http://bookapi.example/checksoftversion", params,Base64.NO_WRAP);
	}
	
	/**
	 * 个人简历
	 * @param context
	 * @return
	 */
	public static String getResumeDetail(Context context) {
		Map<String, String> params = new HashMap<String, String>();
		// Only user_id is sent, unlike getUserDetail, which also sends is_audit.
		params.put("user_id", UserInfoUtils.getUserInfo(context, "user_id"));
		return GetPostUtils.getDataByPostEnstry("http://bookapi.example/resumeinfo", params, Base64.NO_WRAP);
	}
	
	public static String getAddress(String pid,String layer_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("pid", pid);
		params.put("layer_id", layer_id);
		return GetPostUtils.getDataByPostEnstry("http://bookapi.example/regionlist", params, Base64.NO_WRAP);
	}
	
	
	
	
	
	
	/**
	 * Uploads the image file at path member_photo together with user_id and is_audit as a
	 * multipart POST and returns the response body. On any exception it returns text of the form
	 * "error===<message>==<exception class>" instead of throwing, so callers must inspect the
	 * returned text rather than catch.
	 */
	public static String editHeadImage(String member_photo, String user_id,
			String is_audit) {
		String responseTxt = null;
		HttpClient httpclient = new DefaultHttpClient();
        HttpContext localContext = new BasicHttpContext();
        HttpPost httpPost = new HttpPost("http://bookapi.example/updatephoto");
        try {
            CustomMultipartEntity multipartContent = new CustomMultipartEntity(
                    new CustomMultipartEntity.ProgressListener() {
                        @Override
                        public void transferred(long num) {
                        }
                    });
            FileBody bin = new FileBody(new File(member_photo));
            multipartContent.addPart("member_photo", bin); //上传的文件部分，参数名为member_photo
            
            // Each id is Base64-encoded with NO_PADDING and placed in a JSON object shaped like
            // {"user_id":"<encoded id>","is_audit":"<encoded flag>"}.
            String str2 = "{\"user_id\":\""+Base64Utils.encode(user_id,Base64.NO_PADDING)+"\",\"is_audit\":\""+Base64Utils.encode(is_audit,Base64.NO_PADDING)+"\"}";
            // The whole JSON text is Base64-encoded again with NO_WRAP, so it goes out with no
            // line terminators in the para part.
            String str1 = Base64Utils.encode(str2,Base64.NO_WRAP) ;
            StringBody str = new StringBody(str1);//上传的文本部分，参数名为para
            multipartContent.addPart("para", str);
            httpPost.setEntity(multipartContent);
            // execute blocks until the response arrives, so on Android this call has to run off
            // the main thread.
            HttpResponse response = httpclient.execute(httpPost, localContext);
            responseTxt = EntityUtils.toString(response.getEntity());
        } catch (Exception e) {
            e.printStackTrace();
            responseTxt="error===" + e.getMessage() + "==" + e.getClass();
        }
        Log.i("chen", "serverResponse"+responseTxt);

        return responseTxt;
	}
	
	
	
	/**
	 * 意见反馈
	 * @param feed_back_content
	 * @return
	 */
	public static String feedBack(Context context,String feed_back_content) {
		Map<String, String> params = new HashMap<String, String>();
		// Without a stored user_id the feedback goes out anonymously: user_id becomes "0" and
		// is_anonymous "1". With one, say "42", it goes as user_id 42 and is_anonymous 0.
		String userid=UserInfoUtils.getUserInfo(context, "user_id");
		String is_anonymous="0";
		if (TextUtils.isEmpty(userid)) {
			userid="0";
			is_anonymous="1";
		}
		params.put("feed_back_content", feed_back_content);
		// is_audit is always "0" here, not read from stored user info as editPsw does.
		params.put("is_audit", "0");
		params.put("user_id", userid);
		params.put("is_anonymous", is_anonymous);
		
		
		
		return GetPostUtils.getDataByPostEnstry("http://bookapi.example/addfeedback", params, Base64.NO_WRAP);
	}
	
	
	
	/**
	 * 
	 * @param tag
	 * @param methodName
	 * @param params
	 * @return
	 */
	private static String getRequestResult(String tag , String methodName , Map<String, String> params){
		String result=GetPostUtils.getDataByPostEnstry("http://bookapi.example/"+methodName, params,Base64.NO_WRAP);
		Log.i(TAG,tag+"=="+result);
		return result;
	}

}
