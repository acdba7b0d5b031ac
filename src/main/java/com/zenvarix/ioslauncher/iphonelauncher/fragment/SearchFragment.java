/*
 * Presents an app search screen. It copies Utils.arrAppsList, sorts the copy by name ignoring
 * case, and shows it in a fast-scroll list with an index bar and first-letter section headers. As
 * the user types, SearchFastAdapter.searchAppList filters the list. Headers and the index bar come
 * back only when the query is empty. The text listener is attached before setUpAdapter creates
 * searchFastAdapter and sectionItemDecoration, and it reads those fields only when text changes.
 * Cancel returns through MainActivity.onBackPressed.
 */
package com.zenvarix.ioslauncher.iphonelauncher.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvarix.ioslauncher.iphonelauncher.MainActivity;
import com.zenvarix.ioslauncher.iphonelauncher.R;
import com.zenvarix.ioslauncher.iphonelauncher.adapter.SearchFastAdapter;
import com.zenvarix.ioslauncher.iphonelauncher.custom.ClearableEditText;
import com.zenvarix.ioslauncher.iphonelauncher.custom.HeaderItemDecoration;
import com.zenvarix.ioslauncher.iphonelauncher.model.AppInfo;
import com.zenvarix.ioslauncher.iphonelauncher.utils.Utils;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SearchFragment extends Fragment {

    private static String TAG = SearchFragment.class.getSimpleName();
    /**
     * Holds the sorted copy that the adapter and the header callbacks both index into, so
     * positions in the list match positions here.
     */
    public List<AppInfo> arrSearchList = new ArrayList<>();
    public IndexFastScrollRecyclerView rvFastScroll;
    public HeaderItemDecoration sectionItemDecoration;
    public SearchFastAdapter searchFastAdapter;
    private RelativeLayout loutRoot, loutList;
    public ClearableEditText edtSearch;
    private TextView txtCancel;

    private View rootView;
    public Utils utils;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search, container, false);
        utils = new Utils();
        FindViewById();
        init();
        return rootView;
    }

    private void FindViewById() {
        loutRoot = rootView.findViewById(R.id.loutRoot);
        edtSearch = rootView.findViewById(R.id.edtSearch);
        txtCancel = rootView.findViewById(R.id.txtCancel);
        loutList = rootView.findViewById(R.id.loutList);
        rvFastScroll = rootView.findViewById(R.id.rvFastScroll);
    }

    private void init() {
        Utils.setBackgroundWallpaper(getActivity(), loutRoot, true, true);
        arrSearchList.addAll(Utils.arrAppsList);
        // Uppercasing before comparing orders "apple" before "Banana"; a plain compareTo would put
        // every capitalised name ahead of the lowercase ones.
        Collections.sort(arrSearchList, new Comparator<AppInfo>() { // sorting by alphabetical order
            @Override
            public int compare(AppInfo s1, AppInfo s2) {
                return s1.appName.toUpperCase().compareTo(s2.appName.toUpperCase());
            }
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cancels the adapter's timer on every keystroke; the clear icon appears only
                // while the field has focus and holds text.
                searchFastAdapter.cancelTimer();
                if (edtSearch.isFocused())
                    edtSearch.setClearIconVisible(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering runs only when there are apps to search.
                if (arrSearchList.size() != 0) {
                    searchFastAdapter.searchAppList(s.toString());
                    // An empty query brings back the index bar and the letter headers; any typed
                    // text hides both, since the filtered results need not follow the alphabetical
                    // sections.
                    if (Utils.isEmptyVal(s.toString())) {
                        rvFastScroll.setIndexBarVisibility(true);
                        rvFastScroll.addItemDecoration(sectionItemDecoration);
                    } else {
                        rvFastScroll.setIndexBarVisibility(false);
                        rvFastScroll.removeItemDecoration(sectionItemDecoration);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
        });
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callOnBackPress();
            }
        });
        setUpAdapter();
    }

    private void setUpAdapter() {
        try {
            // Given arrSearchList itself, so the adapter and the header decoration read the same
            // sorted items.
            searchFastAdapter = new SearchFastAdapter(getActivity(), arrSearchList);
            rvFastScroll.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            rvFastScroll.setAdapter(searchFastAdapter);

            // Index bar styling: 0.1 transparency, no stroke, margin 20, text size 12, and no
            // letter preview bubble.
            rvFastScroll.setIndexBarTransparentValue(0.1f);
            rvFastScroll.setIndexBarStrokeWidth(0);
            rvFastScroll.setIndexbarMargin(20);
            rvFastScroll.setIndexTextSize(12);
            rvFastScroll.setPreviewVisibility(false);
            // The header height comes from a dimension resource. A position starts a section at
            // index 0 or when its uppercase first letter differs from the previous name's: for
            // "Camera", "Chrome", "Docs", headers fall at 0 ("C") and 2 ("D").
            sectionItemDecoration = new HeaderItemDecoration(getResources().getDimensionPixelSize(R.dimen._35sdp), true, new HeaderItemDecoration.SectionCallback() {
                @Override
                public boolean isSection(int position) {
                    return position == 0
                            || arrSearchList.get(position).appName.toUpperCase().charAt(0) !=
                            arrSearchList.get(position - 1).appName.toUpperCase().charAt(0);
                }

                @Override
                public CharSequence getSectionHeader(int position) {
                    return arrSearchList.get(position).appName.toUpperCase().subSequence(0, 1);
                }
            });
            rvFastScroll.addItemDecoration(sectionItemDecoration);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkForInterstitialAdsLoad() {
        // When the returned number is 1 nothing happens here; any other value closes the search
        // through callOnBackPress.
        int randomNumber = Utils.getRandomNumber(1, 5);
        if (randomNumber == 1) {
        } else {
            callOnBackPress();
        }
    }

    /**
     * Needs the host activity to be MainActivity; this cast throws ClassCastException for any
     * other host.
     */
    public void callOnBackPress() {
        ((MainActivity)getActivity()).onBackPressed();
    }
}
