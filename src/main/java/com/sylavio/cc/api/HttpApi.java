/*
 * Static gateway between screens and the remote API: each method packs its arguments into a
 * name/value list, posts it through MyURLConn to an ApiList endpoint, and turns the JSON reply
 * into models or into changes on shared state. The two static fields hold the session. Login,
 * register and third-party login fill them and save them to MainActivity preferences, and later
 * calls such as bindMobile, updatepProfile, updateAvatar, bindopenid and exchangeList write into
 * that user, so they must run after one of those. A JSONException while reading a reply is
 * rethrown as a ToastException carrying a message to show.
 */
package com.sylavio.cc.api;

import android.text.TextUtils;

import com.sylavio.cc.activity.MainActivity;
import com.sylavio.cc.model.ActivityModel;
import com.sylavio.cc.model.Address;
import com.sylavio.cc.model.AllFreeConfig;
import com.sylavio.cc.model.AppLog;
import com.sylavio.cc.model.ApplyResult;
import com.sylavio.cc.model.Home;
import com.sylavio.cc.model.Money;
import com.sylavio.cc.model.MyJsonArray;
import com.sylavio.cc.model.MyJsonObject;
import com.sylavio.cc.model.ThirdSNS;
import com.sylavio.cc.model.ToastException;
import com.sylavio.cc.model.User;
import com.sylavio.cc.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class HttpApi {
	
	/**
	 * Session token set by doLogin, doLoginByOpen and register. myProfile does nothing while it is
	 * null, and applyFor only updates the balance when it is set.
	 */
	public static String access_token=null;
	/**
	 * Current user, replaced wholesale by UserManager.login on login, register or myProfile. Other
	 * methods change single fields of it in place, so they need it to be non-null.
	 */
	public static User user=null;
	
	//获取应用配置
	public static void getAppConfig() throws ToastException{
		//接口参数
		List<NameValuePair> nValuePairs=new ArrayList<NameValuePair>();	
		// The parsed reply is not read; a caller only sees this request when it throws.
		nValuePairs.add(new BasicNameValuePair("config_version", "1"));
		//请求数据
		MyURLConn.doPostForMyJsonObject(nValuePairs, ApiList.getAppConfig);
	}
	
	//获取启动图,选取尺寸最接近屏幕的一张
	public static void launchPhoto() throws Exception{
		//接口参数
		List<NameValuePair> nValuePairs=new ArrayList<NameValuePair>();	
		//请求数据
		MyJsonObject jobj= MyURLConn.doPostForMyJsonObject(nValuePairs, ApiList.launchPhoto);
		// No reply means no launch image to choose.
		if(jobj==null) return;		
		int screenWidth=ConfigValues._screenWidth();
		int screenHeight= ConfigValues._screenHeight();		
		// The best key is the one whose width*height is closest to this area. For example, on a
		// 1080x1920 screen (2073600), "720*1280" differs by 1152000 and "1080 * 1920" by 0, so the
		// second wins.
		int screenArea=screenWidth*screenHeight;
		int minAreaDiff=0;
		String key=null;
		for (String k : jobj.keys()) {
			int areaDiff=0;
			// Spaces are removed so keys like "1080 * 1920" still split into two clean numbers.
			String trimmed=k.replace(" ", "");
			String[] size=null;
			// Keys may use either an ASCII or a full-width asterisk. Keys with neither, or that do
			// not split into exactly two parts, are ignored.
			if(trimmed.contains("*")){
				size=trimmed.split("\\*");
			}else if(trimmed.contains("＊")){
				size=trimmed.split("＊");
			}
			if(size!=null && size.length==2){			
				areaDiff=screenArea-Integer.valueOf(size[0])*Integer.valueOf(size[1]);
				int abs=Math.abs(areaDiff);
				
				// The key == null test lets the first valid key win even though minAreaDiff starts
				// at 0. On a tie the earlier key is kept, because the test uses a strict
				// less-than.
				if(key==null || abs<minAreaDiff) {
					key=k;
					minAreaDiff=abs;
				}
			}
		}
		// The chosen entry supplies the image and link URLs, which are stored in AllFreeConfig
		// before the download is started.
		MyJsonObject photo=jobj.getJSONObject(key);
		if(photo!=null){
			AllFreeConfig.setImageUrl(photo.getString("pic", null));
			AllFreeConfig.setActionUrl(photo.getString("url", null));
			AllFreeConfig.download();
		}
	}
	
	// [  手机登陆操作 ]
	//试图取得 hash 的 salt 的值
	public static String getSalt(String mobile) throws ToastException{
		//接口参数
		List<NameValuePair> nValuePairs=new ArrayList<NameValuePair>();	
		nValuePairs.add(new BasicNameValuePair("mobile", mobile));
		//请求数据
		MyJsonObject jobj= MyURLConn.doPostForMyJsonObject(nValuePairs, ApiList.getSalt);
		// Returns null if the reply has no "salt" field or it cannot be read. A failed request
		// throws instead.
		String salt=null;
		try {
			salt=jobj.getString("salt",null);
		} catch (JSONException e) {}
		return salt;		
	}
	
	//用户登录
	public static void doLogin(String phoneNumber,String password) throws ToastException{			
		// The hash sent is MD5(MD5(password) + salt), with the salt fetched from the server for
		// this number. If getSalt returns null, Java string concatenation appends the text "null".
		String passwordMd5=Util.MD5(password);
		String salt=HttpApi.getSalt(phoneNumber);
		String hash_password=Util.MD5(passwordMd5+salt);		
		
		//接口参数
		List<NameValuePair> nValuePairs=new ArrayList<NameValuePair>();	
		nValuePairs.add(new BasicNameValuePair("mobile", phoneNumber));
		nValuePairs.add(new BasicNameValuePair("hash_password", hash_password));
		//请求数据
		MyJsonObject jobj= MyURLConn.doPostForMyJsonObject(nValuePairs, ApiList.doLogin);
		
		try {
			user=UserManager.login(jobj);
			access_token=jobj.getString("access_token", null);
	
			// This check runs before anything is saved, so preferences are not written from a
			// reply missing either part. The ToastException thrown here is not caught by the
			// JSONException handler below; it reaches the caller.
			if(access_token==null || user==null) throw new ToastException("JSON解析错误");
			// The token and the raw user JSON are saved as separate preference entries,
			// "access_token" and "user". Each entry is committed on its own.
			MainActivity._perferences().edit().putString("access_token", access_token).commit();
			MainActivity._perferences().edit().putString("user",  jobj.toString()).commit();	
			
			// The device token is bound only after access_token is set, so this request is made
			// within the new session.
			bindDevicetoken();
			
		} catch (JSONException e) {
			throw new ToastException("JSON解析错误");
		}	
	}
	
	
	//第三方登录
	public static void doLoginByOpen(ThirdSNS ts) throws ToastException{
		//接口参数
		List<NameValuePair> nValuePairs=new ArrayList<NameValuePair>();	
		nValuePairs.add(new BasicNameValuePair("open_source", ts.open_source));
		nValuePairs.add(new BasicNameValuePair("open_token", ts.open_token));
		nValuePairs.add(new BasicNameValuePair("open_expired", ts.open_expired));	
		nValuePairs.add(new BasicNameValuePair("open_name", ts.open_name));
		nValuePairs.add(new BasicNameValuePair("gender", ts.gender));	
		// A null avatar is replaced with an empty string, which is also written back into ts.
		ts.avatar = ts.avatar ==null?"":ts.avatar; 
		nValuePairs.add(new BasicNameValuePair("avatar", ts.avatar));	
		nValuePairs.add(new BasicNameValuePair("open_uid", ts.open_uid));	
		
		//请求数据
		MyJsonObject jobj= MyURLConn.doPostForMyJsonObject(nValuePairs, ApiList.accessTokenOpen);
		try {
			access_token=jobj.getString("access_token", null);
			// The reply carries only the token, so the user is loaded by a separate profile call.
			if(access_token==null) {				
				throw new ToastException("JSON解析错误");
			}
			// This call must come after access_token is set, because myProfile returns at once
			// while the token is null. myProfile saves the user itself; this method then saves the
			// token.
			myProfile();
			MainActivity._perferences().edit().putString("access_token", access_token).commit();
			
			bindDevicetoken();
			
		} catch (JSONException e) {
			throw new ToastException("JSON解析错误");
		}	
	}	
		
	//绑定第三方登录 (After Login)
	public static void bindopenid(ThirdSNS ts) throws ToastException{
		//接口参数
		List<NameValuePair> nValuePairs=new ArrayList<NameValuePair>();	
		nValuePairs.add(new BasicNameValuePair("open_source", ts.open_source));
		nValuePairs.add(new BasicNameValuePair("open_token", ts.open_token));
		nValuePairs.add(new BasicNameValuePair("open_expired", ts.open_expired));	
		nValuePairs.add(new BasicNameValuePair("open_name", ts.open_name));
		nValuePairs.add(new BasicNameValuePair("open_uid", ts.open_uid));	
		
		//请求数据
		MyURLConn.doPostForMyJsonObject(nValuePairs, ApiList.bindOpenid);
		// The flag is set only after the request returned without throwing. Any source other than
		// "weibo" or "weixin" is recorded as the qq binding, and a null open_source throws
		// NullPointerException.
		if(ts.open_source.equals("weibo")){
			HttpApi.user.weibo="1";
		}else if(ts.open_source.equals("weixin")){
			HttpApi.user.weixin="1";
		}else{
			HttpApi.user.qq="1";
		}		
	}		
	
	//我的资料
	public static void myProfile() throws ToastException{
		// Without a token nothing is fetched and user keeps its previous value.
		if(HttpApi.access_token==null) return;
		//接口参数
		List<NameValuePair> nValuePairs=new ArrayList<NameValuePair>();	
						
		//请求数据
		MyJsonObject jobj= MyURLConn.doPostForMyJsonObject(nValuePairs, ApiList.profile);
		try {
			user=UserManager.login(jobj);
			// Unlike doLogin, only the user is replaced and saved; access_token is left as it is.
			if(user==null) throw new ToastException("JSON解析错误");
			MainActivity._perferences().edit().putString("user",  jobj.toString()).commit();	
		} catch (JSONException e) {
			throw new ToastException("JSON解析错误");
		}			
	}
	
	//注册(发送验证码)
	public static void sendRegCode(String mobile) throws ToastException{		
		//接口参数
		List<NameValuePair> nValuePairs=new ArrayList<NameValuePair>();	
		// The reply is not read; only a failed request reaches the caller.
		nValuePairs.add(new BasicNameValuePair("mobile", mobile));		
		
		//请求数据
		MyURLConn.doPostForMyJsonObject(nValuePairs, ApiList.sendRegCode);
	}
	
	//忘记密码_修改密码(发送验证码)
	public static void resetPasswordCode(String mobile) throws ToastException{
		//接口参数
		List<NameValuePair> nValuePairs=new ArrayList<NameValuePair>();	
		nValuePairs.add(new BasicNameValuePair("mobile", mobile));
		
		//请求数据
		MyURLConn.doPostForMyJsonObject(nValuePairs, ApiList.resetPasswordCode);
	}
	
	//忘记密码_修改密码
	public static void resetPassword(String mobile,String code,String password) throws ToastException{
		//接口参数
		List<NameValuePair> nValuePairs=new ArrayList<NameValuePair>();	
		nValuePairs.add(new BasicNameValuePair("mobile", mobile));
		// Unlike doLogin and register, the password is sent as given, not hashed.
		nValuePairs.add(new BasicNameValuePair("password", password));
		nValuePairs.add(new BasicNameValuePair("code", code));
		//请求数据
		MyURLConn.doPostForMyJsonObject(nValuePairs, ApiList.resetPassword);
	}
		
	//绑定手机号 (After Login)
	public static void bindMobile(String mobile,String code) throws ToastException{
		List<NameValuePair> nValuePairs=new ArrayList<NameValuePair>();	
		nValuePairs.add(new BasicNameValuePair("mobile", mobile));
		nValuePairs.add(new BasicNameValuePair("code", code));
		//请求数据
		MyURLConn.doPostForMyJsonObject(nValuePairs, ApiList.bindMobile);
		// The local user is updated only once the request has not thrown.
		HttpApi.user.mobile=mobile;
	}
	
	//注册
	public static void register(String mobile,String code,String password) throws ToastException{
		//接口参数
		List<NameValuePair> nValuePairs=new ArrayList<NameValuePair>();
		nValuePairs.add(new BasicNameValuePair("mobile", mobile));
		nValuePairs.add(new BasicNameValuePair("code", code));
		
		// The client creates the salt itself: the first 6 hex characters of the MD5 of a random
		// UUID. It is sent with the hash, and the hash uses the same MD5(MD5(password) + salt)
		// form that doLogin computes.
		String salt=Util.MD5(UUID.randomUUID().toString()).substring(0,6);
		nValuePairs.add(new BasicNameValuePair("salt", salt));
		String hash_password=Util.MD5(Util.MD5(password)+salt);
		nValuePairs.add(new BasicNameValuePair("hash_password", hash_password));
		
		//请求数据
		MyJsonObject jobj= MyURLConn.doPostForMyJsonObject(nValuePairs, ApiList.register);
		
		try {
			user=UserManager.login(jobj);
			access_token=jobj.getString("access_token", null);
			// As in doLogin, both parts are required before anything is saved.
			if(user==null ||access_token==null ) throw new ToastException("JSON解析错误");
			MainActivity._perferences().edit().putString("user", jobj.toString()).commit();
			MainActivity._perferences().edit().putString("access_token", access_token).commit();
						
			bindDevicetoken();
						
		} catch (JSONException e) {
			throw new ToastException("JSON解析错误");
		}	
	}	
	
	//绑定设备号(XG token)
	public static void bindDevicetoken() throws ToastException{
		//接口参数
		List<NameValuePair> nValuePairs=new ArrayList<NameValuePair>();
		// The token is read from the "xg_token" preference. If it was never stored, no request is
		// made.
		String   device_token=MainActivity._perferences().getString("xg_token", null);
		if(device_token==null) return;		
		nValuePairs.add(new BasicNameValuePair("device_token", device_token));
		MyURLConn.doPostForMyJsonObject(nValuePairs, ApiList.bindDevicetoken);
	}
	
	//首页业务数据
	public static Home getHomePage(String query_time) throws ToastException{
		//接口参数
		List<NameValuePair> nValuePairs=new ArrayList<NameValuePair>();
		// Unlike the list calls below, an empty or null query_time is left out instead of being
		// sent.
		if(!TextUtils.isEmpty(query_time)) nValuePairs.add(new BasicNameValuePair("query_time", query_time));
		//请求数据
		MyJsonObject jobj= MyURLConn.doPostForMyJsonObject(nValuePairs, ApiList.getHomePage);
		try {		
			return new Home(jobj);		
		} catch (JSONException e) {
			throw new ToastException("JSON解析错误");
		}
	}
	
	//活动列表
	public static ArrayList<ActivityModel> getActivityList(String query_time) throws ToastException{
		//接口参数
		List<NameValuePair> nValuePairs=new ArrayList<NameValuePair>();	
		// query_time is always added here, even when null.
		nValuePairs.add(new BasicNameValuePair("query_time", query_time));
		
		//请求数据
		MyJsonObject jobj= MyURLConn.doPostForMyJsonObject(nValuePairs, ApiList.getActivityList);		
		MyJsonArray jArray;
		try {
			jArray= jobj.getJSONArray("activity_list");			
		} catch (JSONException e) {
			throw new ToastException("JSON解析错误");
		}
		
		ArrayList<ActivityModel> arr=new ArrayList<ActivityModel>();
		
		// A null array gives an empty list. An element that fails to parse is logged and skipped,
		// so the list may be shorter than the reply's array.
		for(int i=0; jArray!=null && i<jArray.length(); i++){
			try {
				arr.add( new ActivityModel(jArray.getJSONObject(i)));
			} catch (JSONException e) {				
				e.printStackTrace();
			}
					
		}
		return arr;
	}
	
	//活动详细信息
	public static ActivityModel viewActivity(String activity_id) throws ToastException{		
		//接口参数
		List<NameValuePair> nValuePairs=new ArrayList<NameValuePair>();	
		nValuePairs.add(new BasicNameValuePair("activity_id", activity_id));		
		//请求数据
		MyJsonObject jobj= MyURLConn.doPostForMyJsonObject(nValuePairs, ApiList.viewActivity);	
			
		try {
			
			return new ActivityModel(jobj);
			
		} catch (JSONException e) {
			throw new ToastException("JSON解析错误");
		}	
	}
	
	//报名参加活动
	public static ApplyResult applyFor(String activity_id,String type) throws ToastException{
		//接口参数
		List<NameValuePair> nValuePairs=new ArrayList<NameValuePair>();
		nValuePairs.add(new BasicNameValuePair("activity_id", activity_id));
		nValuePairs.add(new BasicNameValuePair("type", type));
		// The logged line holds both request values.
		AppLog.i("activity_id=>"+activity_id+"||type=>"+type);
		//请求数据
		MyJsonObject jobj= MyURLConn.doPostForMyJsonObject(nValuePairs, ApiList.applyFor);	
								
		try {					
			ApplyResult applyResult= new ApplyResult(jobj);
			
			// A missing "allGloden" reads as 0. The balance is only overwritten when a user is
			// logged in and the value is positive, so a zero value leaves it unchanged.
			double allGloden=jobj.getDouble("allGloden", 0);
			if(access_token!=null&&user!=null && allGloden>0) {				
				user.money=allGloden;	
			}			
			return applyResult;
		} catch (JSONException e) {
			throw new ToastException("JSON解析错误");
		}
	}
	
	//报名列表
	public static ArrayList<ActivityModel>  getApplylist(String query_time) throws ToastException{
		//接口参数
		List<NameValuePair> nValuePairs=new ArrayList<NameValuePair>();	
		nValuePairs.add(new BasicNameValuePair("query_time", query_time));
		
		//请求数据
		MyJsonObject jobj= MyURLConn.doPostForMyJsonObject(nValuePairs, ApiList.getApplylist);		
		MyJsonArray jArray;
		try {
			// Same element handling as getActivityList, but read from the "apply_list" key.
			jArray= jobj.getJSONArray("apply_list");			
		} catch (JSONException e) {
			throw new ToastException("JSON解析错误");
		}
		
		ArrayList<ActivityModel> arr=new ArrayList<ActivityModel>();
		
		for(int i=0; jArray!=null && i<jArray.length(); i++){
			try {
				arr.add( new ActivityModel(jArray.getJSONObject(i)));
			} catch (JSONException e) {				
				e.printStackTrace();
			}
					
		}
		return arr;
	}
	
	//更新默认收货地址
	public static void updateAddress(Address item) throws ToastException{
		List<NameValuePair> nValuePairs=new ArrayList<NameValuePair>();				

		// Only non-null fields are sent, so a null field is omitted from the request. An empty
		// string is still sent.
		if(item.mobile!=null)	nValuePairs.add(new BasicNameValuePair("mobile", item.mobile));
		if(item.name!=null)	nValuePairs.add(new BasicNameValuePair("name", item.name));
		
		if(item.address!=null) 	nValuePairs.add(new BasicNameValuePair("address", item.address));
		if(item.province!=null) 	nValuePairs.add(new BasicNameValuePair("province", item.province));
		
		if(item.city!=null) nValuePairs.add(new BasicNameValuePair("city", item.city));
		if(item.region!=null) 	nValuePairs.add(new BasicNameValuePair("region", item.region));
		
		//请求数据
		MyURLConn.doPostForMyJsonObject(nValuePairs, ApiList.updateAddress);
	}
	
	//获取默认收货地址
	public static Address getAddress() throws ToastException{
		List<NameValuePair> nValuePairs=new ArrayList<NameValuePair>();
				
		//请求数据
		MyJsonObject jobj= MyURLConn.doPostForMyJsonObject(nValuePairs, ApiList.getAddress);
		
		// Both a missing reply and an unreadable address give null, so callers cannot tell them
		// apart.
		if(jobj==null) return null;
		try {
			return new Address(jobj);
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		return null;
	}	
	
	//我的金币列表
		public static ArrayList<Money> exchangeList(String query_time,String is_detail,String type) throws ToastException{
			//接口参数
			List<NameValuePair> nValuePairs=new ArrayList<NameValuePair>();	
			nValuePairs.add(new BasicNameValuePair("query_time", query_time));
			nValuePairs.add(new BasicNameValuePair("type", type));
			nValuePairs.add(new BasicNameValuePair("is_detail", is_detail));
			
			//请求数据
			MyJsonObject jobj= MyURLConn.doPostForMyJsonObject(nValuePairs, ApiList.exchangeList);		
			MyJsonArray jArray;
			try {
				// Reading the list and the balance share one try, so a failure in either aborts
				// the whole call.
				jArray= jobj.getJSONArray("list");
				// The balance is always overwritten, with 0.0 when "allGloden" is absent. A null
				// user throws NullPointerException here.
				user.money=jobj.getDouble("allGloden", 0.0);
				AppLog.i("money=>"+user.money);
			} catch (JSONException e) {
				throw new ToastException("JSON解析错误");
			}
			
			ArrayList<Money> arr=new ArrayList<Money>();
			
			// Entries that fail to parse are skipped, as in the other list methods.
			for(int i=0; jArray!=null && i<jArray.length(); i++){
				try {
					arr.add( new Money(jArray.getJSONObject(i)));
				} catch (JSONException e) {				
					e.printStackTrace();
				}
						
			}
			return arr;
		}		
		
		//兑吧地址
		public static String duibaUrl() throws ToastException{
		List<NameValuePair> nValuePairs=new ArrayList<NameValuePair>();
		MyJsonObject jobj= MyURLConn.doPostForMyJsonObject(nValuePairs, ApiList.duibaUrl);
			try {				
				// Returns null when the reply has no "url" field.
				return jobj.getString("url",null);
			} catch (JSONException e) {
				throw new ToastException("获取失败");
			}	
		}
	
		//更改个人资料
		public static void updatepProfile(String nickname,String gender) throws ToastException{
			//接口参数
			List<NameValuePair> nValuePairs=new ArrayList<NameValuePair>();	
			nValuePairs.add(new BasicNameValuePair("nickname", nickname));
			nValuePairs.add(new BasicNameValuePair("gender", gender));
			//请求数据
			MyURLConn.doPostForMyJsonObject(nValuePairs, ApiList.updatepProfile);	
			// The local user is changed only after the request did not throw; it is not reloaded
			// from the server.
			HttpApi.user.nickname=nickname;
			HttpApi.user.gender=gender;
		}
		
		//更新头像
		public static void updateAvatar(String base64_string) throws ToastException{
			//接口参数
			List<NameValuePair> nValuePairs=new ArrayList<NameValuePair>();	
			// The extension is always sent as "png", whatever the encoded data holds.
			nValuePairs.add(new BasicNameValuePair("ext_name", "png"));		
			// These three replacements turn standard Base64 into the URL-safe alphabet without
			// padding. For example, "ab+/==" becomes "ab-_".
			base64_string=base64_string.replace("+", "-");
			base64_string=base64_string.replace("/", "_");
			base64_string=base64_string.replace("=", "");		
			nValuePairs.add(new BasicNameValuePair("base64_string", base64_string));
			//请求数据
			MyJsonObject jobj= MyURLConn.doPostForMyJsonObject(nValuePairs, ApiList.updateAvatar);
			
			try {
				// The new avatar URL comes from the reply. A reply without "url" sets the avatar
				// to null.
				HttpApi.user.avatar=jobj.getString("url", null);				
			} catch (JSONException e) {
				throw new ToastException("更新失败");
			}	
		}
		
		//收藏
		public static void favorite(String activity_id)throws ToastException{
			//接口参数
			List<NameValuePair> nValuePairs=new ArrayList<NameValuePair>();	
			// Same request shape as unFavorite; the two differ only in endpoint.
			nValuePairs.add(new BasicNameValuePair("activity_id", activity_id));
			
			//请求数据
			MyURLConn.doPostForMyJsonObject(nValuePairs, ApiList.favorite);
		}
		//取消收藏
		public static void unFavorite(String activity_id) throws ToastException{
			//接口参数
			List<NameValuePair> nValuePairs=new ArrayList<NameValuePair>();	
			nValuePairs.add(new BasicNameValuePair("activity_id", activity_id));
			
			//请求数据
			MyURLConn.doPostForMyJsonObject(nValuePairs, ApiList.unFavorite);
		}
		//收藏列表
		public static ArrayList<ActivityModel> favoriteList(String query_time) throws ToastException{
			//接口参数
			List<NameValuePair> nValuePairs=new ArrayList<NameValuePair>();	
			nValuePairs.add(new BasicNameValuePair("query_time", query_time));
			
			//请求数据
			MyJsonArray jArray= MyURLConn.doPostForMyJsonArray(nValuePairs, ApiList.favoriteList);		
			
			ArrayList<ActivityModel> arr=new ArrayList<ActivityModel>();
			
			// A null array gives an empty list, and unparseable entries are skipped.
			for(int i=0; jArray!=null && i<jArray.length(); i++){
				try {
					arr.add( new ActivityModel(jArray.getJSONObject(i)));
				} catch (JSONException e) {				
					e.printStackTrace();
				}
						
			}
			return arr;
		}
}
