/*
 * Plain holder for the four views MainActivity looks up. Each field stays null until it is
 * assigned, and the listeners read the views from here.
 */
package databinding;

import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * The screen's views that MainActivity keeps after looking them up.
 */
public final class ViewHolder {

    public TextView gainLabel;

    public SeekBar gainSeekBar;

    public SwitchMaterial boostSwitch;

    public TextView statusLabel;
}
