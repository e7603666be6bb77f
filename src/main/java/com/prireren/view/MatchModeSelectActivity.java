/*
 * Runs the portrait, full-screen mode-selection screen. It has a side drawer, a background image
 * fetched by POST, and buttons that lead to other screens. On creation it deletes .zip files under
 * the root data dir. It then checks two local data packages in turn, boy first and then girl, by
 * looking for a flag file off the UI thread. currentPart is the shared cursor: each finished check
 * or download increments it and starts the next check, until it passes 2. A missing flag file
 * opens a dialog that cannot be dismissed; its one item opens a download window set up by
 * initParam.
 */
package com.prireren.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ab.util.AbViewUtil;
import com.by.doudouApp.R;
import com.prireren.bean.AppApplication;
import com.prireren.bean.MyConfig;
import com.prireren.util.MyFileUtils;
import com.prireren.util.MyToastUtil;
import com.prireren.util.MyUtilsImageLoaderHelper;
import com.prireren.util.SharePreferenceUtil;
import com.prireren.util.ZipUtil;
import com.prireren.widget.ActionSheetDialog;
import com.prireren.widget.DownLoadPopuWindow;
import com.prireren.widget.DrawerView;
import com.hnyer.interf.MyConfirmListener;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MatchModeSelectActivity extends BaseActivity implements OnClickListener {

	/**
	 * Built on first use by setViewAnimation and shared by every later click; cancelled in
	 * onDestroy.
	 */
	Animation animation = null;
	private String sex, type;
	/**
	 * Which package the check chain is on: 1 is boy, 2 is girl. Any value above 2 ends the chain.
	 */
	private int currentPart = 1;
	/**
	 * Endpoint handed to the download window along with partParamMap.
	 */
	private String hostURL = "http://203.0.113.10/doMeStyleV3/getLevel2BigData.json";
	/**
	 * Set only by initParam for type head: the zip path the download window saves to and the
	 * folder it extracts into. Both keep their earlier values for any other type.
	 */
	private String downTargetDir;
	private String upZipTargetDIir;
	/**
	 * Request parameters for the download window. Created once, then cleared and refilled on every
	 * initParam call.
	 */
	private Map<String, String> partParamMap = null;
	protected SlidingMenu side_drawer;
	private DrawerView drawerview;
	private String userUuid;
	private String userName;
	private String userImgURL;
	private ImageView find_somfun_txt, boy_left_txt;
	private Context mCtx;
	private DownLoadPopuWindow downLoadPopuwindow;
	/**
	 * Time of the last back press that showed the exit toast. It is zero at first, so the first
	 * press always shows the toast.
	 */
	private long mExitTime;
	private ImageView randombackgroundimg;
	View rootView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflated root is kept because showDownLoadPopuwindow anchors its popup to it.
		rootView = getLayoutInflater().inflate(R.layout.match_mode_select_lay, null);
		setContentView(rootView);
		AbViewUtil.scaleContentView((RelativeLayout) findViewById(R.id.match_mode_select_id));
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		initDataAndConfig();
		initeView();
        setRandomPicFromHost("http://203.0.113.10:80/doMeStyleV2/getRandomPic.do");
        youmengUpdate();
        //删除zip文件
        MyFileUtils.deleteAllTypeFile(MyConfig.getDomeRootDir(),".zip");
        //检查拓展层数据
        startProgressDialog("正在检测拓展资源");
        getNewPicDataUpdateNum(currentPart);
	}

	void unZip(String filePath){
    	// Drops the last four characters to get the extracted folder name, e.g.
    	// a/datapackage_1.zip gives a/datapackage_1. If that folder exists, no task runs and no
    	// recheck follows.
    	String fileName = filePath.substring(0,filePath.length()-4);
    	File tempFile = new File(fileName);
    	if(!tempFile.exists()){
    		try {
    			UzipTask uZipTask = new UzipTask();
    			uZipTask.execute(filePath);
			} catch (Exception e) {
				MyToastUtil.toastShort(MatchModeSelectActivity.this,"解压失败，请检查您的SD卡是否可用");
			}
    	}
    }
	
	private void initDataAndConfig() {
		mCtx = this;
	}

	private void setRandomPicFromHost(String hostUrl) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("appType", "android");
		HttpUtils http = AppApplication.getMyhttpUtils();
		http.send(HttpRequest.HttpMethod.POST, hostUrl, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The response body is used directly as the image URL. A failed request
						// leaves the layout's own image in place.
						MyUtilsImageLoaderHelper.getMyUtilsImageLoaderHelperInstance(mCtx).display(randombackgroundimg,responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
		});
	}

	void initeView() {
		find_somfun_txt = (ImageView)findViewById(R.id.find_somfun_txt);
		boy_left_txt = (ImageView)findViewById(R.id.boy_left_txt);
		find_somfun_txt.setOnClickListener(this);
		boy_left_txt.setOnClickListener(this);
		// The drawer must exist before onResume, which reads both drawerview and side_drawer.
		drawerview = new DrawerView(this);
		side_drawer = drawerview.initSlidingMenu();
		findViewById(R.id.torecommend_gobackimg).setOnClickListener(this);
		findViewById(R.id.ivGetfacepoint).setOnClickListener(this);
		randombackgroundimg = (ImageView)findViewById(R.id.randombackgroundimg);
	}
	
	void youmengUpdate() {
		UmengUpdateAgent.setUpdateOnlyWifi(false);// 非wifi网络下也检查更新
		UmengUpdateAgent.update(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Login state is read from preferences on every resume. A uuid of -1 means logged out, so
		// the drawer shows the login prompt.
		userUuid = new SharePreferenceUtil(mCtx, "userUuid").get_SharedPreference_string("userUuid");
		userName = new SharePreferenceUtil(mCtx, "userName").get_SharedPreference_string("userName");
		userImgURL = new SharePreferenceUtil(mCtx, "userImgURL").get_SharedPreference_string("userImgURL");
		String userID = new SharePreferenceUtil(mCtx, "userImgURL").get_SharedPreference_string("userID");
		if("-1".equals(userUuid)){
			drawerview.reSetUserInfo("点击登录","");
			side_drawer.refreshDrawableState();
		}else{
			drawerview.reSetUserInfo(userName,userImgURL);
		}
		//查看当前左侧滑动是否需要打开
		String is_to_openleft = new SharePreferenceUtil(this, "to_openleft").get_SharedPreference_string("to_openleft");
		// A one-shot request: after toggling the drawer, the stored value is overwritten, so later
		// resumes leave the drawer alone.
		if("to_openleft".equals(is_to_openleft)){
			if (side_drawer.isMenuShowing()) {
				side_drawer.showContent();
			} else {
				side_drawer.showMenu();
			}
			new SharePreferenceUtil(this, "to_openleft").saveSharedPreferences("to_openleft", "left_opend");
		}
		//将所有View资源重新显示
		find_somfun_txt.setVisibility(View.VISIBLE);
		boy_left_txt.setVisibility(View.VISIBLE);
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
    void loadPicFromHost(String picUrl, ImageView targetView) {
	}
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open drawer first. Otherwise two presses within 2000 ms finish the
		// activity: presses at t=0 and t=1500 exit, while presses at 0 and 2500 only toast twice.
		// Menu is swallowed, and other keys go to the superclass.
		boolean consumed = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!side_drawer.isMenuShowing()
					&& !side_drawer.isSecondaryMenuShowing()) {
				if ((System.currentTimeMillis() - mExitTime) > 2000) {
					MyToastUtil.toastShort(this, "双击退出");
					mExitTime = System.currentTimeMillis();
				} else {
					finish();
				}
			} else {
				side_drawer.showContent();
				consumed = true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}
    
    /**
     * Returns the global force-update flag and toasts when it is set, so each button handler
     * ignores the tap.
     */
    private boolean forceUpdate () {
    	if(AppApplication.forceUpdataFlage) {
    		MyToastUtil.toastShort(mCtx, mCtx.getString(R.string.forceToUpdateStr));
    	}
    	return AppApplication.forceUpdataFlage;
    }
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.torecommend_gobackimg:
			Intent intent = new Intent(this,RecommendPersonShowActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			finish();
			break;
		case R.id.boy_left_txt://帅哥
			// Opens a sheet to choose boy or girl before entering MatchYourFaceActivity.
			if(!forceUpdate())enterBoyOrGirlMode();
			break;
		case R.id.find_somfun_txt://邂逅沙发
			// Unlike the other buttons, this one navigates only after its expand-and-fade
			// animation ends.
			if(!forceUpdate())setViewAnimation(find_somfun_txt,R.id.find_somfun_txt);
			break;
		case R.id.ivGetfacepoint://SDK
			if(!forceUpdate()){
				Intent intentToGetfacePoint = new Intent(mCtx,GetUserPicPointByFacePlusPlusActivity.class);
				mCtx.startActivity(intentToGetfacePoint);
				((Activity)mCtx).overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
			break;
		default:
			break;
		}
	}
	
	
	private void enterBoyOrGirlMode () {
		new ActionSheetDialog(mCtx).builder().setTitle("请选择操作").setCancelable(true).setCanceledOnTouchOutside(true)
		.addSheetItem("帅哥模式", ActionSheetDialog.SheetItemColor.Blue,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						enterActivityLeft(MatchYourFaceActivity.class, "boy");
					}
				})
		.addSheetItem("美女模式", ActionSheetDialog.SheetItemColor.Blue,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						enterActivityLeft(MatchYourFaceActivity.class, "girl");
					}
				}).show();
	}

	/**
	 * The chosen sex reaches the target through the sexOfModeSelect extra; FindSomeFunActivity
	 * gets an empty string.
	 */
	public void enterActivityLeft(Class<?> mclass,String sex) {
		Intent intent = new Intent(this,mclass);
		Bundle bundleData = new Bundle();
		bundleData.putString("sexOfModeSelect", sex);
		intent.putExtras(bundleData);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	// 点击后的动画  
	public Animation createItemDisapperAnimation(long duration,
			boolean isExpand) {
		// With isExpand the view scales to 2x about its centre, otherwise to 0, while alpha goes
		// from 1 to 0. fillAfter keeps the faded end state until clearAnimation is called.
		AnimationSet animationSet = new AnimationSet(true);
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f,
				isExpand ? 2.0f : 0.0f, 1.0f, isExpand ? 2.0f : 0.0f,
						Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animationSet.addAnimation(scaleAnimation);

		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);

		animationSet.addAnimation(alphaAnimation);
		animationSet.setDuration(duration);
		animationSet.setInterpolator(new DecelerateInterpolator());
		animationSet.setFillAfter(true);
		return animationSet;
	}
	
	//执行动画
	public void setViewAnimation(final View viewClicked,final int viewId) {
		if(animation == null)animation = createItemDisapperAnimation(400, true);
		viewClicked.startAnimation(animation);
		
		// The listener is set right after start but before the first frame runs. Because the
		// animation is shared, each call replaces the listener with one bound to the newly clicked
		// view.
		animation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				Handler mHandler = new Handler();
				// A zero delay still moves hiding and navigation out of the animation callback, to
				// a later turn of the main message loop.
				mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							viewClicked.clearAnimation(); //消除动画  
							viewClicked.setVisibility(View.INVISIBLE); //设置不可见
							
							switch (viewId) {
							case R.id.find_somfun_txt:
								enterActivityLeft(FindSomeFunActivity.class,"");
								break;

							default:
								break;
							}
						}
					}, 0);
			}
		});
	}
	
	/**
	 * 检测数据包是否存在，不存在则提示更新
	 * 依次检测帅哥、美女的头发数据
	 */
	private void getNewPicDataUpdateNum(int currentPartTemp){
		// Maps the part to the sex and type fields. For any other value, the previous sex and type
		// remain.
		switch (currentPartTemp) {
		case 1:
			sex = "boy";
			type = "head";
			break;
		case 2:
			sex = "girl";
			type = "head";
			break;
		default:
			break;
		}
		//扫描本地资源，检查标志文件是否存在
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String result = "error";
				boolean flag = false;
				// Any sex other than boy checks the girl package's flag file.
				if("boy".equals(sex)){
					File f = new File(MyConfig.getZipDataPath()+"datapackage_1/boy/normal_data/level_2/20151223level2.flag");//帅哥数据包标志文件
					flag = MyFileUtils.checkDataResouseIsExistOnSD(f);
				}else{
					File f = new File(MyConfig.getZipDataPath()+"datapackage_1/girl/normal_data/level_2/20151223level2.flag");//美女数据包标志文件
					flag = MyFileUtils.checkDataResouseIsExistOnSD(f);
				}
				if(flag){
					result = "ok";//本地存在最新的资源
				}else{
					result = "error";//资源需要更新
				}
				return result;
			}
			
			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				// A missing flag shows the update dialog and pauses the chain; the download
				// window's callback resumes it. A present flag moves straight on to the next part.
				if("error".equals(result)){//没有资源，直接提示更新
					confiromtoUpdata(MatchModeSelectActivity.this.sex, MatchModeSelectActivity.this.type);
				}else{//表明有资源，直接跳过
					currentPart++;
					if(currentPart<=2)getNewPicDataUpdateNum(currentPart);
				}
			}
		};
		task.execute();
	}
	
	private void confiromtoUpdata(final String sex, final String type) {
		// Cancel and outside touches are both off, so the update item is the only way onward.
		new ActionSheetDialog(mCtx).builder().setTitle(Html.fromHtml("<font color='red'>"+sex+"</font>文件有更新 "))
		.setCancelable(false).setCanceledOnTouchOutside(false)
		.addSheetItem(" 更新", ActionSheetDialog.SheetItemColor.Blue,new ActionSheetDialog.OnSheetItemClickListener() 
		{
			@Override
			public void onClick(int which) {
				showDownLoadPopuwindow(sex, type);
			}
		}).show();
	}
	
	/**
	 * Only type head sets the download and extract paths; clothes sets just the type parameter.
	 */
	private void initParam(String sex, String type){
		if (partParamMap == null)
			partParamMap = new HashMap<>();
		partParamMap.clear();
		if("boy".equals(sex)){
			partParamMap.put("sex", "boy");
			if("head".endsWith(type)){
				partParamMap.put("type", "head");
				downTargetDir = MyConfig.getZipDataPath() + "datapackage_1/boy/normal_data/level_2/boy_level2.zip";
				upZipTargetDIir = MyConfig.getZipDataPath() + "datapackage_1/boy/normal_data/level_2/";
			}else if("clothes".endsWith(type)){
				partParamMap.put("type", "clothes");
			}
		}else if("girl".equals(sex)){
			partParamMap.put("sex", "girl");
			if("head".endsWith(type)){
				partParamMap.put("type", "head");
				downTargetDir = MyConfig.getZipDataPath() + "datapackage_1/girl/normal_data/level_2/girl_level2.zip";
				upZipTargetDIir = MyConfig.getZipDataPath() + "datapackage_1/girl/normal_data/level_2/";
			}else if("clothes".endsWith(type)){
				partParamMap.put("type", "clothes");
			}
		}
	}
	
	private void showDownLoadPopuwindow(String sex, String type){
		this.initParam(sex,type);
		// A new window is built on every call from the fields initParam just filled, so initParam
		// must run first.
		downLoadPopuwindow = new  DownLoadPopuWindow(mCtx,hostURL,partParamMap,downTargetDir,upZipTargetDIir);
		downLoadPopuwindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
		//下载窗口结束后的回调
		downLoadPopuwindow.setMyConfirmListener(new MyConfirmListener() {
			@Override
			public String setMyChooseResult(String str) {
				if("ok".equals(str)){
				}
				//递归更新--根据数据包的值进行更新--只加一次就行，多次加等于多执行了两次
				currentPart++;
				if(currentPart<=2)getNewPicDataUpdateNum(currentPart);
				return null;
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(animation != null)animation.cancel();
	}
	
	/**
	 * Extracts the given zip into the zip data path, then reopens the progress dialog and reruns
	 * the check for the current part. A null or empty path skips extraction, but the check still
	 * runs.
	 */
	class UzipTask extends AsyncTask<String, Void, Bitmap> {
		private String fileName = "";
		
		@Override
		protected Bitmap doInBackground(String... params) {
			fileName = params[0];
			if (!"".equals(fileName) && fileName!=null)
				new ZipUtil().unZip(fileName, MyConfig.getZipDataPath());
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			stopProgressDialog();
			startProgressDialog("正在检测资源是否完整(level2)...");
			//检查level2资源包是否存在 配置文件目录
			getNewPicDataUpdateNum(currentPart);
		}
	}
	
	/**
	 * Takes the asset path and then the target dir as params. It copies the assets into that dir,
	 * then unzips dir plus datapackage_1.zip.
	 */
	class CoyyFileToSdAsyncTask extends AsyncTask<String, Void, List<File>> {

		private String assetsPath;
		private String dir;

		@Override
		protected List<File> doInBackground(String... params) {
			assetsPath = params[0];
			dir = params[1];
			MyFileUtils.copyAssetsToSd(MatchModeSelectActivity.this,assetsPath, dir);	
			return null;
		}

		@Override
		protected void onPostExecute(List<File> tempList) {
			stopProgressDialog();
			startProgressDialog("正在解压");
			unZip(dir+"datapackage_1.zip");
		}
	}

}
