/*
 * Runs a product keyword search against the server and lists the matches. A tap on the confirm
 * button starts search_Runnable on a new thread, which posts the form to ConUrl.getUrl() through
 * submit; readData then parses the JSON reply into status and loadedSearchBeans. The runnable
 * posts SEARCH_SUCCESS or SEARCH_FAILURE to mHandler, which on the main thread copies the rows
 * into searchBeans and calls initView to bind DisAdapter to the list. A tap on a row opens
 * DetailAct with the value held in Ssposition, which DisAdapter.getItemId fills.
 */
package com.hq.xectw.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.com.hq.xectw.R;
import com.hq.xectw.Bean.SearchBean;
import com.hq.xectw.Tools.ConUrl;
import com.hq.xectw.ui.main.DetailAct;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchAct extends Activity {
    private Button search_cancel;//取消
    private Button search_srue;//确认
    private EditText search_text;//编辑框
    private ListView search_list;//搜索结果
    /**
     * Rows the list shows; changed only on the main thread, by the confirm click and by mHandler.
     */
    private ArrayList<SearchBean> searchBeans = new ArrayList<SearchBean>();
    /**
     * Filled by readData on the worker thread and copied into searchBeans by mHandler; stays null
     * until the first reply that parses fully.
     */
    private ArrayList<SearchBean> loadedSearchBeans;
    private SearchBean searchBean;
    /**
     * Hold the values readData parsed last; status must equal "200" for search_Runnable to report
     * success.
     */
    private String P_Name = "", P_Id = "",
            biz = "", status = "", msg = "", P_StoreName = "";
    private Thread search_Thread;
    private static final int SEARCH_SUCCESS = 0; //返回成功
    private static final int SEARCH_FAILURE = 1;//返回失败
    private Inflater inflater;
    private InputMethodManager imm;
    private InputMethodManager manager;
    /**
     * Set by submit so that getResponseInputStream reads the reply of that same request.
     */
    HttpURLConnection mConnection;
    /**
     * P_Id of the row last passed to DisAdapter.getItemId, parsed to int; the row click listener
     * sends this value to DetailAct.
     */
    int Ssposition;

    /**
     * Built on the main thread, so its Looper is the main one and the list and toasts are only
     * touched there; an empty result and a failed request show the same toast.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SEARCH_SUCCESS:
                    searchBeans.clear();
                    searchBeans.addAll(loadedSearchBeans);
                    if (searchBeans.size() > 0) {
                        initView();
                    } else {
                        Toast.makeText(SearchAct.this, "无内容", Toast.LENGTH_LONG).show();
                    }

                    break;
                case SEARCH_FAILURE:
                    Toast.makeText(SearchAct.this, "无内容", Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search);
        search_cancel = (Button) findViewById(R.id.search_cancel);
        search_srue = (Button) findViewById(R.id.search_srue);
        search_text = (EditText) findViewById(R.id.search_text);
        search_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Build.VERSION.SDK is the API level as a string; above 5 means API 6 or later,
                // where the exit animation is set after finish().
                int version = Integer.valueOf(Build.VERSION.SDK);
                finish();
                if (version > 5) {
                    overridePendingTransition(R.anim.zoom_left_in, R.anim.zoom_left_out);

                }
            }
        });
        search_srue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Only an exactly empty field is refused; a field of spaces still starts a search.
                if (search_text.getText().toString().equals("")) {
                    Toast.makeText(SearchAct.this, "请输入搜索内容", Toast.LENGTH_LONG).show();
                } else {
                    // The earlier list is taken off the screen and cleared before the thread
                    // starts; the handler puts in the new results.
                    if (search_list != null) {
                        search_list.setAdapter(null);
                    }
                    searchBeans.clear();
                    // Each tap starts a new thread and does not stop one still running; because
                    // submit is synchronized, their requests take turns.
                    search_Thread = new Thread(search_Runnable);
                    search_Thread.start();
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null) {
                getCurrentFocus().getWindowToken();

            }
        }
        return super.onTouchEvent(event);
    }

    Runnable search_Runnable = new Runnable() {

        @Override
        public void run() {
            // Reads the field when the run starts; keywords are URL-encoded as UTF-8, so "tea cup"
            // is sent as keywords=tea+cup.
            String Edit_text = search_text.getText().toString();
            try {
                submit("action=INDEX_PRODUCT_SEARCH&keywords="
                        + URLEncoder.encode(Edit_text, "UTF-8")
                );
                // Logs the keyword as typed, not the encoded form that was sent.
                System.out.println("action=INDEX_PRODUCT_SEARCH&keywords=" + Edit_text);
            } catch (Exception e) {
                e.printStackTrace();
                status = "";
            }
            // A request that throws empties status, so it counts as a failure.
            if (status.equals("200")) {
                mHandler.obtainMessage(SEARCH_SUCCESS).sendToTarget();
            } else {
                mHandler.obtainMessage(SEARCH_FAILURE).sendToTarget();
            }
        }
    };

    /**
     * Returns true without adding items, so the menu has no entries.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Synchronized on the activity, so only one request runs at a time. It writes the body,
     * connects, then reads the reply through readData. getBytes uses the platform charset, but the
     * body is plain ASCII because the keyword is already URL-encoded.
     */
    public synchronized void submit(String postData) throws Exception {
        URL url = new URL(ConUrl.getUrl());
        HttpURLConnection mConnection = (HttpURLConnection) url.openConnection();
        this.mConnection = mConnection;
        mConnection.setDoInput(true);
        mConnection.setDoOutput(true);
        // Both limits are 15000 ms; a timeout throws, and search_Runnable then reports failure.
        mConnection.setReadTimeout(15000);
        mConnection.setConnectTimeout(15000);
        mConnection.setRequestMethod("POST");
        mConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        mConnection.setRequestProperty("Accept-Encoding", "gzip,deflate");
        // Writing the body already sends the request, so the later connect() does not open a
        // second connection.
        mConnection.getOutputStream().write(postData.getBytes());
        mConnection.getOutputStream().flush();
        mConnection.getOutputStream().close();
        System.setProperty("http.keepAlive", "false");
        mConnection.connect();
        readData();
    }

    /**
     * Reads the whole body, sets status, biz and msg, and reads one SearchBean per entry in the
     * msg array into loadedSearchBeans, which mHandler shows; msg itself holds a JSON array in
     * string form.
     */
    public String readData() throws Exception {
        InputStream is = getResponseInputStream();
        String data = "";
        StringBuilder builder = new StringBuilder();
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
        int x = 0;
        // Lines are joined without their line breaks, which JSON tolerates between tokens.
        String s = bufferedReader.readLine();
        while (s != null) {
            builder.append(s);
            s = bufferedReader.readLine();
        }
        data = builder.toString();
        JSONObject jsonObj = new JSONObject(data);

        System.out.println("搜索>>>>>>>>" + jsonObj);

        status = jsonObj.getString("status");
        biz = jsonObj.getString("biz");
        msg = jsonObj.getString("msg");

        // For example, msg [{"P_Id":"7","P_Name":"Cup","P_StoreName":"Shop"}] yields one
        // SearchBean. getString throws on a missing key, so one bad entry fails the whole search.
        JSONArray jsonObjs = new JSONArray(msg);
        ArrayList<SearchBean> rows = new ArrayList<SearchBean>();
        for (x = 0; x < jsonObjs.length(); x++) {
            JSONObject jsonObjarry = (JSONObject) jsonObjs.opt(x);
            P_Id = jsonObjarry.getString("P_Id");
            P_Name = jsonObjarry.getString("P_Name");
            P_StoreName = jsonObjarry.getString("P_StoreName");

            searchBean = new SearchBean();
            searchBean.setP_StoreName(P_StoreName);
            searchBean.setP_Id(P_Id);
            searchBean.setP_Name(P_Name);

            rows.add(searchBean);
        }
        // The list is published only after every entry parses; a throw partway leaves the earlier
        // list in place, and the runnable reports failure.
        loadedSearchBeans = rows;
        if (is != null) {
            is.close();
        }
        return data;

    }
    /**
     * Only a Content-Encoding of gzip, in any case, is unwrapped; any other value, or none,
     * returns the raw stream.
     */
    public InputStream getResponseInputStream() throws IOException {
        mConnection.setInstanceFollowRedirects(false);
        String contentEncoding = mConnection.getHeaderField("Content-Encoding");
        if (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip"))
            return new GZIPInputStream(mConnection.getInputStream());
        else {
            return mConnection.getInputStream();
        }
    }

    /**
     * Runs after each successful search. It looks up the ListView and attaches a new DisAdapter
     * and click listener, replacing those of the previous search; the list getDate returns here is
     * not used.
     */
    public void initView() {
        getDate();
        search_list = (ListView) findViewById(R.id.search_list);
        DisAdapter disAdapter = new DisAdapter(this);
        search_list.setAdapter(disAdapter);
        search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                int version = Integer.valueOf(Build.VERSION.SDK);
                // str_Ssposition is Ssposition as text, and spop is always "2".
                String str_Ssposition = String.valueOf(Ssposition);
                int pos = 2;
                String spop = String.valueOf(pos);
                Intent intent = new Intent(SearchAct.this, DetailAct.class);
                intent.putExtra("str_Ssposition", str_Ssposition);
                intent.putExtra("spop", spop);
                startActivity(intent);
                if (version > 5) {

                    overridePendingTransition(R.anim.zoom_right_in, R.anim.zoom_right_out);

                }
            }

        });

    }

    /**
     * Builds one map per bean and wraps the store name in brackets, so "Shop" shows as "[Shop]".
     * getCount and getView rebuild it on every call, so rows follow searchBeans as it stands at
     * that moment.
     */
    private ArrayList<HashMap<String, Object>> getDate() {
        ArrayList<HashMap<String, Object>> dislistItem = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < searchBeans.size(); i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("search_item_shop", "[" + searchBeans.get(i).getP_StoreName() + "]");
            map.put("search_item_text", searchBeans.get(i).getP_Name());
            dislistItem.add(map);
        }
        return dislistItem;
    }

    /**
     * Reads its rows through getDate; getItem returns null for every row, so rows are looked up by
     * position instead.
     */
    private class DisAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public DisAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        public int getCount() {

            return getDate().size();
        }

        public Object getItem(int position) {
            return null;
        }

        /**
         * Parses P_Id as int ("37" gives 37) and stores it in Ssposition too; a non-numeric P_Id
         * throws NumberFormatException.
         */
        public long getItemId(int position) {
            String sposition = searchBeans.get(position).getP_Id();
            Ssposition = Integer.parseInt(sposition);
            return Ssposition;
        }

        /**
         * A row view is inflated once and its two TextViews are kept in a ViewHolder tag, so
         * recycled views skip findViewById.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.search_item, null);
                holder = new ViewHolder();
                holder.search_item_text = (TextView) convertView.findViewById(R.id.search_item_text);
                holder.search_item_shop = (TextView) convertView.findViewById(R.id.search_item_shop);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.search_item_text.setText(getDate().get(position).get("search_item_text").toString());
            holder.search_item_shop.setText(getDate().get(position).get("search_item_shop").toString());

            return convertView;
        }
    }

    /**
     * Holds the two text views of one list row.
     */
    public final class ViewHolder {
        public TextView search_item_text;
        public TextView search_item_shop;
    }

}
