package hints;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.peltaren.core.util.Preferences;
import org.peltaren.phone.R;

/**
 * The one-time hint that the map turns with two fingers: shown over the screen until tapped, then
 * remembered as seen.
 */
public final class HowToRotateDialog {
    private HowToRotateDialog() {
    }

    public static void show(ViewGroup container) {
        // Not attached while inflating, so hint is the inflated view itself, the one the tap
        // handler removes.
        final View hint = LayoutInflater.from(container.getContext())
                .inflate(R.layout.layout_how_to_rotate, container, false);
        TextView text = hint.findViewById(R.id.lhtr_text);
        if (text != null) {
            text.setText(R.string.how_to_rotate_hint);
        }
        hint.setOnClickListener(v -> {
            container.removeView(hint);
            // Recorded only on a tap; show never checks it, so the caller decides whether to show
            // it.
            Preferences.setHowToRotateShown(true);
        });
        container.addView(hint);
    }
}
