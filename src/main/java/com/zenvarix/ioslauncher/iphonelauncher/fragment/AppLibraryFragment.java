/*
 * Shows the App Library page: a two-column grid of app categories plus a search bar, with a frame
 * that hosts the search and category-detail pages. The grid is bound to the shared
 * Utils.arrCategoryWiseList. When that list is empty, GetAppListAsync first builds it from
 * Utils.arrAppsList. Tapping the search bar or a category calls replaceFragment, which commits the
 * child page into frameSearchView and then hides the grid, so exactly one of the two areas shows.
 * A receiver on the host activity rebinds the grid when the library-update action arrives.
 */
package com.zenvarix.ioslauncher.iphonelauncher.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvarix.ioslauncher.iphonelauncher.R;
import com.zenvarix.ioslauncher.iphonelauncher.adapter.MainAppLibraryAdapter;
import com.zenvarix.ioslauncher.iphonelauncher.async.GetAppListAsync;
import com.zenvarix.ioslauncher.iphonelauncher.model.AppInfo;
import com.zenvarix.ioslauncher.iphonelauncher.model.AppListInfoModel;
import com.zenvarix.ioslauncher.iphonelauncher.utils.AppConstants;
import com.zenvarix.ioslauncher.iphonelauncher.utils.AppEnum;
import com.zenvarix.ioslauncher.iphonelauncher.utils.AppInterface;
import com.zenvarix.ioslauncher.iphonelauncher.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AppLibraryFragment extends Fragment {

    private static String TAG = "AppLibraryFragment";
    private View rootView;
    private RelativeLayout loutRoot, loutList;
    private RecyclerView rvAppLibrary;
    private Utils utils;
    public LinearLayout loutSearch;
    ActivityOptionsCompat optionsSearch = null;
    private MainAppLibraryAdapter mainAppLibraryAdapter;
    private LinearLayout loutAppLibrary;
    private FrameLayout frameSearchView;
    private BroadcastReceiver appRemoveReceiver;

    public AppLibraryFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_app_library, container, false);

        // Views must be looked up before init(), which attaches the search handler and binds the
        // grid. The receiver is registered last, once the grid exists.
        utils = new Utils();
        FindViewById();
        init();
        registerBroadcast();
        return rootView;
    }

    private void FindViewById() {
        loutRoot = rootView.findViewById(R.id.loutRoot);
        loutList = rootView.findViewById(R.id.loutList);
        rvAppLibrary = rootView.findViewById(R.id.rvAppLibrary);
        loutSearch = rootView.findViewById(R.id.loutSearch);
        loutAppLibrary = rootView.findViewById(R.id.loutAppLibrary);
        frameSearchView = rootView.findViewById(R.id.frameSearchView);
    }

    private void init() {

        loutSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The search bar gets the shared transition name from the string resource before
                // the search page replaces it.
                ViewCompat.setTransitionName(loutSearch, getActivity().getResources().getString(R.string.transition));
                replaceFragment(AppEnum.NavigationType.SEARCH_APPS, null, loutSearch);
            }
        });

        setAppLibraryList();
    }

    public void setAppLibraryList() {
        // Reuses the shared category list when it already has entries. A null or empty list
        // triggers a fresh fetch instead.
        if (Utils.arrCategoryWiseList != null && Utils.arrCategoryWiseList.size() > 0) {
            setAdapter();
        } else {
            GetAppListAsync getAppListAsync = new GetAppListAsync(getActivity(), new AppInterface.OnAppCategoryFetchInterface() {
                @Override
                public void onAppCategoryFetch(List<AppInfo> arrCategoryWiseList) {
                    // The callback's argument is not used. setAdapter reads
                    // Utils.arrCategoryWiseList, so the fetch must fill that shared list for the
                    // grid to show anything.
                    setAdapter();
                }
            });
            // The category list is derived from the full app list in Utils.arrAppsList.
            getAppListAsync.callFetchCategoryList(Utils.arrAppsList);
        }
    }

    public void setAdapter() {
        // A new two-column GridLayoutManager is set on every call, including the refreshes from
        // the broadcast.
        rvAppLibrary.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // The adapter is built only once, around the list object current at that moment. Later
        // calls only notify it, so updates must happen inside that same list.
        if (mainAppLibraryAdapter == null) {
            mainAppLibraryAdapter = new MainAppLibraryAdapter(getActivity(), Utils.arrCategoryWiseList, new AppInterface.OnMainCategoryClick() {
                @Override
                public void onMainCategoryClick(AppListInfoModel appListInfoModel, RecyclerView rvCategoryList) {
                    openCategoryPage(appListInfoModel, rvCategoryList);
                }
            });
            rvAppLibrary.setAdapter(mainAppLibraryAdapter);
        } else {
            mainAppLibraryAdapter.notifyDataSetChanged();
        }
    }

    public void replaceFragment(AppEnum.NavigationType navigationType, AppListInfoModel appListInfoModel, View sharedView) {

        // A null type does nothing. Types other than the two below leave fragment null, so nothing
        // is committed and the grid stays visible.
        if (navigationType != null) {
            Fragment fragment = null;

            Bundle fragBundle = null;
            switch (navigationType) {

                case VIEW_APP_CATEGORY:
                    fragment = new ViewCategoryFragment();
                    fragBundle = new Bundle();
                    // VIEW_APP_CATEGORY needs a non-null model. Its arrAppInfoList must be an
                    // ArrayList of Parcelable items, or the cast on the next line throws
                    // ClassCastException.
                    fragBundle.putString(AppConstants.ARR_CATEGORY_NAME, appListInfoModel.strCategoryName);
                    fragBundle.putParcelableArrayList(AppConstants.ARR_CATEGORY_LIST, (ArrayList<? extends Parcelable>) appListInfoModel.arrAppInfoList);
                    break;

                case SEARCH_APPS:
                    fragment = new SearchFragment();
                    break;

            }

            if (fragment != null) {

                if (fragBundle != null) {
                    fragment.setArguments(fragBundle);
                }

                final FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                if (navigationType == AppEnum.NavigationType.SEARCH_APPS) {
                    // Search slides in from the right, while category pages zoom.
                    transaction.setCustomAnimations(R.anim.right_in, R.anim.left_out);
                } else if (navigationType == AppEnum.NavigationType.VIEW_APP_CATEGORY) {
                    transaction.setCustomAnimations(R.anim.zoom_enter, R.anim.zoom_exit);
                }
                // The back-stack entry is named after the page class, for example
                // "SearchFragment", so back pops the child page off frameSearchView.
                transaction.addToBackStack(fragment.getClass().getSimpleName());
                transaction.replace(R.id.frameSearchView, fragment);
                transaction.commit();
                // Runs the commit at once so the child page is attached before the grid is hidden
                // below.
                getActivity().getSupportFragmentManager().executePendingTransactions();


                // Hides the grid and shows the frame. Code that pops the child page must call
                // showAppLibraryPage(true) to bring the grid back.
                showAppLibraryPage(false);

            }
        }
    }


    /**
     * The receiver goes on the host activity, so it fires for the activity's lifetime. On each
     * update it re-runs setAppLibraryList, which either notifies the existing adapter or fetches
     * again if the shared list emptied.
     */
    private void registerBroadcast() {

        appRemoveReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                setAppLibraryList();

            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AppConstants.APP_REMOVE_UPDATE_LIBRARY_LIST);
        getActivity().registerReceiver(appRemoveReceiver, intentFilter);
    }

    public void openCategoryPage(AppListInfoModel appListInfoModel, RecyclerView rvCategoryList) {

        // The category's RecyclerView is tagged with the category name as its transition name
        // before the detail page opens.
        ViewCompat.setTransitionName(rvCategoryList, appListInfoModel.strCategoryName);
        replaceFragment(AppEnum.NavigationType.VIEW_APP_CATEGORY, appListInfoModel, rvCategoryList);

    }

    /**
     * Keeps the grid and the child-page frame mutually exclusive: true shows the grid, false shows
     * the frame.
     */
    public void showAppLibraryPage(boolean isShow) {
        if (isShow) {
            loutAppLibrary.setVisibility(View.VISIBLE);
            frameSearchView.setVisibility(View.GONE);
        } else {
            loutAppLibrary.setVisibility(View.GONE);
            frameSearchView.setVisibility(View.VISIBLE);
        }
    }


}
