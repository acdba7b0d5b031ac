/*
 * Lists the apps saved as hidden and lets the user un-hide them, showing an empty-state layout
 * when none remain. The list is loaded through Utils.getSavedAppInstance. Each removal edits only
 * the in-memory list until Save is pressed. Save runs a full-screen ad helper, and in its return
 * callback it writes the list back, sets Utils.isHiddenListSaved, and returns RESULT_OK with
 * IS_RESET_LIST true to the host activity.
 */
package com.zenvarix.ioslauncher.iphonelauncher.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norberia.AdsCalling.FullScreenAdsView;
import com.zenvarix.ioslauncher.iphonelauncher.R;
import com.zenvarix.ioslauncher.iphonelauncher.adapter.HiddenAppListAdapter;
import com.zenvarix.ioslauncher.iphonelauncher.model.AppInfo;
import com.zenvarix.ioslauncher.iphonelauncher.utils.AppConstants;
import com.zenvarix.ioslauncher.iphonelauncher.utils.AppInterface;
import com.zenvarix.ioslauncher.iphonelauncher.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class HiddenAppsListFragment extends Fragment {

    private static String TAG = "HiddenAppsListFragment";
    private View rootView;
    private RecyclerView rvHiddenApps;
    public Utils utils;
    public List<AppInfo> arrHiddenAppList = new ArrayList<>();
    public HiddenAppListAdapter hiddenAppListAdapter;
    private Button btnSave;
    private LinearLayout loutMain, loutNoData;

    public HiddenAppsListFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_hidden_apps_list, container, false);
        utils = new Utils();
        setUpCustomActionBar();
        FindViewById();
        init();
        return rootView;
    }

    /**
     * The host must be an AppCompatActivity with a support action bar; otherwise the cast or the
     * getSupportActionBar() call fails. The bar switches to a custom view holding a centred
     * "Hidden Apps" title.
     */
    private void setUpCustomActionBar() {


          ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated with no parent, so the layout_ attributes on the root of raw_actionbar are not
        // applied.
        View v = inflater.inflate(R.layout.raw_actionbar, null);

        TextView txtActionBarTitle= v.findViewById(R.id.txtActionBarTitle);
        txtActionBarTitle.setText(getActivity().getResources().getString(R.string.Hidden_Apps));
        txtActionBarTitle.setGravity(Gravity.CENTER);
       ((AppCompatActivity)getActivity()).getSupportActionBar().setCustomView(v);
    }

    private void FindViewById() {
        rvHiddenApps = rootView.findViewById(R.id.rvHiddenApps);
        btnSave = rootView.findViewById(R.id.btnSave);
        loutMain = rootView.findViewById(R.id.loutMain);
        loutNoData = rootView.findViewById(R.id.loutNoData);
    }


    private void init() {

        setUpHiddenList();
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Persisting happens only inside Ads_return, so nothing is saved until the ad
                // helper calls back.
                FullScreenAdsView.setFullscreenAds(getActivity(), new FullScreenAdsView.callbackFull() {
                    @Override
                    public void Ads_return() {
                        // Saves whatever remains in arrHiddenAppList after the removals.
                        utils.saveAppInstance(getActivity(), arrHiddenAppList);
                        Utils.isHiddenListSaved = true;

                        Intent returnIntent=new Intent();
                        returnIntent.putExtra(AppConstants.IS_RESET_LIST,true);
                        // The result intent tells the calling activity to reset its app list. The
                        // activity itself is not finished here.
                        getActivity().setResult(Activity.RESULT_OK,returnIntent);

                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.Msg_Changes_Saved), Toast.LENGTH_SHORT).show();
                    }
                });



            }
        });

    }

    private void setUpHiddenList() {

        // Replaces the initial empty list with the saved one, which may be null.
        arrHiddenAppList = utils.getSavedAppInstance(getActivity());

        // When the list is null or empty, no adapter is attached and only the empty-state layout
        // shows.
        if (arrHiddenAppList != null && arrHiddenAppList.size() > 0) {
            setViewVisibility(true);
            rvHiddenApps.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

            hiddenAppListAdapter = new HiddenAppListAdapter(getActivity(), arrHiddenAppList, new AppInterface.OnAppRemoveHideInterface() {
                @Override
                public void onAppRemove(AppInfo appInfo) {
                    // Removes by object from the same list the adapter shows. The layouts then
                    // flip to the empty state once the last app is removed.
                    arrHiddenAppList.remove(appInfo);
                    hiddenAppListAdapter.notifyDataSetChanged();

                    if (arrHiddenAppList != null && arrHiddenAppList.size() > 0) {
                        setViewVisibility(true);
                    } else {
                        setViewVisibility(false);
                    }

                }
            });
            rvHiddenApps.setAdapter(hiddenAppListAdapter);
        } else {
            setViewVisibility(false);
        }
    }


    /**
     * Exactly one of the list layout and the empty-state layout is visible.
     */
    public void setViewVisibility(boolean isVisible) {

        if (isVisible) {
            loutMain.setVisibility(View.VISIBLE);
            loutNoData.setVisibility(View.GONE);
        } else {
            loutMain.setVisibility(View.GONE);
            loutNoData.setVisibility(View.VISIBLE);
        }

    }


}
