/*
 * Lists the signed-in user's shipping addresses, lets one be marked as default, and starts the add
 * and edit screens. The user id is read from the "id" preference in onCreate and sent as "aid".
 * loadData fetches the list and fills the check map from MyAddressAdapter.getMap() with true
 * wherever status is "1". It then installs a new adapter and registers the row handlers through
 * onDealClick. Setting a default or deleting reloads the list on success, and the add and edit
 * screens use request code 1111, reloading on result code 2222.
 */
package com.bravalor.hsh.examquestionbank;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.bravalor.hsh.examquestionbank.adapter.MyAddressAdapter;
import com.bravalor.hsh.examquestionbank.base.BaseActivity;
import com.bravalor.hsh.examquestionbank.interfaces.ThreadInterfaceObj;
import com.bravalor.hsh.examquestionbank.net.ParamUtil;
import com.bravalor.hsh.examquestionbank.pojo.MyAddress;
import com.bravalor.hsh.examquestionbank.util.Log;
import com.bravalor.hsh.examquestionbank.util.TabTopUtil;
import com.bravalor.hsh.examquestionbank.util.json.CommonJson4List;
import com.bravalor.hsh.examquestionbank.util.preference.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:我的订单地址页面
 */
public class MyAddressActivity extends BaseActivity implements TabTopUtil.TopClickListener {
    /**
     * User id cached once in onCreate; an empty string if the preference is missing.
     */
    private String id;
    private ListView myaddr_ilv_shdi;
    private MyAddressAdapter myAddressAdapter;
    /**
     * Replaced on every load; the click handlers index into it by row position, so it must hold
     * the same list the adapter shows.
     */
    private List<MyAddress> myAddressList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myaddr);
        id = PreferenceUtils.getPrefString(context, "id", "");
        initView();
        loadData();
    }

    @Override
    protected void initView() {
        TabTopUtil tabTopUtil = new TabTopUtil(this, this);
        tabTopUtil.setIcon(TabTopUtil.top_tv_left1, R.string.icon_duduyinleappicon0501, 22, -1, 0);//返回图标
        tabTopUtil.setFont(TabTopUtil.top_tv_middle1, "我的地址", 16, -1);
        tabTopUtil.setFont(TabTopUtil.top_tv_right1, "新增地址", 16, -1);

        myaddr_ilv_shdi =  (ListView) findViewById(R.id.myaddr_ilv_shdi);
    }

    @Override
    protected void onResume() {
        // Refetches whenever the screen becomes visible, including after returning from the add or
        // edit screen.
        loadData();
        super.onResume();
    }

    private void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("aid", id);
        netRequest(MyAddressActivity.this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, params), "http://203.0.113.10:8080/kstk-api/appuser/getAddress", "收货地址", new ThreadInterfaceObj.OnNetResultListener() {
            @Override
            public void onSuccess(String result) {
                CommonJson4List<MyAddress> json = new CommonJson4List<>();
                CommonJson4List<MyAddress> bean = json.fromJson(result, MyAddress.class);
                myAddressList = bean.getList();
                Log.d("qwe","" + myAddressList.size());
                myAddressAdapter = new MyAddressAdapter(MyAddressActivity.this, bean.getList());

                // The check map is keyed by row position and is the same map the adapter reads, so
                // it is filled in place here.
                Map<Integer,Boolean> ischecked = new HashMap<Integer,Boolean>();
                ischecked = MyAddressAdapter.getMap();
                for (int i=0;i<bean.getList().size();i++){
                    // Status "1" marks the default address; every other value, including null,
                    // leaves the row unchecked.
                    if ("1".equals(bean.getList().get(i).getStatus())){
                        ischecked.put(i,true);
                    }else {
                        ischecked.put(i,false);
                    }
                }
                myaddr_ilv_shdi.setAdapter(myAddressAdapter);
                myAddressAdapter.notifyDataSetChanged();
                // Must run after the new adapter is created, because the listener is attached to
                // that specific adapter instance.
                onDealClick();
            }

            @Override
            public void onFail(String result) {

            }
        });
    }

    private void onDealClick() {
        myAddressAdapter.setOnItemClickListener(new MyAddressAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                Map<Integer,Boolean> ischecked = new HashMap<Integer,Boolean>();
                ischecked = MyAddressAdapter.getMap();
                // Moves the check to the tapped row at once and sends the default request for that
                // row only; the reload after the server replies then resets the marks from the
                // returned statuses.
                for (int j = 0; j < ischecked.size(); j++) {
                    if (j == i){
                        ischecked.put(j,true);
                        setDefaultAddress(myAddressList.get(i).getId());
                    }else {
                        ischecked.put(j,false);
                    }
                }
                myAddressAdapter.notifyDataSetChanged();
            }

            @Override
            public void onDelete(int position) {
                // Deletion is by row position, so position must still match myAddressList when the
                // callback fires.
                deleteAddress(myAddressList.get(position).getId());
            }

            @Override
            public void onEdit(MyAddress address) {
                Intent intent = new Intent(MyAddressActivity.this, EditReceiveAddressActivity.class);
                intent.putExtra("id", address.getId());
                intent.putExtra("name", address.getName());
                intent.putExtra("tel", address.getPhone());
                intent.putExtra("address", address.getAddress());
                intent.putExtra("status", address.getStatus());
                // The current address fields are handed to the edit screen so it can prefill them.
                startActivityForResult(intent,1111);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2222 from a screen started with request code 1111 triggers this reload.
        if(requestCode == 1111 && resultCode == 2222){
            loadData();
        }
    }

    @Override
    public void onLeft() {
        finish();
    }

    @Override
    public void onMiddle() {

    }

    @Override
    public void onRight() {
        Intent intent = new Intent(context,AddAddressActivity.class);
        // Shares request code 1111 with editing, so both screens reload the list through the same
        // onActivityResult check.
        startActivityForResult(intent,1111);
    }

    private void setDefaultAddress(String addid) {
        Map<String, String> params = new HashMap<>();
        // Reads the user id from preferences again rather than using the cached field.
        params.put("aid", PreferenceUtils.getPrefString(context,"id",""));
        params.put("addid", addid);
        netRequest(MyAddressActivity.this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, params), "http://203.0.113.10:8080/kstk-api/appuser/setDefaultAddress", "正在设置默认收货地址", new ThreadInterfaceObj.OnNetResultListener() {
            @Override
            public void onSuccess(String result) {
                CommonJson4List<String> json = new CommonJson4List<>();
                CommonJson4List<String> bean = json.fromJson(result, String.class);
                // On success the list is reloaded, so the default mark shown comes from the
                // server's status values.
                loadData();
            }

            @Override
            public void onFail(String result) {

            }
        });
    }

    private void deleteAddress(String addid) {
        Map<String, String> params = new HashMap<>();
        params.put("addid", addid);
        netRequest(MyAddressActivity.this, HttpRequest.HttpMethod.POST, ParamUtil.setParams(this, params), "http://203.0.113.10:8080/kstk-api/appuser/delAddress", "正在删除", new ThreadInterfaceObj.OnNetResultListener() {
            @Override
            public void onSuccess(String result) {
                CommonJson4List<String> json = new CommonJson4List<>();
                CommonJson4List<String> bean = json.fromJson(result, String.class);
                // Reloading after deletion also rebuilds the check map for the shortened list.
                loadData();
            }

            @Override
            public void onFail(String result) {

            }
        });
    }
}
