/*
 * Shows a popup that downloads a data package and unpacks it, reporting the outcome to a
 * MyConfirmListener. The constructor builds the view and immediately POSTs the given parameters to
 * the host. A non-null JSON reply becomes a Level2BigDataBean, whose data path is downloaded to a
 * target file while the progress bar fills. On success, UzipTask unpacks that file into the target
 * directory off the UI thread. Every path ends by dismissing the popup: "ok" after unpacking,
 * "error" on any request or download failure.
 */
package com.prireren.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbViewUtil;
import com.by.doudouApp.R;
import com.prireren.bean.Level2BigDataBean;
import com.prireren.util.MyLogUtil;
import com.prireren.util.ZipUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hnyer.interf.MyConfirmListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.Map;
import java.util.Set;

public class DownLoadPopuWindow extends PopupWindow implements View.OnClickListener {

	private View mMenuView;
	Context mCtx;
	MyConfirmListener myChooseListener;
	

    // 二级目录大数据下载条和标签
    private TextView download_label;
	private ProgressBar download_pb;


	/**
	 * downTargetDir is the file path the package is saved to and later read as the zip to unpack;
	 * upZipTargetDIir is the directory it is unpacked into.
	 */
	public DownLoadPopuWindow(Context context,String hostURL,Map<String, String> partParamMap,String downTargetDir,String upZipTargetDIir) {
		super(context);
		mCtx = context;
		// initView has to come before setContentView, since it creates mMenuView.
		this.initView();
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(false);
		this.setOutsideTouchable(false);
		this.setAnimationStyle(R.style.AnimRight);
		ColorDrawable dw = new ColorDrawable(0xFF000000);
		this.setBackgroundDrawable(dw);
		// The request starts inside the constructor, so a listener can only be attached after it
		// is already running; with no listener set, outcomes only dismiss the popup.
		this.getDataFromHost(hostURL,partParamMap,downTargetDir,upZipTargetDIir);

	}

	public void initView() {
		
		LayoutInflater inflater = (LayoutInflater) mCtx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.download_item, null);
		
		//进度条
		download_pb = (ProgressBar)mMenuView.findViewById(R.id.download_pb);
		//进度条相关文字
		download_label = (TextView)mMenuView.findViewById(R.id.download_label);
		
		RelativeLayout download_rl_lay = (RelativeLayout) mMenuView;
		AbViewUtil.scaleContentView(download_rl_lay);

	}

	@Override
	public void onClick(View v) {
		
		
	}

	
	public MyConfirmListener getMyConfirmListener() {
		return myChooseListener;
	}

	public void setMyConfirmListener(MyConfirmListener myConfirmListener) {
		this.myChooseListener = myConfirmListener;
	}
	
	 // 下载
    private void getDataFromHost(String hostURL,Map<String, String> partParamMap,final String downTargetDir,final String upZipTargetDIir) {
    	// Every map entry becomes a POST body parameter; an empty map sends a request with no
    	// parameters.
    	RequestParams params=new RequestParams();
    	Set<Map.Entry<String, String>> entrySet=partParamMap.entrySet();
    	for(Map.Entry<String, String> object:entrySet){
    		String key=object.getKey();
    		String value=object.getValue();
    		params.addBodyParameter(key, value);
    	}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, hostURL, params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// A reply of the literal text "null", or JSON that parses to no bean,
						// falls through to onFailure with a null error, so the listener gets
						// "error" and the popup closes.
						if(!responseInfo.result.equals("null")){
		        		    Gson mGson=new Gson();
		        		    Level2BigDataBean bean=mGson.fromJson(responseInfo.result, new TypeToken<Level2BigDataBean>(){}.getType());
		        		    //获取大数据
		        		    if (bean != null) {
	                        downLoading(bean,downTargetDir,upZipTargetDIir);
		        		    	return;
		        		    }
		        		}
						//没有数据包 (服务器回 null 或空) 和请求失败一样
						onFailure(null, responseInfo.result);
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						if (myChooseListener != null){
							myChooseListener.setMyChooseResult("error");
						}
						DownLoadPopuWindow.this.dismiss();
					}
				});
	}
    
    /**
     * The label shows the bean's info text while the file at bean.getDataPath() is downloaded.
     */
    private void downLoading(Level2BigDataBean bean,final String downTargetDir,final String upZipTargetDIir) {
    	download_label.setText(bean.getInfo());
		
		
		HttpUtils http = new HttpUtils();

		// The two false flags are the xUtils autoResume and autoRename options, so the download
		// starts fresh and writes exactly to downTargetDir.
		http.download(bean.getDataPath(),
				
				downTargetDir,
				false,
				false,
				new RequestCallBack<File>() {

					@Override
					public void onStart() {
						super.onStart();
						download_pb.setProgress(0);
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						// 总长度为0时无法计算进度
						if (total > 0) {
						    // The multiplication is done in long before dividing, so large sizes
						    // don't overflow; for example 512 of 2048 bytes gives 51200 / 2048 =
						    // 25 percent.
						    int  progress= (int) (current * 100 / total);
							download_pb.setProgress(progress);
						}
					}

					@Override
					public void onSuccess(
							ResponseInfo<File> responseInfo) {
						//去解压
						MyLogUtil.logInfoByTag("hnyer", "开始解压");
						download_label.setText("正在解压");
						UzipTask unzip=new UzipTask();
						// The same path the download wrote to is passed as the zip to open,
						// followed by the unpack directory.
						unzip.execute(downTargetDir,upZipTargetDIir);

					}

					@Override
					public void onFailure(HttpException error,
							String msg) {
						if (myChooseListener != null){
							myChooseListener.setMyChooseResult("error");
						}
						DownLoadPopuWindow.this.dismiss();
						
					}
		});

    }
    
    
  //解压缩异步任务
    class UzipTask extends AsyncTask<String, Void, Bitmap>{
     private String fileName="";
     private String  upZipTargetDIir="";
		@Override
		protected Bitmap doInBackground(String... params) {
			// params[0] is the zip file path and params[1] is the destination directory, in the
			// order execute was called with.
			fileName=params[0];
			upZipTargetDIir=params[1];
			// If either path is empty, nothing is unpacked; the task still returns null and
			// reaches onPostExecute.
			if("".equals(fileName) || fileName==null ||"".equals(upZipTargetDIir) || upZipTargetDIir==null)
				return null;
			ZipUtil util=new ZipUtil();
			util.unZip(fileName, upZipTargetDIir);
			return null;
		}

		
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			// onPostExecute runs on the UI thread after doInBackground returns, so it is the point
			// where the listener gets "ok" and the popup is dismissed.
			if (myChooseListener != null){
				myChooseListener.setMyChooseResult("ok");
			}
			DownLoadPopuWindow.this.dismiss();
		}
    	
    	
    }
	
}
