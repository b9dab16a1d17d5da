package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import nicrainfotech.mvvideomaster.magically.lyrically.fogg.mbit.xbit.mvbitmaster.kinemaster.practical.musicwavebit.R;

/**
 * Picks a colour with a bar for red, green, blue and (where supported) alpha over a swatch of it.
 */
public class ColorPickerDialog extends AlertDialog implements SeekBar.OnSeekBarChangeListener {
    private final View preview;
    private final SeekBar red, green, blue, alpha;

    public interface ColorPickerListener {
        void onColorSelected(ColorPickerDialog dialog, int color);

        void onCancel(ColorPickerDialog dialog);
    }

    public ColorPickerDialog(Context context, int initialColor, boolean supportsAlpha, final ColorPickerListener listener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_color_picker, null);
        preview = view.findViewById(R.id.color_preview);
        red = (SeekBar) view.findViewById(R.id.seek_red);
        green = (SeekBar) view.findViewById(R.id.seek_green);
        blue = (SeekBar) view.findViewById(R.id.seek_blue);
        alpha = (SeekBar) view.findViewById(R.id.seek_alpha);
        red.setProgress(Color.red(initialColor));
        green.setProgress(Color.green(initialColor));
        blue.setProgress(Color.blue(initialColor));
        // Without alpha the colour stays opaque.
        alpha.setProgress(supportsAlpha ? Color.alpha(initialColor) : 255);
        alpha.setVisibility(supportsAlpha ? View.VISIBLE : View.GONE);
        for (SeekBar bar : new SeekBar[]{red, green, blue, alpha}) {
            bar.setOnSeekBarChangeListener(this);
        }
        preview.setBackgroundColor(getColor());
        setView(view);
        setButton(BUTTON_POSITIVE, "OK", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onColorSelected(ColorPickerDialog.this, getColor());
            }
        });
        setButton(BUTTON_NEGATIVE, "Cancel", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onCancel(ColorPickerDialog.this);
            }
        });
    }

    private int getColor() {
        return Color.argb(alpha.getProgress(), red.getProgress(), green.getProgress(), blue.getProgress());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        preview.setBackgroundColor(getColor());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
