/*
 * Opens MainActivity under Robolectric and prints the title, the gain label with the slider
 * position, the switch state and the status, one per line. It asserts nothing, so it passes
 * whatever the screen shows.
 */
package com.ixvavex.volumebooster;

import android.widget.TextView;

import databinding.ViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not a test: opens MainActivity in its host, Robolectric, and prints what the screen
 * shows. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void open() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewHolder views = activity.views;
        // The title is not kept in ViewHolder, so it is looked up by id.
        System.out.println(((TextView) activity.findViewById(R.id.title)).getText()
                + "\n" + views.gainLabel.getText() + " (slider at " + views.gainSeekBar.getProgress() + ")"
                + "\nBoost switch " + (views.boostSwitch.isChecked() ? "on" : "off")
                + "\n" + views.statusLabel.getText());
    }
}
