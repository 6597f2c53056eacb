/*
 * Search screen for points of interest. Typing in the box sends autocomplete requests, and their
 * suggestions refill a list after a 500 ms pause. Submitting a term saves it as a recent search
 * and runs a full POI query. Query results are copied into a list held by the application object,
 * and then a result screen is started. A "RESULT_FINISH" broadcast marks this screen to close the
 * next time it resumes. Replies from the route API reach the UI through setHandlerMessage, which
 * posts a code to a main-thread Handler; a separate route path turns a chosen POI into route bytes
 * for the native engine.
 */
package biz.garvoza.newanavi.quicksearch_new;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import biz.garvoza.anavi.R;
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.rgdata.RgDataContext;
import biz.garvoza.newanavi.AMapMainActivity;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.manager.AMapLog;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;

public class AMapPoiSearchActivity extends AMapBaseActivity {
    public static final String TAG = "AMAP";
    /**
     * This activity, set in onCreate; listeners and route callbacks use
     * it both as a Context and, cast, as an Activity.
     */
    private Context m_Context = null;

    /**
     * Codes carried in Message.what to handler; codes with no case there, such as
     * MESSAGE_STATE_ZOOM and MESSAGE_STATE_GEOCODING, are dropped.
     */
    public static final int MESSAGE_STATE_ZOOM = 1;
    public static final int MESSAGE_STATE_GEOCODING = 2;
    public static final int MESSAGE_STATE_POI = 3;
    public static final int MESSAGE_STATE_POI_DETAIL = 4;
    public static final int MESSAGE_STATE_ROUTE = 5;
    public static final int MESSAGE_STATE_APIKEY = 6;
    public static final int MESSAGE_ERROR = 7;
    public static final int MESSAGE_STATE_POI_AUTO = 8;

    private Route m_routeApi = null;
    /**
     * Reused for every route request; getPath overwrites its start, end, angle, option and via
     * fields before each call.
     */
    private PathPointInfo m_RoutePathInfo = new PathPointInfo();

    private LinearLayout autoCompleteLayout, routeCompleteLayout;

    /**
     * Names of the last full search in reply order, filled together with mArrPoiItem in
     * findAllPoi.
     */
    private CharSequence[] items = null;
    private POIItem mPoiItem = null;
    private ArrayList<POIItem> mArrPoiItem = null;

    /**
     * Route bytes from the last onRouteData callback; procRouteResponse reads them through this
     * field.
     */
    private ByteArrayOutputStream m_bufRouteData = null;
    private AlertDialog.Builder builder = null;

    /**
     * Backing list of the autocomplete adapter; the autocomplete callback replaces its contents
     * on the main thread and notifies the adapter.
     */
    ArrayList <String> arDessert = new ArrayList <String>() ;
    /**
     * Recent search names shown under an empty box, reversed from the order the application
     * returns them; new terms go in at index 0.
     */
    ArrayList <String> arRecentSearchName = new ArrayList <String>() ;
    ArrayAdapter <String> Adapter;
    ArrayAdapter <String> AdapterRecentSearchName ;
    ListView m_ListPoiSearchRes;
    ListView m_ListPoiSearchSuggest;
    EditText editText;
    private ProgressDialog mProgressDialog;
    private String name = null;
    private String address = null;

