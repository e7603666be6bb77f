/*
 * Builds randomly assembled cartoon figures from image-file paths and shows them in a swipeable
 * pager, with actions to save or share the page in view. onCreate wires the views in initView,
 * then loadAllData shows a progress dialog and runs a background task that turns two string arrays
 * of part names into per-sex path lists. When that task finishes, setViewData fills a shared list
 * with six figures, alternating boy and girl, and attaches a new adapter whose getItem reads that
 * list. A page-change counter rebuilds the list after enough swipes. releaseViews nulls the pager
 * and the list, and the task's completion callback checks the pager for null before using it.
 */
package com.prireren.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ab.util.AbViewUtil;
import com.by.doudouApp.R;
import com.prireren.adapter.FindSomeFunViewpagerFragment;
import com.prireren.bean.FindSomeFunFacePartNameBean;
import com.prireren.bean.MyConfig;
import com.prireren.bean.MyConfigForPeoplePartBean;
import com.prireren.bean.MyConfigForYoumeng;
import com.prireren.clealryGuideActivity.GuaideForFindsomefunActivity;
import com.prireren.util.MyFileUtils;
import com.prireren.util.MyLogUtil;
import com.prireren.util.MyStringUtil;
import com.prireren.util.MyToastUtil;
import com.prireren.util.SharePreferenceUtil;
import com.prireren.widget.CustomProgressDialog;
import com.prireren.widget.SharePopuWindow;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.OauthHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 找点乐子
 */
public class FindSomeFunActivity extends FragmentActivity implements View.OnClickListener,View.OnFocusChangeListener,View.OnTouchListener {

	/**
	 * Set to this in initView; the background task reads resources through it, so initView must
	 * run before loadAllData.
	 */
	private Context mCtx;
	private ViewPager viewPager;
	/**
	 * Written on every page selection; nothing in this class reads it back.
	 */
	private int currentViewpagerIndex;
	/**
	 * The boy lists are filled on the worker thread by initdataOfBoyAndGirl and read on the main
	 * thread by getOnePeopleBoyOrGirl, which only runs after the task's onPostExecute.
	 */
	private List<String> bacgroundList_boy = new ArrayList<String>(); //男背景
	private List<String> faceList_boy = new ArrayList<String>(); //男脸
	private List<String> browList_boy = new ArrayList<String>(); //男眉毛
	private List<String> eyeList_boy = new ArrayList<String>(); //男眼睛
	private List<String> noseList_boy = new ArrayList<String>(); //男鼻子
	private List<String> mouthList_boy = new ArrayList<String>(); //男嘴
	private List<String> glassesList_boy = new ArrayList<String>(); //男眼镜
	private List<String> shirtFrontList_boy = new ArrayList<String>(); //男衬衫
	private List<String> suitFrontList_boy = new ArrayList<String>(); //男西装
	private List<String> scarfFrontList_boy = new ArrayList<String>(); //男围巾
	private List<String> hairFrontList_boy = new ArrayList<String>(); //男头发
	private List<String> tieList_boy = new ArrayList<String>(); //男领带
	private List<String> bowTieList_boy = new ArrayList<String>(); //男蝴蝶结

	/**
	 * Girl lists; the background, glasses, tie and bowtie entries are built under the "boy"
	 * directory, while the other parts use the "girl" directory.
	 */
	private List<String> bacgroundList_girl = new ArrayList<String>(); //背景
	private List<String> faceList_girl = new ArrayList<String>(); //脸
	private List<String> browList_girl = new ArrayList<String>(); //眉毛
	private List<String> eyeList_girl = new ArrayList<String>(); //眼睛
	private List<String> noseList_girl = new ArrayList<String>(); //鼻子
	private List<String> mouthList_girl = new ArrayList<String>(); //嘴
	private List<String> glassesList_girl = new ArrayList<String>(); //眼镜
	private List<String> shirtFrontList_girl = new ArrayList<String>(); //衬衫
	private List<String> suitFrontList_girl = new ArrayList<String>(); //西装
	private List<String> scarfFrontList_girl = new ArrayList<String>(); //围巾
	private List<String> hairFrontList_girl = new ArrayList<String>(); //头发
	private List<String> tieList_girl = new ArrayList<String>(); //领带
	private List<String> bowTieList_girl = new ArrayList<String>(); //蝴蝶结


	/**
	 * Holds the figures for the current round; the adapter's getItem indexes it, and setViewData
	 * clears and refills it.
	 */
	List<FindSomeFunFacePartNameBean> findSomeFunFacePartNameBeanBeanList = new ArrayList<FindSomeFunFacePartNameBean>();
	ScreenSlidePagerAdapter screenSlidePagerAdapter;
	/**
	 * Directory segment placed between MyConfig.getZipDataPath() and the sex folder in every path
	 * built here.
	 */
	private String datapackageName = "datapackage_1";
	/**
	 * Counts page selections from 1; when it reaches initViewPageNum the figures are redrawn and
	 * it goes back to 1, so with 6 a rebuild happens on every fifth selection.
	 */
	public int viewCountNum = 1;
	/**
	 * Both the number of figures built per round and the adapter's page count, so each page
	 * position maps to exactly one figure.
	 */
	public int initViewPageNum = 6;
	/**
	 * Last figure handed to a fragment by getItem; it is only cleared again in releaseViews.
	 */
	FindSomeFunFacePartNameBean facePartNameBeanForShow;

