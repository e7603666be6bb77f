/*
 * Shows one recommended picture as a ViewPager page. newInstance puts the RecommendPicBean into
 * the fragment arguments and keeps the position in a field. onCreateView restores the position,
 * reads the bean back, inflates and scales the layout, then loads the bean's picture path into the
 * ImageView through the shared image loader helper. onDetach drops the view and bean references
 * once the fragment leaves its activity.
 */
package com.prireren.viewpager;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ab.util.AbViewUtil;
import com.by.doudouApp.R;
import com.prireren.bean.RecommendPicBean;
import com.prireren.util.MyUtilsImageLoaderHelper;

public class MyViewpagerFragment extends Fragment  implements View.OnClickListener {
	private static final String KEY_CONTENT = "TestFragment:Position";
 
	private int mPosition;
	Activity activity;
	RecommendPicBean picBean;
	
	ImageView viewpager_recommend;

	/**
	 * The bean travels in the arguments bundle under "picBean", so it survives recreation; the
	 * position is written only to the field and is carried across recreation by
	 * onSaveInstanceState.
	 */
	public static MyViewpagerFragment newInstance(Activity activity,int position,RecommendPicBean bean) {
		MyViewpagerFragment f = new MyViewpagerFragment();
		f.mPosition = position;
		Bundle args = new Bundle();
		args.putParcelable("picBean", bean);
		f.setArguments(args);

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// On recreation the saved position under KEY_CONTENT replaces whatever the field holds; on
		// a first creation the value from newInstance stays.
		if ((savedInstanceState != null)&& savedInstanceState.containsKey(KEY_CONTENT)) {
			mPosition = savedInstanceState.getInt(KEY_CONTENT);
		}
		activity = getActivity();
		picBean = getArguments().getParcelable("picBean");
		View view = inflater.inflate(R.layout.recommendpersonviewpagerfram_lay, container, false);
		// initView must run first, because requestFromHost displays into viewpager_recommend,
		// which stays null until initView has looked it up.
		this.initView(view);	
		this.requestFromHost();
		return view;
	}

	private void initView(View view) {
		/*缩放屏幕*/
		RelativeLayout recommendpersonviewpagerfram_lay=(RelativeLayout)view.findViewById(R.id.recommendpersonviewpagerfram_lay_id);
		AbViewUtil.scaleContentView(recommendpersonviewpagerfram_lay);
		
		
		this.viewpager_recommend=(ImageView)view.findViewById(R.id.viewpager_recommend);
	}
	private void requestFromHost(){
		
		
		MyUtilsImageLoaderHelper.getMyUtilsImageLoaderHelperInstance(activity).display(viewpager_recommend, this.picBean.getPicPath());
	}
	

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(KEY_CONTENT, mPosition);
	}


	@Override
	public void onClick(View v) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	
		
	}
	
	@Override
    public void onPause() {
		super.onPause();
		
		
	}
	
	 

	 @Override
	   public void onDetach() {
	       super.onDetach();
	       this.releaseResource();
	   }

   /**
    * Both references are set to null here, so requestFromHost must not run after onDetach.
    */
   private void releaseResource() {
	   viewpager_recommend=null;
	   picBean=null;
		
	}
}
