package android.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CompoundButton;

import color.support.v7.appcompat.R;
import color.support.v7.widget.SwitchCompat;

public class ColorSwitchPreference extends SwitchPreference {
    private CharSequence mSwitchOff;
    private CharSequence mSwitchOn;
    private final Listener mListener = new Listener();

    public ColorSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ColorSwitchPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ColorSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorSwitchPreference(Context context) {
        super(context);
    }

    protected void onBindView(View view) {
        View listWidget = view.findViewById(R.id.switchWidget);
        if (listWidget != null && listWidget instanceof Checkable) {
            // The listener is detached first so that pushing the stored state into the switch does
            // not fire onCheckedChanged and re-run the change listener.
            if (listWidget instanceof SwitchCompat) {
                ((SwitchCompat) listWidget).setOnCheckedChangeListener(null);
            }
            ((Checkable) listWidget).setChecked(isChecked());
            if (listWidget instanceof SwitchCompat) {
                SwitchCompat detailCheckBox = (SwitchCompat) listWidget;
                detailCheckBox.setTextOn(getSwitchTextOn());
                detailCheckBox.setTextOff(getSwitchTextOff());
                detailCheckBox.setOnCheckedChangeListener(this.mListener);
            }
        }
        super.onBindView(view);
    }

    protected View onCreateView(ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService("layout_inflater");
        // attachToRoot is false: parent only supplies layout params, and the caller adds the
        // returned view.
        View layout = layoutInflater.inflate(getLayoutResource(), parent, false);
        ViewGroup widgetFrame = (ViewGroup) layout.findViewById(16908312);
        int widgetResId = getWidgetLayoutResource();
        // Layouts without this frame get no widget.
        if (widgetFrame != null) {
            // A zero widget resource means there is no widget layout, so the frame's visibility is
            // changed instead of inflating into it.
            if (widgetResId != 0) {
                layoutInflater.inflate(widgetResId, widgetFrame);
            } else {
                widgetFrame.setVisibility(8);
            }
        }
        return layout;
    }

    protected void onClick() {
        super.onClick();
    }

    // Reverts the switch when the change listener rejects the new value
    private class Listener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // A rejected value flips the switch back; an accepted one is stored through
            // setChecked.
            if (!ColorSwitchPreference.this.callChangeListener(isChecked)) {
                button.setChecked(!isChecked);
            } else {
                ColorSwitchPreference.this.setChecked(isChecked);
            }
        }
    }
}
