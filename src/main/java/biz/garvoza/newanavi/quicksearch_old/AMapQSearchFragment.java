/*
 * Drives the search tab of the quick-search screen. Each edit to the search field asks the Route
 * API for autocomplete strings. A confirmed keyword is saved to the recent-search store and sent
 * to Route.findAllPOI. Both API callbacks report through message codes to a Handler, which either
 * refreshes the suggestion list after a 500 ms pause or opens AMapPoiSearchResultActivity. The
 * field's text decides which of two lists is visible: autocomplete strings while it holds text,
 * recent search names while it is empty. POI results are copied into the list that
 * ANaviApplication returns from getPoiSearchDataTmap, so the application object holds the latest
 * search.
 */
package biz.garvoza.newanavi.quicksearch_old;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.base.AMapBaseFragment;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.newanavi.quicksearch_new.AMapPoiSearchResultActivity;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;

import java.util.ArrayList;
import java.util.Collections;

public class AMapQSearchFragment extends AMapBaseFragment {
    public static final String TAG = "AMAP";
    public static final String FRAGMENT_TAG = "biz.garvoza.anavi.AMapQSearchFragment";

    private ProgressDialog mProgressDialog;
    private SpotsDialog m_PorgressDlg;
    /**
     * Held by this instance; it is set to the activity at the start of onCreateView.
     */
    private Context m_Context = null;
    /**
     * Message codes passed to setHandlerMessage. Each code selects one case in
     * handler.handleMessage.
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

    private PathPointInfo m_RoutePathInfo = new PathPointInfo();
    private LinearLayout autoCompleteLayout;
    private LinearLayout routeCompleteLayout;

    /**
     * Names from the last non-empty findAllPoi result, in the order the API returned them.
     */
    private CharSequence[] items = null;
    private POIItem mPoiItem = null;
    /**
     * Starts as the application's shared POI list and is replaced by the raw result list after a
     * search that finds at least one POI.
     */
    private ArrayList<POIItem> mArrPoiItem = null;
    private String m_strRouteData = null;

    private AlertDialog.Builder builder = null;

    /**
     * Backing list of Adapter, holding the current autocomplete strings. Each autocomplete
     * callback clears and refills it.
     */
    ArrayList<String> arDessert = new ArrayList<>();
    /**
     * Recent search names, reversed from the order the application returns. It backs
     * AdapterRecentSearchName and can be null if the store returns null.
     */
    ArrayList<String> arRecentSearchName = new ArrayList<>();

    ArrayAdapter<String> Adapter;
    ArrayAdapter<String> AdapterRecentSearchName;

    //자동완성 자동완성 글씨 적을 리스트뷰
    ListView m_ListPoiSearchRes;
    ListView m_ListPoiSearchSuggest;

    //자동완성으로 적을 에디트텍스트.
    EditText editText;

    private String name = null;
    private String address = null;

