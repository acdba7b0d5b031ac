/*
 * Builds the launcher settings screen: it inflates the layout, puts a titled custom view in the
 * host activity's action bar, looks up the rows and checkboxes, and then wires their handlers.
 * Each toggle row forwards its tap to its checkbox. The checkbox's change listener first writes a
 * shared static flag in Utils and then calls setPrefValue, which reads that flag back and stores
 * it through PreferManager. Other rows open the icon size dialog, the hidden apps list, share,
 * rating, privacy and reset actions. The promoted apps block fills four rows from
 * Utils.getAdsMoreAppsList.
 */
package com.zenvarix.ioslauncher.iphonelauncher.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
import com.zenvarix.ioslauncher.iphonelauncher.MainActivity;
import com.zenvarix.ioslauncher.iphonelauncher.R;
import com.zenvarix.ioslauncher.iphonelauncher.SettingsActivity;
import com.zenvarix.ioslauncher.iphonelauncher.model.AppInfo;
import com.zenvarix.ioslauncher.iphonelauncher.utils.AppConstants;
import com.zenvarix.ioslauncher.iphonelauncher.utils.AppEnum;
import com.zenvarix.ioslauncher.iphonelauncher.utils.PreferManager;
import com.zenvarix.ioslauncher.iphonelauncher.utils.Utils;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment itself is the click listener only for the four toggle rows; every other view gets
 * its own anonymous listener in init.
 */
public class SettingsListFragment extends Fragment implements View.OnClickListener{
    private static String TAG = SettingsListFragment.class.getSimpleName();

    private View rootView;
    /**
     * Created anew on each onCreateView and used by the listeners registered in init.
     */
    public Utils utils;
    public PreferManager preferManager;

    private LinearLayout loutDefaultLauncher,loutIconSize,loutHiddenApps,loutShare,loutRateUs,loutPrivacyPolicy,loutContactUs,loutResetLauncher,loutMoreApps1,loutMoreApps2,loutMoreApps3,loutMoreApps4;
    private RelativeLayout loutControlCenter,loutNotificationCenter,loutTimeFormat,loutBatteryPercent;
    public MaterialCardView loutAds;

    public CheckBox chkBoxControlCenter,chkBoxNotificationCenter,chkBoxTimeFormat,chkBoxBatteryPercent;

    /**
     * Working value for the icon size dialog: loaded from PreferManager when the dialog opens,
     * overwritten while the user drags, and saved only by Done.
     */
    public int appIconRatioSize;

