/*
 * Shows the app's settings screen and writes each choice straight into the shared settings object
 * held by GlobalData. Each choice is a click listener or change listener that updates one field on
 * GlobalData.settings, hands the object back through GlobalData.setSettings and then redraws the
 * selection borders. After the listeners are attached, onCreate reads the stored values to draw
 * the initial state. The left drawer holds navigation entries that onClick turns into activity
 * launches, most of which finish this screen. The drawer listener swaps the menu button's action
 * between open and back as the drawer opens and closes.
 */
package com.renrito.tamilbible;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout;

import com.crashlytics.android.Crashlytics;
import com.renrito.tamilbible.drawer.ActionView;
import com.renrito.tamilbible.drawer.BackAction;
import com.renrito.tamilbible.drawer.DrawerAction;
import com.renrito.tamilbible.seekbar.Slider;
import com.renrito.tamilbible.utils.GlobalData;
import com.renrito.tamilbible.utils.Theme;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.Field;

public class SettingsActivity extends Activity implements View.OnClickListener {

    /**
     * Used as the log tag for the plan change message.
     */
    public static final String TAG = "SettingsActivity";
    ActionView leftMenu;
    /**
     * The drawer is also consulted by onClick and onBackPressed, which close it before doing
     * anything else.
     */
    DrawerLayout drawerLayout;
    Slider textSize;
    TextView size;
    Switch notification;
    LinearLayout themeLayout;
    /**
     * Starts as DEFAULT but is replaced in onCreate by the stored theme index, and then by each
     * theme tap.
     */
    Theme selectedTheme = Theme.DEFAULT;
    FrameLayout eng, tam,parl, niv, kjv;
    FrameLayout plan365, plan720;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must run before super.onCreate and setContentView, because window features cannot
        // be requested once content has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Starts the crash reporting library for this activity's context before any of the view
        // setup below.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_settings);
        leftMenu = findViewById(R.id.leftMenu);
        drawerLayout = findViewById(R.id.drawerLayout);
        // The stored theme is an ordinal into Theme.values(). An index outside that array throws
        // here, before the screen is built.
        selectedTheme = Theme.values()[GlobalData.settings.getTheme()];
        textSize = findViewById(R.id.textSize);
        size = findViewById(R.id.size);
        // The listener is attached before the stored value is restored. Any change notification
        // raised by setValue therefore only writes the same size back to the settings.
        textSize.setOnPositionChangeListener(onPositionChangeListener);