    private ANaviApplication m_gApp;
    private Button m_btnBack;
    private Button m_btnHome;
    private SlidrConfig m_Config;
    private ImageButton m_ClearBtn;
    private ImageButton m_PoiSearchBtn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.amap_qsearch_all, container, false);


        // Must run first, because the dialog, keyguard call and application lookups below all use
        // m_Context or m_gApp.
        m_Context = getActivity();
        m_gApp = (ANaviApplication) m_Context.getApplicationContext();

        m_PorgressDlg = new SpotsDialog(m_Context, R.style.FatosRouttingProgress);

        AMapBaseActivity.setDismissKeyguard(m_Context);

        m_routeApi = new Route("YOUR_API_KEY", getContext().getApplicationContext());

        mArrPoiItem = m_gApp.getPoiSearchDataTmap();

        autoCompleteLayout = (LinearLayout) v.findViewById(R.id.autoComplete_layout);

        // The adapter wraps arDessert directly, so list changes only appear after
        // notifyDataSetChanged, which the autocomplete callback and the delayed mUpdatePoiList call.
        Adapter = new ArrayAdapter<String>(getActivity(), R.layout.list_search_keyword, arDessert);
        m_ListPoiSearchRes = (ListView) v.findViewById(R.id.list_poi_search_res);
        m_ListPoiSearchRes.setAdapter(Adapter);
        m_ListPoiSearchRes.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        m_ListPoiSearchRes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping an autocomplete string runs the same full search as typing it and
                // pressing the search key.
                searchPOIName(arDessert.get(position).toString());
            }
        });


        m_ClearBtn = (ImageButton) v.findViewById(R.id.btn_clear);
        m_ClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is cleared only when there is some, because setText fires
                // afterTextChanged, which swaps back to the recent list and sends another
                // autocomplete request.
                if (!editText.getText().toString().isEmpty()) {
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
                // Swaps between the pressed and normal images. Returning false leaves the event
                // unconsumed, so the click listener still fires.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    m_ClearBtn.setBackgroundResource(R.drawable.btn_2_3_1_down);
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_ClearBtn.setBackgroundResource(R.drawable.btn_2_3_1);
                }
                return false;
            }
        });

        m_PoiSearchBtn = (ImageButton) v.findViewById(R.id.btn_poinamesearch);
        m_PoiSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchPOIName(editText.getText().toString());
            }
        });

        m_PoiSearchBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    m_PoiSearchBtn.setBackgroundResource(R.drawable.btn_2_3_2_down);
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_PoiSearchBtn.setBackgroundResource(R.drawable.btn_2_3_2);
                }
                return false;
            }
        });

        //poiname_edit_text 에디트텍스트 받는 곳.
        editText = (EditText) v.findViewById(R.id.poiname_edit_text);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Non-empty text shows the autocomplete list and hides the recent names. Empty
                // text does the reverse.
                if (editText.getText().length() > 0) {


                    if (!m_ListPoiSearchRes.isShown()) {
                        m_ListPoiSearchRes.setVisibility(View.VISIBLE);
                    }
                    if (m_ListPoiSearchSuggest.isShown()) {
                        m_ListPoiSearchSuggest.setVisibility(View.GONE);
                    }

                } else {

                    if (m_ListPoiSearchRes.isShown()) {
                        m_ListPoiSearchRes.setVisibility(View.GONE);
                    }
                    if (!m_ListPoiSearchSuggest.isShown()) {
                        m_ListPoiSearchSuggest.setVisibility(View.VISIBLE);
                    }


                }

                String strData = s.toString();

                // A request is sent on every change, including clearing to an empty string. The
                // callback replaces the contents of arDessert on the handler's thread and refreshes
                // the visible list there.
                m_routeApi.autoComplete(strData, new Route.AutoCompleteListenerCallback() {
                    @Override
                    public void onAutoComplete(ArrayList<String> poiItem) {
                        // A null result shows the "no information" toast and leaves the previous
                        // strings in arDessert.
                        if (poiItem == null) {
                            setHandlerMessage(AMapQSearchFragment.MESSAGE_ERROR);
                            return;
                        }

                        if (poiItem.size() < 0) {
                            setHandlerMessage(AMapQSearchFragment.MESSAGE_ERROR);
                            return;
                        }

                        final ArrayList<String> results = poiItem;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                arDessert.clear();
                                Log.d("autoComplete", "poiItem.size() : " + results.size());


                                for (int i = 0; i < results.size(); i++) {
                                    Log.d("autoComplete", "poiItem.size() : " + i + " : " + results.get(i));
                                    arDessert.add(results.get(i));
                                }
                                Adapter.notifyDataSetChanged();
                            }
                        });
                    }
                });

                // This is posted as soon as the request starts, not from its callback, and adds
                // one more refresh 500 ms after the last keystroke.
                setHandlerMessage(MESSAGE_STATE_POI_AUTO);

            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search, send and done keys all start a full search and consume the action.
                // Any other action returns false so the default handling runs.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                    case EditorInfo.IME_ACTION_SEND:
                    case EditorInfo.IME_ACTION_DONE:
                        searchPOIName(editText.getText().toString());
                        return true;
                    default:
                        return false;
                }
            }
        });

        editText.setFocusable(true);

        // The result list starts hidden, so the recent names are shown until the user types.
        m_ListPoiSearchRes.setVisibility(View.GONE);


        // This list is assigned after the text watcher is attached. The watcher reads it only when
        // the text changes, which first happens inside autoComplete() below.
        m_ListPoiSearchSuggest = (ListView) v.findViewById(R.id.list_poi_name_suggest);
        arRecentSearchName = m_gApp.getRecentSearchName(m_Context);
        // When the store returns null, no adapter is set here; searchPOIName builds one on the
        // first search.
        if (arRecentSearchName != null) {
            Collections.reverse(arRecentSearchName);

            AdapterRecentSearchName = new ArrayAdapter<String>(getActivity(), R.layout.list_search_suggest, arRecentSearchName);
            m_ListPoiSearchSuggest.setAdapter(AdapterRecentSearchName);
        }
        m_ListPoiSearchSuggest.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        m_ListPoiSearchSuggest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The tapped name is recorded again in the application store, but the local list
                // and its order are left unchanged.
                m_gApp.addRecentSearchName(m_Context, arRecentSearchName.get(position));

                findAllPoi(arRecentSearchName.get(position));
            }
        });

        // Clears the field, which fires afterTextChanged. This call must stay after
        // m_ListPoiSearchSuggest is assigned, because the watcher dereferences it.
        autoComplete();

        int primary = getResources().getColor(R.color.primaryDark);
        int secondary = getResources().getColor(R.color.red_500);

        // Sets up swipe-to-close for the host activity through Slidr. The gesture starts from a 32
        // dp edge area, with a velocity threshold of 2400 and a distance threshold of 0.25.
        m_Config = new SlidrConfig.Builder()
                .primaryColor(primary)
                .secondaryColor(secondary)
                .velocityThreshold(2400)
                .distanceThreshold(0.25f)
                .edge(true)
                .touchSize(AMapUtil.dpToPx(getActivity(), 32))
                .build();

        Slidr.attach(getActivity(), m_Config);

        return v;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Hides the soft keyboard whenever the fragment is paused.
        hideKeyBoard();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Focuses the search field as soon as the view exists, so typing goes to it without a tap.
        editText.setFocusable(true);
        editText.requestFocus();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Sends the code from a short-lived thread. The handler runs handleMessage on the Looper of
     * the thread that built the fragment, so API callbacks can report from any thread while the UI
     * work stays on that one.
     */
    private void setHandlerMessage(final int what) {

        new Thread() {
            public void run() {

                Message msg = handler.obtainMessage(what);
                handler.sendMessage(msg);
            }

        }.start();
    }

    /**
     * An empty keyword only shows a red toast. Otherwise the keyword is saved, added to the top of
     * the visible recent list, and searched.
     */
    private void searchPOIName(String strSearchName) {
        if (strSearchName.isEmpty()) {
            FatosToast.ShowFatosRed("검색어를 입력해 주세요.");
            return;
        }

        m_gApp.addRecentSearchName(m_Context, strSearchName);
        // On the first search with no adapter yet, the list is reloaded from the store (which now
        // includes this keyword) and wrapped in a new adapter.
        if (arRecentSearchName == null) {
            arRecentSearchName = m_gApp.getRecentSearchName(m_Context);
            if (arRecentSearchName == null) {
                arRecentSearchName = new ArrayList<>();
            }
            Collections.reverse(arRecentSearchName);
            arRecentSearchName.remove(strSearchName);
            AdapterRecentSearchName = new ArrayAdapter<String>(m_Context, R.layout.list_search_suggest, arRecentSearchName);
            m_ListPoiSearchSuggest.setAdapter(AdapterRecentSearchName);
        }
        // Index 0 places the keyword at the top, in line with the newest-first order produced by
        // the reverse.
        arRecentSearchName.add(0, strSearchName);

        findAllPoi(strSearchName);
        AdapterRecentSearchName.notifyDataSetChanged();


    }

    /**
     * Resets the search panel: empties the autocomplete strings and the field (which fires the
     * text watcher) and makes the panel visible.
     */
    public void autoComplete() {

        arDessert.clear();
        editText.setText("");

        if (autoCompleteLayout.getVisibility() != View.VISIBLE) {

            autoCompleteLayout.setVisibility(View.VISIBLE);

        }
        autoCompleteLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Needs the fragment to be attached, since it reads the input service through getActivity().
     */
    public void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }


    /**
     * m_UpdateList and mUpdatePoiList together delay the autocomplete list refresh; only the last
     * posted run survives.
     */
    private Handler m_UpdateList = new Handler();
    private final Runnable mUpdatePoiList = new Runnable() {
        @Override
        public void run() {

            Adapter.notifyDataSetChanged();

        }

    };

    /**
     * Created when the fragment is constructed, so it is bound to that thread's Looper.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {


            switch (msg.what) {
                case MESSAGE_STATE_POI:
                    showPOIListAlert();
                    break;

                case MESSAGE_STATE_POI_AUTO:
                    // Drops any pending refresh before posting a new one. For example, keystrokes
                    // at 0, 200 and 400 ms give a single refresh at about 900 ms.
                    m_UpdateList.removeCallbacks(mUpdatePoiList);
                    m_UpdateList.removeCallbacksAndMessages(null);
                    m_UpdateList.postDelayed(mUpdatePoiList, 500);
                    break;


                case MESSAGE_STATE_POI_DETAIL:
                    showPOIDetailAlert();
                    break;

                // Closes the search panel and resets it: clears the strings and the field, and
                // hides the keyboard.
                case MESSAGE_STATE_ROUTE:
                    if (autoCompleteLayout.getVisibility() == View.VISIBLE) {

                        autoCompleteLayout.setVisibility(View.GONE);
                        arDessert.clear();
                        editText.setText("");
                        hideKeyBoard();
                    }

                    break;

                case MESSAGE_STATE_APIKEY:
                    Toast.makeText(m_Context, "앱키 인증에 실패 했습니다.", Toast.LENGTH_SHORT).show();
                    break;

                case MESSAGE_ERROR:
                    Toast.makeText(m_Context, "정보가 없습니다.", Toast.LENGTH_SHORT).show();
                    break;


                default:
                    break;
            }
        }
    };

    /**
     * Starts the result screen with no extras. The results have already been placed in the
     * application's shared list by findAllPoi.
     */
    private void showPOIListAlert() {


        Intent poiresIntent = new Intent(m_Context, AMapPoiSearchResultActivity.class);
        startActivity(poiresIntent);

    }

    private void showPOIDetailAlert() {

        String info = "";
        if (mPoiItem.getPOIName() != null) {
            info = info + mPoiItem.getPOIName();
        } else {
            info = "정보없음";
        }
        if (mPoiItem.name != null) {
            info = info + "\n" + mPoiItem.name;
        }
        if (mPoiItem.getPOIAddress() != null) {
            info = info + "\n" + mPoiItem.getPOIAddress() + mPoiItem.firstNo + "-" + mPoiItem.secondNo;
        }
        if (mPoiItem.telNo != null) {
            info = info + "\n" + mPoiItem.telNo;
        }
        if (mPoiItem.desc != null) {
            info = info + "\n" + mPoiItem.desc;
        }

    }

    /**
     * Runs a full POI search for the keyword. The callback rebuilds the shared result list, then
     * posts MESSAGE_STATE_POI when there are hits and MESSAGE_ERROR when there are none.
     */
    public void findAllPoi(String strData) {
        m_routeApi.findAllPOI(strData, new Route.FindAllPOIListenerCallback() {
            @Override
            public void onFindAllPOI(ArrayList<POIItem> poiItem) {
                ArrayList<POIItem> searchList = m_gApp.getPoiSearchDataTmap();
                // The shared list is cleared even if the search finds nothing, so after a zero-hit
                // search it stays empty.
                searchList.clear();
                ArrayList<String> numberList = new ArrayList<>();
                for (int i = 0; i < poiItem.size(); i++) {
                    POIItem item = poiItem.get(i);
                    numberList.add(item.getPOIName().toString());
                    searchList.add(item);
                }
                // For example, three POIs give three names, fill items, and open the result
                // screen; zero POIs only show the error toast.
                if (numberList.size() > 0) {
                    mArrPoiItem = poiItem;
                    items = numberList.toArray(new CharSequence[numberList.size()]);
                    setHandlerMessage(MESSAGE_STATE_POI);
                } else {
                    setHandlerMessage(MESSAGE_ERROR);
                }
            }
        });


    }

}
