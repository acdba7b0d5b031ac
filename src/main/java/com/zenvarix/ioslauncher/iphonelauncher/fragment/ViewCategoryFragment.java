/*
 * Shows the apps of one category in a four-column grid over the wallpaper. onCreateView first
 * reads the category name and app list from the fragment arguments, then looks up the views, and
 * then init sets the background, title and adapter. This order ensures the arguments are already
 * in place when the adapter is built.
 */
package com.zenvarix.ioslauncher.iphonelauncher.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvarix.ioslauncher.iphonelauncher.R;
import com.zenvarix.ioslauncher.iphonelauncher.adapter.AppListAdapter;
import com.zenvarix.ioslauncher.iphonelauncher.model.AppInfo;
import com.zenvarix.ioslauncher.iphonelauncher.utils.AppConstants;
import com.zenvarix.ioslauncher.iphonelauncher.utils.AppEnum;
import com.zenvarix.ioslauncher.iphonelauncher.utils.Utils;

import java.util.List;

public class ViewCategoryFragment extends Fragment {
    private static String TAG = ViewCategoryFragment.class.getSimpleName();

    private View rootView;
    private Utils utils;

    private RecyclerView rvCategoryAppList;
    private AppListAdapter appListAdapter;
    private TextView txtCategoryName;
    private String strCategoryName;

    private RelativeLayout loutRoot;

    private List<AppInfo> appInfoList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView =  inflater.inflate(R.layout.fragment_view_category, container, false);
        utils = new Utils();
        initIntentParams();
        FindViewById();
        init();
        return rootView;
    }

    private void initIntentParams(){
        // Each key is optional. A missing key leaves its field null, and a null name shows as an
        // empty title.
        if(getArguments()!=null) {
            if(getArguments().containsKey(AppConstants.ARR_CATEGORY_NAME)){
                strCategoryName = getArguments().getString(AppConstants.ARR_CATEGORY_NAME);
            }
            if(getArguments().containsKey(AppConstants.ARR_CATEGORY_LIST)){
                appInfoList = getArguments().getParcelableArrayList(AppConstants.ARR_CATEGORY_LIST);
            }
        }
    }

    private void FindViewById(){
        loutRoot=rootView.findViewById(R.id.loutRoot);
        txtCategoryName=rootView.findViewById(R.id.txtCategoryName);
        rvCategoryAppList=rootView.findViewById(R.id.rvCategoryAppList);
    }

    private void init(){
        // The wallpaper is applied to the root layout before the title and grid are filled.
        Utils.setBackgroundWallpaper(getActivity(),loutRoot,true,false);

        txtCategoryName.setText(strCategoryName);

        // Four columns; the adapter receives the list from the arguments together with the
        // VIEW_APP_CATEGORY type.
        rvCategoryAppList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        appListAdapter = new AppListAdapter(getActivity(),appInfoList, AppEnum.NavigationType.VIEW_APP_CATEGORY,false);
        rvCategoryAppList.setAdapter(appListAdapter);
    }
}