	SharePopuWindow sharePopuWindow;

	/**
	 * Share controller used both for platform authorization and for the direct share of the
	 * captured page image.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	/**
	 * Created lazily and set back to null on stop, so the next start creates a new dialog that
	 * shows the new message.
	 */
	private CustomProgressDialog progressDialog=null;                               // 自定义进度框
	/**
	 * Makes the guide check in onWindowFocusChanged run once per activity instance.
	 */
	private boolean isFirstLoad = true;
	View rootView;
	ImageView showpop_findsomefun_img;
	View findsomeFunBottom_lay_fuck;
	Animation animation_enter;
	Animation animation_out;
	//记录加载时间
	long timeStart=0;
	/**
	 * Both stamps are set in the background task around loading the boy array only; the girl array
	 * is not timed.
	 */
	long timeEnd=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature has to be requested before setContentView adds content, so this call
		// must stay above the inflate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		rootView = getLayoutInflater().inflate(R.layout.find_somfun_lay, null);
		setContentView(rootView);
		//屏幕适配
		AbViewUtil.scaleContentView((RelativeLayout)findViewById(R.id.find_somfun_lay_id));
		//全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// initView must come first: the load task reads mCtx, and its completion callback uses
		// viewPager.
		initView();
		loadAllData();
		//友盟初始化
		MyConfigForYoumeng.initYoumengPlatform(FindSomeFunActivity.this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Waits until the window first gains focus, so that rootView is on screen before the guide
		// is shown against it. The preference value "show_yes" or "-1" turns the guide on, and
		// isFirstLoad is cleared either way.
		if(hasFocus && isFirstLoad){
			String flage = new SharePreferenceUtil(FindSomeFunActivity.this, "nottoshowaginOfFindSomeFun").get_SharedPreference_string("nottoshowaginOfFindSomeFun");
			if("show_yes".equals(flage) || "-1".equals(flage)){
				setGuidLay();
			}
			isFirstLoad = false;
		}
	}


