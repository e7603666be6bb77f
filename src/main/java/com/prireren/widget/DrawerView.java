/*
 * Builds and drives a left-side sliding drawer for the host activity. initSlidingMenu attaches the
 * menu, binds its category list and header views, and registers social login handlers; after that,
 * clicks route through onClick and onItemClick. Login state lives in separate shared-preference
 * files keyed userUuid, userName, userImgURL and userID, and a stored "-1" is read as logged out.
 * Third-party login runs as a chain: platform authorization, then a profile fetch mapped into the
 * shared UserBean, then a POST that returns the server user id, then saving the fields and
 * refreshing the header. An arrow indicator slides with a translate animation to the tapped
 * category row.
 */
package com.prireren.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbViewUtil;
import com.by.doudouApp.R;
import com.prireren.adapter.CateListAdapter;
import com.prireren.bean.AppApplication;
import com.prireren.bean.MyConfigForYoumeng;
import com.prireren.bean.UserBean;
import com.prireren.util.MyLogUtil;
import com.prireren.util.MyToastUtil;
import com.prireren.util.MyUtilsImageLoaderHelper;
import com.prireren.util.SharePreferenceUtil;
import com.prireren.view.LoginActivity;
import com.prireren.view.UserCollectedActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.fb.FeedbackAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Acts as the click listener for the header views and the item listener for the category list, so
 * both kinds of input arrive here.
 */
public class DrawerView implements View.OnClickListener ,AdapterView.OnItemClickListener{

	public TextView left_drawer_userlogflage;
	public ImageView left_drawer_usertopimg;
	private final Activity activity;
	private CateListAdapter mCateListAdapter;
	private String[] mCategories;
	private ListView mCateListView;
	private ImageView mCateIndicatorImg;
	/**
	 * Y the indicator arrow was last animated to, in list coordinates; each new animation starts
	 * from here so successive moves chain without a jump.
	 */
	private int mFromY = 0;  
	SlidingMenu slidingMenu;
	LogoinPopuWindow logoinPopuwindow;
	OffLineSettingPopuWindow offLinewSetting;
	SysSettingPopuWindow syssettingPopuWindow;
	SysMsgPopuWindow sysMsgPopuwindow;
	AppApplication myApplication;
	View left_drawer_rightwindow_id;
	/**
	 * Social SDK service shared by OAuth authorization and profile lookup in the login chain.
	 */
	UMSocialService mController = UMServiceFactory.getUMSocialService(
			"com.umeng.login");
	/**
	 * Taken lazily from the application in getUserInfor, then changed by setUserInfo for each
	 * profile key, so it holds whichever platform signed in last.
	 */
	private UserBean userBean;
	private CustomProgressDialog progressDialog = null;
	String userUuid;
	String userName;
	String userImgURL;
public DrawerView(Activity activity){
	this.activity=activity;
	
}
/**
 * Call this once before any other method: setMenu inflates the drawer layout that initView
 * searches, and myApplication is needed later by getUserInfor. Returns the configured menu so the
 * caller can keep it.
 */
public SlidingMenu initSlidingMenu(){
	 slidingMenu = new SlidingMenu(activity);
    slidingMenu.setMode(SlidingMenu.LEFT);
    slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
    slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
    slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
    slidingMenu.setFadeDegree(0.35f);
    slidingMenu.attachToActivity(activity, SlidingMenu.SLIDING_CONTENT);
    slidingMenu.setMenu(R.layout.left_drawer_fragment);
	  if(myApplication == null){
	     myApplication = (AppApplication) activity.getApplication();
		}
    initView();
    initYoumengLoginData();
	return slidingMenu;
}
/**
 * Registers QQ and WeChat SSO handlers with the social SDK, using app credentials from
 * MyConfigForYoumeng, so OAuth on those platforms can use them.
 */
void initYoumengLoginData(){

	
	// 添加QQ支持
	UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity,MyConfigForYoumeng.YOUMENG_QQ_APPID,MyConfigForYoumeng.YOUMENG_QQ_APPKEY);
	qqSsoHandler.addToSocialSDK();
// 添加微信平台  
UMWXHandler wxHandler = new UMWXHandler(activity,MyConfigForYoumeng.YOUMENG_WX_APPID,MyConfigForYoumeng.YOUMENG_WX_APPSECRET);
wxHandler.addToSocialSDK(); 
}


	/**
	 * Looks up the drawer views and fills the category list from the cate_list string array. It
	 * then places the arrow on the first row and shows either the login prompt or the saved name
	 * and avatar from preferences.
	 */
	private void initView() {

		  AbViewUtil.scaleContentView((RelativeLayout)slidingMenu.findViewById(R.id.left_drawer_fragment_id));
		  left_drawer_userlogflage = (TextView) slidingMenu.findViewById(R.id.left_drawer_userlogflage);
		mCateIndicatorImg = (ImageView) slidingMenu.findViewById(R.id.cate_indicator_img);
		mCateListView = (ListView) slidingMenu.findViewById(R.id.catergory_listview);
		mCateListView.setOnItemClickListener(this);

		/**初始化侧边栏ListView数据 */
		mCategories = activity.getResources().getStringArray(R.array.cate_list);
		mCateListAdapter = new CateListAdapter(activity, mCategories);
		mCateListView.setAdapter(mCateListAdapter);
		/**将箭头动画移动到对应Item的位置 */
		int itemHeight = calculateListViewItemHeight();
		// The first target is half an item height minus the arrow's height; for example, 80-pixel
		// items and a 20-pixel arrow give 40 - 20 = 20.
		doAnimation(itemHeight / 2 - mCateIndicatorImg.getMeasuredHeight());
		
		left_drawer_usertopimg = (ImageView) slidingMenu.findViewById(R.id.left_drawer_usertopimg);
		left_drawer_usertopimg.setOnClickListener(this);
		left_drawer_rightwindow_id  = slidingMenu.findViewById(R.id.left_drawer_rightwindow_id);
    slidingMenu.findViewById(R.id.index_left_gobackimg).setOnClickListener(this);	
     //判断是否登陆

    //获取用户的 UUID
    userUuid = new  SharePreferenceUtil(activity, "userUuid").get_SharedPreference_string("userUuid");
    //获取用户的 昵称
    userName = new  SharePreferenceUtil(activity, "userName").get_SharedPreference_string("userName");
    //获取用户的 userImgURL
    userImgURL = new  SharePreferenceUtil(activity, "userImgURL").get_SharedPreference_string("userImgURL");

     // A stored UUID of "-1" means logged out; any other value shows the saved nickname and loads
     // the saved avatar URL.
     if("-1".equals(userUuid)){
    	 left_drawer_userlogflage.setText("点击登录");
     }else{
    	 left_drawer_userlogflage.setText(userName);
    	 MyUtilsImageLoaderHelper.getMyUtilsImageLoaderHelperInstance(activity).display(left_drawer_usertopimg, userImgURL);
     }
    
	}