    private ANaviApplication m_gApp;
    private Button m_btnBack;
    private Button m_btnHome;
    private SlidrConfig m_Config;
    private ImageButton m_ClearBtn;
    private ImageButton m_PoiSearchBtn;
    private SpotsDialog m_PorgressDlg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_poisearch);
        // Must be set before anything that reads m_Context, including the SpotsDialog below and
        // the listeners made in initUI.
        m_Context = this;
        m_gApp = (ANaviApplication) m_Context.getApplicationContext();
        m_PorgressDlg = new SpotsDialog(m_Context, R.style.FatosRouttingProgress);

        setDismissKeyguard(m_Context);

        // Paired with unregisterReceiver in onDestroy; the receiver only raises bFinish, and
        // onResume acts on it.
        IntentFilter filter = new IntentFilter("RESULT_FINISH");
        registerReceiver(mainSearchFinishReceiver, filter);

        // One Route client per screen; autocomplete, full search and route requests all go through
        // it.
        m_routeApi = new Route("YOUR_API_KEY", getApplicationContext());

        // initUI must run first: autoComplete touches editText and autoCompleteLayout, and its
        // setText fires the text watcher, which needs m_ListPoiSearchSuggest to be assigned.
        initUI();
        autoComplete();

        //Slidr Color 설정
        int primary = getResources().getColor(R.color.primaryDark);
        int secondary = getResources().getColor(R.color.red_500);
        // Swipe-to-close is limited to the screen edge, with a touch strip 32 dp wide converted to
        // pixels for the device density.
        m_Config = new SlidrConfig.Builder()
                .primaryColor(primary)      // 밑에 화면 색
                .secondaryColor(secondary)  // 레이어 색
                .velocityThreshold(2400f)   // 가속도 임계값
                .distanceThreshold(.25f)    // 거리 임계값
                .edge(true)
                .touchSize(AMapUtil.dpToPx(this, 32))
                .build();

        Slidr.attach(this, m_Config);
    }

    /**
     * Finds the views and wires the listeners. editText and m_ListPoiSearchSuggest are assigned
     * late, which works because the listeners that read them run only on later events, not during
     * setup.
     */
    private void initUI() {
        // Starts as the application's shared result list; findAllPoi later replaces it with the
        // list from its callback.
        mArrPoiItem = m_gApp.getPoiSearchDataTmap();
        autoCompleteLayout = (LinearLayout) findViewById(R.id.autoComplete_layout);

        Adapter = new ArrayAdapter<String>(this, R.layout.list_search_keyword, arDessert);
        m_ListPoiSearchRes = (ListView)findViewById(R.id.list_poi_search_res);
        m_ListPoiSearchRes.setAdapter(Adapter);
        m_ListPoiSearchRes.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        m_ListPoiSearchRes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tapped suggestion goes through the same path as typed text, so it is also
                // saved as a recent search.
                searchPOIName(arDessert.get(position).toString());
            }
        });

        m_btnBack =  (Button) findViewById(R.id.poi_search_back_btn);
        m_btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        m_btnHome =  (Button) findViewById(R.id.poi_search_btn_cancel);
        m_btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(m_Context, AMapMainActivity.class);
                // CLEAR_TOP returns to a main screen already in the task and removes the screens
                // above it, rather than stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        m_ClearBtn = (ImageButton) findViewById(R.id.btn_clear);
        m_ClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only non-empty text is cleared; setText("") then fires afterTextChanged, which
                // hides the result list and shows recent searches.
                if(!editText.getText().toString().isEmpty()) {
                    editText.setText("");
                    if (AdapterRecentSearchName != null) {
                        AdapterRecentSearchName.notifyDataSetChanged();
                    }
                }
            }
        });
        m_ClearBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Swaps between the pressed and normal images; returning false leaves the event
                // unconsumed, so the click listener still fires.
                if (event.getAction() == event.ACTION_DOWN) {
                    m_ClearBtn.setBackgroundResource(R.drawable.btn_2_3_1_down);
                } else if (event.getAction() == event.ACTION_UP) {
                    m_ClearBtn.setBackgroundResource(R.drawable.btn_2_3_1);
                }
                return false;
            }
        });

        m_PoiSearchBtn = (ImageButton) findViewById(R.id.btn_poinamesearch);
        m_PoiSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchPOIName(editText.getText().toString());
            }
        });
        m_PoiSearchBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same pressed-image swap as the clear button; returning false keeps the click
                // working.
                if (event.getAction() == event.ACTION_DOWN) {
                    m_PoiSearchBtn.setBackgroundResource(R.drawable.btn_2_3_2_down);
                } else if (event.getAction() == event.ACTION_UP) {
                    m_PoiSearchBtn.setBackgroundResource(R.drawable.btn_2_3_2);
                }
                return false;
            }
        });

        editText = (EditText) findViewById(R.id.poiname_edit_text);
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

                // editText 에 변경이 있으면
                if(editText.getText().length() > 0)
                {
                    if(m_ListPoiSearchRes.isShown() == false)
                    {
                        m_ListPoiSearchRes.setVisibility(View.VISIBLE);
                    }
                    if(m_ListPoiSearchSuggest.isShown() == true)
                    {
                        m_ListPoiSearchSuggest.setVisibility(View.GONE);
                    }
                }
                else
                {
                    if(m_ListPoiSearchRes.isShown() == true)
                    {
                        m_ListPoiSearchRes.setVisibility(View.GONE);
                    }

                    if(m_ListPoiSearchSuggest.isShown() == false)
                    {
                        m_ListPoiSearchSuggest.setVisibility(View.VISIBLE);
                    }
                }

                String strData = s.toString();

                // A request is sent on every change, empty text included; its callback refills
                // arDessert and notifies the adapter on the main thread.
                m_routeApi.autoComplete(strData, new Route.AutoCompleteListenerCallback() {
                    @Override
                    public void onAutoComplete(final ArrayList<String> poiItem) {
                        // A null reply posts MESSAGE_ERROR, which shows the error toast and leaves
                        // the old suggestions in place.
                        if (poiItem == null) {
                            setHandlerMessage(MESSAGE_ERROR);
                            return;
                        }

                        if (poiItem.size() < 0) {
                            setHandlerMessage(MESSAGE_ERROR);
                            return;
                        }

                        // Old suggestions are dropped only when a reply arrives, so the list keeps
                        // them until then.
                        handler.post(new Runnable() {
                            public void run() {
                                arDessert.clear();

                                Log.d("autoComplete", "poiItem.size() : " + poiItem.size());

                                for(int i=0;i<poiItem.size();i++){
                                    Log.d("autoComplete", "poiItem.size() : " + i + " : " + poiItem.get(i));
                                    arDessert.add(poiItem.get(i));
                                }
                                Adapter.notifyDataSetChanged();
                            }
                        });
                    }
                });

                // Sent straight after the request rather than from its callback. The handler
                // refreshes 500 ms later; the callback refreshes the list again when it fills
                // arDessert.
                setHandlerMessage(MESSAGE_STATE_POI_AUTO);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean bReturn = false;

                // Search, send and done keys all submit the box. Returning true consumes the
                // action, and any other action falls through to default handling.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                    case EditorInfo.IME_ACTION_SEND:
                    case EditorInfo.IME_ACTION_DONE:
                        searchPOIName(editText.getText().toString());
                        bReturn = true;
                        break;
                    default:
                        break;
                }
                return bReturn;
            }
        });
        editText.setFocusable(true);

        // Hidden at start so that an empty box shows the recent-search list.
        m_ListPoiSearchRes.setVisibility(View.GONE);

        m_ListPoiSearchSuggest  = (ListView)findViewById(R.id.list_poi_name_suggest);
        arRecentSearchName = m_gApp.getRecentSearchName(m_Context);
        // With no stored history the suggest list gets no adapter here; searchPOIName builds one
        // on the first search.
        if(arRecentSearchName != null)
        {
            Collections.reverse(arRecentSearchName);

            AdapterRecentSearchName = new ArrayAdapter<String>(this, R.layout.list_search_suggest, arRecentSearchName);
            m_ListPoiSearchSuggest.setAdapter(AdapterRecentSearchName);
        }
        m_ListPoiSearchSuggest.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        m_ListPoiSearchSuggest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a recent term saves it again through the application but leaves the
                // on-screen list unchanged, then runs the full search.
                m_gApp.addRecentSearchName(m_Context, arRecentSearchName.get(position).toString());
                findAllPoi(arRecentSearchName.get(position).toString());
            }
        });
    }

    /**
     * An empty term shows a red toast and stops. Otherwise the term is saved through the
     * application, put at the top of the on-screen list and sent to findAllPoi. Searching the same
     * word twice adds two rows on screen, because nothing here checks for duplicates.
     */
    private void searchPOIName(String strSearchName) {
        if (strSearchName.isEmpty()) {
            FatosToast.ShowFatosRed("검색어를 입력해 주세요.");
            return;
        }

        m_gApp.addRecentSearchName(m_Context, strSearchName);
        // Only on the first search without history: loads the list, attaches an adapter and
        // reverses it to match the order used in initUI.
        if(arRecentSearchName == null) {
            arRecentSearchName = m_gApp.getRecentSearchName(m_Context);
            AdapterRecentSearchName = new ArrayAdapter<String>(m_Context, R.layout.list_search_suggest, arRecentSearchName);
            m_ListPoiSearchSuggest.setAdapter(AdapterRecentSearchName);

            if(arRecentSearchName != null)
            {
                Collections.reverse(arRecentSearchName);
            }
        } else {
            arRecentSearchName.add(0, strSearchName);
        }

        findAllPoi(strSearchName);

        // Notified after the insert so that the new row appears at the top.
        AdapterRecentSearchName.notifyDataSetChanged();
    }

    /**
     * Resets the box and suggestions and shows the input area; the setText call also runs the text
     * watcher, which switches to recent searches.
     */
    public void autoComplete() {
        arDessert.clear();
        editText.setText("");

        if(autoCompleteLayout.getVisibility() != View.VISIBLE){
            autoCompleteLayout.setVisibility(View.VISIBLE);
        }
        autoCompleteLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before finishing. The caller gets RESULT_OK with an empty intent,
        // so no data comes back.
        hideKeyBoard();

        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    public void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * m_UpdateList and mUpdatePoiList form a 500 ms debounce. Each MESSAGE_STATE_POI_AUTO cancels
     * the pending refresh and schedules a new one, so four letters typed 100 ms apart give a
     * single refresh 500 ms after the last letter.
     */
    private Handler m_UpdateList = new Handler();
    private final Runnable mUpdatePoiList = new Runnable() {
        public void run() {
            Adapter.notifyDataSetChanged();
        }
    };

    /**
     * Built with the default constructor while the activity is created on the main thread, so
     * handleMessage runs there and may touch views whichever thread sent the message.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            switch(msg.what){
                case MESSAGE_STATE_POI_AUTO:
                    m_UpdateList.removeCallbacks(mUpdatePoiList);
                    // removeCallbacksAndMessages(null) clears every pending post on m_UpdateList,
                    // not only this runnable.
                    m_UpdateList.removeCallbacksAndMessages(null);
                    m_UpdateList.postDelayed(mUpdatePoiList, 500);
                    break;
                case MESSAGE_STATE_POI:
                    showPOIListAlert();
                    break;
                case MESSAGE_STATE_POI_DETAIL:
                    showPOIDetailAlert();
                    break;
                case MESSAGE_STATE_ROUTE:
                    // Closes the input area and resets its text, suggestions and keyboard, but
                    // only while the area is still visible.
                    if (autoCompleteLayout.getVisibility() == View.VISIBLE) {
                        autoCompleteLayout.setVisibility(View.GONE);

                        arDessert.clear();
                        editText.setText("");
                        hideKeyBoard();
                    }
                    break;
                case MESSAGE_STATE_APIKEY:
                    Toast.makeText(getApplicationContext(), "앱키 인증에 실패 했습니다.", Toast.LENGTH_SHORT).show();
                    break;
                case MESSAGE_ERROR:
                    Toast.makeText(getApplicationContext(), "정보가 없습니다.", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Sends the code from a new short-lived thread; the message is still handled on the main
     * thread. Two calls made close together may arrive in either order, since each uses its own
     * thread.
     */
    private void setHandlerMessage(int nMsgState){
        final int msgState = nMsgState;

        Thread t = new Thread() {
            public void run() {
                Message msg = handler.obtainMessage(msgState);
                handler.sendMessage(msg);
            }
        };
        t.start();
    }

    /**
     * No extras are passed; findAllPoi fills the application's shared list before it posts
     * MESSAGE_STATE_POI.
     */
    private void showPOIListAlert() {
        Intent poiresIntent = new Intent(m_Context, AMapPoiSearchResultActivity.class);
        startActivity(poiresIntent);
    }

    /**
     * Builds a route request ending at mPoiItem, so mPoiItem must be set first. The start is the
     * application's stored start POI when m_bStartPoiPosition is set, otherwise the current
     * position. The API call is posted from a helper thread onto the UI thread, and its data
     * callback passes the bytes to updateGRouteData.
     */
    private void getPath() {
        m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType()) ;
        m_RoutePathInfo.reqType = 0;
        int searchOption = 0;

        POIItem startpoint = new POIItem();
        startpoint.noorLat = "37.497310";
        startpoint.noorLon = "127.043202";
        startpoint.name = "";

        if(m_gApp.m_bStartPoiPosition) {
            m_RoutePathInfo.startX = m_gApp.getPoiStartPos().getDoubleCoordX();
            m_RoutePathInfo.startY = m_gApp.getPoiStartPos().getDoubleCoordY();
            m_RoutePathInfo.startName = m_gApp.getPoiStartPos().getStartPosName();
            AMapPositionManager.setStartName(m_RoutePathInfo.startName);
        }
        else {
            m_RoutePathInfo.startX = AMapPositionManager.getCurrentLonX();
            m_RoutePathInfo.startY = AMapPositionManager.getCurrentLatY();
            m_RoutePathInfo.startName = startpoint.getPOIName();
        }

        m_RoutePathInfo.endX = mPoiItem.getLongitudeX();
        m_RoutePathInfo.endY = mPoiItem.getLatitudeY();
        m_RoutePathInfo.endName = mPoiItem.getPOIName();
        m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();
        m_RoutePathInfo.searchOption = searchOption;

        // The via point comes from the reroute values held by the position manager.
        m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());

        //시작위치와 목적지 사이의 경로를 구하기 위해 위치값을 설정
        AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX, m_RoutePathInfo.endY, m_RoutePathInfo.endX,
                m_RoutePathInfo.endY, m_RoutePathInfo.endX);

        Thread routeThread = new Thread() {
            public void run() {
                try {
                    ((Activity) m_Context).runOnUiThread(new Runnable() {
                        public void run() {
                            m_routeApi.findPathData(m_RoutePathInfo, new ANaviApplication.RouteListenerCallback() {
                                @Override
                                public void onRouteStart() {
                                }

                                @Override
                                public void onRouteData(ByteArrayOutputStream buffer, boolean bLocalResult) {
                                    Log.d("params", "" + buffer);
                                    // Stored in the field because updateGRouteData reads
                                    // m_bufRouteData rather than taking a parameter.
                                    m_bufRouteData = buffer;
                                    updateGRouteData();
                                }

                                @Override
                                public void onErrorCode(int nErrorCode) {
                                    // Only error code 1 shows a yellow toast; every code closes
                                    // the progress dialog.
                                    if(nErrorCode == 1)
                                    {
                                        FatosToast.ShowFatosYellow(m_Context.getResources().getString(R.string.string_googleroutefail_inkorea_server_fatos));
                                    }
                                    if(m_PorgressDlg != null && m_PorgressDlg.isShowing())
                                    {
                                        m_PorgressDlg.dismiss();
                                    }
                                }
                            });
                        }
                    });
                } catch (Exception e) {

                }
            }
        };
        routeThread.start();
    }

    /**
     * Closes the progress dialog whether or not the native engine accepted the route. On success
     * it stops any running simulation and closes this screen.
     */
    private void updateGRouteData()
    {
        boolean bRouttingSuccess = false;
        bRouttingSuccess = procRouteResponse(m_bufRouteData);

        if(m_PorgressDlg != null && m_PorgressDlg.isShowing()) {
            m_PorgressDlg.dismiss();
        }

        if (bRouttingSuccess) {
            NativeNavi.nativeStopSimulation();
            finish();
        }
    }

    /**
     * Works like updateGRouteData, but first clears the input and hides the keyboard, and reports
     * the outcome in a short toast either way.
     */
    private void updateDebugJsonTxt() {
        arDessert.clear();
        editText.setText("");
        hideKeyBoard();

        boolean bRouttingSuccess = false;
        bRouttingSuccess = procRouteResponse(m_bufRouteData);

        if(m_PorgressDlg != null && m_PorgressDlg.isShowing()) {
            m_PorgressDlg.dismiss();
        }

        if(bRouttingSuccess) {
            NativeNavi.nativeStopSimulation();
            Toast.makeText(getApplicationContext(), "Route Complete", Toast.LENGTH_SHORT).show();
            finish();
        }
        else Toast.makeText(getApplicationContext(), "Route failed", Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns true only when the native call accepts the bytes, which also fills an RgDataContext
     * stored on the application. Any exception, a null buffer included, gives false.
     */
    private boolean procRouteResponse(ByteArrayOutputStream bufRouteData)
    {
        boolean bResult = false;

        int rpSource;

        // Maps the position manager's source code to the native one: 0, 2 and 3 pass through, 4
        // becomes 6 and anything else becomes 1. For example, a source of 5 is sent as 1.
        switch (AMapPositionManager.getRpSource()) {
            case 0:
                rpSource = 0;
                break;
            case 2:
                rpSource = 2;
                break;
            case 3:
                rpSource = 3;
                break;
            case 4:
                rpSource = 6;
                break;
            default:
                rpSource = 1;
                break;
        }

        try {
            RgDataContext c = new RgDataContext();

            Log.d("cLog", "java : NativeNavi.nativeSetGRoute #1");
            // The array and its length both come from the same buffer, so the native side gets a
            // matching pair.
            if (NativeNavi.nativeSetRoute(rpSource, true, bufRouteData.toByteArray(), bufRouteData.size(), c))
            {
                Log.d("cLog", "java : NativeNavi.nativeSetGRoute #2");
                m_gApp.setRgData(c);
                bResult = true;
            }
        } catch (Exception e) {

        }

        return bResult;
    }

    /**
     * Builds multi-line text from mPoiItem, which must be non-null. It starts with the POI name or
     * a fallback, then adds name, address, phone and description on their own lines when not null.
     * The address line joins address, firstNo, a dash and secondNo, so "X" with 12 and 3 gives
     * "X12-3".
     */
    private void showPOIDetailAlert() {
        String info = "";

        if(mPoiItem.getPOIName() != null){
            info += mPoiItem.getPOIName();
        }else {
            info = "정보없음";
        }

        if(mPoiItem.name != null){
            info += "\n" + mPoiItem.name;
        }
        if(mPoiItem.getPOIAddress() != null){
            info += "\n" + mPoiItem.getPOIAddress() + mPoiItem.firstNo + "-" + mPoiItem.secondNo;
        }
        if(mPoiItem.telNo != null){
            info += "\n" + mPoiItem.telNo;
        }
        if(mPoiItem.desc != null){
            info += "\n" + mPoiItem.desc;
        }
    }

    /**
     * The callback empties and refills the application's shared result list, then keeps the reply
     * in mArrPoiItem and its names in items. A non-empty reply opens the result screen, and an
     * empty one shows the error toast.
     */
    public void findAllPoi(String strData) {
        m_routeApi.findAllPOI(strData, new Route.FindAllPOIListenerCallback() {
            @Override
            public void onFindAllPOI(final ArrayList<POIItem> poiItem) {
                ArrayList<POIItem> searchList = m_gApp.getPoiSearchDataTmap();
                searchList.clear();

                ArrayList<String> numberList = new ArrayList<String>();
                for (int i = 0; i < poiItem.size(); i++) {
                    POIItem item = poiItem.get(i);
                    numberList.add(item.getPOIName().toString());

                    searchList.add(item);
                }

                if (numberList.size() > 0) {
                    mArrPoiItem = poiItem;
                    items = numberList.toArray(new CharSequence[numberList.size()]);
                    setHandlerMessage(MESSAGE_STATE_POI);
                } else setHandlerMessage(MESSAGE_ERROR);
            }
        });
    }

    @Override
    public void onStart(){
        super.onStart();
    }

    @Override
    public void onStop(){
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(mainSearchFinishReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // bFinish is raised by the broadcast while this screen is in the background. It is cleared
        // before finishing so that it acts only once.
        if(bFinish)
        {
            bFinish = false;
            finish();
        }
    }

    /**
     * Set only by mainSearchFinishReceiver, then read and reset in onResume.
     */
    private boolean bFinish = false;

    BroadcastReceiver mainSearchFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter registered in onCreate admits only this action.
            if(action.equals("RESULT_FINISH"))
            {
                AMapLog.e(TAG, "################# BroadcastReceiver RESULT_FINISH");

                bFinish = true;
            }
        }
    };
}
