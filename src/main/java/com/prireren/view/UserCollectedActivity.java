/*
 * Lists the logged-in user's saved entries, fetched page by page by POST and shown in a
 * ListViewCompat. Each row is a SlideView that can be swiped open to reveal a delete control.
 * onRefresh resets paging and reloads (what 0). onLoad either fetches the next page (what 1) or,
 * once the adapter holds allCount items, only reports that everything is loaded (what 2). The JSON
 * reply is parsed into MatchedInfoSavedBean objects, copied into MessageItem, and stored in
 * mMessageItems, which backs SlideAdapter. Tapping a row opens MatchYourFaceActivity with that
 * item's face data and sex, and deleting removes the row locally before asking the server to
 * remove it.
 */
package com.prireren.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.by.doudouApp.R;
import com.prireren.bean.AppApplication;
import com.prireren.bean.MatchedInfoSavedBean;
import com.prireren.util.Json2BeanUtil;
import com.prireren.util.MyToastUtil;
import com.prireren.util.MyUtilsImageLoaderHelper;
import com.prireren.util.SharePreferenceUtil;
import com.handmark.pulltorefresh.library.internal.ListViewCompat;
import com.handmark.pulltorefresh.library.internal.SlideView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * user's collected info show
 * @Title:UserCollectedActivity.java
 */
public class UserCollectedActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, SlideView.OnSlideListener, ListViewCompat.OnRefreshListener, ListViewCompat.OnLoadListener {