@Override
public void onClick(View v) {

	switch (v.getId()) {
	case R.id.left_drawer_usertopimg:
	    // Re-read rather than taken from the field, because login or logout may have changed the
	    // stored UUID after initView ran.
	    userUuid = new  SharePreferenceUtil(activity, "userUuid").get_SharedPreference_string("userUuid");
	   if("-1".equals(userUuid)){
		   showPopuWindow(5);
	   }else{//用户已经登陆,重复点击
		   // Tapping the avatar while logged in offers logout instead of login.
		   userLogout();
	   }

		break;
	case R.id.index_left_gobackimg:
		slidingMenu.toggle(true);
		break;
	default:
		break;
	}

}

    /**
     * Shows a one-item action sheet. Choosing it calls logout on all four login preference files,
     * including the server userID, and puts the header back to the default avatar and the login
     * prompt.
     */
    private void userLogout() {
    	
    new ActionSheetDialog(activity)
		.builder()
		.setTitle("请选择操作")
		.setCancelable(true)
		.setCanceledOnTouchOutside(true)
		.addSheetItem("注销", ActionSheetDialog.SheetItemColor.Blue,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						new  SharePreferenceUtil(activity, "userUuid").logout();
						new  SharePreferenceUtil(activity, "userName").logout();
						new  SharePreferenceUtil(activity, "userImgURL").logout();
						new  SharePreferenceUtil(activity, "userID").logout();
						left_drawer_usertopimg.setImageDrawable(activity.getResources().getDrawable(R.drawable.left_drawer_usertopimg));
						  left_drawer_userlogflage.setText("点击登录");

					}
				}).show();

	}
	/**
	 * Returns the application-wide force-update flag and shows a toast when it is set; callers
	 * skip their action when it returns true.
	 */
	private boolean forceUpdate() {
		if(AppApplication.forceUpdataFlage){
			MyToastUtil.toastShort(activity, activity.getString(R.string.forceToUpdateStr));
		}
		return AppApplication.forceUpdataFlage;
	}

	/**
	 * Highlights the tapped row, slides the arrow to its centre, then dispatches by fixed
	 * position, so the order of cate_list must match these cases.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		if (mCateListAdapter != null)
			mCateListAdapter.setSelectedPos(position);

		// Centre of the tapped row relative to the list; for example, top 120 and height 60 give
		// 150.
		int toY = view.getTop() + view.getHeight() / 2;

		doAnimation(toY);
		
		switch (position) {
		case 0: //收藏
			if(!forceUpdate()){
				// Favourites need the server-issued userID, which is saved only after
				// checkUserIsExist succeeds; the platform UUID alone is not enough.
				String userId = new  SharePreferenceUtil(activity, "userID").get_SharedPreference_string("userID");	
				if("-1".equals(userId)){
		    		MyToastUtil.toastShort(activity, "请先登录");
		    		}else{
		    	Intent intent = new Intent(activity, UserCollectedActivity.class);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		    		}
			}
			
			break;
	case 1: //系统消息
		showPopuWindow(1);

		break;
	case 2:

		//系统设置
		showPopuWindow(2);

		break;
	case 3:

		//意见反馈
		FeedbackAgent agent = new FeedbackAgent(activity);
		agent.startFeedbackActivity();

		break;
	case 4:

    //离线设置
	showPopuWindow(4);

		break;
		default:
			break;
		}
	}

	/**
	 * A TranslateAnimation moves relative to the view's laid-out position, so both ends are
	 * written as offsets from the arrow's own centre. Example: top 100 and height 20 give a centre
	 * of 110, so a move from mFromY 20 to toY 150 animates from -90 to 40. setFillAfter keeps the
	 * arrow at the end point, and recording toY lets the next call start there.
	 */
	private void doAnimation(int toY) {

		/** 将TranslateAnimation的起点设置为动画之前的位置 */
		int cateIndicatorY = mCateIndicatorImg.getTop() + mCateIndicatorImg.getMeasuredHeight() / 2;
	
		TranslateAnimation animation = new TranslateAnimation(0, 0, mFromY - cateIndicatorY, toY - cateIndicatorY);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setFillAfter(true);
		animation.setDuration(400);
		mCateIndicatorImg.startAnimation(animation);

		/** 记录当前动画结束后箭头应该在的位置 */
		mFromY = toY;
	}

	/**
	 * 计算ListView的item的高度
	 * 
	 * @return ListView Item高度
	 */
	private int calculateListViewItemHeight() {
		// Measures every row with an unspecified measure spec (0 for both dimensions) and returns
		// the integer average; rows of 40, 50 and 60 give 150 / 3 = 50. Returns 0 when the list
		// has no adapter.
		int height = 0;

		ListAdapter listAdapter = mCateListView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			int count = listAdapter.getCount();
			for (int i = 0; i < count; i++) {
				View listItem = listAdapter.getView(i, null, mCateListView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}

			height = totalHeight / count;
		}
		return height;
	}
	
	 /**
	  * Anchors every window at the on-screen position of the right-side placeholder view. Flags 1
	  * and 4 build a new window on each call, while flags 2 and 5 reuse one cached instance; any
	  * other flag shows nothing.
	  */
	 void showPopuWindow(int windowFlage){
		int[] location = new int[2];
		left_drawer_rightwindow_id.getLocationOnScreen(location);
		
		switch (windowFlage) {
		case 1://系统消息
	         sysMsgPopuwindow   = new SysMsgPopuWindow(activity);
	         sysMsgPopuwindow.showAtLocation(mCateListView, Gravity.NO_GRAVITY, location[0],  location[1]);
		
			break;
		case 2://系统设置
			if(syssettingPopuWindow == null){
				syssettingPopuWindow = new SysSettingPopuWindow(activity);
			}
			 syssettingPopuWindow.showAtLocation(mCateListView, Gravity.NO_GRAVITY, location[0],  location[1]);
			
			break;
		case 4://离线
			offLinewSetting = new OffLineSettingPopuWindow(activity);
			offLinewSetting.showAtLocation(mCateListView, Gravity.NO_GRAVITY, location[0],  location[1]);
			
			break;
		case 5://登陆/注册
			if(logoinPopuwindow==null){
				logoinPopuwindow = new LogoinPopuWindow(activity);
				// The listener is attached only when the window is first created, and it stays
				// bound for every later showing. Choices 1 to 3 start OAuth for QQ, WeChat and
				// Sina Weibo, and 4 opens the account login screen; the returned value is always
				// 0.
				logoinPopuwindow.setMyConfirmListener(new LogoinPopuWindow.MyListener() {
					
					@Override
					public int sendChooseResulte(int chooseFlage) {
						switch (chooseFlage) {
						case 1:
							MyToastUtil.toastShort(activity, "正在获取信息");
							logByUmengThirdDoAuth(SHARE_MEDIA.QQ);
							
							break;

						case 2:
							MyToastUtil.toastShort(activity, "正在获取信息");
							logByUmengThirdDoAuth(SHARE_MEDIA.WEIXIN);
							
							break;
							
						case 3:
							MyToastUtil.toastShort(activity, "正在获取信息");
							logByUmengThirdDoAuth(SHARE_MEDIA.SINA);
							
							break;
						case 4:
							Intent intent = new Intent(activity, LoginActivity.class);
							activity.startActivity(intent);
							activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
							
							break;
							
						default:
							break;
						}
						return 0;
					}
				});
			}
			logoinPopuwindow.showAtLocation(mCateListView, Gravity.CENTER_VERTICAL, location[0],  location[1]);	
		
			break;
		default:
			break;
		}
	
		
		
	}				
	/**
	 * Starts OAuth on the given platform. Authorization counts as successful only when the result
	 * bundle carries a non-empty uid, and only then is the profile fetched for the same platform;
	 * a cancel is ignored silently.
	 */
	void logByUmengThirdDoAuth(final SHARE_MEDIA plat_name) {
		mController.doOauthVerify(activity, plat_name, new SocializeListeners.UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {

			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				MyToastUtil.toastShort(activity, "授权失败");
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
					MyToastUtil.toastShort(activity, "授权成功");
					getUserInfor(plat_name);
				} else {
					MyToastUtil.toastShort(activity, "授权失败");
				}
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
			}
		});
	}

	/**
	 * On status 200 with data, every profile entry is passed through setUserInfo and then the
	 * server registration request is fired. The header and the userUuid, userName and userImgURL
	 * preferences are updated only while the login window exists.
	 */
	void getUserInfor(final SHARE_MEDIA plat_name) {
		if(userBean == null){
			userBean= myApplication.getUserBeanInstance();
		}
		mController.getPlatformInfo(activity, plat_name, new SocializeListeners.UMDataListener() {
			   
			
			@Override
			public void onStart() {
				MyToastUtil.toastShort(activity, "正在获取信息");
			}

			@Override
			public void onComplete(int status, Map<String, Object> info) {
				if (status == 200 && info != null) {
					StringBuilder sb = new StringBuilder();
					Set<String> keys = info.keySet();
					for (String key : keys) {
						sb.append(key + "=" + info.get(key).toString() + "\r\n");
						setUserInfo(userBean, plat_name,key,info.get(key).toString());
					}
					// The request is asynchronous, so this returns at once; userID is stored later
					// in its own callback, apart from the fields saved below.
					checkUserIsExist(userBean);
					if(logoinPopuwindow!=null){
					logoinPopuwindow.dismiss();
					MyUtilsImageLoaderHelper.getMyUtilsImageLoaderHelperInstance(activity).display(left_drawer_usertopimg, userBean.getUserImgURL());
					left_drawer_userlogflage.setText(userBean.getNickName());
					//保存用户信息
		    	new  SharePreferenceUtil(activity, "userUuid").saveSharedPreferences("userUuid", userBean.getUUID());
				new  SharePreferenceUtil(activity,"userName").saveSharedPreferences("userName", userBean.getNickName());
				new  SharePreferenceUtil(activity, "userImgURL").saveSharedPreferences("userImgURL", userBean.getUserImgURL());
					}

				} else {
					MyToastUtil.toastShort(activity, "数据获取失败");
				}
		
			}
		});
	}
	/**
	 * 检验用户是否已经存在
	 * @param userBean
	 */
	private void checkUserIsExist(final UserBean userBean) {
		// Shows the progress dialog, then posts the user's uuid, nickname, platform label and
		// avatar URL as form body fields; both callbacks close the dialog. A response body of "-1"
		// is rejected, and any other body is taken as the server user id and saved under userID.
		startProgressDialog("请稍后..");
		String hostURL = "http://203.0.113.10/doMeStyleV3/userLogOrRegWXWBQQ.json";
		Map<String,String> partParamMap = new HashMap<>();
		partParamMap.put("uuid", userBean.getUUID());
		partParamMap.put("nickName", userBean.getNickName());
		partParamMap.put("platform", userBean.getPlatfrm());
		partParamMap.put("userImagURL", userBean.getUserImgURL());
		MyLogUtil.logInfoByTag("DrawerView", "checkUserIsExist nickName "+userBean.getNickName());
		RequestParams params = new RequestParams();// 存放请求参数
		Set<Map.Entry<String, String>> entrySet = partParamMap.entrySet();
		for (Map.Entry<String, String> entry : entrySet) {
			String key = entry.getKey();
			String value = entry.getValue();
			params.addBodyParameter(key, value);
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, hostURL, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				stopProgressDialog();
				 MyLogUtil.logInfoByTag("DrawerView", "### = "+responseInfo.result);
				 if("-1".equals(responseInfo.result)){
					 MyToastUtil.toastShort(activity,"用户信息异常02");
					}else{
				       //返回用户id
				      userBean.setId(responseInfo.result);
				       MyLogUtil.logInfoByTag("DrawerView", "返回用户id = "+userBean.getId()+ "  "+responseInfo.result);
				       //保存用户id
					   new  SharePreferenceUtil(activity, "userID").saveSharedPreferences("userID", userBean.getId());
					}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				 MyToastUtil.toastShort(activity,"服务器连接异常03");
				 stopProgressDialog();
			}
		});

	}

	/**
	 * The message is applied only when a new dialog is created, so a call while one already exists
	 * reuses it with its old text. stopProgressDialog drops the reference, so the next start
	 * builds a fresh dialog.
	 */
	public void startProgressDialog(String mesgstr){

		if (progressDialog == null){
			progressDialog = CustomProgressDialog.createDialog(activity);
			progressDialog.setCanceledOnTouchOutside(false);
	        progressDialog.setMessage(mesgstr);

		}

		progressDialog.show();

		}

		public void stopProgressDialog(){

			if (progressDialog != null){

				progressDialog.dismiss();

				progressDialog = null;

			}

		}
		/**
		 * Maps one profile key onto the UserBean by platform: QQ and Sina use uid, screen_name and
		 * profile_image_url, while WeChat uses unionid, nickname and headimgurl. The platform
		 * label is set on every call whatever the key, and entries for other platforms are
		 * ignored.
		 */
		private void setUserInfo(UserBean userBean,SHARE_MEDIA platName, String key, String value) {
			if(platName.equals(SHARE_MEDIA.QQ)){
				if(key.equals("uid")){
					userBean.setUUID(value);
				}else if(key.equals("screen_name")){
					userBean.setNickName(value);
				}else if(key.equals("profile_image_url")){
					userBean.setUserImgURL(value);
				}
				userBean.setPlatfrm("qq");
			}else if(platName.equals(SHARE_MEDIA.WEIXIN)){
				if(key.equals("unionid")){
					userBean.setUUID(value);
				}else if(key.equals("nickname")){
					userBean.setNickName(value);
				}else if(key.equals("headimgurl")){
					userBean.setUserImgURL(value);
				}
				userBean.setPlatfrm("微信");
			}else if(platName.equals(SHARE_MEDIA.SINA)) {
				if(key.equals("uid")){
					userBean.setUUID(value);
				}else if(key.equals("screen_name")){
					userBean.setNickName(value);
				}else if(key.equals("profile_image_url")){
					userBean.setUserImgURL(value);
				}
				userBean.setPlatfrm("微博");
			}
		}
		public TextView getLeft_drawer_userlogflage() {
			return left_drawer_userlogflage;
		}
		public void setLeft_drawer_userlogflage(
				TextView left_drawer_userlogflage) {
			this.left_drawer_userlogflage = left_drawer_userlogflage;
		}
		public ImageView getLeft_drawer_usertopimg() {
			return left_drawer_usertopimg;
		}
		public void setLeft_drawer_usertopimg(ImageView left_drawer_usertopimg) {
			this.left_drawer_usertopimg = left_drawer_usertopimg;
		}

		/**
		 * Lets other screens refresh the header; the null checks make it do nothing before
		 * initSlidingMenu has created the views.
		 */
		public void reSetUserInfo(String userName,String userUrl){
			if(left_drawer_userlogflage != null){
				left_drawer_userlogflage.setText(userName);
			}
			
			if(left_drawer_usertopimg != null){
				MyUtilsImageLoaderHelper.getMyUtilsImageLoaderHelperInstance(activity).display(left_drawer_usertopimg, userUrl);
			}

		}


}
