/*
 * Settings screen for the filter and its schedule. Each seek bar, checkbox and time button starts
 * from the default shared preferences and writes every change straight back with apply(). The
 * power button and the schedule checkbox work through ServiceController singletons. Each service
 * start is paired with a restart alarm, and each stop with cancelling that alarm. The keys written
 * here ("auto", "onth", "ontm", "offth", "offtm", "sc" and the colour keys) are the ones the
 * services act on.
 */
package com.cyverio.nightmode.bluelightfilter;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;

import support.AutoStartController;
import support.ServiceController;

public class MainActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate before any binding. Every listener here writes through it, so it must
     * be set before those listeners can fire.
     */
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        FilterSettings settings = new FilterSettings(this);
        // Must come before the bind calls, because bindTimeButton reads prefs at once to build its
        // labels.
        prefs = settings.getPreferences();
        bindSeekBar(R.id.red, FilterSettings.RED, settings.getRed());
        bindSeekBar(R.id.green, FilterSettings.GREEN, settings.getGreen());
        bindSeekBar(R.id.blue, FilterSettings.BLUE, settings.getBlue());
        bindSeekBar(R.id.warmth, FilterSettings.WARMTH, settings.getWarmth());
        bindSeekBar(R.id.opacity, FilterSettings.OPACITY, settings.getOpacity());
        // The label resource is formatted with the hour and then the minute, so an off time of
        // 6:45 shows as "Off 06:45".
        bindTimeButton(R.id.on_time, R.string.on_time, "onth", "ontm");
        bindTimeButton(R.id.off_time, R.string.off_time, "offth", "offtm");

        findViewById(R.id.power).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFilter();
            }
        });

        CheckBox keepScreenOn = findViewById(R.id.keep_screen_on);
        // The stored state is restored before the listener is attached, so restoring it writes
        // nothing. Only the flag changes here; no service is started or stopped.
        keepScreenOn.setChecked(prefs.getBoolean("sc", false));
        keepScreenOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.edit().putBoolean("sc", isChecked).apply();
            }
        });

        CheckBox schedule = findViewById(R.id.schedule);
        // Set before the listener, so reopening the screen does not start or stop the schedule
        // service again.
        schedule.setChecked(prefs.getBoolean("auto", false));
        schedule.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.edit().putBoolean("auto", isChecked).apply();
                // The AutoStartController singleton is used rather than the base controller, so
                // the restart alarm reaches AutoRestarterBroadcastReceiver and stays separate from
                // the filter's own alarm.
                ServiceController controller = AutoStartController.getInstance().init(MainActivity.this);
                if (isChecked) {
                    controller.start(AutoStart.class);
                    controller.scheduleRestart();
                } else {
                    controller.stop(AutoStart.class);
                    controller.cancelRestart();
                }
            }
        });
    }

    /**
     * Stops a running filter; otherwise asks for the overlay permission where it is missing, or
     * starts the filter with its restart chain.
     */
    private void toggleFilter() {
        // The base singleton's alarm targets LockRestarterBroadcastReceiver.
        ServiceController controller = ServiceController.getInstance().init(this);
        // The decision rests on the static flag, not on ServiceController.isRunning, so a stale
        // flag picks the wrong branch.
        if (MainService.running) {
            controller.stop(MainService.class);
            controller.cancelRestart();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            // Only opens the system permission page. Nothing is started, so the user has to press
            // the button again after granting.
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName())));
        } else {
            controller.start(MainService.class);
            controller.scheduleRestart();
        }
    }

    /**
     * The value comes from FilterSettings, so an unset key shows that getter's default, for
     * example 140 for green.
     */
    private void bindSeekBar(int id, final String key, int value) {
        SeekBar seekBar = findViewById(id);
        // Progress is set before the listener exists, so binding does not rewrite the stored
        // value.
        seekBar.setProgress(value);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so changes made from code are stored as well. The key
                // strings equal the FilterSettings constants, which lets its getters read them
                // back.
                prefs.edit().putInt(key, progress).apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void bindTimeButton(int id, final int label, final String hourKey, final String minuteKey) {
        final Button button = findViewById(id);
        // An unset time shows as 0 hours and 0 minutes.
        button.setText(getString(label, prefs.getInt(hourKey, 0), prefs.getInt(minuteKey, 0)));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens at the stored time, and the final true selects 24-hour mode.
                new TimePickerDialog(MainActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Both keys go in one edit, so hour and minute are applied together.
                        prefs.edit().putInt(hourKey, hourOfDay).putInt(minuteKey, minute).apply();
                        button.setText(getString(label, hourOfDay, minute));
                    }
                }, prefs.getInt(hourKey, 0), prefs.getInt(minuteKey, 0), true).show();
            }
        });
    }
}