    private ListViewCompat mListView;
    private Context mCtx;
    private SlideAdapter adapter;
    private List<MessageItem> mMessageItems = new ArrayList<MessageItem>();
    private SlideView mLastSlideViewWithStatusOn;
    /**
     * Total number of entries on the server. It starts at 10 and is replaced by the "allcount"
     * field of each page reply, and onLoad compares it with the adapter count.
     */
    private int allCount = 10;
    /**
     * fromIndex is the zero-based page number, and pageSize the number of entries per page.
     */
    private int fromIndex = 0, pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview_delete_main);
        mCtx = this;
        initView();
        loadData(0);
    }

    public void initView() {
        mListView = (ListViewCompat) findViewById(R.id.list);
        adapter = new SlideAdapter();
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(this);
        mListView.setOnLoadListener(this);
        mListView.setPageSize(pageSize);

        findViewById(R.id.goback_btn).setOnClickListener(this);
    }

    // what: 0 刷新, 1 加载更多, 2 已全部加载
    private void loadData(final int what) {
        // A stored userID of "-1" stops the load with a login prompt, and no request is sent.
        String userId = new SharePreferenceUtil(mCtx, "userID")
                .get_SharedPreference_string("userID");
        if ("-1".equals(userId)) {
            MyToastUtil.toastShort(mCtx, "请先登录");
            return;
        }
        // 用户保存信息
        String hostURL = "http://203.0.113.10/doMeStyleV3/getUserSavedInfo.json";
        Map<String, String> partParamMap = new HashMap<String, String>();
        partParamMap.put("userId", userId);
        // Sends the start and end offsets of the page. For example, with pageSize 10 and fromIndex
        // 2, picIndex is 20 and pageNum is 30.
        partParamMap.put("picIndex", String.valueOf(pageSize * fromIndex));
        partParamMap.put("pageNum", String.valueOf(pageSize * (fromIndex + 1)));
        RequestParams params = new RequestParams();
        Set<Map.Entry<String, String>> entrySet = partParamMap.entrySet();
        for (Map.Entry<String, String> object : entrySet) {
            String key = object.getKey();
            String value = object.getValue();
            params.addBodyParameter(key, value);
        }
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, hostURL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                stopProgressDialog();
                List<MessageItem> result;
                // For what 2 the response body is ignored and the current list is reused, so the
                // toast shows how many items are already displayed.
                if (what == 2) {
                    result = mMessageItems;
                } else {
                    List<MatchedInfoSavedBean> inforresult = Json2BeanUtil
                            .strT2MatchedInfoSavedBeanList(responseInfo.result);
                    try {
                        JSONObject json = new JSONObject(responseInfo.result);
                        // If the JSON cannot be read, allCount keeps its previous value and the
                        // items are still shown.
                        allCount = Integer.parseInt(json.getString("allcount"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    result = getData(inforresult);
                    // The beans are no longer needed once they are copied into MessageItem
                    // objects.
                    inforresult.clear();
                }

                switch (what) {
                    case 0:
                        mListView.onRefreshComplete();
                        // A refresh replaces the whole list, while a load (case 1) appends the new
                        // page.
                        mMessageItems.clear();
                        mMessageItems.addAll(result);
                        break;
                    case 1:
                        mListView.onLoadComplete();
                        mMessageItems.addAll(result);
                        break;
                    case 2:
                        mListView.onLoadComplete();
                        MyToastUtil.toastShort(mCtx, "已全部加载！" + result.size());
                        break;
                }
                // Passes the size of this batch to the list (for what 2, the whole list), then
                // redraws the rows.
                mListView.setResultSize(result.size());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                stopProgressDialog();
                MyToastUtil.toastShort(mCtx, "加载失败，稍后再试！");
            }
        });
    }

    /**
     * Copies each bean's fields into a new MessageItem, keeping order. An empty list gives an
     * empty result.
     */
    public List<MessageItem> getData(List<MatchedInfoSavedBean> list) {
        List<MessageItem> result = new ArrayList<MessageItem>();
        MessageItem item;
        for (MatchedInfoSavedBean saveditem : list) {
            item = new MessageItem();

            item.id = saveditem.getId();
            item.iconURL = saveditem.getImgURL();
            item.title = saveditem.getIntroStr();
            item.sex = saveditem.getSex();
            item.type = saveditem.getType();
            item.time = saveditem.getTimeStr();
            item.faceCombinationInfo = saveditem.getFaceCombinationInfo();

            result.add(item);
        }
        return result;
    }

    /**
     * The row is already removed from mMessageItems before this runs. A "fail" reply or a network
     * error only shows a toast, and the row is not restored.
     */
    private void removeSavedInfo(final String id, String userId) {
        startProgressDialog("正在删除");
        String hostUrl = "http://203.0.113.10/doMeStyleV3/removeSavedInfo.json";
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id);
        params.addBodyParameter("userId", userId);
        HttpUtils http = AppApplication.getMyhttpUtils();
        http.send(HttpRequest.HttpMethod.POST, hostUrl, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String resultStr = responseInfo.result;
                if ("fail".equals(resultStr)) {
                    MyToastUtil.toastShort(mCtx, "删除失败");
                } else if ("ok".equals(resultStr)) {
                    MyToastUtil.toastShort(mCtx, "删除成功");
                }
                stopProgressDialog();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                stopProgressDialog();
                MyToastUtil.toastShort(mCtx, "服务器异常");
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are offset by one from mMessageItems, so position 1 maps to index 0.
        if (position - 1 < mMessageItems.size()) {
            // If a row has been swiped open, a tap only closes it. The detail screen opens only
            // when that row is already closed or no row has been opened yet.
            if (mLastSlideViewWithStatusOn != null) {
                if (mLastSlideViewWithStatusOn.isClosed()) {
                    MessageItem item = mMessageItems.get(position - 1);
                    Intent intent = new Intent(this, MatchYourFaceActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("faceCombinationInfo", item.faceCombinationInfo);
                    bundle.putString("theUserSex", item.sex);

                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    mLastSlideViewWithStatusOn.shrink();
                }
            } else {
                MessageItem item = mMessageItems.get(position - 1);
                Intent intent = new Intent(this, MatchYourFaceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("faceCombinationInfo", item.faceCombinationInfo);
                bundle.putString("theUserSex", item.sex);

                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }
    }

    @Override
    public void onSlide(View view, int status) {
        // When another row starts sliding, the previously open row is closed, so at most one row
        // shows its delete control.
        if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
            mLastSlideViewWithStatusOn.shrink();
        }

        // 2: 滑动已展开
        if (status == SlideView.SLIDE_STATUS_ON) {
            // The reference is kept after the row closes, which is why onItemClick checks
            // isClosed.
            mLastSlideViewWithStatusOn = (SlideView) view;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goback_btn:
                finish();
                // The exit animation is set after finish so it applies to this activity leaving.
                overridePendingTransition(0, R.anim.slide_down_out);
                break;
        }
    }

    @Override
    public void onLoad() {
        // If the adapter count is below allCount, the next page is requested. For example, with 20
        // shown and allCount 25, fromIndex becomes 2 and offsets 20 to 30 are requested. Otherwise
        // the request runs only to report that all items are loaded.
        if (adapter.getCount() < allCount) {
            fromIndex++;
            loadData(1);
        } else {
            loadData(2);
        }
    }

    @Override
    public void onRefresh() {
        // Restarting at page 0 makes the next onLoad continue from the first page again.
        fromIndex = 0;
        loadData(0);

    }

    private class SlideAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        SlideAdapter() {
            mInflater = getLayoutInflater();
        }

        @Override
        public int getCount() {

            return mMessageItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mMessageItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row is reused with its ViewHolder from the tag. A new row wraps the
            // inflated item layout in a SlideView and listens to its slides.
            SlideView slideView = (SlideView) convertView;
            ViewHolder holder = null;
            if (slideView == null) {
                View itemView = mInflater.inflate(R.layout.item_listview, null);
                slideView = new SlideView(UserCollectedActivity.this);
                slideView.setContentView(itemView);
                holder = new ViewHolder(slideView);
                slideView.setOnSlideListener(UserCollectedActivity.this);
                slideView.setTag(holder);
            } else {
                holder = (ViewHolder) slideView.getTag();
            }
            final MessageItem item = mMessageItems.get(position);
            item.slideView = slideView;
            // Closing the row on every bind keeps a recycled view from showing the previous item's
            // open state.
            item.slideView.shrink();

            MyUtilsImageLoaderHelper.getMyUtilsImageLoaderHelperInstance(mCtx).display(holder.icon, item.iconURL);
            holder.title.setText(item.title);
            holder.msg.setText(item.sex);
            holder.time.setText(item.time);
            holder.deleteHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured at bind time. notifyDataSetChanged rebinds the visible
                    // rows, so their delete handlers get fresh positions after each removal.
                    mMessageItems.remove(position);
                    adapter.notifyDataSetChanged();
                    // 删除 数据库中用户保存的信息
                    removeSavedInfo(item.id + "", new SharePreferenceUtil(mCtx, "userID").get_SharedPreference_string("userID"));
                }
            });
            return slideView;
        }
    }

    /**
     * Display data for one saved entry. slideView is the row view the item was last bound to.
     */
    public class MessageItem {
        public int id;
        public String iconURL;
        public String title;
        public String sex;
        public String type;
        public String time;
        public String faceCombinationInfo;// 保存一个的FaceCombinationInfo
        public SlideView slideView;
    }

    /**
     * Caches the row's child views, looked up on the SlideView after the item layout is set as its
     * content.
     */
    private static class ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView msg;
        public TextView time;
        public TextView deleteHolder;

        ViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.icon);
            title = (TextView) view.findViewById(R.id.title);
            msg = (TextView) view.findViewById(R.id.msg);
            time = (TextView) view.findViewById(R.id.time);
            deleteHolder = (TextView) view.findViewById(R.id.delete);
        }
    }

}