	private void setGuidLay() {
		// A delay of 0 still defers the guide to a later pass of the main looper instead of
		// showing it inside the focus callback.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				GuaideForFindsomefunActivity guidLy = new GuaideForFindsomefunActivity(FindSomeFunActivity.this);
				if(rootView != null){
					guidLy.showAtLocation(rootView,Gravity.NO_GRAVITY, 0, 0);
				}
			}
		}, 0);
	}

	@Override
	protected void onDestroy() {
		// releaseViews can also run earlier from back or the go-back button. Each of its steps is
		// null-checked, so a second call does nothing harmful.
		super.onDestroy();
		releaseViews();
	}

	//加载所有的数据
	public void loadAllData(){
		// The dialog opened here is closed in the task's onPostExecute.
		startProgressDialog("正在加载数据...");
		new InitPicsDatatWorkerTaskForGirl().execute();
	}

	/**
	 * 往列表里塞图片数据
	 */
	public void setViewData(){
		//第一次先清空数据
		if(findSomeFunFacePartNameBeanBeanList !=null){
			// Drops the previous round's figures so the list holds exactly initViewPageNum new
			// ones.
			findSomeFunFacePartNameBeanBeanList.clear();
		}
		//默认先使用男，女，男，女
		int boyAndGirlCount = 0;
		// The counter runs 0..5 and getOnePeopleBoyOrGirl treats even as boy, giving boy, girl,
		// boy, girl, boy, girl.
		for (int i = 0; i < initViewPageNum ; i++) { //依次往列表里塞数据
			findSomeFunFacePartNameBeanBeanList.add(getOnePeopleBoyOrGirl(boyAndGirlCount));
			boyAndGirlCount++;
		}
		//设置adapter
		screenSlidePagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(screenSlidePagerAdapter);
		screenSlidePagerAdapter.notifyDataSetChanged();
		// Setting the listener again on each rebuild replaces the previous one, so only one
		// counter is ever active.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				currentViewpagerIndex=position;
				// Example: the counter starts at 1, and after five selections it equals 6, so the
				// list is rebuilt and the counter reset.
				viewCountNum++;
				if(viewCountNum == initViewPageNum){
					setViewData(); //重置数据
					viewCountNum=1;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// Only the field is cleared; the pager keeps its own reference to the adapter set above.
		screenSlidePagerAdapter=null;
	}

	/**
	 * 初始化页面控件
	 */
	void initView(){
		mCtx=this;
		viewPager = (ViewPager)findViewById(R.id.findsomfun_pager);
		// onTouch hides the bottom bar while the pager is being dragged.
		viewPager.setOnTouchListener(this);
		// The pager keeps one page on each side of the current one alive.
		viewPager.setOffscreenPageLimit(1);
		findViewById(R.id.findSomeFun_setting).setOnClickListener(this);
		findViewById(R.id.findSomeFun_savaimg).setOnClickListener(this);
		findViewById(R.id.findSomeFun_shareimg).setOnClickListener(this);
		findViewById(R.id.iv_goback).setOnClickListener(this);
		showpop_findsomefun_img = (ImageView) findViewById(R.id.showpop_findsomefun_img);
		showpop_findsomefun_img.setOnClickListener(this);
		findsomeFunBottom_lay_fuck = findViewById(R.id.findsomeFunBottom_lay_fuck);
		// The bottom bar hides itself when it loses focus; see onFocusChange.
		findsomeFunBottom_lay_fuck.setOnFocusChangeListener(this);
		animation_enter = AnimationUtils.loadAnimation(this,R.anim.score_business_query_enter);
		// Fill-after keeps the bar in the animation's end state once the enter animation finishes.
		animation_enter .setFillAfter(true);
		animation_out = AnimationUtils.loadAnimation(this,R.anim.score_business_query_exit);
	}

	/**
	 * 获取1个随机整数 startNum<=result<startNum+endNum
	 *
	 */
	public int getRadomInt(int startNum,int endNum){
		// Math.random() is in [0,1), so the result is in [startNum, startNum+endNum); for example
		// (0,3) gives 0, 1 or 2. With endNum 0 the result is startNum, so for an empty list the
		// index is 0 and get(0) throws IndexOutOfBoundsException.
		return (int)(startNum + Math.random() * endNum);
	}
	/**
	 * 获取1个女孩或则男孩
	 * @param mode 偶数为男，奇数为女
	 * @return 随机组合的人物部位数据
	 */
	public FindSomeFunFacePartNameBean getOnePeopleBoyOrGirl(int mode){
		FindSomeFunFacePartNameBean findSomeFunFacePartNameBean = new FindSomeFunFacePartNameBean();
		// An even mode gives a boy; any other mode, including negative odd values (-1 % 2 is -1),
		// gives a girl.
		if(mode%2 == 0){
			findSomeFunFacePartNameBean.setSex("boy");
			int index=getRadomInt(0,bacgroundList_boy.size());//随机获取1个整数，做下标用
			findSomeFunFacePartNameBean.setBackgroundDataPath(bacgroundList_boy.get(index));
			index=getRadomInt(0,faceList_boy.size());
			findSomeFunFacePartNameBean.setFaceDataPath(faceList_boy.get(index));
			// The face mask path is fixed per sex; it is not picked at random.
			String face_mask_DataPath=MyConfig.getZipDataPath() + datapackageName + "/" + findSomeFunFacePartNameBean.getSex() +"/normal_data/level_1/mask/boy_mask_face_zs_k1_m1_c1_1.data";
			findSomeFunFacePartNameBean.setFace_mask_DataPath(face_mask_DataPath); //脸型遮罩图片路径
			index=getRadomInt(0,eyeList_boy.size());
			findSomeFunFacePartNameBean.setEyeDataPath(eyeList_boy.get(index));
			index=getRadomInt(0,browList_boy.size());
			findSomeFunFacePartNameBean.setBrowDataPath(browList_boy.get(index));
			index=getRadomInt(0,noseList_boy.size());
			findSomeFunFacePartNameBean.setNoseDataPath(noseList_boy.get(index));
			index=getRadomInt(0,mouthList_boy.size());
			findSomeFunFacePartNameBean.setMouthDataPath(mouthList_boy.get(index));

			//2部位，注册，需要id对应上
			//肩膀和身体
			index=getRadomInt(0,suitFrontList_boy.size());
			findSomeFunFacePartNameBean.setSuitFrontDataPath(suitFrontList_boy.get(index));
			findSomeFunFacePartNameBean.setSuitBackDataPath(GetBackFileByFront(suitFrontList_boy.get(index),MyConfigForPeoplePartBean.SUIT_FRONT,MyConfigForPeoplePartBean.SUIT_BACK));

			//2部位，注册，需要id对应上
			//衬衫正反面
			index=getRadomInt(0,shirtFrontList_boy.size());
			findSomeFunFacePartNameBean.setShirtFrontDataPath(shirtFrontList_boy.get(index));
			findSomeFunFacePartNameBean.setShirtBackDataPath(GetBackFileByFront(shirtFrontList_boy.get(index),MyConfigForPeoplePartBean.SHIRT_FRONT,MyConfigForPeoplePartBean.SHIRT_BACK));
			String shirt_mask_DataPath=MyConfig.getZipDataPath() + datapackageName + "/" + findSomeFunFacePartNameBean.getSex() +"/normal_data/level_1/mask/boy_mask_shirt_zs_k1_m1_c1_1.data";
			findSomeFunFacePartNameBean.setShirt_mask_DataPath(shirt_mask_DataPath);

			//头发正反面
			index=getRadomInt(0,hairFrontList_boy.size());
			findSomeFunFacePartNameBean.setHairFrontDataPath(hairFrontList_boy.get(index));
			// The back hair path swaps the front key for the back key, then MyStringUtil adjusts
			// it for the figure's sex.
			String data_back_path=hairFrontList_boy.get(index).replace(MyConfigForPeoplePartBean.HAIR_FRONT,MyConfigForPeoplePartBean.HAIR_BACK);
			findSomeFunFacePartNameBean.setHairBackDataPath(MyStringUtil.getRightHair_back_path(data_back_path,findSomeFunFacePartNameBean.getSex()));
			//1/2概率用眼镜
			int isGlasses = getRadomInt(0,2);
			if(1 == isGlasses){
				index=getRadomInt(0,glassesList_boy.size());
				findSomeFunFacePartNameBean.setGlassesDataPath(glassesList_boy.get(index));
			}
			// Exactly one neck item is chosen: bowtie, tie (which also gets a mask path) or scarf.
			// getRadomInt(0,3) returns only 0 to 2, so the default branch is never reached.
			switch (getRadomInt(0,3)) {
				case 0: //bowtie
					index=getRadomInt(0,bowTieList_boy.size());
					findSomeFunFacePartNameBean.setBowtieDataPath(bowTieList_boy.get(index));
					break;
				case 1: //tie
					index=getRadomInt(0,tieList_boy.size());
					findSomeFunFacePartNameBean.setTieDataPath(tieList_boy.get(index));
					String tie_mask_DataPath=MyConfig.getZipDataPath() + datapackageName + "/" + findSomeFunFacePartNameBean.getSex() +"/normal_data/level_1/mask/boy_mask_tie_zs_k1_m1_c1_1.data";
					findSomeFunFacePartNameBean.setTie_mask_DataPath(tie_mask_DataPath);
					break;
				case 2: //scarf
					index=getRadomInt(0,scarfFrontList_boy.size());
					findSomeFunFacePartNameBean.setScarfFrontDataPath(scarfFrontList_boy.get(index));
					findSomeFunFacePartNameBean.setScarfBackDataPath(GetBackFileByFront(scarfFrontList_boy.get(index),MyConfigForPeoplePartBean.SCARF_FRONT,MyConfigForPeoplePartBean.SCARF_BACK));
					break;
				default:
					break;
			}
		}else{
			findSomeFunFacePartNameBean.setSex("girl");
			// Girl background paths come from the list built under the "boy" directory; see
			// initdataOfBoyAndGirl.
			int index=getRadomInt(0,bacgroundList_girl.size());//随机获取1个整数，做下标用
			findSomeFunFacePartNameBean.setBackgroundDataPath(bacgroundList_girl.get(index));
			index=getRadomInt(0,faceList_girl.size());
			findSomeFunFacePartNameBean.setFaceDataPath(faceList_girl.get(index));

			String face_mask_DataPath=MyConfig.getZipDataPath() + datapackageName + "/" + findSomeFunFacePartNameBean.getSex() +"/normal_data/level_1/mask/girl_mask_face_zs_k1_m1_c1_1.data";
			findSomeFunFacePartNameBean.setFace_mask_DataPath(face_mask_DataPath); //脸型遮罩图片路径

			index=getRadomInt(0,eyeList_girl.size());
			findSomeFunFacePartNameBean.setEyeDataPath(eyeList_girl.get(index));
			index=getRadomInt(0,browList_girl.size());
			findSomeFunFacePartNameBean.setBrowDataPath(browList_girl.get(index));

			index=getRadomInt(0,noseList_girl.size());
			findSomeFunFacePartNameBean.setNoseDataPath(noseList_girl.get(index));
			index=getRadomInt(0,mouthList_girl.size());
			findSomeFunFacePartNameBean.setMouthDataPath(mouthList_girl.get(index));
			//2部位，注册，需要id对应上
			//肩膀和身体
			index=getRadomInt(0,suitFrontList_girl.size());
			findSomeFunFacePartNameBean.setSuitFrontDataPath(suitFrontList_girl.get(index));
			findSomeFunFacePartNameBean.setSuitBackDataPath(GetBackFileByFront(suitFrontList_girl.get(index),MyConfigForPeoplePartBean.SUIT_FRONT,MyConfigForPeoplePartBean.SUIT_BACK));
			//2部位，注册，需要id对应上
			//衬衫正反面
			index=getRadomInt(0,shirtFrontList_girl.size());
			findSomeFunFacePartNameBean.setShirtFrontDataPath(shirtFrontList_girl.get(index));
			findSomeFunFacePartNameBean.setShirtBackDataPath(GetBackFileByFront(shirtFrontList_girl.get(index),MyConfigForPeoplePartBean.SHIRT_FRONT,MyConfigForPeoplePartBean.SHIRT_BACK));
			String shirt_mask_DataPath=MyConfig.getZipDataPath() + datapackageName + "/" + findSomeFunFacePartNameBean.getSex() +"/normal_data/level_1/mask/girl_mask_shirt_zs_k1_m1_c1_1.data";
			findSomeFunFacePartNameBean.setShirt_mask_DataPath(shirt_mask_DataPath);
			//头发正反面
			index=getRadomInt(0,hairFrontList_girl.size());
			findSomeFunFacePartNameBean.setHairFrontDataPath(hairFrontList_girl.get(index));
			String data_back_path_girl=hairFrontList_girl.get(index).replace(MyConfigForPeoplePartBean.HAIR_FRONT,MyConfigForPeoplePartBean.HAIR_BACK);
			findSomeFunFacePartNameBean.setHairBackDataPath(MyStringUtil.getRightHair_back_path(data_back_path_girl,findSomeFunFacePartNameBean.getSex()));
			MyLogUtil.logInfoByTag("devtag","@@@女前头发=" + findSomeFunFacePartNameBean.getHairFrontDataPath());
			MyLogUtil.logInfoByTag("devtag","@@@女后头发=" + findSomeFunFacePartNameBean.getHairBackDataPath());
			//1/2概率用眼镜
			if(1 == getRadomInt(0,2)){
				index=getRadomInt(0,glassesList_girl.size());
				findSomeFunFacePartNameBean.setGlassesDataPath(glassesList_girl.get(index));
			}
			//1/2概率用围巾
			if(1 == getRadomInt(0,2)){
				index=getRadomInt(0,scarfFrontList_girl.size());
				findSomeFunFacePartNameBean.setScarfFrontDataPath(scarfFrontList_girl.get(index));
				findSomeFunFacePartNameBean.setScarfBackDataPath(GetBackFileByFront(scarfFrontList_girl.get(index),MyConfigForPeoplePartBean.SCARF_FRONT,MyConfigForPeoplePartBean.SCARF_BACK));
			}
		}
		return findSomeFunFacePartNameBean;
	}
	/**
	 * 根据前头文件名称获取头发和衣服等后面名称
	 * @param frontFileName
	 * @param frontKey
	 * @param backKey
	 * @return
	 */
	private String GetBackFileByFront(String frontFileName,String frontKey,String backKey){
		// String.replace swaps every occurrence of frontKey; a path without the key comes back
		// unchanged.
		return frontFileName.replace(frontKey,backKey);
	}
	/**
	 * 根据部位名称数组初始化男女各部位图片路径
	 * @param sex
	 * @param partNameArray
	 * @param fileType
	 */
	public void initdataOfBoyAndGirl(String sex,String[] partNameArray,String fileType){
		// Each entry must split on "#" into at least 13 fields, in this order: background, face,
		// brow, eye, nose, mouth, glasses, shirt, suit, scarf, hair, tie, bowtie. A shorter entry
		// throws ArrayIndexOutOfBoundsException.
		for (String aPartNameArray : partNameArray) {
			String[] arrayNames = aPartNameArray.split("#");
			if ("boy".equals(sex)) {
				// Example: a face name n becomes zipPath +
				// "datapackage_1/boy/normal_data/level_1/face/" + n + ".data".
				bacgroundList_boy.add(MyConfig.getZipDataPath() + datapackageName + "/" + sex + "/normal_data/level_1/background/" + arrayNames[0] + fileType);
				faceList_boy.add(MyConfig.getZipDataPath() + datapackageName + "/" + sex + "/normal_data/level_1/face/" + arrayNames[1] + fileType);
				browList_boy.add(MyConfig.getZipDataPath() + datapackageName + "/" + sex + "/normal_data/level_1/brow/" + arrayNames[2] + fileType);
				eyeList_boy.add(MyConfig.getZipDataPath() + datapackageName + "/" + sex + "/normal_data/level_1/eye/" + arrayNames[3] + fileType);
				noseList_boy.add(MyConfig.getZipDataPath() + datapackageName + "/" + sex + "/normal_data/level_1/nose/" + arrayNames[4] + fileType);
				mouthList_boy.add(MyConfig.getZipDataPath() + datapackageName + "/" + sex + "/normal_data/level_1/mouth/" + arrayNames[5] + fileType);
				glassesList_boy.add(MyConfig.getZipDataPath() + datapackageName + "/" + sex + "/normal_data/level_1/glasses/" + arrayNames[6] + fileType);
				shirtFrontList_boy.add(MyConfig.getZipDataPath() + datapackageName + "/" + sex + "/normal_data/level_1/shirt/" + arrayNames[7] + fileType);
				suitFrontList_boy.add(MyConfig.getZipDataPath() + datapackageName + "/" + sex + "/normal_data/level_1/suit/" + arrayNames[8] + fileType);
				scarfFrontList_boy.add(MyConfig.getZipDataPath() + datapackageName + "/" + sex + "/normal_data/level_1/scarf/" + arrayNames[9] + fileType);
				// Hair files sit in an extra subfolder named by getHairK from the hair name
				// itself.
				hairFrontList_boy.add(MyConfig.getZipDataPath() + datapackageName + "/" + sex + "/normal_data/level_1/hair/" + getHairK("boy", arrayNames[10]) + "/" + arrayNames[10] + fileType);
				tieList_boy.add(MyConfig.getZipDataPath() + datapackageName + "/" + sex + "/normal_data/level_1/tie/" + arrayNames[11] + fileType);
				bowTieList_boy.add(MyConfig.getZipDataPath() + datapackageName + "/" + sex + "/normal_data/level_1/bowtie/" + arrayNames[12] + fileType);

				//过滤正面zs，不要反面pubilc
				shirtFrontList_boy = removeSameObject(shirtFrontList_boy, MyConfigForPeoplePartBean.SHIRT_FRONT);
				suitFrontList_boy = removeSameObject(suitFrontList_boy, MyConfigForPeoplePartBean.SUIT_FRONT);
				scarfFrontList_boy = removeSameObject(scarfFrontList_boy, MyConfigForPeoplePartBean.SCARF_FRONT);
				hairFrontList_boy = removeSameObject(hairFrontList_boy, MyConfigForPeoplePartBean.HAIR_FRONT);
			} else {
				// Background, glasses, tie and bowtie for girls point into the "boy" folder; the
				// other parts use "girl".
				bacgroundList_girl.add(MyConfig.getZipDataPath() + datapackageName + "/" + "boy" + "/normal_data/level_1/background/" + arrayNames[0] + fileType);
				faceList_girl.add(MyConfig.getZipDataPath() + datapackageName + "/" + sex + "/normal_data/level_1/face/" + arrayNames[1] + fileType);
				browList_girl.add(MyConfig.getZipDataPath() + datapackageName + "/" + sex + "/normal_data/level_1/brow/" + arrayNames[2] + fileType);
				eyeList_girl.add(MyConfig.getZipDataPath() + datapackageName + "/" + sex + "/normal_data/level_1/eye/" + arrayNames[3] + fileType);
				noseList_girl.add(MyConfig.getZipDataPath() + datapackageName + "/" + sex + "/normal_data/level_1/nose/" + arrayNames[4] + fileType);
				mouthList_girl.add(MyConfig.getZipDataPath() + datapackageName + "/" + sex + "/normal_data/level_1/mouth/" + arrayNames[5] + fileType);
				glassesList_girl.add(MyConfig.getZipDataPath() + datapackageName + "/" + "boy" + "/normal_data/level_1/glasses/" + arrayNames[6] + fileType);

				shirtFrontList_girl.add(MyConfig.getZipDataPath() + datapackageName + "/" + sex + "/normal_data/level_1/shirt/" + arrayNames[7] + fileType);
				suitFrontList_girl.add(MyConfig.getZipDataPath() + datapackageName + "/" + sex + "/normal_data/level_1/suit/" + arrayNames[8] + fileType);
				scarfFrontList_girl.add(MyConfig.getZipDataPath() + datapackageName + "/" + sex + "/normal_data/level_1/scarf/" + arrayNames[9] + fileType);
				hairFrontList_girl.add(MyConfig.getZipDataPath() + datapackageName + "/" + sex + "/normal_data/level_1/hair/" + getHairK("girl", arrayNames[10]) + "/" + arrayNames[10] + fileType);

				tieList_girl.add(MyConfig.getZipDataPath() + datapackageName + "/" + "boy" + "/normal_data/level_1/tie/" + arrayNames[11] + fileType);
				bowTieList_girl.add(MyConfig.getZipDataPath() + datapackageName + "/" + "boy" + "/normal_data/level_1/bowtie/" + arrayNames[12] + fileType);

				//过滤正面zs，不要反面pubilc
				shirtFrontList_girl = removeSameObject(shirtFrontList_girl, MyConfigForPeoplePartBean.SHIRT_FRONT);
				suitFrontList_girl = removeSameObject(suitFrontList_girl, MyConfigForPeoplePartBean.SUIT_FRONT);
				scarfFrontList_girl = removeSameObject(scarfFrontList_girl,MyConfigForPeoplePartBean.SCARF_FRONT);
				hairFrontList_girl = removeSameObject(hairFrontList_girl, MyConfigForPeoplePartBean.HAIR_FRONT);
			}
		}
	}

	//根据头发文件名中固定位置的字符获取k目录名
	private String getHairK(String sex, String hairName) {
		if ("boy".equals(sex)) {
			// Takes the character at index 20 for boys and 21 for girls; for example '3' there
			// gives "k3". A shorter name throws StringIndexOutOfBoundsException.
			return "k" + hairName.charAt(20);
		} else {
			return "k" + hairName.charAt(21);
		}
	}
	/**
	 * 删除数组中正反面有zs和public的，保留zs的列表
	 * @param listOld 旧数组
	 * @param keyValue 判断数组中元素是否同时有zs和public
	 * @return 判断之后只留下有zs的数组
	 */
	private List<String> removeSameObject(List<String> listOld,String keyValue){
		// Always returns a new list; an empty input or one where nothing contains keyValue gives
		// an empty list.
		List<String> resultList= new ArrayList<String>();
		for (String str : listOld) {
			if(str.contains(keyValue)){
				resultList.add(str);
			}
		}
		return resultList;
	}
	/**
	 * 显示Dialog
	 */
	public void startProgressDialog(String mesgstr) {
		// The message is applied only when the dialog is created, so calling this while a dialog
		// already exists keeps the old text.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage(mesgstr);
		}
		progressDialog.show();
	}

	/**
	 * 关闭Dialog
	 */
	public void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.iv_goback:
				// Releases the pager and list before finishing, the same path the back key takes.
				releaseViews();
				finish();
				break;
			case R.id.showpop_findsomefun_img:
				// Opens the bar only when it is gone, and hides the button that opened it;
				// setViewGone shows the button again.
				if(findsomeFunBottom_lay_fuck.getVisibility() == View.GONE){
					findsomeFunBottom_lay_fuck.setVisibility(View.VISIBLE);
					findsomeFunBottom_lay_fuck.startAnimation(animation_enter);
					showpop_findsomefun_img.setVisibility(View.INVISIBLE);
				}

				break;
			case R.id.findSomeFun_setting:
				MyToastUtil.toastShort(mCtx,"暂未开放");
				break;
			case R.id.findSomeFun_savaimg:
				// The current page is captured before the bar is hidden; the save itself runs on a
				// background task.
				saveViewToSdImg(getCurrentViewOfViewpager());
				//隐藏控制菜单
				setViewGone();
				break;
			case R.id.findSomeFun_shareimg:
				showSharePopuWindow();
				//隐藏控制菜单
				setViewGone();
				break;
			default:
				break;
		}
	}
	/**
	 * 显示分享弹框
	 */
	void showSharePopuWindow(){
		// The inflated layout serves only as the anchor view for showAtLocation.
		View view = LayoutInflater.from(this).inflate(R.layout.matchyourface_lay, null);
		sharePopuWindow = new SharePopuWindow(this);
		//显示窗口
		sharePopuWindow.showAtLocation(view, Gravity.CENTER, 0, 0); //设置layout在PopupWindow中显示的位置
		sharePopuWindow.setMyConfirmListener(new SharePopuWindow.MyListener() {
			@Override
			public int sendChooseResulte(int chooseFlage) {
				// Choice codes 1, 2, 4, 5 and 6 map to platforms; any other code only closes the
				// window.
				switch (chooseFlage) {
					case 1: //sina
						duOauThAndShare(SHARE_MEDIA.SINA);
						break;
					case 2://朋友圈
						duOauThAndShare(SHARE_MEDIA.WEIXIN_CIRCLE);
						break;
					case 4://微信
						duOauThAndShare(SHARE_MEDIA.WEIXIN);
						break;
					case 5: //qq
						duOauThAndShare(SHARE_MEDIA.QQ);
						break;
					case 6://qqzong
						duOauThAndShare(SHARE_MEDIA.QZONE);
						break;
					default:
						break;
				}
				sharePopuWindow.dismiss();
				return chooseFlage;
			}
		});
	}
	/**
	 * 授权并分享
	 * @param platform_name 平台
	 */
	void duOauThAndShare(final SHARE_MEDIA platform_name){
		// The share is sent only from the authorization onComplete callback; if the platform
		// already counts as authenticated at this check, nothing is shared.
		OauthHelper.remove(this, platform_name); //删除缓存，每次删除
		if(!OauthHelper.isAuthenticated(this, platform_name)){
			mController.doOauthVerify(this, platform_name, new SocializeListeners.UMAuthListener() {
				@Override
				public void onStart(SHARE_MEDIA platform) {
					MyToastUtil.toastShort(FindSomeFunActivity.this, "开始授权");
				}

				@Override
				public void onError(SocializeException e, SHARE_MEDIA platform) {
					MyToastUtil.toastShort(FindSomeFunActivity.this, "授权错误");
				}

				@Override
				public void onComplete(Bundle value, SHARE_MEDIA platform) {
					MyToastUtil.toastShort(FindSomeFunActivity.this, "授权完成");
					//获取相关授权信息
					String uid = value.getString("uid");
					shareContent(platform_name);
				}

				@Override
				public void onCancel(SHARE_MEDIA platform) {
					MyToastUtil.toastShort(FindSomeFunActivity.this, "授权取消");
				}
			});
		}
	}
	/**
	 * 分享view视图
	 */
	void shareContent(SHARE_MEDIA platform_name){
		View myMatch_img_lay = getCurrentViewOfViewpager();
		// The page view is rendered to a bitmap; a null result stops the share with a toast.
		Bitmap bitmap = MyFileUtils.saveViewBitmap(myMatch_img_lay);
		if(bitmap == null){
			MyToastUtil.toastShort(this,"图片获取错误");
		}else {
			Bitmap bitmapToShare = MyFileUtils.compressImage(bitmap, 400);
			mController.setShareMedia(new UMImage(this, bitmapToShare));
			mController.directShare(this,platform_name, new SocializeListeners.SnsPostListener() {
				@Override
				public void onStart() {
					MyToastUtil.toastShort(FindSomeFunActivity.this,"分享开始");
				}

				@Override
				public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
					// A code of 200 counts as success; any other code is reported as a failure.
					if (eCode == 200) {
						MyToastUtil.toastShort(FindSomeFunActivity.this,"分享成功");
					} else {
						MyToastUtil.toastShort(FindSomeFunActivity.this,"分享失败");
					}
				}
			});
		}
	}
	/**
	 * 获取viewpager当前显示的view
	 * @return
	 */
	private View getCurrentViewOfViewpager(){
		Fragment fragment = null;
		if(viewPager!=null) {
			int index = viewPager.getCurrentItem(); //当前的位置
			// For a state pager adapter, instantiateItem returns the fragment already held for
			// that position, so this yields the page on screen. The result is null if the pager
			// was released or the fragment has no view.
			fragment = (Fragment) viewPager.getAdapter().instantiateItem(viewPager, index);
		}
		return fragment!=null?fragment.getView():null;
	}

	/**
	 * 保存图片视图到sd卡
	 * @param viewToSave
	 */
	void saveViewToSdImg(final View viewToSave) {
		// A null view (pager released or fragment view missing) ends here with a toast, and no
		// dialog is opened.
		if(viewToSave == null){
			MyToastUtil.toastShort(this,"获取视图失败");
		}else {
			startProgressDialog("正在保存图片...");
			AsyncTask<Void,Void,String> saveImgAsyncTask = new AsyncTask<Void,Void,String>(){

				@Override
				protected String doInBackground(Void... voids) {
					// An empty string marks failure; any exception from the save is turned into
					// that same empty result.
					String savedImgPath="";
					try
					{
						savedImgPath = MyFileUtils.saveViewToSd_img(viewToSave,false);
					} catch (Exception e)
					{
						savedImgPath = "";
						e.printStackTrace();
					}
					return savedImgPath;
				}

				@Override
				protected void onPostExecute(String savedImgPath) {
					stopProgressDialog();
					// Treats both an empty and a null path as failure; the dialog is closed before
					// either toast.
					if("".equals(savedImgPath) || savedImgPath == null){
						MyToastUtil.toastShort(FindSomeFunActivity.this,"图片保存失败");
					} else {
						MyToastUtil.toastShort(FindSomeFunActivity.this,"图片保存成功，地址="+savedImgPath);
						//刷新view
						if(viewToSave != null){
							// Forces the saved page to redraw after the capture.
							viewToSave.invalidate();
						}
					}
				}
			};
			saveImgAsyncTask.execute();
		}
	}
	/**
	 * 隐藏底部操作条等
	 */
	private void setViewGone() {
		// Shows the opener button again and hides the bar with the exit animation attached.
		showpop_findsomefun_img.setVisibility(View.VISIBLE);
		findsomeFunBottom_lay_fuck.setAnimation(animation_out);
		findsomeFunBottom_lay_fuck.setVisibility(View.GONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back releases and finishes, and menu is consumed without action; only other keys go to
		// the default handling.
		boolean consumed=true;
		if(keyCode == KeyEvent.KEYCODE_BACK){ //按了后退键
			releaseViews();
			finish();
		}else if(keyCode == KeyEvent.KEYCODE_MENU){

		}else {
			consumed=super.onKeyDown(keyCode, event);
		}
		return consumed;
	}
	public void releaseViews() {
		if(viewPager != null){
			// Nulling viewPager is what the load task's onPostExecute checks to skip setViewData
			// after the screen is gone.
			viewPager.destroyDrawingCache();
			viewPager=null;
		}
		if(findSomeFunFacePartNameBeanBeanList != null){
			findSomeFunFacePartNameBeanBeanList=null;
		}
		if(screenSlidePagerAdapter != null){
			screenSlidePagerAdapter=null;
		}
		if(facePartNameBeanForShow != null){
			facePartNameBeanForShow=null;
		}
		// Only requests a collection; the VM decides whether and when to run it.
		System.gc();
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
			case R.id.findsomfun_pager:
				// Any drag on the pager hides the bar; returning false below still lets the pager
				// handle the touch, so swiping keeps working.
				if(event.getAction() == MotionEvent.ACTION_MOVE){
					//隐藏上下操作条等
					setViewGone();
				}
				break;
			default:
				break;
		}
		return false;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
			case R.id.findsomeFunBottom_lay_fuck:
				// Hides the bar only when it loses focus, not when it gains it.
				if(!hasFocus){
					setViewGone();
				}
				break;
			default:
				break;
		}

	}

	/**
	 * ViewPager适配器
	 *
	 */
	private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
		public ScreenSlidePagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}

		@Override
		public Fragment getItem(int position) {
			// Position modulo the list size maps pages onto figures; with both at 6 it is a direct
			// lookup. An empty list would throw ArithmeticException on the modulo.
			facePartNameBeanForShow = findSomeFunFacePartNameBeanBeanList.get(position % findSomeFunFacePartNameBeanBeanList.size());
			return FindSomeFunViewpagerFragment.newInstance(facePartNameBeanForShow, position,FindSomeFunActivity.this);
		}
		@Override
		public int getCount() {

			// Fixed page count, matching the number of figures built in setViewData.
			return initViewPageNum;
		}


		@Override
		public boolean isViewFromObject(View view, Object object) {
			return super.isViewFromObject(view, object);
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the adapter hands no fragment state to the pager for restoring
			// later.
			return null;
		}
	}

	class InitPicsDatatWorkerTaskForGirl extends AsyncTask<String, Void, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			// Runs on a worker thread. It touches only the path lists and the resources, not
			// views.
			timeStart = System.currentTimeMillis();
			String[] partNameArray_boy= mCtx.getResources().getStringArray(R.array.boyPartNameArray); //男孩各部位名称数组
			initdataOfBoyAndGirl("boy", partNameArray_boy, ".data");
			timeEnd = System.currentTimeMillis();
			String[] partNameArray_girl= mCtx.getResources().getStringArray(R.array.girl_PartNameArray); //女孩各部位名称数组
			initdataOfBoyAndGirl("girl",partNameArray_girl, ".data");
			int boyPartNameArrayLength = 0;
			int girl_GetPartNameArrayLength = 0;
			// The sum of both array lengths is the success signal; zero leads to the error toast
			// in onPostExecute.
			if (partNameArray_girl != null && partNameArray_boy != null) {
				boyPartNameArrayLength = partNameArray_boy.length;
				girl_GetPartNameArrayLength = partNameArray_girl.length;
			}
			return boyPartNameArrayLength + girl_GetPartNameArrayLength;
		}

		@Override
		protected void onPostExecute(Integer arrayLengthSum) {
			stopProgressDialog();
			// The dialog is stopped first, so it closes even when the screen has already been
			// released.
			if (viewPager == null) {// 加载中已按返回，界面已释放
				return;
			}
			// A non-zero total means path data exists, and only then are the figures built and the
			// pager filled.
			if (arrayLengthSum != 0) {
				setViewData();
			} else {
				MyToastUtil.toastShort(mCtx,"xml数据异常");
			}
		}

	}
}