    private ImageView imgMoreApps1,imgMoreApps2,imgMoreApps3,imgMoreApps4;
    private TextView txtMoreApps1,txtMoreApps2,txtMoreApps3,txtMoreApps4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView =  inflater.inflate(R.layout.fragment_settings_list, container, false);
        // Both helpers are created before init because the click and check listeners registered
        // there call through them.
        utils = new Utils();
        preferManager = new PreferManager(getActivity());
        setUpCustomActionBar();
        // The views must be looked up before init, which dereferences these fields directly.
        FindViewById();
        init();
        return rootView;
    }

    private void setUpCustomActionBar() {
        // Requires the host to be an AppCompatActivity whose support action bar is present, since
        // the result is cast and used without checks.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        // Inflated with a null parent because ActionBar.setCustomView attaches the view itself.
        @SuppressLint("InflateParams") View viewActionBar = LayoutInflater.from(getActivity()).inflate(R.layout.raw_actionbar, null);
        TextView txtActionbarTitle = viewActionBar.findViewById(R.id.txtActionBarTitle);
        txtActionbarTitle.setText(getActivity().getResources().getString(R.string.Launcher_Settings));
        actionBar.setCustomView(viewActionBar);
    }

    private void FindViewById(){
        loutDefaultLauncher = rootView.findViewById(R.id.loutDefaultLauncher);

        loutControlCenter = rootView.findViewById(R.id.loutControlCenter);
        loutNotificationCenter = rootView.findViewById(R.id.loutNotificationCenter);
        chkBoxControlCenter = rootView.findViewById(R.id.chkBoxControlCenter);
        chkBoxNotificationCenter = rootView.findViewById(R.id.chkBoxNotificationCenter);

        loutIconSize = rootView.findViewById(R.id.loutIconSize);
        loutHiddenApps = rootView.findViewById(R.id.loutHiddenApps);

        loutTimeFormat = rootView.findViewById(R.id.loutTimeFormat);
        loutBatteryPercent = rootView.findViewById(R.id.loutBatteryPercent);
        chkBoxTimeFormat = rootView.findViewById(R.id.chkBoxTimeFormat);
        chkBoxBatteryPercent = rootView.findViewById(R.id.chkBoxBatteryPercent);

        loutMoreApps1 = rootView.findViewById(R.id.loutMoreApps1);
        loutMoreApps2 = rootView.findViewById(R.id.loutMoreApps2);
        loutMoreApps3 = rootView.findViewById(R.id.loutMoreApps3);
        loutMoreApps4 = rootView.findViewById(R.id.loutMoreApps4);

        loutShare = rootView.findViewById(R.id.loutShare);
        loutRateUs = rootView.findViewById(R.id.loutRateUs);
        loutPrivacyPolicy = rootView.findViewById(R.id.loutPrivacyPolicy);
        loutResetLauncher = rootView.findViewById(R.id.loutResetLauncher);

        loutAds = rootView.findViewById(R.id.loutAds);

        imgMoreApps1=rootView.findViewById(R.id.imgMoreApps1);
        imgMoreApps2=rootView.findViewById(R.id.imgMoreApps2);
        imgMoreApps3=rootView.findViewById(R.id.imgMoreApps3);
        imgMoreApps4=rootView.findViewById(R.id.imgMoreApps4);

        txtMoreApps1=rootView.findViewById(R.id.txtMoreApps1);
        txtMoreApps2=rootView.findViewById(R.id.txtMoreApps2);
        txtMoreApps3=rootView.findViewById(R.id.txtMoreApps3);
        txtMoreApps4=rootView.findViewById(R.id.txtMoreApps4);
    }

    private void init() {
        // Checkbox states are restored before any change listener is attached below, so these
        // setChecked calls do not reach setPrefValue or rewrite preferences.
        setDefaultSelectedValues();
        setMoreAppsList();

        loutDefaultLauncher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utils.selectDefaultLauncher(getActivity());
            }
        });

        // These four rows share the fragment's onClick, which forwards the tap to the matching
        // checkbox.
        loutControlCenter.setOnClickListener(this);
        loutNotificationCenter.setOnClickListener(this);

        loutTimeFormat.setOnClickListener(this);
        loutBatteryPercent.setOnClickListener(this);

        chkBoxControlCenter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The static flag is written first because setPrefValue reads it back instead of
                // receiving isChecked.
                Utils.isControlCenterEnabled = isChecked;
                setPrefValue(chkBoxControlCenter);
            }
        });

        chkBoxNotificationCenter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Utils.isNotificationPanelEnabled = isChecked;
                setPrefValue(chkBoxNotificationCenter);
            }
        });

        chkBoxTimeFormat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Utils.is12HTimeFormat = isChecked;
                setPrefValue(chkBoxTimeFormat);
            }
        });

        chkBoxBatteryPercent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Utils.isBatteryPercentShow = isChecked;
                setPrefValue(chkBoxBatteryPercent);
            }
        });

        // The chosen size reaches PreferManager only if the user presses Done in the dialog.
        loutIconSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAppIconSizeDialog();
            }
        });

        loutHiddenApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reopens SettingsActivity, with the two extras selecting the hidden list page and
                // a back button.
                startActivity(new Intent(getActivity(), SettingsActivity.class)
                        .putExtra(AppConstants.NAVIGATION_TYPE, AppEnum.NavigationType.HIDDEN_LIST)
                        .putExtra(AppConstants.NAVIGATION_BTN_TYPE, AppEnum.NavigationBtnType.NAV_BACK));
            }
        });

        loutShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.shareApp(getActivity());
            }
        });

        loutRateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showRateUsPlayStore(getActivity());
            }
        });

        loutPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.OpenPrivacy(getActivity());
            }
        });

        // loutContactUs is never looked up in FindViewById, so it may be null here
        if (loutContactUs != null) {
            loutContactUs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    utils.contactUs(getActivity());
                }
            });
        }

        loutResetLauncher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset replaces the category list with an empty one, clears the wallpaper-page ad
                // flag, and saves the empty list before relaunching.
                Utils.arrCategoryWiseList = new ArrayList<>();
                Utils.isAdLoadedOnWallpaperPage = false;
                utils.saveCategoryAppList(getActivity(),Utils.arrCategoryWiseList);

                // When the main launcher activity is still alive, the current activity is finished
                // and the relaunch runs from the main activity. Otherwise the current activity
                // performs the relaunch itself. The true argument is passed in both paths.
                if (MainActivity.mainActivity != null && !MainActivity.mainActivity.isFinishing()) {
                    getActivity().finish();
                    utils.reLaunchLauncher(MainActivity.mainActivity, true);
                } else {
                    utils.reLaunchLauncher(getActivity(), true);
                }
            }
        });
    }

    //region setMoreApps
    private void setMoreAppsList() {
        // Any exception thrown here is printed, and the promoted rows keep their inflated
        // defaults.
        try {
            List<AppInfo> appInfoList=Utils.getAdsMoreAppsList();
            // A null or empty list skips the block. All four gets run before any binding, so a
            // list of one to three items throws on a get and none of the rows is filled.
            if(appInfoList!=null&&appInfoList.size()>0) {
                // Final locals let each row's click listener capture its own app's package name.
                final AppInfo appInfo1 = appInfoList.get(0);
                final AppInfo appInfo2 = appInfoList.get(1);
                final AppInfo appInfo3 = appInfoList.get(2);
                final AppInfo appInfo4 = appInfoList.get(3);

                // Glide shows app_icon_not_found in place of any icon whose URL fails to load.
                Glide.with(getActivity()).load(appInfo1.adsIconUrl).error(R.drawable.app_icon_not_found).into(imgMoreApps1);
                Glide.with(getActivity()).load(appInfo2.adsIconUrl).error(R.drawable.app_icon_not_found).into(imgMoreApps2);
                Glide.with(getActivity()).load(appInfo3.adsIconUrl).error(R.drawable.app_icon_not_found).into(imgMoreApps3);
                Glide.with(getActivity()).load(appInfo4.adsIconUrl).error(R.drawable.app_icon_not_found).into(imgMoreApps4);

                txtMoreApps1.setText(appInfo1.appName);
                txtMoreApps2.setText(appInfo2.appName);
                txtMoreApps3.setText(appInfo3.appName);
                txtMoreApps4.setText(appInfo4.appName);

                loutMoreApps1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        utils.launchPlayStore(getActivity(), appInfo1.pName);
                    }
                });

                loutMoreApps2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        utils.launchPlayStore(getActivity(), appInfo2.pName);
                    }
                });

                loutMoreApps3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        utils.launchPlayStore(getActivity(), appInfo3.pName);
                    }
                });

                loutMoreApps4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        utils.launchPlayStore(getActivity(), appInfo4.pName);
                    }
                });

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //endregion

    private void setDefaultSelectedValues() {
        // Reads the static flags in Utils, which the checkbox listeners keep in step with the
        // stored preferences.
        chkBoxNotificationCenter.setChecked(Utils.isNotificationPanelEnabled);
        chkBoxControlCenter.setChecked(Utils.isControlCenterEnabled);
        chkBoxTimeFormat.setChecked(Utils.is12HTimeFormat);
        chkBoxBatteryPercent.setChecked(Utils.isBatteryPercentShow);
    }

    /**
     * Stores the flag that matches the checkbox's id. The caller must already have updated that
     * Utils flag, and an id outside the four cases does nothing.
     */
    public void setPrefValue(CheckBox compoundButton) {
        switch (compoundButton.getId()) {
            case R.id.chkBoxControlCenter:
                preferManager.setControlCenterPanelEnabled(Utils.isControlCenterEnabled);
                break;
            case R.id.chkBoxNotificationCenter:
                preferManager.setNotificationPanelEnabled(Utils.isNotificationPanelEnabled);
                break;
            case R.id.chkBoxTimeFormat:
                preferManager.set12HTimeFormat(Utils.is12HTimeFormat);
                break;
            case R.id.chkBoxBatteryPercent:
                preferManager.setShowBatteryPer(Utils.isBatteryPercentShow);
                break;
        }
    }

    //region Dialog - Change App Icon Size
    public void openAppIconSizeDialog() {
        // Each opening starts from the stored ratio, so a value dragged in a cancelled earlier
        // dialog is discarded.
        appIconRatioSize = preferManager.getAppIconSizeRatio();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        @SuppressLint({"InflateParams", "LocalSuppress"}) View dialogView = inflater.inflate(R.layout.dialog_app_size, null);
        alertDialogBuilder.setView(dialogView);
        AlertDialog appIconSizeDialog = alertDialogBuilder.create();
        // The dialog is not cancelable, so only Cancel or Done close it.
        appIconSizeDialog.setCancelable(false);

        final TextView textView = dialogView.findViewById(R.id.txtIndicatorSize);
        final IndicatorSeekBar iconSizeSeekBar = dialogView.findViewById(R.id.iconSizeSeekBar);

        // Example: a stored ratio of 5 shows the Indicator_Size string followed by " : 5", with
        // the bar at 5.
        textView.setText(getActivity().getResources().getString(R.string.Indicator_Size) + " : " + appIconRatioSize);
        iconSizeSeekBar.setProgress(appIconRatioSize);

        iconSizeSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // Only changes made by the user's touch update the working value and the label.
                if (seekParams.fromUser) {
                    appIconRatioSize = seekParams.progress;
                    textView.setText(getActivity().getResources().getString(R.string.Indicator_Size) + " : " + appIconRatioSize);
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
            }
        });

        Button btnCancel = dialogView.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without saving, so the stored ratio stays as it was.
                if (appIconSizeDialog != null && appIconSizeDialog.isShowing()) {
                    appIconSizeDialog.dismiss();
                }
            }
        });

        Button btnDone = dialogView.findViewById(R.id.btnDone);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Raises the changed flag in Utils, then saves the working value. Continuing the
                // example, dragging from 5 to 8 and pressing Done stores 8.
                Utils.isAppIconSizeChanged = true;
                preferManager.setAppIconSizeRatio(appIconRatioSize);
                if (appIconSizeDialog != null && appIconSizeDialog.isShowing()) {
                    appIconSizeDialog.dismiss();
                }
            }
        });

        appIconSizeDialog.show();
    }
    //endregion


    @Override
    public void onClick(View v) {
        // Performing a click on the checkbox toggles it and fires its change listener, so a row
        // tap updates the flag and the preference just as a direct checkbox tap does.
        switch (v.getId()){
            case R.id.loutControlCenter:
                chkBoxControlCenter.performClick();
                break;
            case R.id.loutNotificationCenter:
                chkBoxNotificationCenter.performClick();
                break;
            case R.id.loutTimeFormat:
                chkBoxTimeFormat.performClick();
                break;
            case R.id.loutBatteryPercent:
                chkBoxBatteryPercent.performClick();
                break;
        }
    }
}
