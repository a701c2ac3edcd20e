/*
 * Shows a list of news items fetched per category, chosen with five tag buttons. onCreateView
 * builds the binding, styles every tag as unselected and then the warning tag as selected, opens a
 * wait dialog and requests category 1. Each tap restyles the tags the same way and requests that
 * tag's category. Replies reach the callback field, which stores the items and rebuilds the list
 * adapter. The dialog closes on the first reply or error, or when a four-second cancel posted on
 * the handler fires.
 */
package com.project.thwavefor;

import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.project.thwavefor.adapter.NewsRecycleViewAdapter;
import com.project.thwavefor.databinding.FragmentNewsBinding;
import com.project.thwavefor.model.LocationMapResponseModel;
import com.project.thwavefor.model.NewsRssModel;
import com.project.thwavefor.model.OffLineModel;
import com.project.thwavefor.model.entryXml.Item;
import com.project.thwavefor.network.NewsRestful;
import com.project.thwavefor.network.callback;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link NewsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class NewsFragment extends Fragment{

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * One wait dialog per view, built in onCreateView and shown again on each tap; its timed
     * cancels are posted on handler.
     */
    private Dialog dialog;
    private Handler handler;
    private GradientDrawable drawable;
    /**
     * Items of the last reply; null until one arrives or when a reply carries none. Each
     * initInstance call wraps this list in a new adapter.
     */
    private ArrayList<Item> items;
    FragmentNewsBinding binding;

    ArrayList<RelativeLayout> relativeLayouts = new ArrayList<>();
    ArrayList<TextView> textViews = new ArrayList<>();

    /**
     * Built once per view and handed to the RecyclerView each time initInstance runs.
     */
    LinearLayoutManager MyLayoutManager;

    public NewsFragment() {
        // Required empty public constructor
    }


    /**
     * Sets no arguments, so onCreate leaves mParam1 and mParam2 null.
     */
    public static NewsFragment newInstance() {
        NewsFragment fragment = new NewsFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Bound before anything else, since setUnactiveTag and every listener reach the views
        // through this binding.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_news, container, false);
        View view = binding.getRoot();

        binding.stormtrack.setOnClickListener(Onclick);
        binding.risknetwork.setOnClickListener(Onclick);
        binding.hotissue.setOnClickListener(Onclick);
        binding.warning.setOnClickListener(Onclick);
        binding.earthquake.setOnClickListener(Onclick);

        relativeLayouts.add(binding.earthquake);
        relativeLayouts.add(binding.hotissue);
        relativeLayouts.add(binding.risknetwork);
        relativeLayouts.add(binding.warning);
        relativeLayouts.add(binding.stormtrack);

        textViews.add(binding.earthquakeText);
        textViews.add(binding.hotissueText);
        textViews.add(binding.risknetworkText);
        textViews.add(binding.stormtrackText);
        textViews.add(binding.warningText);

        // The starting look matches a tap on warning: every tag outlined, then warning filled with
        // white text, in step with the category 1 request below.
        setUnactiveTag();
        drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#E6e91e63"));
        drawable.setStroke(1, Color.parseColor("#00000000"));
        drawable.setCornerRadius(100);
        binding.warningText.setTextColor(Color.WHITE);
        binding.warning.setBackground(drawable);


        // Not cancellable by the user, so it closes only through the timed cancel or a dismiss in
        // the callback.
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_progess_dialog);

        dialog.setCancelable(false);
        dialog.show();

        final Runnable dismissRunnable = new Runnable() {
            @Override
            public void run() {
                dialog.cancel();
            }
        };
        // new Handler() uses the calling thread's looper, here the main thread, so the cancel runs
        // on the UI thread. onDestroyView drops the cancels still pending.
        handler = new Handler();
        handler.postDelayed(dismissRunnable, 4000);

        MyLayoutManager = new LinearLayoutManager(getActivity());
        MyLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // The list is set up before any reply, while items is still null.
        initInstance();

        // Category 1 is the same feed the warning tag asks for.
        new NewsRestful().createService(callback, 1);


        return view;
    }

    /**
     * Every tap shows the dialog again and posts another four-second cancel, so quick taps leave
     * several cancels pending, each closing the dialog when its time comes.
     */
    View.OnClickListener Onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.show();
            final Runnable dismissRunnable = new Runnable() {
                @Override
                public void run() {
                    dialog.cancel();
                }
            };
            handler.postDelayed(dismissRunnable, 4000);
            // Each case resets all tags with setUnactiveTag, fills the tapped one with its colour
            // and white text, then asks for its category: warning 1, storm track 2, risk network
            // 3, hot issue 4, earthquake 5.
            switch (v.getId()) {
                case R.id.warning:
                    setUnactiveTag();
                    drawable = new GradientDrawable();
                    drawable.setColor(Color.parseColor("#E6e91e63"));
                    drawable.setStroke(1, Color.parseColor("#00000000"));
                    drawable.setCornerRadius(100);
                    binding.warningText.setTextColor(Color.WHITE);
                    binding.warning.setBackground(drawable);

                    new NewsRestful().createService(callback, 1);

                    Log.e("click", "warning");
                    break;
                case R.id.stormtrack:
                    setUnactiveTag();
                    drawable = new GradientDrawable();
                    drawable.setColor(Color.parseColor("#E69c27b0"));
                    drawable.setStroke(1, Color.parseColor("#00000000"));
                    drawable.setCornerRadius(100);
                    binding.stormtrack.setBackground(drawable);
                    binding.stormtrackText.setTextColor(Color.WHITE);

                    new NewsRestful().createService(callback, 2);
                    Log.e("click", "stormtrack");
                    break;
                case R.id.risknetwork:
                    setUnactiveTag();
                    drawable = new GradientDrawable();
                    drawable.setColor(Color.parseColor("#E62196f3"));
                    drawable.setStroke(4, Color.parseColor("#00000000"));
                    drawable.setCornerRadius(100);
                    binding.risknetwork.setBackground(drawable);
                    binding.risknetworkText.setTextColor(Color.WHITE);

                    new NewsRestful().createService(callback, 3);

                    Log.e("click", "risknetwork");
                    break;
                case R.id.hotissue:
                    setUnactiveTag();
                    drawable = new GradientDrawable();
                    drawable.setColor(Color.parseColor("#E6009688"));
                    drawable.setStroke(1, Color.parseColor("#00000000"));
                    drawable.setCornerRadius(100);
                    binding.hotissueText.setTextColor(Color.WHITE);
                    binding.hotissue.setBackground(drawable);

                    new NewsRestful().createService(callback, 4);
                    Log.e("click", "hotissue");
                    break;
                case R.id.earthquake:
                    setUnactiveTag();
                    drawable = new GradientDrawable();
                    drawable.setColor(Color.parseColor("#E6f4511e"));
                    drawable.setStroke(4, Color.parseColor("#E6f4511e"));
                    drawable.setCornerRadius(100);
                    binding.earthquake.setBackground(drawable);
                    binding.earthquakeText.setTextColor(Color.WHITE);

                    new NewsRestful().createService(callback, 5);
                    Log.e("click", "earthquake");
                    break;
            }
            // Runs before the reply arrives, so until then the list shows the previous category's
            // items in a fresh adapter.
            initInstance();
        }
    };

    /**
     * Called when the view is created, after each tap and on each reply; it swaps in a new adapter
     * rather than updating the old one.
     */
    public void initInstance() {
        binding.recyclerview.setLayoutManager(MyLayoutManager);

        binding.recyclerview.setAdapter(new NewsRecycleViewAdapter(items, getActivity()));
        binding.recyclerview.setHasFixedSize(true);
    }

    /**
     * Only the news reply is handled; the two other onResponse overloads do nothing.
     */
    callback callback = new callback() {
        @Override
        public void onResponse(NewsRssModel newsRssModel, Retrofit retrofit) {
            // items may be null here; it is still handed to the adapter and then reported with a
            // toast.
            items = newsRssModel.getItem();
            initInstance();
            dialog.dismiss();

            // A fragment that has left its activity shows nothing.
            if (items == null && isAdded()) {
                Toast.makeText(getActivity(), " ไม่มีข้อมูล ", Toast.LENGTH_SHORT).show();
                Log.e("onResponse","items is null");
            }
        }

        @Override
        public void onResponse(LocationMapResponseModel locationMapResponseModel, Retrofit retrofit) {
        }

        @Override
        public void onResponse(OffLineModel offLineModel, Retrofit retrofit) {
        }

        // Closes the dialog but shows no toast; the failure is only logged.
        @Override
        public void onFailure(Throwable t) {
            Log.e("onFailure", t.toString());
            dialog.dismiss();
            Log.e("onFailure: ", " Failed to connect to server ");
        }

        @Override
        public void onBodyError(ResponseBody responseBodyError) {
            Log.e("onBodyError", responseBodyError.toString());
            dialog.dismiss();
            // A toast needs the host activity, so it is shown only while the fragment is added.
            if (isAdded()) {
                Toast.makeText(getActivity(), " Failed to connect to server ", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onBodyErrorIsNull() {
            Log.e("onBodyErrorIsNull", "onBodyErrorIsNull ");
            dialog.dismiss();
            if (isAdded()) {
                Toast.makeText(getActivity(), " Failed to connect to server ", Toast.LENGTH_SHORT).show();
            }
        }

    };


    /**
     * The wait dialog and its pending cancels belong to this view, so they go with it.
     */
    @Override
    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        dialog.dismiss();
        super.onDestroyView();
    }

    /**
     * Resets all five tags to the unselected look: no fill, a 4-pixel outline and text in the
     * tag's own colour. Each tag gets a fresh GradientDrawable, and the drawable field is left
     * holding the last one built.
     */
    public void setUnactiveTag() {
        drawable = new GradientDrawable();
        drawable.setStroke(4, Color.parseColor("#E6009688"));
        drawable.setCornerRadius(100);
        binding.hotissueText.setTextColor(Color.parseColor("#E6009688"));
        binding.hotissue.setBackground(drawable);

        drawable = new GradientDrawable();
        drawable.setStroke(4, Color.parseColor("#E6e91e63"));
        drawable.setCornerRadius(100);
        binding.warningText.setTextColor(Color.parseColor("#E6e91e63"));
        binding.warning.setBackground(drawable);

        drawable = new GradientDrawable();
        drawable.setStroke(4, Color.parseColor("#E69c27b0"));
        drawable.setCornerRadius(100);
        binding.stormtrackText.setTextColor(Color.parseColor("#E69c27b0"));
        binding.stormtrack.setBackground(drawable);

        drawable = new GradientDrawable();
        drawable.setStroke(4, Color.parseColor("#E6f4511e"));
        drawable.setCornerRadius(100);
        binding.earthquake.setBackground(drawable);
        binding.earthquakeText.setTextColor(Color.parseColor("#E6f4511e"));

        drawable = new GradientDrawable();
        drawable.setStroke(4, Color.parseColor("#E62196f3"));
        drawable.setCornerRadius(100);
        binding.risknetwork.setBackground(drawable);
        binding.risknetworkText.setTextColor(Color.parseColor("#E62196f3"));

    }
}
