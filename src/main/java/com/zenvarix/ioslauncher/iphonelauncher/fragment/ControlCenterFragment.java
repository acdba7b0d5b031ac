/*
 * Builds a phone-style control center screen: round toggles for airplane mode, mobile data, Wi-Fi,
 * Bluetooth, rotation lock, Do Not Disturb and flashlight, brightness and media-volume sliders,
 * and shortcuts that open other apps. onCreateView reads the arguments, binds the views, wires the
 * click and slider listeners in init, and registers observers and receivers only when the
 * write-settings check passes. The selected flag on each control view is the shared state: click
 * handlers, observers, receivers and onResume set it, and setBackground and
 * setBackgroundWithAnimation read it to repaint. If the permission arrives later, onActivityResult
 * registers the listeners and loads the values. onDestroy releases whatever was registered.
 */
package com.zenvarix.ioslauncher.iphonelauncher.fragment;

import android.app.Activity;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.norberia.AdsCalling.FullScreenAdsView;
import com.zenvarix.ioslauncher.iphonelauncher.MainActivity;
import com.zenvarix.ioslauncher.iphonelauncher.R;
import com.zenvarix.ioslauncher.iphonelauncher.custom.BoxedVertical;
import com.zenvarix.ioslauncher.iphonelauncher.qrcodescanner.ActivityQrCodeReader;
import com.zenvarix.ioslauncher.iphonelauncher.utils.AppConstants;
import com.zenvarix.ioslauncher.iphonelauncher.utils.AppEnum;
import com.zenvarix.ioslauncher.iphonelauncher.utils.ControlCenterUtils;
import com.zenvarix.ioslauncher.iphonelauncher.utils.ManageStatusBar;
import com.zenvarix.ioslauncher.iphonelauncher.utils.Utils;

public class ControlCenterFragment extends Fragment {