        textSize.setValue(GlobalData.settings.getTextsize(), true);
        size.setText(GlobalData.settings.getTextsize() + "");
        themeLayout = findViewById(R.id.themeLayout);
        // Each child of themeLayout stands for the Theme whose ordinal equals its position. For
        // example, the third child maps to Theme.values()[2]. This only holds while the layout's
        // child order matches the enum order.
        for (int i = 0; i < themeLayout.getChildCount(); i++) {
            FrameLayout v = (FrameLayout) themeLayout.getChildAt(i);
            // This overwrites the child's layout id with its index, so the click handler can
            // recover the theme from view.getId(). Any id the layout gave these children no longer
            // applies after this line.
            v.setId(i);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedTheme = Theme.values()[view.getId()];
                    GlobalData.settings.setTheme(selectedTheme.ordinal());
                    GlobalData.setSettings(GlobalData.settings);
                    // Every theme tile is redrawn on each tap, so exactly one shows the selected
                    // border.
                    for (int i = 0; i < themeLayout.getChildCount(); i++) {
                        FrameLayout v = (FrameLayout) themeLayout.getChildAt(i);
                        if (selectedTheme.ordinal() == i) {
                            v.setBackgroundResource(R.drawable.border_select);
                        } else {
                            v.setBackgroundResource(R.drawable.border_unselect);
                        }
                    }
                }
            });
            // This is the initial highlight, drawn from the stored theme while the listeners are
            // being attached.
            if (selectedTheme.ordinal() == i) {
                v.setBackgroundResource(R.drawable.border_select);
            } else {
                v.setBackgroundResource(R.drawable.border_unselect);
            }
        }
        // Language codes are 0 for eng, 1 for tam and 2 for parl. Each tile's listener stores its
        // code and gives only itself the selected border.
        eng = findViewById(R.id.eng);
        tam = findViewById(R.id.tam);
        parl = findViewById(R.id.parl);
        eng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalData.settings.setLanguage(0);
                GlobalData.setSettings(GlobalData.settings);
                eng.setBackgroundResource(R.drawable.border_select);
                tam.setBackgroundResource(R.drawable.border_unselect);
                parl.setBackgroundResource(R.drawable.border_unselect);
            }
        });
        tam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalData.settings.setLanguage(1);
                GlobalData.setSettings(GlobalData.settings);
                eng.setBackgroundResource(R.drawable.border_unselect);
                tam.setBackgroundResource(R.drawable.border_select);
                parl.setBackgroundResource(R.drawable.border_unselect);
            }
        });
        parl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalData.settings.setLanguage(2);
                GlobalData.setSettings(GlobalData.settings);
                eng.setBackgroundResource(R.drawable.border_unselect);
                tam.setBackgroundResource(R.drawable.border_unselect);
                parl.setBackgroundResource(R.drawable.border_select);
            }
        });
        // A stored language outside 0 to 2 matches no branch, so none of the three tiles is
        // highlighted.
        if (GlobalData.settings.getLanguage() == 0) {
            eng.setBackgroundResource(R.drawable.border_select);
            tam.setBackgroundResource(R.drawable.border_unselect);
            parl.setBackgroundResource(R.drawable.border_unselect);
        } else if (GlobalData.settings.getLanguage() == 1){
            eng.setBackgroundResource(R.drawable.border_unselect);
            tam.setBackgroundResource(R.drawable.border_select);
            parl.setBackgroundResource(R.drawable.border_unselect);
        } else if (GlobalData.settings.getLanguage() == 2){
            eng.setBackgroundResource(R.drawable.border_unselect);
            tam.setBackgroundResource(R.drawable.border_unselect);
            parl.setBackgroundResource(R.drawable.border_select);
        }
        // English version codes are 1 for niv and 2 for kjv. They are stored through
        // setEnglishlang.
        niv = findViewById(R.id.niv);
        kjv = findViewById(R.id.kjv);
        niv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalData.settings.setEnglishlang(1);
                GlobalData.setSettings(GlobalData.settings);
                kjv.setBackgroundResource(R.drawable.border_unselect);
                niv.setBackgroundResource(R.drawable.border_select);
            }
        });
        kjv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalData.settings.setEnglishlang(2);
                GlobalData.setSettings(GlobalData.settings);
                niv.setBackgroundResource(R.drawable.border_unselect);
                kjv.setBackgroundResource(R.drawable.border_select);
            }
        });
        // Any other stored English version value leaves both tiles with their layout's default
        // background.
        if (GlobalData.settings.getEnglishlang() == 1) {
            kjv.setBackgroundResource(R.drawable.border_unselect);
            niv.setBackgroundResource(R.drawable.border_select);
        } else if (GlobalData.settings.getEnglishlang() == 2){
            niv.setBackgroundResource(R.drawable.border_unselect);
            kjv.setBackgroundResource(R.drawable.border_select);
        }

        notification = findViewById(R.id.notification);

        // The switch is stored as 1 when checked and 0 when unchecked.
        notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    GlobalData.settings.setNotification(1);
                    GlobalData.setSettings(GlobalData.settings);
                } else {
                    GlobalData.settings.setNotification(0);
                    GlobalData.setSettings(GlobalData.settings);
                }
            }
        });
        // The listener is already attached, so if this changes the switch's state it fires and
        // writes the same value back.
        notification.setChecked(GlobalData.settings.isNotificationOn());

        // Plan 0 is the 365 plan and plan 1 is the 720 plan. Each tap stores the plan, moves the
        // border and shows only the matching views through enablePlan365.
        plan365 = findViewById(R.id.plan365);
        plan720 = findViewById(R.id.plan720);
        plan365.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalData.settings.setPlan(0);
                GlobalData.setSettings(GlobalData.settings);
                plan365.setBackgroundResource(R.drawable.border_select);
                plan720.setBackgroundResource(R.drawable.border_unselect);
                enablePlan365(true);
            }
        });
        plan720.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalData.settings.setPlan(1);
                GlobalData.setSettings(GlobalData.settings);
                plan365.setBackgroundResource(R.drawable.border_unselect);
                plan720.setBackgroundResource(R.drawable.border_select);
                enablePlan365(false);
                Log.e(TAG, "GlobalData.settings.setPlan(1); " + GlobalData.settings.getPlan());
            }
        });
        // Any stored plan other than 0 is drawn as the 720 plan.
        if (GlobalData.settings.getPlan() == 0) {
            plan365.setBackgroundResource(R.drawable.border_select);
            plan720.setBackgroundResource(R.drawable.border_unselect);
            enablePlan365(true);
        } else {
            plan365.setBackgroundResource(R.drawable.border_unselect);
            plan720.setBackgroundResource(R.drawable.border_select);
            enablePlan365(false);
        }


        // Widen the edge area from which the left drawer can be dragged open
        try {
            // These fields are reached by reflection because DrawerLayout exposes no setter for
            // the drag edge width. Names are looked up as declared fields on the runtime classes
            // of drawerLayout and its dragger.
            Field draggerField = drawerLayout.getClass().getDeclaredField(
                    "mLeftDragger");
            draggerField.setAccessible(true);
            ViewDragHelper draggerObj = (ViewDragHelper) draggerField
                    .get(drawerLayout);

            Field edgeSizeField = draggerObj.getClass().getDeclaredField(
                    "mEdgeSize");
            edgeSizeField.setAccessible(true);
            int edge = edgeSizeField.getInt(draggerObj);

            // This doubles whatever edge size the helper already computed. For example, an edge of
            // 20 pixels becomes 40.
            edgeSizeField.setInt(draggerObj, edge * 2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The menu button's action mirrors the drawer state: BackAction while the drawer is open
        // and DrawerAction once it closes.
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                leftMenu.setAction(new BackAction(), 0);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                leftMenu.setAction(new DrawerAction(), 0);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        // The menu button toggles the left drawer.
        leftMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                } else {
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
            }
        });
        // The settings entry is hidden in this screen's own drawer.
        findViewById(R.id.settings).setVisibility(View.GONE);
        // All of these drawer entries share the activity's onClick, which tells them apart by view
        // id.
        findViewById(R.id.englishRead).setOnClickListener(this);
        findViewById(R.id.tamilRead).setOnClickListener(this);
        findViewById(R.id.parallel).setOnClickListener(this);
        findViewById(R.id.help).setOnClickListener(this);
        findViewById(R.id.bookmark).setOnClickListener(this);
        findViewById(R.id.notes).setOnClickListener(this);
        findViewById(R.id.aboutUs).setOnClickListener(this);
        findViewById(R.id.home).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        findViewById(R.id.plan).setOnClickListener(this);

    }

    /**
     * The one-year and two-year views, with their arrows, are shown in exclusive pairs. Exactly
     * one set is visible after each call.
     */
    private void enablePlan365(boolean isPlan365) {
        if (isPlan365) {
            findViewById(R.id.oneYear).setVisibility(View.VISIBLE);
            findViewById(R.id.twoYear).setVisibility(View.GONE);
            findViewById(R.id.oneYearArrow).setVisibility(View.VISIBLE);
            findViewById(R.id.twoYearArrow).setVisibility(View.GONE);
        } else {
            findViewById(R.id.oneYear).setVisibility(View.GONE);
            findViewById(R.id.twoYear).setVisibility(View.VISIBLE);
            findViewById(R.id.oneYearArrow).setVisibility(View.GONE);
            findViewById(R.id.twoYearArrow).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called when the slider's position changes. It saves newValue as the text size and shows it
     * in the size label. The label is read back from the settings rather than taken from newValue,
     * so it shows what was stored. Exceptions from the save are caught and printed, so a failed
     * save leaves the label unchanged.
     */
    Slider.OnPositionChangeListener onPositionChangeListener = new Slider.OnPositionChangeListener() {
        @Override
        public void onPositionChanged(Slider view, boolean fromUser,
                                      float oldPos, float newPos, int oldValue,
                                      int newValue) {

            try {
                GlobalData.settings.setTextsize(newValue);
                GlobalData.setSettings(GlobalData.settings);
                size.setText(GlobalData.settings.getTextsize() + "");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The drawer is closed first so it is not left open on this screen if a launch does not finish
     * it. Each reading entry sets BibleActivity.BIBLE_TYPE before starting that activity, so the
     * static value must be set before startActivity.
     */
    @Override
    public void onClick(View view) {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        }
        if (view.getId() == R.id.englishRead) {
            // "E", "T" and "P" select the English, Tamil and parallel reading modes. They are
            // passed through the static field rather than as an intent extra.
            BibleActivity.BIBLE_TYPE = "E";
            startActivity(new Intent(getBaseContext(), BibleActivity.class));
            // Finishing removes the settings screen from the back stack, so Back from the launched
            // screen does not return here.
            finish();

        } else if (view.getId() == R.id.tamilRead) {
            BibleActivity.BIBLE_TYPE = "T";
            startActivity(new Intent(getBaseContext(), BibleActivity.class));
            finish();

        } else if (view.getId() == R.id.parallel) {
            BibleActivity.BIBLE_TYPE = "P";
            startActivity(new Intent(getBaseContext(), BibleActivity.class));
            finish();

        } else if (view.getId() == R.id.help) {
            startActivity(new Intent(getBaseContext(), HelpActivity.class));
            finish();
        } else if (view.getId() == R.id.bookmark) {
            startActivity(new Intent(getBaseContext(), BookMarkActivity.class));
            finish();
        } else if (view.getId() == R.id.notes) {
            startActivity(new Intent(getBaseContext(), NotesActivity.class));
            finish();
        } else if (view.getId() == R.id.aboutUs) {
            startActivity(new Intent(getBaseContext(), AboutActivity.class));
            finish();
        } else if (view.getId() == R.id.home) {
            // Home only finishes this activity, which returns to whatever started it.
            finish();
        } else if (view.getId() == R.id.share) {
            // Share sends a plain-text message built around this app's package name. It does not
            // call finish, so the user comes back to settings afterwards.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Grace Fellowship, Tamil Bible available on Play Store: https://play.google.com/store/apps/details?id=" + getPackageName());
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        } else if (view.getId() == R.id.plan) {
            // The plan entry opens the 365 activity for plan 0 and the 720 activity for any other
            // stored plan. This matches how the initial plan highlight is drawn.
            if (GlobalData.settings.getPlan() == 0) {
                startActivity(new Intent(getBaseContext(), BibleReadingActivity.class));
            } else {
                startActivity(new Intent(getBaseContext(), BibleReading720Activity.class));
            }

            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Only when the drawer is already closed does it leave
        // the screen.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            super.onBackPressed();
        }
    }
}