    /**
     * Static, so every instance of this fragment shares it and it points at the root of the view
     * created most recently; hideStatusBar repaints it through this field.
     */
    private static RelativeLayout loutRoot;
    /**
     * Public and written from outside the listeners: the brightness and volume observers push
     * system values into them with setValue.
     */
    public BoxedVertical sliderBrightness, sliderVoiceControl;
    private RelativeLayout loutList;
    /**
     * Created only in listenSystemChanges, so they stay null when write-settings permission was
     * never granted; onDestroy checks for that.
     */
    private ContentObserver brightnessContentObserver, volumeContentObserver;
    private ContentObserver rotationObserver;
    private BroadcastReceiver wifiReceiver, bluetoothReceiver, dndReceiver, ringerModeReceiver;
    private static String TAG = "ControlCenterFragment";
    public Utils utils;
    private View rootView;
    private LinearLayout loutCalendar, loutScreenMirroring;
    public AudioManager audioManager;
    public ControlCenterUtils controlCenterUtils;
    /**
     * Static and set in onCreateView before init, because init and hideStatusBar take the context
     * from here rather than from getActivity().
     */
    private static Activity activity;
    /**
     * Stays false when the arguments lack the key, which hides the swipe hint in init.
     */
    private boolean isShowSwipeInfo = false;
    private ManageStatusBar manageStatusBar;
    private LinearLayout loutSwipeInfo;
    private TextView txtDay, txtDate;
    private ImageView imgControlAirplaneMode, imgControlCellularNetwork, imgControlRotation,
            imgControlLock, imgControlDnd, imgControlTimer, imgControlCalculator, imgControlCamera, imgControlQrScanner,
            imgControlBattery;
    public ImageView imgControlWifi, imgControlBluetooth, imgControlFlashlight;
    public RelativeLayout loutDndMode, loutScreenRotation;
    private AppEnum.ControlCenterType controlCenterType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_control_center, container, false);
        utils = new Utils();
        activity = getActivity();
        controlCenterUtils = new ControlCenterUtils(getActivity());
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // Arguments must be read before init, which reads isShowSwipeInfo, and FindViewById must
        // run before init, which sets listeners on the bound views.
        getArgumentsBundle();
        FindViewById();
        init();

        // Observers and receivers are registered only when this check returns true; otherwise they
        // wait for onActivityResult with the write-settings request code.
        if (utils.askForSystemSettingsWritePermissions(getActivity(), true)) {
            listenSystemChanges();
        }

        return rootView;
    }

    private void getArgumentsBundle() {
        // Each key is read only when present, so missing arguments leave isShowSwipeInfo false and
        // controlCenterType null.
        if (getArguments() != null) {
            if (getArguments().containsKey(AppConstants.IS_SHOW_SWIPE_INFO)) {
                isShowSwipeInfo = getArguments().getBoolean(AppConstants.IS_SHOW_SWIPE_INFO);
            }
            if (getArguments().containsKey(AppConstants.CONTROL_CENTER_TYPE)) {
                // The cast throws ClassCastException if the stored Serializable is not this enum.
                controlCenterType = (AppEnum.ControlCenterType) getArguments().getSerializable(AppConstants.CONTROL_CENTER_TYPE);
            }
        }
    }

    private void FindViewById() {
        // Every lookup needs rootView to be inflated first, so this runs after the inflate call in
        // onCreateView.
        loutRoot = rootView.findViewById(R.id.loutRoot);
        loutList = rootView.findViewById(R.id.loutList);
        txtDay = rootView.findViewById(R.id.txtDay);
        txtDate = rootView.findViewById(R.id.txtDate);
        imgControlAirplaneMode = rootView.findViewById(R.id.imgControlAirplaneMode);
        imgControlCellularNetwork = rootView.findViewById(R.id.imgControlCellularNetwork);
        imgControlWifi = rootView.findViewById(R.id.imgControlWifi);
        imgControlBluetooth = rootView.findViewById(R.id.imgControlBluetooth);
        loutScreenRotation = rootView.findViewById(R.id.loutScreenRotation);
        imgControlRotation = rootView.findViewById(R.id.imgControlRotation);
        imgControlLock = rootView.findViewById(R.id.imgControlLock);
        loutDndMode = rootView.findViewById(R.id.loutDndMode);
        imgControlDnd = rootView.findViewById(R.id.imgControlDnd);
        imgControlFlashlight = rootView.findViewById(R.id.imgControlFlashlight);
        imgControlTimer = rootView.findViewById(R.id.imgControlTimer);
        imgControlQrScanner = rootView.findViewById(R.id.imgControlQrScanner);
        imgControlBattery = rootView.findViewById(R.id.imgControlBattery);
        imgControlCalculator = rootView.findViewById(R.id.imgControlCalculator);
        imgControlCamera = rootView.findViewById(R.id.imgControlCamera);
        loutCalendar = rootView.findViewById(R.id.loutCalendar);
        loutScreenMirroring = rootView.findViewById(R.id.loutScreenMirroring);
        sliderBrightness = rootView.findViewById(R.id.sliderBrightness);
        sliderVoiceControl = rootView.findViewById(R.id.sliderVoiceControl);
        loutSwipeInfo = rootView.findViewById(R.id.loutSwipeInfo);

    }

    private void init() {

        // ManageStatusBar works on this fragment's view; its receivers are released in onDestroy
        // by unregisterAllReceiver.
        manageStatusBar = new ManageStatusBar(getActivity(), rootView);

        // Paints the wallpaper behind the panel; hideStatusBar later swaps this for a transparent
        // background or restores it.
        Utils.setBackgroundWallpaper(activity, loutRoot, true, false);

        if (isShowSwipeInfo) {
            loutSwipeInfo.setVisibility(View.VISIBLE);
        } else {
            loutSwipeInfo.setVisibility(View.GONE);
        }

        // The airplane, mobile data, Wi-Fi and Bluetooth handlers only ask ControlCenterUtils to
        // change the setting and leave the icon as it is; the icon is repainted later by the Wi-Fi
        // or Bluetooth receiver or, for airplane and data, by setUpOriginalValues on the next
        // onResume.
        imgControlAirplaneMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlCenterUtils.setEnabledAirplaneMode();
            }
        });

        imgControlCellularNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlCenterUtils.setMobileDataOnOff();
            }
        });

        imgControlWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlCenterUtils.setWifiOnOff();
            }
        });

        imgControlBluetooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlCenterUtils.setBluetoothOnOff();
            }
        });

        // The rotation tile changes no state here; rotationObserver sees the
        // ACCELEROMETER_ROTATION change and animates the tile.
        loutScreenRotation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlCenterUtils.setLockRotation();
            }
        });

        loutDndMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On releases below API 23 (M) the tap does nothing at all.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    controlCenterUtils.setDNDPermission();
                }
            }
        });

        sliderBrightness.setOnBoxedPointsChangeListener(new BoxedVertical.OnValuesChangeListener() {

            @Override
            public void onPointsChanged(BoxedVertical boxedVertical, int points) {

                // Only apply brightness while the user is dragging the slider
                if (MainActivity.FirstTimebright == false) {
                    controlCenterUtils.setBrightness(points);
                }
                Log.e("controlfncheckbright", "get i = " + points);

                if (points == 0) {
                    Log.e("controlfncheckbright", "get 0");

                }

            }

            // Clearing the flag on touch-down and setting it on touch-up limits brightness writes
            // to the span of a finger drag.
            @Override
            public void onStartTrackingTouch(BoxedVertical boxedVertical) {
                MainActivity.FirstTimebright = false;

            }

            @Override
            public void onStopTrackingTouch(BoxedVertical boxedVertical) {
                MainActivity.FirstTimebright = true;

            }
        });

        sliderVoiceControl.setOnBoxedPointsChangeListener(new BoxedVertical.OnValuesChangeListener() {
            @Override
            public void onPointsChanged(BoxedVertical boxedVertical, int points) {

                // The slider value is passed unchanged as the STREAM_MUSIC volume index; flags 0
                // means no system volume panel or sound goes with the change.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, points, 0);
            }

            @Override
            public void onStartTrackingTouch(BoxedVertical boxedVertical) {

            }

            @Override
            public void onStopTrackingTouch(BoxedVertical boxedVertical) {

            }
        });

        loutScreenMirroring.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlCenterUtils.enableScreenMirroring();
            }
        });

        loutCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utils.openSystemApp(getActivity(), AppEnum.DefaultAppType.CALENDAR);
            }
        });

        imgControlFlashlight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is flipped first because the next call reads isSelected to decide
                // whether the torch goes on or off, then setBackground paints the new state; for
                // example a tap on an unselected icon selects it, switches the flash on and draws
                // the selected background.
                if (v.isSelected()) {
                    v.setSelected(false);
                } else {
                    v.setSelected(true);
                }
                controlCenterUtils.setFlashOnOrOff(imgControlFlashlight.isSelected());
                setBackground(imgControlFlashlight);
            }
        });

        imgControlTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utils.openSystemApp(getActivity(), AppEnum.DefaultAppType.TIMER);
            }
        });

        imgControlCalculator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utils.openSystemApp(getActivity(), AppEnum.DefaultAppType.CALCULATOR);
            }
        });

        imgControlCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utils.openSystemApp(getActivity(), AppEnum.DefaultAppType.CAMERA);
            }
        });

        imgControlQrScanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing happens unless the camera permission check returns true; the QR reader
                // is started inside the Ads_return callback, so it opens only once
                // FullScreenAdsView calls back.
                if (Utils.askForCameraPermissionGranted(getActivity())) {
                    FullScreenAdsView.setFullscreenAds(getActivity(), new FullScreenAdsView.callbackFull() {
                        @Override
                        public void Ads_return() {

                            Intent intent = new Intent(getActivity(), ActivityQrCodeReader.class);
                            startActivity(intent);

                        }
                    });
                }
            }
        });

        imgControlBattery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlCenterUtils.openBatteryPage();
            }
        });

    }

    /**
     * false gives the root a transparent background and true restores the wallpaper; both go
     * through the static activity and loutRoot, so they affect the latest created view.
     */
    public void hideStatusBar(boolean isSystemActionAllowed) {
        if (!isSystemActionAllowed) {
            loutRoot.setBackground(new ColorDrawable(activity.getResources().getColor(R.color.transparent)));
        } else {
            Utils.setBackgroundWallpaper(activity, loutRoot, true, false);
        }
    }

    private void listenSystemChanges() {
        // Returns without registering anything when the fragment is detached, leaving all observer
        // and receiver fields null.
        if (getActivity() != null) {
            // new Handler() binds to the looper of the calling thread, the main thread here, so
            // onChange runs where views may be updated.
            brightnessContentObserver = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange) {
                    // The observer can fire after the fragment has detached, when
                    // getActivity() returns null.
                    if (getActivity() != null) {
                        sliderBrightness.setValue(ControlCenterUtils.getBrightness(getActivity()));
                    }

                }
            };

            volumeContentObserver = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange) {
                    // Rereads the music stream volume on every settings change, whatever key
                    // changed.
                    sliderVoiceControl.setValue(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                }
            };

            rotationObserver = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange) {
                    // Reads the rotation setting again and then plays the tile animation, which
                    // ends by painting the locked or unlocked colors.
                    loutScreenRotation.setSelected(ControlCenterUtils.isLockedScreenRotation());
                    setBackgroundWithAnimation(loutScreenRotation, true);
                }
            };


            // notifyForDescendants is false, so only the exact brightness key triggers this
            // observer.
            getActivity().getContentResolver()
                    .registerContentObserver(Settings.System.getUriFor(
                            Settings.System.SCREEN_BRIGHTNESS),
                            false, brightnessContentObserver);

            // This observer watches Settings.System.CONTENT_URI and every key under it, since
            // volume changes are announced on per-key URIs such as volume_music_speaker. On
            // each notice it rereads the STREAM_MUSIC volume.
            getActivity().getContentResolver()
                    .registerContentObserver(Settings.System.CONTENT_URI,
                            true, volumeContentObserver);

            // Only ACCELEROMETER_ROTATION is watched, again without descendants.
            getActivity().getContentResolver()
                    .registerContentObserver(Settings.System.getUriFor(
                            Settings.System.ACCELEROMETER_ROTATION),
                            false, rotationObserver);

            // To change "Wi-Fi" button state
            wifiReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    // The button follows whether the network is connected, while
                    // setUpOriginalValues uses whether Wi-Fi is enabled; Wi-Fi that is on but not
                    // yet connected shows unselected after this broadcast.
                    NetworkInfo networkInfo = intent
                            .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    if (networkInfo.isConnected()) {
                        imgControlWifi.setSelected(true);
                    } else {
                        imgControlWifi.setSelected(false);
                    }
                    setBackground(imgControlWifi);

                }
            };

            //register the wifi state change broadcast receiver
            getActivity().registerReceiver(wifiReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));

            // To change "Bluetooth" button state
            bluetoothReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                        // ERROR is the default when the extra is absent; only STATE_OFF and
                        // STATE_ON change the selection, so TURNING_ON or TURNING_OFF keep the old
                        // state, though the icon is still repainted.
                        final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                        if (state == BluetoothAdapter.STATE_OFF) {
                            imgControlBluetooth.setSelected(false);
                        } else if (state == BluetoothAdapter.STATE_ON) {
                            imgControlBluetooth.setSelected(true);
                        }
                        setBackground(imgControlBluetooth);
                    }
                }
            };
            getActivity().registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

            // To change "Do Not Disturb" button state
            dndReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Only INTERRUPTION_FILTER_PRIORITY counts as on; other filters such as ALARMS
                    // or NONE show the button unselected.
                    if (intent.getAction().equals(NotificationManager.ACTION_INTERRUPTION_FILTER_CHANGED)) {
                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (notificationManager.getCurrentInterruptionFilter() == NotificationManager.INTERRUPTION_FILTER_PRIORITY) {
                                loutDndMode.setSelected(true);
                            } else {
                                loutDndMode.setSelected(false);
                            }
                        }
                        // Runs even below API 23, where the selection was not updated, so it
                        // replays the animation for the old state.
                        setBackgroundWithAnimation(loutDndMode, true);
                    }
                }
            };
            getActivity().registerReceiver(dndReceiver, new IntentFilter(NotificationManager.ACTION_INTERRUPTION_FILTER_CHANGED));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Flashlight state tracking exists only from API 23 (M) on; onDestroy undoes it
                // under the same version check.
                controlCenterUtils.registerFlashlightState();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Passing false here, unlike onCreateView, still gates the reload on the permission; the
        // status bar refresh below runs either way.
        if (utils.askForSystemSettingsWritePermissions(getActivity(), false)) {
            setUpOriginalValues();
        }

        // manageStatusBar is null only if init has not run, since init creates it.
        if (manageStatusBar != null) {
            manageStatusBar.setTimeFormat();
            manageStatusBar.setShowBatteryPercent();
        }

    }

    private void setUpOriginalValues() {
        // Any exception stops the loading at that point and is swallowed, so later controls keep
        // their previous selection and none of the repaint calls below run.
        try {
            sliderBrightness.setValue(ControlCenterUtils.getBrightness(getActivity()));

            // Volume comes from ControlCenterUtils here, while the volume observer reads
            // STREAM_MUSIC straight from audioManager.
            sliderVoiceControl.setValue(controlCenterUtils.getVolume(getActivity()));

            imgControlAirplaneMode.setSelected(controlCenterUtils.isAirplaneModeOn());

            imgControlCellularNetwork.setSelected(controlCenterUtils.isMobileDataOn());

            imgControlWifi.setSelected(controlCenterUtils.isWifiEnabled());

            imgControlBluetooth.setSelected(controlCenterUtils.isBluetoothEnabled());

            loutScreenRotation.setSelected(ControlCenterUtils.isLockedScreenRotation());

            // Reads a static field on ControlCenterUtils rather than querying the camera, so it
            // reflects the last state that class recorded.
            imgControlFlashlight.setSelected(ControlCenterUtils.isFlashlightOn);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                loutDndMode.setSelected(controlCenterUtils.isDNDActive());
            }

            // Each view's selection is set above before it is painted, because both painting
            // methods decide by isSelected.
            setBackground(imgControlAirplaneMode);
            setBackground(imgControlCellularNetwork);
            setBackground(imgControlWifi);
            setBackground(imgControlBluetooth);
            // false paints the rotation and DND tiles directly, without the animations the
            // observers and receivers use.
            setBackgroundWithAnimation(loutScreenRotation, false);
            setBackgroundWithAnimation(loutDndMode, false);
            setBackground(imgControlFlashlight);

        } catch (Exception e) {
        }
    }

    /**
     * Repaints by view id: selected airplane, data, Wi-Fi and Bluetooth get orange, green, blue
     * and blue round backgrounds with a white tint, unselected ones a gray background with a black
     * tint. For example a selected imgControlWifi gets bg_round_img_selected_blue and white.
     */
    public void setBackground(View view) {
        switch (view.getId()) {
            case R.id.imgControlAirplaneMode:
            case R.id.imgControlCellularNetwork:
            case R.id.imgControlWifi:
            case R.id.imgControlBluetooth:

                if (view.isSelected()) {
                    if (view.getId() == R.id.imgControlAirplaneMode) {
                        view.setBackgroundResource(R.drawable.bg_round_img_selected_orange);
                    } else if (view.getId() == R.id.imgControlCellularNetwork) {
                        view.setBackgroundResource(R.drawable.bg_round_img_selected_green);
                    } else {
                        view.setBackgroundResource(R.drawable.bg_round_img_selected_blue);
                    }
                    ((ImageView) view).setColorFilter(getActivity().getResources().getColor(R.color.white));
                } else {
                    view.setBackgroundResource(R.drawable.bg_round_img_unselected_gray);
                    ((ImageView) view).setColorFilter(getActivity().getResources().getColor(R.color.black));
                }
                break;
            case R.id.imgControlFlashlight:
                // The flashlight branch returns early when detached, since its colors need
                // getActivity() resources.
                if (getActivity() == null) {
                    return;
                }
                if (view.isSelected()) {
                    view.setBackgroundResource(R.drawable.bg_control_center_selected);
                    ((ImageView) view).setColorFilter(getActivity().getResources().getColor(R.color.c_969696));
                } else {
                    view.setBackgroundResource(R.drawable.bg_control_center_unselected);
                    ((ImageView) view).setColorFilter(getActivity().getResources().getColor(R.color.white));
                }
                break;
            // Ids other than these five are ignored.
            default:
                break;
        }
    }

    /**
     * isAnimate true plays a transition before the final paint; false paints the final state at
     * once.
     */
    public void setBackgroundWithAnimation(View view, boolean isAnimate) {
        switch (view.getId()) {
            case R.id.loutScreenRotation:
                if (getActivity() == null) {
                    return;
                }
                // The flag is inverted here because setRotateAnimation repaints with the opposite
                // of its argument: a selected (locked) tile calls setRotateAnimation(false), which
                // plays the short swing and ends with setRotationBackground(true).
                if (view.isSelected()) {
                    if (isAnimate) {
                        setRotateAnimation(false);
                    } else {
                        setRotationBackground(true);
                    }
                } else {
                    if (isAnimate) {
                        setRotateAnimation(true);

                    } else {
                        setRotationBackground(false);
                    }
                }
                break;
            case R.id.loutDndMode:
                if (getActivity() == null) {
                    return;
                }
                // Unlike the rotation tile, the DND colors are set immediately below, while the
                // scale animation is still playing.
                if (isAnimate) {
                    if (view.isSelected()) {
                        scaleView(true);
                    } else {
                        scaleView(false);
                    }
                }

                setScaleBackground(view.isSelected());
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each registration of listenSystemChanges is guarded because it runs only once the
        // write-settings permission is held, so these fields may still be null. The status bar's
        // receivers come from init, which always runs.
        if (brightnessContentObserver != null) {
            // Each unregister call uses the same content resolver or activity that registered the
            // object.
            getActivity().getContentResolver().unregisterContentObserver(brightnessContentObserver);
        }
        if (volumeContentObserver != null) {
            getActivity().getContentResolver().unregisterContentObserver(volumeContentObserver);
        }
        if (rotationObserver != null) {
            getActivity().getContentResolver().unregisterContentObserver(rotationObserver);
        }
        if (wifiReceiver != null) {
            getActivity().unregisterReceiver(wifiReceiver);
        }
        if (bluetoothReceiver != null) {
            getActivity().unregisterReceiver(bluetoothReceiver);
        }
        if (dndReceiver != null) {
            getActivity().unregisterReceiver(dndReceiver);
        }
        if (ringerModeReceiver != null) {
            getActivity().unregisterReceiver(ringerModeReceiver);
        }
        manageStatusBar.unregisterAllReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Matches the API 23 guard used when the flashlight state was registered.
            ControlCenterUtils.unregisterFlashlightState();
        }
    }

    private void setRotateAnimation(final boolean isLocked) {
        RotateAnimation animation;
        // true plays one full 360-degree turn in 700 ms; false turns 30 degrees in 200 ms; both
        // turn about the icon's center, 0.5 of its own width and height.
        if (isLocked) {
            animation = new RotateAnimation(0f, 360f,
                    RotateAnimation.RESTART,
                    0.5f, RotateAnimation.RESTART,
                    0.5f);
            animation.setDuration(700);
        } else {
            animation = new RotateAnimation(0f, 30f,
                    RotateAnimation.RESTART,
                    0.5f, RotateAnimation.RESTART,
                    0.5f);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setDuration(200);
        }
        animation.setInterpolator(new LinearInterpolator());

        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Paints only when the motion ends, so colors switch after the turn; with isLocked
                // true the final paint is the unlocked white state.
                setRotationBackground(!isLocked);
            }
        });

        imgControlRotation.startAnimation(animation);
    }

    public void scaleView(boolean isSelected) {

        // Shrinks from full size to 60% over 500 ms with the pivot at the view's left edge and
        // bottom, so the icon contracts toward its lower-left corner.
        ScaleAnimation scaleAnim = new ScaleAnimation(1, 0.6f, 1, 0.6f, ScaleAnimation.RELATIVE_TO_SELF, 0.0f, ScaleAnimation.RELATIVE_TO_SELF, 1.0f);
        scaleAnim.setRepeatMode(Animation.REVERSE);

        scaleAnim.setDuration(500);
        scaleAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });


        AlphaAnimation fadeAnim = new AlphaAnimation(0, 1);
        fadeAnim.setInterpolator(new DecelerateInterpolator());
        fadeAnim.setDuration(800);


        AnimationSet animSet = new AnimationSet(false);
        animSet.addAnimation(scaleAnim);
        animSet.addAnimation(fadeAnim);

        // Only scaleAnim is started on the DND icon.
        imgControlDnd.startAnimation(scaleAnim);
    }

    public void setRotationBackground(boolean isLocked) {
        // Locked tints both the rotation and lock icons red on the selected background; unlocked
        // uses white on the unselected one.
        if (isLocked) {
            imgControlRotation.setColorFilter(getActivity().getResources().getColor(R.color.c_ff0000));
            imgControlLock.setColorFilter(getActivity().getResources().getColor(R.color.c_ff0000));
            loutScreenRotation.setBackgroundResource(R.drawable.bg_control_center_selected);
        } else {
            imgControlRotation.setColorFilter(getActivity().getResources().getColor(R.color.white));
            imgControlLock.setColorFilter(getActivity().getResources().getColor(R.color.white));
            loutScreenRotation.setBackgroundResource(R.drawable.bg_control_center_unselected);
        }
    }

    /**
     * isSelected is the DND button's selected state. When true, the icon takes the accent tint on
     * the selected background.
     */
    private void setScaleBackground(boolean isSelected) {
        // Uses getActivity() resources, so callers check that the fragment is still attached
        // before calling it.
        if (isSelected) {
            imgControlDnd.setColorFilter(getActivity().getResources().getColor(R.color.colorAccent));
            loutDndMode.setBackgroundResource(R.drawable.bg_control_center_selected);
        } else {
            imgControlDnd.setColorFilter(getActivity().getResources().getColor(R.color.white));
            loutDndMode.setBackgroundResource(R.drawable.bg_control_center_unselected);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions must hold: the request code must match and the permission must now be
        // granted; only then are listeners registered and values loaded, in that order.
        if (requestCode == utils.CODE_WRITE_SETTINGS_PERMISSION
                && utils.askForSystemSettingsWritePermissions(getActivity(), false)) {
            listenSystemChanges();
            setUpOriginalValues();
        } else {
            // The toast shows whenever either condition fails, including results that arrive for
            // any other request code.
            Toast.makeText(getActivity(), "Write settings permission is not granted!", Toast.LENGTH_SHORT).show();
        }

    }
}
